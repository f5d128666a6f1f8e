/*
 * Stand-in for Eclipse CDT's managed build type of the same name, which no reachable registry
 * serves. Compiled for the build and the tests only; a real host's CDT provides it at run time.
 */
package org.eclipse.cdt.managedbuilder.core;

/** One build configuration of a managed project. */
public interface IConfiguration {
	String getId();

	String getName();
}
