package com.st.stm32cube.common.utils.files;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * File and path helpers shared by the MCU plug-ins.
 */
public class FileUtils {

	/**Delete a file or a whole folder tree*/
	public static void delete(Path path) throws IOException {
		List<Path> paths;
		try (Stream<Path> walk = Files.walk(path)) {
			// Deepest first, so every folder is empty when it is deleted.
			paths = walk.sorted(Comparator.reverseOrder()).collect(Collectors.toList());
		}
		for (Path p : paths) {
			Files.delete(p);
		}
	}

	/**@return fullFileName without its last .ext; a dot in a folder name is not an extension*/
	public static String stripExtension(final String fullFileName) {
		int dot = fullFileName.lastIndexOf('.');
		if (dot <= lastSeparator(fullFileName)) {
			return fullFileName;
		}
		return fullFileName.substring(0, dot);
	}

	/**@return the last segment of the given path*/
	public static String getFileName(final String fullFileName) {
		return fullFileName.substring(lastSeparator(fullFileName) + 1);
	}

	private static int lastSeparator(String path) {
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
	}

	/**@return the first file of that name in the project, null if there is none*/
	public static IFile findFileRecursively(IProject project, String fileName) throws CoreException {
		IFile[] found = new IFile[1];
		project.accept(resource -> {
			if (found[0] == null && resource.getType() == IResource.FILE && resource.getName().equals(fileName)) {
				found[0] = (IFile) resource;
			}
			return found[0] == null;
		});
		return found[0];
	}
}
