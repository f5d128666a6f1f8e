/*
 * Checks the plug-in's life cycle and its runtime-argument lookup inside the shared host that
 * EclipseHost.start brings up once per JVM; both tests call start first, so either one may be the
 * one that starts the host.
 */
package com.st.stm32cube.ide.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

class MCUUtilsPluginTest {

	@Test
	void startsAndStopsInTheHost() throws Exception {
		Bundle bundle = EclipseHost.start();
		assertSame(bundle, MCUUtilsPlugin.getDefault().getBundle());
		assertEquals(bundle.getSymbolicName(), MCUUtilsPlugin.getUniqueIdentifier());
		assertFalse(MCUUtilsPlugin.isDebuggingStatic());

		// After stop, getDefault is expected to be null while getUniqueIdentifier falls back to
		// the PLUGIN_ID constant; starting again must make the same bundle the default once more.
		bundle.stop();
		assertNull(MCUUtilsPlugin.getDefault());
		assertEquals(MCUUtilsPlugin.PLUGIN_ID, MCUUtilsPlugin.getUniqueIdentifier());

		bundle.start();
		assertSame(bundle, MCUUtilsPlugin.getDefault().getBundle());
	}

	@Test
	void tellsTheRuntimeArguments() {
		EclipseHost.start();
		// True because EclipseHost.start passes that argument to the platform; "-not-given" is
		// never passed.
		assertTrue(MCUUtilsPlugin.isSTLinkServerRuntime());
		assertFalse(com.st.stm32cube.common.utils.MCUUtilsPlugin.hasRuntimeArgument("-not-given"));
	}
}
