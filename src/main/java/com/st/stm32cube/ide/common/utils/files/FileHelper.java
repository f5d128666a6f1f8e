/*
 * Reads a workspace file into a list of lines. The path overload maps an OS path to an IFile and
 * throws IOException when the path lies outside the workspace. The IFile overload first reads the
 * file from disk using its declared charset, and on any exception falls back to the resource
 * contents stream.
 */
package com.st.stm32cube.ide.common.utils.files;

import com.google.common.io.Files;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

@SuppressWarnings("restriction")
public class FileHelper {

	/**Read all lines of the workspace file found at the given OS path*/
	public static List<String> readLinesWorkspaceFile(String workspaceFilePath) throws IOException{
		IPath ip = Path.fromOSString(workspaceFilePath);
		IFile f = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(ip);
		
		if(f == null) {
			throw new IOException("Failed to locate file in workspace: " + workspaceFilePath);
		}
		return readLinesWorkspaceFile(f);
	}//end readLinesWorkspaceFile
	
	
	public static List<String> readLinesWorkspaceFile( IFile f ) throws IOException{
		
		try {
			
			String charset = f.getCharset();
				// Any exception here moves to the fallback below, for example an unsupported
				// charset name or a null location.
				return Files.readLines(f.getLocation().toFile(), Charset.forName(charset));
		}catch(Exception e) {
			
			try(InputStream is = f.getContents()) {
				List<String>lines = new ArrayList<>();
				String line;

				// Without a charset argument this reader uses the platform default, so the
				// fallback may decode text differently from the first path.
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader bread = new BufferedReader(isr);

				while((line = bread.readLine()) != null) {
					lines.add(line);
				}
				return lines;
			}catch(CoreException cce) {
				// Only a CoreException from getContents is wrapped here; an IOException raised
				// while reading propagates unchanged.
				throw new IOException("Failed to get IFile contents for " + f);
			}
			
		}
	}


}//end FileHelper
