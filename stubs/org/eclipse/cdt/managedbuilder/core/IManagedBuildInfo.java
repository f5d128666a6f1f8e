/*
 * Stand-in for Eclipse CDT's managed build type of the same name, which no reachable registry
 * serves. Compiled for the build and the tests only; a real host's CDT provides it at run time.
 */
package org.eclipse.cdt.managedbuilder.core;

/** Build information of one project. */
public interface IManagedBuildInfo {
	/** @return the configuration named by the project's active build configuration, null if none */
	IConfiguration getDefaultConfiguration();

	IManagedProject getManagedProject();
}
