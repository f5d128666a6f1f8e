/*
 * Checks helpers that read, copy and remove files of one workspace project, created once before
 * all tests in the shared host and never deleted. The @TempDir folder supplies files that lie
 * outside the workspace.
 */
package com.st.stm32cube.ide.common.utils.files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.st.stm32cube.ide.common.utils.EclipseHost;

class WorkspaceFilesTest {

	@TempDir
	Path dir;

	static IProject project;

	@BeforeAll
	static void createProject() throws Exception {
		EclipseHost.start();
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("files");
		project.create(null);
		project.open(null);
	}

	@Test
	void readsTheLinesOfAWorkspaceFile() throws Exception {
		IFile file = project.getFile("lines.txt");
		file.create(new ByteArrayInputStream("\u00e9t\u00e9\nsecond".getBytes(StandardCharsets.UTF_8)), true, null);
		// The charset is set to UTF-8 so both readers decode the accented text the same way
		// whatever the platform default is.
		file.setCharset("UTF-8", null);

		// Both the OS-path and the IFile overloads must yield the two lines without their line
		// breaks.
		assertEquals(List.of("\u00e9t\u00e9", "second"), FileHelper.readLinesWorkspaceFile(file.getLocation().toOSString()));
		assertEquals(List.of("\u00e9t\u00e9", "second"), FileHelper.readLinesWorkspaceFile(file));
		Path outside = Files.writeString(dir.resolve("outside.txt"), "x");
		// A path outside the workspace is expected to throw IOException.
		assertThrows(IOException.class, () -> FileHelper.readLinesWorkspaceFile(outside.toString()));
	}

	@Test
	void copiesIntoAndRemovesFromAProject() throws Exception {
		File source = Files.writeString(dir.resolve("copied.txt"), "copied").toFile();
		// The copy lands at the project root under the source's name; a second copy of the same
		// name gives false instead of overwriting.
		assertTrue(FileUtils.copyFileIntoProject(source, project));
		assertEquals("copied", Files.readString(project.getFile("copied.txt").getLocation().toFile().toPath()));
		assertFalse(FileUtils.copyFileIntoProject(source, project));

		project.getFolder("deep").create(true, true, null);
		project.getFile("deep/gone.txt").create(new ByteArrayInputStream(new byte[0]), true, null);
		// removeFileInProject finds the file by name inside a subfolder; once it is gone, another
		// call gives false.
		assertTrue(FileUtils.removeFileInProject(project, "gone.txt"));
		assertFalse(project.getFile("deep/gone.txt").exists());
		assertFalse(FileUtils.removeFileInProject(project, "gone.txt"));
	}
}
