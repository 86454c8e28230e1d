/*
 * Signals a user-cancelled operation, always carrying code STATUS_CANCELED.
 */
package com.ky.syntask.exception;

public class AbortedException extends KyException {

	public AbortedException() {
		super(KyException.STATUS_CANCELED, true);
	}

	public AbortedException(Throwable cause) {
		super(KyException.STATUS_CANCELED, cause);
	}
}
