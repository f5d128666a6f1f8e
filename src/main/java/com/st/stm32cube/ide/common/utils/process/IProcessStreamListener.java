/*
 * Callbacks fired for one process stream: at start, for each line, and at end.
 */
package com.st.stm32cube.ide.common.utils.process;

public interface IProcessStreamListener {
	void streamStarted();
	void newOuput(String line);
	void streamEnded();
}
