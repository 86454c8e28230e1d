/*
 * Application exception that carries a numeric status code, a message and a flag telling whether
 * it should be reported. Constructors given a message keep it. Those given only a cause or code
 * load a default string from application resources, so AppGlobals.application must be set first.
 * The unknown-error codes also log and print the cause.
 */
package com.ky.syntask.exception;

import com.ky.syntask.utils.AppGlobals;
import com.ky.syntask.utils.Logger;
import com.fentavik.R;

/**
 * 自定异常
 */
public class KyException extends Exception {
	/** 是否上报 */
	private boolean mIsReport = true;
	/** 操作成功 */
	public static final int STATUS_OK = 1;
	/** 用户中断操作 */
	public static final int STATUS_CANCELED = -1;

	// - Exception --------------
	/** 未知异常 */
	public static final int UNKNOWN_ERROR = 9000;
	/** 未知网络错误 */
	public static final int UNKNOWN_NETWORK_ERROR = 9001;
	/** 网络错误 */
	public static final int NETWORK_ERROR = 1000;
	/** 网络错误-连接超时的异常 */
	public static final int NETWORK_CONNECT_TIMEOUT_ERROR = NETWORK_ERROR + 1;
	/** 数据错误 */
	public static final int CONTENT_ERROR = 2000;
	/** JSON错误 */
	public static final int JSON_ERROR = 3000;
	/** 文件错误 */
	public static final int FILE_ERROR = 4000;

	/**
	 * One of the status constants above. For example, NETWORK_CONNECT_TIMEOUT_ERROR is 1000 + 1 =
	 * 1001.
	 */
	private final int code;
	/**
	 * This field backs getMessage() rather than Throwable's own message, so subclasses can replace
	 * it through setMessage.
	 */
	private String message;

	public int getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public KyException(int code) {
		this(code, true);
	}

	public KyException(int code, String msg) {
		this(code, msg, true);
	}

	public KyException(int code, Throwable cause) {
		this(code, cause, true);
	}

	public KyException(int code, String msg, Throwable cause) {
		this(code, msg, cause, true);
	}

	public KyException(int code, String msg, Throwable cause, boolean isReport) {
		super(msg, cause);
		this.code = code;
		mIsReport = isReport;
		message = msg;
	}

	public KyException(int code, String msg, boolean isReport) {
		super(msg);
		this.code = code;
		mIsReport = isReport;
		message = msg;
	}

	public KyException(int code, Throwable cause, boolean isReport) {
		super(cause);
		this.code = code;
		mIsReport = isReport;
		// The cause's message is not used; the default resource string replaces it.
		message = AppGlobals.application.getString(R.string.exception_default);
		// Only UNKNOWN_ERROR and UNKNOWN_NETWORK_ERROR log; a null cause skips the stack trace.
		if ((code == UNKNOWN_ERROR) || (code == UNKNOWN_NETWORK_ERROR)) {
			Logger.logError(KyException.class.getSimpleName(),
					"Unhandled exception, check following log");
			if (cause != null)
				cause.printStackTrace();
		}
	}

	public KyException(int code, boolean isReport) {
		this.code = code;
		mIsReport = isReport;
		message = AppGlobals.application.getString(R.string.exception_default);
	}

	@Override
	public String toString() {
		// Throwable.toString uses getLocalizedMessage, which returns the overridden getMessage,
		// giving "Error Code: 1000 - <class name>: <message>".
		return "Error Code: " + code + " - " + super.toString();
	}

	protected void setMessage(String msg) {
		this.message = msg;
	}

	public boolean isToReport() {
		return mIsReport;
	}

}
