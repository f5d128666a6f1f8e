package com.st.stm32cube.ide.common.utils.files;

import com.st.stm32cube.common.logger.MCULoggerPlugin;
import com.st.stm32cube.ide.common.utils.MCUUtilsPlugin;
import com.st.stm32cube.ide.common.utils.time.TimeMeter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicLong;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

@SuppressWarnings("restriction")
public class FileUtils {

	/**
	 * Private SimpleHelper class to filter files
	 */
	private static class FileFinderVisitor extends SimpleFileVisitor<Path> {

		private File file = null;
		private String fileName;

		public FileFinderVisitor(String fileName) {
			this.fileName = fileName;
		}

		@Override
		public FileVisitResult visitFile(Path path, BasicFileAttributes attrs) throws IOException {
			if (path.toFile().getName().equals(fileName)) {
				file = path.toFile();
				return FileVisitResult.TERMINATE;
			}
			return FileVisitResult.CONTINUE;
		}

		public File getFile() {
			return file;
		}
	}
	
	/**Delegates to {@link com.st.stm32cube.common.utils.files.FileUtils#delete(Path)}*/
	public static void delete(Path path) throws IOException{
		com.st.stm32cube.common.utils.files.FileUtils.delete(path);
	}//end delete

	
	/**Delegates to {@link com.st.stm32cube.common.utils.files.FileUtils#stripExtension(String)}
	 * @param fullFileName full path to file name
	 * @return fullFileName without .ext */
	public static String stripExtension(final String fullFileName) {
		return com.st.stm32cube.common.utils.files.FileUtils.stripExtension(fullFileName);
	}


	/**Delegates to {@link com.st.stm32cube.common.utils.files.FileUtils#getFileName(String)}
	 * @param fullFileName full path to file name
	 * @return the file name */
	public static String getFileName(final String fullFileName) {
			return com.st.stm32cube.common.utils.files.FileUtils.getFileName(fullFileName);
	}

	
	/**
	 * Get byte security hashcode for a given file
	 * @param path file to compute hashcode
	 * @return digest byte[]
	 * @throws NoSuchAlgorithmException 
	 * @throws IOException 
	 */
	private static byte[] getMD5ByteHashCode(Path path) throws NoSuchAlgorithmException,IOException{

		// Reads the file in chunks of 2048 bytes, so memory use does not grow with the file size.
		FileInputStream inputStream= new FileInputStream(path.toFile());
		byte[] digest = null;
		MessageDigest md = null;

		try {
			md = MessageDigest.getInstance("MD5");

			FileChannel channel = inputStream.getChannel();
			ByteBuffer buff = ByteBuffer.allocate(2048);
			while (channel.read(buff) != -1) {
				// flip exposes exactly the bytes just read, and clear readies the buffer for the
				// next read.
				buff.flip();
				md.update(buff);
				buff.clear();
			}
			
			digest = md.digest();
		}catch (NoSuchAlgorithmException e) {
			throw e;
		}
		catch (IOException e) {
			throw e;
		}finally {
			try { if (inputStream != null) inputStream.close(); } 
			catch (IOException e) { }
		}
		
		return digest;
	}//end getMD5ByteHashCode()


	/**
	 * Get MD5 run security hashcode for a given file
	 * @param path file to compute hashcode
	 * @return digest String
	 * @throws NoSuchAlgorithmException 
	 * @throws IOException 
	 */
	public static String getMD5CheckSum(Path path) throws NoSuchAlgorithmException,IOException{
		byte[] dataBytes = getMD5ByteHashCode(path);

		/*
		 * fill byte dataBytes to string "MD5CheckSum
		 */
		String MD5CheckSum = "";
		String hexaStr = "";
		for (int i = 0; i < dataBytes.length; i++) {
			// Bytes are signed, so negatives sign-extend. Example: byte -1 gives "ffffffff", and
			// the last two characters keep "ff". Byte 5 gives "5", which is padded to "05". A
			// 16-byte digest yields 32 characters.
			hexaStr = Integer.toHexString(dataBytes[i]);
			if (hexaStr.length() == 1) {
				MD5CheckSum += "0" + hexaStr;	  
			}
			else {
				MD5CheckSum += hexaStr.substring(hexaStr.length() - 2);
			}

		}
		return MD5CheckSum;
	}//end getMD5CheckSum()


