package com.st.stm32cube.ide.common.utils;

import java.util.Optional;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

/**
 * Provide the canonical way to handle project.
 * Use this as base to add more stm32 specific access
 */
public class ProjectHelper {

	/**
	 * Given project name, get project object
	 * @param projectName project to get
	 * @return full iproject object
	 */
	public static Optional<IProject> getProject(String projectName){
		// The workspace root returns a project handle whether or not the project exists, so the
		// Optional is normally present even for unknown names.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		return Optional.ofNullable(project);
	}//end getProject()
	
	
	/**
	 * Gets the target project location
	 * @param projectName target project name
	 * @return Path with project location, empty if something wrong occurred
	 */
	public static Optional<IPath> getProjectPath(String projectName) {
		IProject project = getProject(projectName).orElse(null);
		if(project != null) {
			// The location can be null, for instance for a project that does not exist; that case
			// gives an empty result.
			return Optional.ofNullable(project.getLocation());
		}
		return Optional.empty();
	}

	/**
	 * Get target config for given project
	 * @param project target project
	 * @return found configuration
	 */
	public static IConfiguration getConfigFromProject(IProject project) {
		// Lookup order: the default configuration first, then the first configuration of the
		// managed project. Null on any missing piece.
		IConfiguration config = null;
		//sanity check on project input
		if(project == null)
			return null;
	
		//use build API to retrieve correct project
		IManagedBuildInfo info;
	
		try {
			info = ManagedBuildManager.getBuildInfo(project);
			//sanity check on build info, if not present return failure
			if(info == null)
				return null;
	
	
			//now try to retrieve the cfg for current project, try to get DEFAULT first
			config = info.getDefaultConfiguration();
	
			//if cfg not set return the first available
			if(config == null ) {
				IManagedProject mProj = info.getManagedProject();
				if(mProj == null)
					return null;
	
				//that means something strange, even DEFAULT is not present
				IConfiguration[] configs = mProj.getConfigurations();
				// An empty configuration list yields null rather than an index error.
				if(configs.length <= 0)
					return null;
	
				//get the first.. was better to be sure target project is there anyway...
				config = configs[0];
			}//end if we have to get the first config
	
		} catch (Exception e) {
			// Any failure from the build API is printed and reported as null, never thrown.
			e.printStackTrace();
			return null;
		}
	
		return config;
	}//end getConfigFromProject()

	
	/**
	 * Check whether the given project is an MCU project
	 * @param projectName project to check
	 * @return always true
	 */
	public static boolean isMCUProject(String projectName ) {
		return true;
	}
	
}
