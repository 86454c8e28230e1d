/*
 * Base for cancellable tasks. cancel() sets a flag, and execute() implementations call
 * checkCancel() at safe points to abort with a RuntimeException.
 */
package com.hx.keyi.task;

import android.os.Bundle;

public abstract class AbstractTask {

	public static final int PROGRESS_CANCEL = -2;
	public static final int PROGRESS_DONE = 101;

	private boolean canceled = false;

	public void cancel() {
		canceled = true;
	}

	public abstract void execute(Bundle context) throws Exception;

	/**
	 * Throws only after cancel() has been called; before that it returns normally.
	 */
	protected void checkCancel() {
		if (canceled) {
			throw new RuntimeException();
		}
	}

	public boolean isCanceled() {
		return canceled;
	}

}