	/**
	 * Compare 2 MD5ByteHashCode
	 * @param md5ByteHashCode1 first code
	 * @param md5ByteHashCode1 second code
	 * return true if MD5ByteHashCode equal
	 */
	public static boolean areMD5ByteHashCodeEquals(final byte[] md5ByteHashCode1,final byte[] md5ByteHashCode2){
		// Null arrays or arrays of different lengths compare as unequal.
		if (md5ByteHashCode1 != null && md5ByteHashCode2 != null && md5ByteHashCode1.length == md5ByteHashCode2.length){
			for (int i=0; i <md5ByteHashCode1.length; i++){
				if (md5ByteHashCode1[i] != md5ByteHashCode2[i])return false;
			}
			return true;
		}
		else return false;
	}//end areMD5ByteHashCodeEquals()
	
	
	/**
	 * Remove a file in a project
	 * @param proj project to be cleaned
	 * @param fileName to remove
	 * @return true if removal succeeded
	 */
	public static boolean removeFileInProject(IProject proj, String fileName) {
		try {
			// Only the first file found with that name is removed.
			IFile file = com.st.stm32cube.common.utils.files.FileUtils.findFileRecursively(proj, fileName);
			if(file == null)
				return false;

			// FORCE deletes even when the workspace is out of sync with the file system.
			file.delete(IResource.FORCE, null);
		} catch (CoreException e) {
			return false;
		}//end finder exception

		return true;
	}//end removeFileInProject()

	
	/**
	 * Copy source path to destination path
	 * 
	 * @param sourcePath path to copy
	 * @param destinationPath path where to copy
	 * @param monitor
	 * @throws IOException
	 */
	public static void copy(final Path sourcePath, final Path destinationPath, final IFolderCopyMonitorAdapter monitor) throws IOException {

		if ((sourcePath != null) && (destinationPath != null)) {

			if(Files.exists(sourcePath, LinkOption.NOFOLLOW_LINKS) == false) {
				return;
			}
			
			if(monitor != null) {
				monitor.startTask(sourcePath.toFile(), getChildrenCount(sourcePath));
			}

			// The source itself becomes a child of the destination. Example: copying /a/src to /b
			// produces /b/src/...
			final Path resolvedDestination = destinationPath.resolve(sourcePath.getFileName());
			
			Files.walkFileTree(sourcePath, new SimpleFileVisitor<Path>() {

				@Override
				public FileVisitResult preVisitDirectory(final Path dir, final BasicFileAttributes attrs) throws IOException {
					// Directories are created before their files are visited, so every target
					// parent exists by then.
					Files.createDirectories(resolvedDestination.resolve(sourcePath.relativize(dir)));
					
					if(monitor != null) {
						monitor.worked();
					}
					
					if((monitor != null) && (monitor.isCanceled() == true)) {
						// Cancellation is checked after each entry. TERMINATE stops the walk, but
						// endTask below still runs.
						return FileVisitResult.TERMINATE;
					}
					
					return FileVisitResult.CONTINUE;
				}

				@Override
				public FileVisitResult visitFile(final Path file, final BasicFileAttributes attrs) throws IOException {
					// Existing target files are overwritten, and timestamps and attributes are
					// kept.
					Files.copy(file, resolvedDestination.resolve(sourcePath.relativize(file)), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
					
					if(monitor != null) {
						monitor.worked();
					}
					
					if((monitor != null) && (monitor.isCanceled() == true)) {
						return FileVisitResult.TERMINATE;
					}
					
					return FileVisitResult.CONTINUE;
				}
			});

			if(monitor != null) {
				monitor.endTask();
			}
		}
	}//end copy(final Path, final Path, final IFolderCopyMonitorAdapter)


	/**
	 * Get number of files in a directory and it's subs (subdirectories will be taken into
	 * account as files - taking into account a child directory will also impact the count such as a child file)
	 * 
	 * @param path directory to get number of files
	 * @return the number of files
	 * @throws IOException
	 */
	public static long getChildrenCount(Path path) throws IOException {
		// Starts at -1 so that the root directory, which is also post-visited, is not counted.
		// Example: a root holding 2 files and 1 subfolder with 1 file gives -1 + 3 files + 2
		// folders = 4. A plain file path gives 0.
		final AtomicLong childrenCount = new AtomicLong(-1L);

		Files.walkFileTree(path, new SimpleFileVisitor<Path>() {

			@Override
			public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
				childrenCount.incrementAndGet();
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
				childrenCount.incrementAndGet();
				return FileVisitResult.CONTINUE;
			}
		});

		return childrenCount.get();
	}//end getChildrenCount(Path)

	
	/**
	 * Get file if exists or try to create it. 
	 * Do not force creation of dirs for input parameter if not requested.
	 * Return file in case of create or reusing, null otherwise
	 * 
	 * @param directoryName target file directory path
	 * @param fileName target file name
	 * @param doCreateIfNotExist force creation if needed
	 * @return the new file, null otherwise
	 */
	public static File getFile(String directoryName, String fileName, boolean doCreateIfNotExist) {

		boolean status = true;
		// Returns null when the directory path names a file, when the file path names a directory,
		// or when any creation fails. Without doCreateIfNotExist, nothing is created.
		File dir = new File(directoryName);
		if (!dir.exists()) {
			if (doCreateIfNotExist) {
				if (!dir.mkdirs()) {
					status = false;
				}
			} else {
				status = false;
			}
		} else {
			if (!dir.isDirectory()) {
				status = false;
			}
		}

		if (!status) {
			return null;
		}

		File file = new File(dir, fileName);
		if (!file.exists()) {
			if (doCreateIfNotExist) {
				try {
					if (!file.createNewFile()) {
						status = false;
					}
				} catch (IOException e) {
					status = false;
					MCULoggerPlugin.logException(MCUUtilsPlugin.getUniqueIdentifier(), e);
				}
			} else {
				status = false;
			}
		} else {
			if (!file.isFile()) {
				status = false;
			}
		}

		if (!status) {
			return null;
		}

		return file;
	}
	
