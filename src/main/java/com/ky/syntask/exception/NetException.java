/*
 * Network exception whose code is the HTTP code passed in, with the message chosen by the
 * constructor.
 */
package com.ky.syntask.exception;

import android.content.res.Resources;

import com.ky.syntask.utils.AppGlobals;
import com.fentavik.R;

/**
 * 网络错误·异常
 *
 */
public class NetException extends KyException {

	/**
	 * Read once when the class loads, so the application must already be set.
	 */
	private static Resources resource = AppGlobals.application.getResources();

	public NetException(int httpCode, int code, String msg) {
		super(httpCode, (Throwable) null, true);
		// Replaces the default message with msg.
		setMessage(msg);
	}

	public NetException(int httpCode, Exception e) {
		super(httpCode, e, true);
		// Only httpCode 2000 selects the connect-error text; any other code gets the generic
		// network-error text.
		switch (httpCode) {
			case 2000:
				setMessage(resource
						.getString(R.string.exception_net_connect_error));
				break;
			default:
				setMessage(resource.getString(R.string.exception_net_error));
				break;
		}
	}

}
