package com.st.stm32cube.ide.common.utils;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The static instance is set only between start and stop; outside that window getDefault returns
 * null.
 */
public class MCUUtilsPlugin extends Plugin {
	private static MCUUtilsPlugin plugin;
	/**Unique bundle identifier*/
	public static final String PLUGIN_ID = "com.st.stm32cube.ide.common.utils";
	
	/**To check if the product is in STLinkServer mode*/
	public static final String ARG_STLINKSERVER = "-stlinkserver";

	/**
	 * @return true if {@link #ARG_STLINKSERVER} is found in runtime arguments, false otherwise
	 */
	public static boolean isSTLinkServerRuntime() {
		// Fully qualified because that class has the same simple name as this one.
		return com.st.stm32cube.common.utils.MCUUtilsPlugin.hasRuntimeArgument(ARG_STLINKSERVER);
	}
	
	
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop so that callers see null rather than a stopping bundle.
		plugin = null;
		super.stop(context);
	}

    /**
     * @return the plugin
     */
    public static MCUUtilsPlugin getDefault() {
        return plugin;
    }

    /**
     * @return plugin unique identifier
     */
    public static String getUniqueIdentifier() {
    	// Falls back to the constant when the bundle is not started.
    	if(getDefault() == null) {
    		return PLUGIN_ID;
    	}
    	return getDefault().getBundle().getSymbolicName();
    }

	/**
	 * Control whether the platform is in debug mode or not.
	 * 
	 * @return <code>true</code> when the platform is started with <code>-debug</code> argument, <code>false</code> otherwise
	 */
	public static boolean isDebuggingStatic() {
		// Requires a started bundle, because getDefault is dereferenced without a null check.
		return getDefault().isDebugging();
	}
}
