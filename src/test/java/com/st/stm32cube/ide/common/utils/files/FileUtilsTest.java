/*
 * Exercises the file helpers against a real temporary folder, inside the shared host so that
 * failures can reach the platform log. The tree helper builds a fixed tree of three files and one
 * subfolder that the copy, merge, move and lookup tests reuse, and Monitor records the progress a
 * copy reports and can cancel it after a set count of worked units.
 */
package com.st.stm32cube.ide.common.utils.files;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.st.stm32cube.ide.common.utils.EclipseHost;
import com.st.stm32cube.ide.common.utils.MCUUtilsPlugin;

class FileUtilsTest {

	/**
	 * A fresh folder for each test method, so trees named src or dst in different tests never
	 * collide.
	 */
	@TempDir
	Path dir;

	/** Records what a copy reports, and cancels once the given number of units is worked. */
	static class Monitor implements IFolderCopyMonitorAdapter {
		/**
		 * Stays -1 until startTask runs, so an assertion can tell a missing call from zero work.
		 */
		long total = -1;
		int worked;
		boolean ended;
		final int cancelAfter;

		Monitor(int cancelAfter) {
			this.cancelAfter = cancelAfter;
		}

		public void startTask(File source, long totalWork) {
			total = totalWork;
		}

		public void worked() {
			worked++;
		}

		public void endTask() {
			ended = true;
		}

		/**
		 * Polled by the copy; with cancelAfter 2 it turns true as soon as two units are worked.
		 */
		public boolean isCanceled() {
			return worked >= cancelAfter;
		}
	}

	@BeforeAll
	static void startHost() {
		EclipseHost.start();
	}

	/** src/a.txt, src/b.txt, src/sub/c.txt */
	private Path tree(String name) throws IOException {
		Path root = dir.resolve(name);
		Files.createDirectories(root.resolve("sub"));
		Files.writeString(root.resolve("a.txt"), "a");
		Files.writeString(root.resolve("b.txt"), "b");
		Files.writeString(root.resolve("sub/c.txt"), "c");
		return root;
	}

	private static String read(Path path) throws IOException {
		return Files.readString(path);
	}

	@Test
	void checksumsFilesAndComparesDigests() throws Exception {
		Path file = Files.writeString(dir.resolve("abc.txt"), "abc");
		// The expected value is the lowercase hex digest of the file's three bytes.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtils.getMD5CheckSum(file));

		byte[] digest = MessageDigest.getInstance("MD5").digest("abc".getBytes());
		// Equal content in a different array counts as equal; a null digest yields false rather
		// than an exception.
		assertTrue(FileUtils.areMD5ByteHashCodeEquals(digest, digest.clone()));
		assertFalse(FileUtils.areMD5ByteHashCodeEquals(digest, MessageDigest.getInstance("MD5").digest("abd".getBytes())));
		assertFalse(FileUtils.areMD5ByteHashCodeEquals(digest, null));
	}

	@Test
	void copiesATreeWithAMonitorThatCanCancel() throws IOException {
		Path src = tree("src");
		Monitor monitor = new Monitor(Integer.MAX_VALUE);
		FileUtils.copy(src, dir.resolve("dst"), monitor);
		// copy puts the source folder itself inside the destination, hence dst/src.
		assertEquals("c", read(dir.resolve("dst/src/sub/c.txt")));
		// The four units are a.txt, b.txt, sub and sub/c.txt: getChildrenCount counts everything
		// below src but not src itself.
		assertEquals(4, monitor.total);
		assertEquals(FileUtils.getChildrenCount(src), monitor.total);
		assertTrue(monitor.ended);

		// Cancels once two units are worked; the copy must stop there and still call endTask.
		Monitor canceling = new Monitor(2);
		FileUtils.copy(src, dir.resolve("canceled"), canceling);
		assertEquals(2, canceling.worked);
		assertTrue(canceling.ended);
		try (var copied = Files.walk(dir.resolve("canceled"))) {
			// Files.walk includes the starting folder itself in this count of three.
			assertEquals(3, copied.count());
		}
	}

	@Test
	void mergesAndCopiesContents() throws IOException {
		Path src = tree("src");
		Path dst = dir.resolve("dst");
		// copyContentFolderInto copies what is inside src, not src itself, so c.txt lands at
		// dst/sub.
		assertTrue(FileUtils.copyContentFolderInto(src.toFile(), dst.toFile()));
		assertEquals("c", read(dst.resolve("sub/c.txt")));

		Files.writeString(src.resolve("a.txt"), "new a");
		Files.writeString(src.resolve("b.txt"), "new b");
		// Source a.txt is made five seconds newer than its copy and b.txt five seconds older, so
		// update mode must take a.txt but keep b.txt.
		src.resolve("a.txt").toFile().setLastModified(dst.resolve("a.txt").toFile().lastModified() + 5000);
		src.resolve("b.txt").toFile().setLastModified(dst.resolve("b.txt").toFile().lastModified() - 5000);
		// Neither mode: the destination is kept.
		assertTrue(FileUtils.merge(src.toFile(), dst.toFile(), false, false));
		assertEquals("a", read(dst.resolve("a.txt")));
		// Update: only the newer source file.
		assertTrue(FileUtils.merge(src.toFile(), dst.toFile(), false, true));
		assertEquals("new a", read(dst.resolve("a.txt")));
		assertEquals("b", read(dst.resolve("b.txt")));
		// Override: everything.
		assertTrue(FileUtils.merge(src.toFile(), dst.toFile(), true, false));
		assertEquals("new b", read(dst.resolve("b.txt")));
		// A folder does not merge into a file.
		assertFalse(FileUtils.merge(src.toFile(), dst.resolve("a.txt").toFile(), true, false));

		Monitor monitor = new Monitor(Integer.MAX_VALUE);
		assertTrue(FileUtils.copyContentFolderInto(src.toFile(), dir.resolve("monitored").toFile(), monitor));
		assertEquals("new b", read(dir.resolve("monitored/b.txt")));
		// total counts the four entries below src, while the worked count expected from this
		// method is one more.
		assertEquals(4, monitor.total);
		assertEquals(5, monitor.worked);
		assertTrue(monitor.ended);

		// The missing x/y folders are created on the way, and the copy keeps the name a.txt.
		assertTrue(FileUtils.copyFileInto(src.resolve("a.txt").toFile(), dir.resolve("x/y").toFile()));
		assertEquals("new a", read(dir.resolve("x/y/a.txt")));
		// This overload gives the copy a new name in the target folder.
		assertTrue(FileUtils.copyFileInto(src.resolve("a.txt").toFile(), "renamed.txt", dir.resolve("x").toFile()));
		assertEquals("new a", read(dir.resolve("x/renamed.txt")));

		File clone = FileUtils.createTemporaryFileClone(src.resolve("b.txt").toFile());
		assertEquals("new b", read(clone.toPath()));
		// A folder gets no temporary clone; null is returned.
		assertNull(FileUtils.createTemporaryFileClone(src.toFile()));
	}

