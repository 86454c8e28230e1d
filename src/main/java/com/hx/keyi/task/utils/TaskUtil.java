/*
 * Runs an AbstractTask on its own XThread and reports the outcome through a ProtocolCompletion
 * callback posted to MyApplication.handler. executeProtocol starts the thread, and run executes
 * the task into a Bundle. run then maps any exception to a result code and KyException, and posts
 * the callback unless the run was cancelled. cancelProtocol cancels the task and interrupts the
 * thread, which suppresses the callback.
 */
package com.hx.keyi.task.utils;

import android.os.Bundle;

import com.fentavik.app.MyApplication;
import com.hx.keyi.task.AbstractTask;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.AbortedException;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.exception.NetException;
import com.hx.keyi.utils.LogUtils;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * 处理异步任务的工具类
 */
public class TaskUtil {
	/**
	 * Receives the result code, the error (null on success) and the Bundle the task filled in.
	 */
	public static interface ProtocolCompletion {
		public void onComplete(int code, KyException err,Bundle bundle );
	}

	public static class TaskThread extends XThread {
		final AbstractTask mTask;
		final ProtocolCompletion mCallback;
		Bundle bundle;

		TaskThread(final AbstractTask task, final ProtocolCompletion callback) {
			mTask = task;
			mCallback = callback;
			// The task writes its results into this Bundle, and the same instance is handed to the
			// callback.
			bundle = new Bundle();
		}

		@Override
		public void run() {
			// STATUS_OK is the result code reported when the task finishes without an exception.
			int code = KyException.STATUS_OK;
			KyException err = null;
			boolean isInterrupte = false;
			try {
				// Cancellation is checked both before and after the task, so a cancel that arrives
				// during execution still drops the result.
				checkInterrupted();

				mTask.execute(bundle);

				checkInterrupted();
			} catch (InterruptedException e) {
				code = KyException.STATUS_CANCELED;
				err = new AbortedException();

				isInterrupte = true;

				LogUtils.e("TaskThread", e.getMessage(), e);
			} catch (ClientProtocolException e) {
				// Codes NETWORK_ERROR, JSON_ERROR and UNKNOWN_ERROR mark protocol, JSON and other
				// failures. NetException and KyException keep their own codes.
				code = KyException.NETWORK_ERROR;
				err = new NetException(KyException.NETWORK_ERROR, e);

				LogUtils.e("TaskThread", e.getMessage(), e);
			} catch (JSONException e) {
				code = KyException.JSON_ERROR;
				err = new NetException(KyException.JSON_ERROR, e);

				LogUtils.e("TaskThread", e.getMessage(), e);
			} catch (NetException e) {
				code = e.getCode();
				err = e;

				LogUtils.e("TaskThread", e.getMessage(), e);
			} catch (KyException e) {
				code = e.getCode();
				err = e;

				LogUtils.e("TaskThread", e.getMessage(), e);
			} catch (Exception e) {
				code = KyException.UNKNOWN_ERROR;
				err = new KyException(KyException.UNKNOWN_ERROR, e);
				// A generic failure that happens after the task was cancelled is treated like an
				// interruption, so no callback is delivered.
				isInterrupte = mTask.isCanceled();

				LogUtils.e("TaskThread", e.getMessage(), e);
			} finally {
				// Cancelled runs never invoke the callback; every other outcome, success or error,
				// reports once.
				if (!isInterrupte) {
					onComplete(mCallback, code, err, bundle);
				}
			}
		}

		private void checkInterrupted() throws InterruptedException {
			if (isCancelled()) {
				throw new InterruptedException();
			}
		}

		public void interrupt() {
			// The task is cancelled first, so by the time the interrupt lands it already reports
			// itself cancelled.
			mTask.cancel();
			super.interrupt();
		}
	}

	public static TaskThread executeProtocol(final AbstractTask task, final ProtocolCompletion callback) {
		if (task == null) {
			// A null task starts nothing and returns null, so its callback never fires.
			return null;
		}

		TaskThread ret = new TaskThread(task, callback);
		ret.start();

		return ret;
	}
	
	private static void onComplete(final ProtocolCompletion callback, final int code, final KyException err, final Bundle bundle) {
		if (callback != null) {
			// The callback runs on the handler's thread, not on the worker thread.
			MyApplication.handler.post(new Runnable() {
				public void run() {
					callback.onComplete(code, err,bundle);
				}
			});
		}
	}

	/**
	 * 断开协议的链接
	 * 
	 */
	public static void cancelProtocol(XThread task) {
		if (task != null) {
			Thread.State state = task.getState();
			if (state != Thread.State.TERMINATED) {
				task.interrupt();
			}
		}
	}
}
