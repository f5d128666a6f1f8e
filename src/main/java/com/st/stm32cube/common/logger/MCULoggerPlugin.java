package com.st.stm32cube.common.logger;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Reports errors of the MCU plug-ins to the platform log.
 */
public class MCULoggerPlugin {

	/**
	 * Log an error status of the given plug-in, carrying the exception
	 * @param pluginId identifier of the plug-in reporting the error
	 * @param e the exception to log
	 */
	public static void logException(String pluginId, Throwable e) {
		Platform.getLog(MCULoggerPlugin.class).log(new Status(IStatus.ERROR, pluginId, e.getMessage(), e));
	}
}
