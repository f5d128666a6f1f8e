/*
 * Runs an external command that is configured first: working directory, extra environment
 * variables, stderr merging and stream listeners. execute() then starts the process and hands
 * stdout and stderr to two StreamReaderThread instances, which fill buffers and notify the
 * listeners. It then waits for the process to exit and returns the exit code. Configuration is
 * read only when execute() builds the process, so it must be set beforehand. The captured-text
 * getters read the reader buffers, so they need an earlier execute() that started the process.
 */
package com.st.stm32cube.ide.common.utils.process;

import com.st.stm32cube.common.logger.MCULoggerPlugin;
import com.st.stm32cube.ide.common.utils.MCUUtilsPlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessWrapper {

	/**
	 * Milliseconds that execute() waits for each reader after the process exits; a reader still
	 * draining after that keeps running, so the buffers may not be complete yet when execute()
	 * returns.
	 */
	public static int READER_JOIN_TIMEOUT = 100;

	protected final String[] fCommand;

	protected File workingDir;

	protected Map<String, String> envVars;

	/**
	 * Integer.MIN_VALUE means there is no exit code: execute() has not run, the process failed to
	 * start, or it had not finished.
	 */
	protected int exitCode = Integer.MIN_VALUE;

	protected boolean redirectErrorStream = false;

	protected List<IProcessStreamListener> stdoutListeners = new ArrayList<IProcessStreamListener>();
	protected List<IProcessStreamListener> stderrListeners = new ArrayList<IProcessStreamListener>();

	private StreamReaderThread errorStreamReader;
	private StreamReaderThread inputStreamReader;

	public ProcessWrapper(String... command) {
		fCommand = command;
		envVars = new HashMap<String, String>();
	}

	public ProcessWrapper(List<String> command) {
		this(command.toArray(new String[command.size()]));
	}

	public void setWorkingDirectory(File dir) {
		this.workingDir = dir;
	}

	public File getWorkingDirectory() {
		return this.workingDir;
	}

	public String setVariable(String variable, String value) {
		return this.envVars.put(variable, value);
	}

	public String removeVariable(String variable) {
		return this.envVars.remove(variable);
	}

	public Map<String, String> getVariables() {
		// Returns a copy, so a caller's edits do not change what execute() applies.
		return new HashMap<String, String>(this.envVars);
	}

	public void setRedirectErrorStream(boolean redirectErrorStream) {
		this.redirectErrorStream = redirectErrorStream;
	}

	public void addStdOutListener(IProcessStreamListener l) {
		// Locks the same list that the reader thread locks while it notifies, so adding a listener
		// cannot overlap a dispatch in progress.
		synchronized (stdoutListeners) {
			stdoutListeners.add(l);
		}
	}

	public void addStdErrListener(IProcessStreamListener l) {
		synchronized (stderrListeners) {
			stderrListeners.add(l);
		}
	}

	public int getExitCode() {
		return exitCode;
	}

	public int execute() {

		exitCode = Integer.MIN_VALUE;

		// Build the process
		ProcessBuilder pBuilder = new ProcessBuilder(fCommand);

		// Startup parameters
		if (workingDir != null) { // if not explicitly specified, uses the "user.dir"
			pBuilder.directory(workingDir);
		}

		// Set the environment variables
		envVars.forEach((var, value) -> {
			// Entries go on top of a copy of this JVM's environment and replace any inherited
			// variable with the same name.
			pBuilder.environment().put(var, value);
		});

		// When true, stderr is merged into stdout, so the error reader sees an empty stream and
		// stderr listeners get only the start and end events.
		pBuilder.redirectErrorStream(redirectErrorStream);

		Process process = null;

		try { 

			// Start process
			process = pBuilder.start();

			// Creating the streams readers
			inputStreamReader = new StreamReaderThread(process.getInputStream(), stdoutListeners);
			errorStreamReader = new StreamReaderThread(process.getErrorStream(), stderrListeners);

			// Starting all the output readers
			inputStreamReader.start();
			// Both pipes must be drained at the same time; a process that fills one pipe buffer
			// would block, and waitFor would never return.
			errorStreamReader.start();

			// Waiting for the end of process execution
			process.waitFor();

			// Then for the readers to drain what the process wrote
			inputStreamReader.join(READER_JOIN_TIMEOUT);
			errorStreamReader.join(READER_JOIN_TIMEOUT);

		} catch (IOException e) {
			MCULoggerPlugin.logException(MCUUtilsPlugin.getUniqueIdentifier(), e);
		} catch (InterruptedException e) {
			MCULoggerPlugin.logException(MCUUtilsPlugin.getUniqueIdentifier(), e);
			// Stop the child and keep the caller's interrupt
			process.destroy();
			Thread.currentThread().interrupt();
		} finally {
			if (process != null) {
				// exitValue throws IllegalThreadStateException while the process is still running,
				// e.g. after an interrupt, and exitCode then stays Integer.MIN_VALUE.
				try {
					// Try to get the exit code which requires the termination of the process
					exitCode = process.exitValue();
				} catch (IllegalThreadStateException e) {
					MCULoggerPlugin.logException(MCUUtilsPlugin.getUniqueIdentifier(), e);
				}
			}
		}

		return exitCode;
	}

	public String getProcessStdOut() {
		// Needs an earlier execute() that started the process, because the reader is created
		// there; if its join timed out, the reader may still be appending.
		return this.inputStreamReader.getOuputBuffer().toString();
	}

	public String getProcessStdErr() {
		return this.errorStreamReader.getOuputBuffer().toString();
	}

}
