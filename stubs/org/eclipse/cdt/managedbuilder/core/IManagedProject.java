/*
 * Stand-in for Eclipse CDT's managed build type of the same name, which no reachable registry
 * serves. Compiled for the build and the tests only; a real host's CDT provides it at run time.
 */
package org.eclipse.cdt.managedbuilder.core;

/** The managed side of a project: its build configurations. */
public interface IManagedProject {
	/** @return every configuration, in the order of the project's .cproject file */
	IConfiguration[] getConfigurations();
}
