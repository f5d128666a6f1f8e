package com.st.stm32cube.ide.common.utils;

import org.eclipse.swt.widgets.Display;

/**
 * Common thread utils for GUI. To be extended if needed
 */
public class ThreadHelper {

	/**
	 * Invoke target runnable on UI thread
	 * @param runner code to be executed in UI
	 */
	public static void runInUiThreadAsync(final Runnable runner) {
		// When the display is already disposed there is no UI thread left to post to, so the
		// runnable runs on the calling thread.
		Display display = Display.getDefault();
		if(isInUiThread() || display.isDisposed())
			runner.run();
		else
			display.asyncExec(runner);
	}//end runInUiThreadAsync()

	
	/**
	 * Run target code on UI thread and wait execution end
	 * @param runner code to be executed
	 */
	public static void runInUiThreadSync(final Runnable runner) {
		Display display = Display.getDefault();
		// Running inline when already on the UI thread means no queueing and no wait on this
		// thread itself.
		if(isInUiThread() || display.isDisposed())
			runner.run();
		else
			display.syncExec(runner);
	}//end runInUiThreadSync()

	
	/**
	 * Use only for menial task, if the job has to do read/writes 
	 * use a more proper job
	 * @param runner
	 */
	public static void runInBackground(final Runnable runner) {
		Thread thread = new Thread(runner);
		// Daemon, so a still-running task does not keep the JVM alive at shutdown.
		thread.setDaemon(true);
		thread.start();
	}//end runInBackground()
	
	
	/**
	 * Check if the running thread is currently in UI thread
	 * @return true if is in UI
	 */
	public static boolean isInUiThread() {
		// getCurrent is non-null only on a thread that owns a Display.
		if(Display.getCurrent() != null)
			return true;
		else 
			return false;
	}//end isInUiThread()

}
