/*
 * Runs real shell commands through ProcessWrapper and checks that each output stream reaches its
 * own listener as started, lines, ended, while the full text is kept for getProcessStdOut and
 * getProcessStdErr. A command that cannot start must be logged and reported by a sentinel exit
 * code.
 */
package com.st.stm32cube.ide.common.utils.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.st.stm32cube.ide.common.utils.EclipseHost;
import com.st.stm32cube.ide.common.utils.MCUUtilsPlugin;

class ProcessWrapperTest {

	/**
	 * Records listener callbacks in order, so the test can check that lines arrive between started
	 * and ended.
	 */
	static class Recorder extends AbstractProcessStreamListener {
		final List<String> events = new ArrayList<>();

		@Override
		public void streamStarted() {
			events.add("started");
		}

		@Override
		public void newOuput(String line) {
			events.add(line);
		}

		@Override
		public void streamEnded() {
			events.add("ended");
		}
	}

	@BeforeAll
	static void startHost() {
		EclipseHost.start();
	}

	@Test
	void runsACommand(@TempDir File dir) {
		// pwd reveals the working directory, GREETING the set variable, and exit 3 the exit code
		// execute returns.
		ProcessWrapper wrapper = new ProcessWrapper("sh", "-c", "pwd; echo $GREETING; echo oops >&2; exit 3");
		wrapper.setWorkingDirectory(dir);
		wrapper.setVariable("GREETING", "hello");
		Recorder out = new Recorder();
		Recorder err = new Recorder();
		wrapper.addStdOutListener(out);
		wrapper.addStdErrListener(err);

		assertEquals(3, wrapper.execute());
		assertEquals(List.of("started", dir.getAbsolutePath(), "hello", "ended"), out.events);
		assertEquals(List.of("started", "oops", "ended"), err.events);
		// The buffered text keeps each line's newline, unlike the lines passed to listeners.
		assertEquals(dir.getAbsolutePath() + "\nhello\n", wrapper.getProcessStdOut());
		assertEquals("oops\n", wrapper.getProcessStdErr());

		// Twenty runs with much output on one stream and little on the other; both streams must be
		// drained completely every time, so no line is lost.
		for (int i = 0; i < 20; i++) {
			ProcessWrapper many = new ProcessWrapper("sh", "-c", "seq 1 3000; seq 1 50 >&2");
			many.execute();
			assertEquals(3000, many.getProcessStdOut().split("\n").length);
			assertEquals(50, many.getProcessStdErr().split("\n").length);
		}

		ProcessWrapper redirected = new ProcessWrapper("sh", "-c", "echo oops >&2");
		redirected.setRedirectErrorStream(true);
		// With the error stream redirected, stderr text appears in stdout and the error buffer
		// stays empty.
		assertEquals(0, redirected.execute());
		assertEquals("oops\n", redirected.getProcessStdOut());
		assertEquals("", redirected.getProcessStdErr());
	}

	@Test
	void logsACommandThatCannotStart() {
		// A program that does not exist gives Integer.MIN_VALUE and exactly one logged status
		// carrying the IOException.
		List<IStatus> logged = EclipseHost.logged(() -> assertEquals(Integer.MIN_VALUE, new ProcessWrapper("no-such-program-here").execute()));
		assertEquals(1, logged.size());
		assertEquals(MCUUtilsPlugin.PLUGIN_ID, logged.get(0).getPlugin());
		assertTrue(logged.get(0).getException() instanceof IOException);
	}
}
