package com.st.stm32cube.ide.common.utils.files;

import java.io.File;

/**
 * Adapter used to gives status on copy
 *
 */
public interface IFolderCopyMonitorAdapter {

	/**
	 * Start a monitor task
	 * 
	 * @param source directory to copy
	 * @param totalWork number of file to copy
	 */
	public void startTask(File source, long totalWork);


	/**
	 * Informs the work is on progress
	 * */
	public void worked();

	/* 
	 * Inform the job has finished
	 * */
	public void endTask();


	/*
	 * Check if the job has been canceled
	 */
	public boolean isCanceled();

}
