/*
 * Gives every stream-listener callback an empty body, so subclasses override only the events they
 * need.
 */
package com.st.stm32cube.ide.common.utils.process;

public abstract class AbstractProcessStreamListener implements IProcessStreamListener {

	@Override
	public void streamStarted() {}

	@Override
	public void newOuput(String line) {}

	@Override
	public void streamEnded() {}

}
