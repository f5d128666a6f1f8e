/*
 * Creates projects in the shared host's workspace and checks how ProjectHelper finds them by name
 * and picks a CDT build configuration from a .cproject file. Projects are never deleted, and the
 * workspace lives as long as the JVM, so these project names must differ from those any other test
 * creates in the host.
 */
package com.st.stm32cube.ide.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProjectHelperTest {

	/**
	 * A minimal .cproject with two configurations, ids cfg.debug and cfg.release, named Debug and
	 * Release.
	 */
	private static final String CPROJECT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><cproject>"
			+ "<storageModule moduleId=\"org.eclipse.cdt.core.settings\">"
			+ "<cconfiguration id=\"cfg.debug\"><storageModule moduleId=\"cdtBuildSystem\"><configuration id=\"cfg.debug\" name=\"Debug\"/></storageModule></cconfiguration>"
			+ "<cconfiguration id=\"cfg.release\"><storageModule moduleId=\"cdtBuildSystem\"><configuration id=\"cfg.release\" name=\"Release\"/></storageModule></cconfiguration>"
			+ "</storageModule></cproject>";

	@BeforeAll
	static void startHost() {
		EclipseHost.start();
	}

	private static IProject create(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(null);
		project.open(null);
		return project;
	}

	/**
	 * Sets the project's build configurations and makes the last one given active; at least one
	 * name is required, as the last index is read.
	 */
	private static void activate(IProject project, String... buildConfigs) throws Exception {
		IProjectDescription description = project.getDescription();
		description.setBuildConfigs(buildConfigs);
		description.setActiveBuildConfig(buildConfigs[buildConfigs.length - 1]);
		project.setDescription(description, null);
	}

	@Test
	void findsAProjectAndItsLocation() throws Exception {
		IProject project = create("found");
		assertEquals(project, ProjectHelper.getProject("found").get());
		assertEquals(ResourcesPlugin.getWorkspace().getRoot().getLocation().append("found"), ProjectHelper.getProjectPath("found").get());
		assertFalse(ProjectHelper.getProjectPath("no-such-project").isPresent());
	}

	@Test
	void getsTheBuildConfiguration() throws Exception {
		IProject project = create("cdt");
		project.getFile(".cproject").create(new ByteArrayInputStream(CPROJECT.getBytes(StandardCharsets.UTF_8)), true, null);
		activate(project, "cfg.debug", "cfg.release");
		// With cfg.release active, its configuration, named Release, is expected.
		assertEquals("Release", ProjectHelper.getConfigFromProject(project).getName());
		activate(project, "other");
		// "other" matches no configuration in the .cproject, so the first one, cfg.debug, is
		// expected as the fallback.
		assertEquals("cfg.debug", ProjectHelper.getConfigFromProject(project).getId());

		// A project without a .cproject and a null project must both yield null rather than throw.
		assertNull(ProjectHelper.getConfigFromProject(create("plain")));
		assertNull(ProjectHelper.getConfigFromProject(null));
	}
}
