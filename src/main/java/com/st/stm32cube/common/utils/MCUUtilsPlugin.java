package com.st.stm32cube.common.utils;

import java.util.Arrays;

import org.eclipse.core.runtime.Platform;

/**
 * Runtime helpers shared by the MCU plug-ins.
 */
public class MCUUtilsPlugin {

	/**
	 * @param argument command-line argument to look for
	 * @return true if the running platform was started with that argument
	 */
	public static boolean hasRuntimeArgument(String argument) {
		return Arrays.asList(Platform.getCommandLineArgs()).contains(argument);
	}
}