	/**
	 * return the extension of the file A file
	 * @param file file to be processed
	 * @return the extension
	 */
	public static String getFileExtension(File file) {
		// The name must contain a dot. The result keeps the dot, e.g. "main.c" gives ".c".
		return file.getName().substring(file.getName().lastIndexOf("."));
	}//end getFileExtension()
	

	/**
	 * Move file from source to destination
	 * 
	 * @param sourcePath Path to source file
	 * @param destinationPath Path to move the file into
	 * 
	 * @return true if success, false if fail 
	 * @throws IOException in case of exception
	 */
	public static boolean move(final Path sourcePath, final Path destinationPath) throws IOException{
		if ((sourcePath == null) || (destinationPath == null)) {
			return false;
		}
		// NOFOLLOW_LINKS makes a link that points nowhere still count as an existing source.
		if(Files.exists(sourcePath, LinkOption.NOFOLLOW_LINKS) == false) {
			return false;
		}
		// An existing destination, including a whole directory tree, is deleted first, because the
		// plain Files.move below does not replace targets.
		if(Files.exists(destinationPath)) {
			//Remove folder if it already exists
			delete(destinationPath);

		}
		Files.move(sourcePath, destinationPath);
		return true;
	}
	
	/**
	 * Check if the target directoy has the file to be given
	 * Recursive among the subdirs
	 * 
	 * @param parentFile to be checked upon
	 * @param fileName file to be evaluated in dir
	 * @return the found file, null otherwise
	 * @throws IOException 
	 */
	public static File hasFile(File parentFile, final String fileName) throws IOException{
		// When given a file, the search runs over the directory that contains it.
		if((parentFile == null) || (parentFile.exists() == false)) {
			return null;
		}
		if(parentFile.isFile() == true) {
			return hasFile(parentFile.getParentFile(), fileName);
		}
			final FileFinderVisitor fileFinderVisitor = new FileFinderVisitor(fileName);		
			Files.walkFileTree(parentFile.toPath(), fileFinderVisitor);
			return fileFinderVisitor.getFile();
	}
	