	@Test
	void movesOntoAnExistingFolderAndDeletesTrees() throws IOException {
		Path src = tree("src");
		Path dst = tree("dst");
		// old.txt exists only in the destination, and b.txt only there once src loses it, so their
		// absence after the move shows the destination is replaced, not merged.
		Files.writeString(dst.resolve("old.txt"), "old");
		Files.delete(src.resolve("b.txt"));
		assertTrue(FileUtils.move(src, dst));
		assertFalse(Files.exists(src));
		assertFalse(Files.exists(dst.resolve("old.txt")));
		assertFalse(Files.exists(dst.resolve("b.txt")));
		assertEquals("c", read(dst.resolve("sub/c.txt")));

		// A missing source gives false rather than an exception.
		assertFalse(FileUtils.move(dir.resolve("missing"), dir.resolve("other")));

		// delete removes the whole tree, deepest entries first.
		FileUtils.delete(dst);
		assertFalse(Files.exists(dst));
	}

	@Test
	void findsAndGetsFiles() throws IOException {
		Path src = tree("src");
		// hasFile searches below the folder, so it reaches sub/c.txt.
		assertEquals(src.resolve("sub/c.txt").toFile(), FileUtils.hasFile(src.toFile(), "c.txt"));
		// Given a file, the search is expected to start from that file's folder.
		assertEquals(src.resolve("sub/c.txt").toFile(), FileUtils.hasFile(src.resolve("a.txt").toFile(), "c.txt"));
		assertNull(FileUtils.hasFile(src.toFile(), "missing.txt"));

		// With create false, a missing file gives null.
		assertNull(FileUtils.getFile(src.toString(), "new.txt", false));
		// With create true, the missing folder made is created along with the file; a later lookup
		// without create returns an equal File.
		File created = FileUtils.getFile(dir.resolve("made").toString(), "new.txt", true);
		assertTrue(created.isFile());
		assertEquals(created, FileUtils.getFile(dir.resolve("made").toString(), "new.txt", false));
		// A name that denotes a folder is not returned as a file.
		assertNull(FileUtils.getFile(src.toString(), "sub", false));
	}

	@Test
	void logsAFailedCreation() {
		// Creating under a folder that does not exist must fail: null is returned and exactly one
		// error status, under the plug-in's id and carrying the IOException, reaches the log.
		List<IStatus> logged = EclipseHost.logged(() -> assertNull(FileUtils.getFile(dir.toString(), "no-such-sub-folder/name.txt", true)));
		assertEquals(1, logged.size());
		assertEquals(IStatus.ERROR, logged.get(0).getSeverity());
		assertEquals(MCUUtilsPlugin.PLUGIN_ID, logged.get(0).getPlugin());
		assertTrue(logged.get(0).getException() instanceof IOException);
	}

	@Test
	void handlesNamesAndPaths() {
		// The dot in folder a.b is not an extension, so only .txt goes, and a name with no
		// extension stays unchanged.
		assertEquals("/a.b/c", FileUtils.stripExtension("/a.b/c.txt"));
		assertEquals("/a.b/c", FileUtils.stripExtension("/a.b/c"));
		assertEquals("c.txt", FileUtils.getFileName("/a.b/c.txt"));
		// getFileExtension keeps the dot and returns only the last extension.
		assertEquals(".txt", FileUtils.getFileExtension(new File("/a.b/c.d.txt")));
		assertEquals("a/b/c", FileUtils.convertIntoOSPath("a\\b/c"));
		assertEquals("a\\b", FileUtils.convertIntoUnixPath("a\\b"));
	}

	@Test
	void readsAndWritesStreams() throws IOException {
		// Non-ASCII characters check that the stream is decoded as UTF-8, and the line break must
		// survive.
		byte[] text = "h\u00e9llo\nw\u00f6rld".getBytes(StandardCharsets.UTF_8);
		assertEquals("h\u00e9llo\nw\u00f6rld", FileUtils.getStringFromInputStream(new ByteArrayInputStream(text)));

		File file = dir.resolve("out.bin").toFile();
		FileUtils.writeBytesToFile(new ByteArrayInputStream(text), file);
		assertArrayEquals(text, Files.readAllBytes(file.toPath()));
		// Writing shorter content must truncate the file, which then holds just the one byte.
		FileUtils.writeBytesToFile(new ByteArrayInputStream(new byte[] { 1 }), file);
		assertArrayEquals(new byte[] { 1 }, Files.readAllBytes(file.toPath()));
	}
}
