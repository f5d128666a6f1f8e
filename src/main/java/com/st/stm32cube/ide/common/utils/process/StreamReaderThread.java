/*
 * Reads one process stream line by line on its own thread, appends each line plus '\n' to a buffer
 * and passes it to a listener list shared with the caller. Listeners get streamStarted first, then
 * newOuput for each line, then streamEnded after the stream is closed, even if reading failed.
 * Each dispatch locks the list, so code that adds listeners must lock it too.
 */
package com.st.stm32cube.ide.common.utils.process;

import com.st.stm32cube.common.logger.MCULoggerPlugin;
import com.st.stm32cube.ide.common.utils.MCUUtilsPlugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

public class StreamReaderThread extends Thread {

	private static final char NEW_LINE_CHAR = '\n';

	public static int DATA_WAIT_TIMEOUT = 100;

	private final InputStream inputStream;
	/**
	 * StringBuffer is synchronized, so other threads can read it while this thread appends.
	 */
	private final StringBuffer ouputBuffer;
	private List<IProcessStreamListener> ouputListeners;

	public StreamReaderThread(InputStream inputStream, List<IProcessStreamListener> listeners) {
		super();
		// Names the thread after its identity string so each reader can be told apart in thread
		// dumps.
		this.setName(ObjectUtils.identityToString(this));
		this.inputStream = inputStream;
		this.ouputBuffer = new StringBuffer();
		this.ouputListeners = listeners;
	}

	@Override
	public void run() {
		raiseStart();

		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(this.inputStream));
		String line;
		try {
			while ((line = bufferedReader.readLine()) != null) {
				// readLine strips line terminators, so '\n' is added back; e.g. "a\r\nb" is
				// buffered as "a\nb\n".
				this.ouputBuffer.append(line).append(NEW_LINE_CHAR);
				raiseNewLine(line);
			}
		} catch (IOException e) {
			MCULoggerPlugin.logException(MCUUtilsPlugin.getUniqueIdentifier(), e);
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e) {
				MCULoggerPlugin.logException(MCUUtilsPlugin.getUniqueIdentifier(), e);
			}
		}

		raiseEnd();
	}

	private void raiseNewLine(String line) {
		synchronized (ouputListeners) {
			ouputListeners.forEach(l -> l.newOuput(line));
		}
	}

	private void raiseStart() {
		synchronized (ouputListeners) {
			ouputListeners.forEach(l -> l.streamStarted());
		}
	}

	private void raiseEnd() {
		synchronized (ouputListeners) {
			ouputListeners.forEach(l -> l.streamEnded());
		}
	}

	protected StringBuffer getOuputBuffer() {
		return ouputBuffer;
	}

}