   /**
    * Converts a given path original or Windows type to a valid OS compatible path
	 * @param path: file or folder path to convert.
    * @return originalPath which is updated by converting separatorChar to File.separatorChar
    */
	public static String convertIntoOSPath(String path) {
		// Both separators are mapped. Example on Linux: "a\\b/c" becomes "a/b/c".
		return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
	}

	/** This method converts into Unix path from Windows path, when necessary
	 * @param path
	 * @return  path where backward-slashes have been replaced by forward-slashes
 	 * This method is helpful when the destination is a Linux module and the path is a Windows path
 	 * in the case where the solution is under Windows computer
	 */		
	public static String convertIntoUnixPath(String path) {
		// Only converts on a host whose separator is '\\'; elsewhere the path is returned
		// unchanged.
		if (path != null && File.separator.equals("\\"))
			return path.replace('\\', '/');
		else
			return path;
	}

	/**
	 * Return the InputStream content into a string format
	 * @param is the inputStream
	 * @return the input stream 
	 */
	public static String getStringFromInputStream(final InputStream inputStream) {
		// Decodes as UTF-8 and returns null on failure. The caller's stream is read to the end but
		// not closed.
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length;

		try {
			while ((length = inputStream.read(buffer)) != -1) {
				result.write(buffer, 0, length);
			}

			return result.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (result != null) {
				try {
					result.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Write the given inputStream content into the given destinationFile 
	 * @param is: the ByteArrayInputStream to be written into the file destinationFile 
	 * @param destinationFile: the target where the data from the inputStream is written
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws FileNotFoundException 
	 */
	public static void writeBytesToFile(ByteArrayInputStream inputStream, File destinationFile) throws FileNotFoundException, IOException {
		if (inputStream == null) {
			return;
		}
		// An existing file is truncated by the FileOutputStream below. The input stream is not
		// closed here.
		if (!destinationFile.exists()) {
			try {
				destinationFile.createNewFile();
			} catch (IOException e) {
				throw e;
			}
		}
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(destinationFile);
		} catch (FileNotFoundException e) {
			throw e;
		}

		int length = 0;
		byte[] buffer = new byte[1024];

		try {
			while ((length = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					throw e;
				}
			}
		}
	}


	/**
	 * Create a temporary file with the same content as the sourceFile 
	 * @param sourceFile a file to copy 
	 * @return A temporary Clone of the input file, null if the source is not a file
	 * @throws IOException
	 */
	public static File createTemporaryFileClone(File sourceFile) throws IOException {
		if (sourceFile == null) {
			return null;
		}
		if (!sourceFile.isFile()) {
			return null;
		}

		// The clone is scheduled for deletion at JVM exit.
		File temporaryFile = File.createTempFile("stm32cubeide", ".tmp", null);
		temporaryFile.deleteOnExit();

		// Overrides the empty temporary file with the source content.
		copyContentFolderInto(sourceFile, temporaryFile);
		return temporaryFile;
	}

	/**
	 * Copy one file into a destination Project at the same level
	 * @param sourceFile file to be copied
	 * @param destinationProject where to copy
	 * @return true if copy succeed
	 * @throws IOException
	 */
	public static boolean copyFileIntoProject(File sourceFile,IProject destinationProject) throws IOException {
		if ((sourceFile != null) && (sourceFile.isFile()) && (destinationProject!= null)) {
			InputStream is = new FileInputStream(sourceFile);
			IFile iFile = destinationProject.getFile(sourceFile.getName());
			try {
				// Returns false on CoreException, for instance when a file with that name already
				// exists in the project.
				iFile.create(is, true, null);
				iFile.refreshLocal(IResource.DEPTH_ONE, null);
			}catch (CoreException e) {
				return false;
			}
			finally { 
				is.close();
			}
			return true;
		}

		return false;
	}


	/**
	 * Copy the content of a given directory to the destinationDirectory.
	 * If the destinationDirectory is not specified, it is created and take the module directory name into account
	 *  
	 * @param sourceDirectory The directory to copy the content from
	 * @param destinationDirectory The directory to copy the content into (will be created if not exist)
	 * @param monitor 
	 * @return true if copy succeed
	 * @throws IOException
	 */
	public static boolean copyContentFolderInto(File sourceDirectory, File destinationDirectory,IFolderCopyMonitorAdapter monitor) throws IOException {
		// The monitor must not be null. doMerge reports one unit per directory, including the
		// root, and one per file, so it reports one more unit than this total.
		monitor.startTask(sourceDirectory, getChildrenCount(sourceDirectory.toPath()));
		boolean status = doCopy(sourceDirectory, destinationDirectory,monitor);
		monitor.endTask();

		return status;
	}


	/**
	 * Copy the content of a given directory to the destinationDirectory.
	 * If the destinationDirectory is not specified, it is created and take the module directory name into account
	 *  
	 * @param sourceDirectory The directory to copy the content from
	 * @param destinationDirectory: The directory to copy the content into (will be created if not exist)
	 * @return true if copy succeed
	 * @throws IOException
	 */
	public static boolean copyContentFolderInto(File sourceDirectory, File destinationDirectory) throws IOException {
		return doCopy(sourceDirectory, destinationDirectory,null);
	}

	/**
	 * Copy one file into a destination at the same level
	 * @param sourceFile file to be copied
	 * @param destinationDirectory: The directory to copy the content into (will be created if not exist)
	 * @return true if copy succeed
	 * @throws IOException
	 */
	public static boolean copyFileInto(File sourceFile, File destinationDirectory) throws IOException {
		return copyFileInto(sourceFile, null, destinationDirectory);
	}


	/**
	 * Copies sourceFile to destinationDirectory/destinationFileName, using the source name when
	 * destinationFileName is null. Missing parent folders are created first.
	 */
	public static boolean copyFileInto(File sourceFile, String destinationFileName, File destinationDirectory) throws IOException {
		if ((sourceFile != null) && (sourceFile.isFile()) && (destinationDirectory != null)) {

			//We have to make sure that parent folder exist
			if (destinationDirectory.exists() == false) {
				destinationDirectory.mkdirs();
			}

			String resolvedFileName = destinationFileName;
			if (resolvedFileName ==  null) {
				resolvedFileName = sourceFile.getName();
			}

			File destinationFile = new File(destinationDirectory, resolvedFileName);

			return copyContentFolderInto(sourceFile, destinationFile);
		}

		return false;
	}

	/**
	 * do the copy of a source file  to the destination .
	 * The destination could be a file or a directory, in this case, the last one is created, if it does not exist.
	 * 
	 * @param sourceFile: The File to copy the content of
	 * @param destinationfile The file to copy the sourceFile content into (or the file name if the destinationfile is a directory (will be created as a directory if not exist)
	 * @param monitor The monitor to update the copy progress (can be set to null)
	 * @return true if copy succeed
	 * @throws IOException
	 */
	private static boolean doCopy(File sourceFile, File destinationfile, IFolderCopyMonitorAdapter monitor) throws IOException {
		// Override mode, so existing target files are always replaced.
		return doMerge(sourceFile, destinationfile,monitor, true, false);
	}

	/**
	 * Merge the content of a source file  to the destination  according to mode.
	 * The destination could be a file or a directory, in this case, the last one is created, if it does not exist. 
	 * By default, the including files or directories in the destination are not overwritten
	 * @param sourceFile The File to merge the content of
	 * @param destinationfile The file to merge the sourceFile content into (or the file name if the destinationfile is a directory (will be created as a directory if not exist)
	 * @param monitor The monitor to update the copy progress (can be set to null)
	 * @param isOverrideModeEnabled : enabled the override mode
	 * @param isUpdateModeEnabled : only the most recently updated file wil be saved
	 * @return true if the merge succeeded.
	 * @throws IOException
	 */
	private static boolean doMerge(File sourceFile, File destinationfile, IFolderCopyMonitorAdapter monitor,boolean isOverrideModeEnabled, boolean isUpdateModeEnabled) throws IOException {
		// Modes when the destination file exists: override on means always copy; override off with
		// update on means copy only if the source is newer to the second; both off means keep the
		// destination.
		if ((sourceFile == null) || (destinationfile == null)) {
			return false;
		}

		if (sourceFile.exists() == false) {
			return false;
		}

		if (destinationfile.exists() == true) {
			// A directory cannot merge into a file, nor a file into a directory.
			if ((sourceFile.isDirectory()) && (destinationfile.isDirectory() == false)) {
				return false;
			}
			if ((sourceFile.isFile()) && (destinationfile.isFile() == false)) {
				return false;
			}

		}
		boolean status = true;
		if (sourceFile.isDirectory()) {
			if (monitor != null) {
				if (monitor.isCanceled()) {
					return false;
				}
				monitor.worked();
			}
			if (!destinationfile.exists()) {
				// mkdir creates only the last level, so the parent must exist. During recursion,
				// the parent was created one level up.
				destinationfile.mkdir();
				destinationfile.setLastModified(sourceFile.lastModified());
			}
			String[] files = sourceFile.list();
			// A failed child marks the result false, but the remaining children are still merged.
			for (String file : files) {
				File srcFile = new File(sourceFile, file);
				File destFile = new File(destinationfile, file);

				if (doMerge(srcFile, destFile, monitor,isOverrideModeEnabled,isUpdateModeEnabled) == false) {
					status = false;
				}

				
			}
		} else {
			//File
			if ((monitor != null) && (monitor.isCanceled() == true)) {
				return false;
			}

			//Overwriting the mode
			//By default, every single file already written or included in a directory which is in the destination are not overwritten
			if (destinationfile.exists()) {
				if ((!isOverrideModeEnabled) && (!isUpdateModeEnabled)) {
					if (monitor != null) {
						monitor.worked();
					}
					return status;
				}
	
				if ((!isOverrideModeEnabled) && (isUpdateModeEnabled)) {
					//the precision of the file's lastModified is different between Windows and Linux
					//So we have to compare only the seconds in an approximated manner
					if ((sourceFile.lastModified()/TimeMeter.MS_PER_SECOND * TimeMeter.MS_PER_SECOND) <= (destinationfile.lastModified()/TimeMeter.MS_PER_SECOND * TimeMeter.MS_PER_SECOND)) {
						if (monitor != null) {
							monitor.worked();
						}
	
						return status;
	
					}
				}
			}


			Files.copy(sourceFile.toPath(), destinationfile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
			// Sets the timestamp again, so later runs in update mode compare equal and skip the
			// file.
			destinationfile.setLastModified(sourceFile.lastModified());

			if (monitor != null) {
				monitor.worked();
			}
		}
		return status;
	}


	/**
	 * Merge the content of a sourceDirectory into a destinationDirectory according to isOverrideModeEnabled.
	 * ( true=force overwrite, false=keep the most recently updated file).
	 *  
	 * @param sourceDirectory The directory to copy the content from
	 * @param destinationDirectory: The directory to copy the content into (will be created if not exist)
	 * @return true if the merge succeeded.
	 * @throws IOException
	 */
	public static boolean merge(File sourceDirectory, File destinationDirectory , boolean isOverrideModeEnabled,boolean isUpdateModeEnabled) throws IOException {
		// Same modes as doMerge, without progress reporting.
		return doMerge(sourceDirectory, destinationDirectory, null, isOverrideModeEnabled, isUpdateModeEnabled);
	}


}//end FileUtils
