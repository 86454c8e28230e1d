/*
 * Handler that passes every message to the BaseHandlerInterface given at construction, and drops
 * messages when that target is null.
 */
package com.hx.keyi.base;

import android.os.Handler;
import android.os.Message;

/**
 * 把消息交给持有者处理的Handler
 */
public class BaseHandler extends Handler {

	public interface BaseHandlerInterface {
		void onHandleMessage(Message msg);
	}

	private final BaseHandlerInterface mTarget;

	public BaseHandler(BaseHandlerInterface target) {
		mTarget = target;
	}

	@Override
	public void handleMessage(Message msg) {
		if (mTarget != null) {
			mTarget.onHandleMessage(msg);
		}
	}
}
