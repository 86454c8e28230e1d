/*
 * Runs a SyncTask on its own thread and reports the result on the main thread. startTask creates
 * and starts a TaskThread. Its run fills a Bundle through task.run and turns any thrown exception
 * into a KyException and an error code. The finally block then posts the callback through a
 * Handler bound to the main looper. Callers can cancel by interrupting the returned thread.
 */
package com.ky.syntask.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ky.syntask.SyncTask;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.AbortedException;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.exception.NetException;

import org.json.JSONException;

public class TaskUtil {


    public interface TaskCallback {
        /**
         * Runs on the main thread at most once per started thread. It gets the code, the error
         * (null on success) and the Bundle the task filled.
         */
        void onComplete(int code, KyException error, Bundle bundle);
    }


    /**
     * 任务线程
     */
    public static class TaskThread extends XThread {
        final SyncTask task;
        final TaskCallback callback;

        /**
         * Created before the task runs and passed to the callback even on failure, so it may hold
         * partial output.
         */
        Bundle result;

        TaskThread(SyncTask task, TaskCallback callback) {
            this.task = task;
            this.callback = callback;
            result = new Bundle();
        }

        /**
         * Cancellation is checked before and after task.run only, so a cancel during run is
         * noticed only once run returns.
         */
        private void checkInterrupted() throws InterruptedException {
            if (isCancelled()) {
                throw new InterruptedException();
            }
        }

        @Override
        public void interrupt() {
            // task.prepare runs on the caller's thread before the normal Thread interrupt.
            task.prepare();
            super.interrupt();
        }

        @Override
        public void run() {
            int errCode = KyException.STATUS_OK;
            KyException error = null;
            boolean aborted = false;
            try {
                checkInterrupted();

                task.run(result);

                checkInterrupted();

            } catch (InterruptedException ie) {
                // A cancel first records STATUS_CANCELED here, but the finally block replaces it.
                errCode = KyException.STATUS_CANCELED;
                error = new AbortedException();
                aborted = true;
                Logger.logException("TaskThread", ie.getMessage(), ie);
            } catch (NetException netExc) {
                error = netExc;
                errCode = error.getCode();
                Logger.logException("TaskThread", error.getMessage(), error);
            } catch (KyException ke) {
                error = ke;
                errCode = error.getCode();
                Logger.logException("TaskThread", error.getMessage(), error);
            } catch (JSONException je) {
                // JSON failures reach the callback as a NetException carrying JSON_ERROR.
                errCode = KyException.JSON_ERROR;
                error = new NetException(KyException.JSON_ERROR, je);
                Logger.logException("TaskThread", je.getMessage(), je);
            } catch (Exception e) {
                error = new KyException(KyException.UNKNOWN_ERROR, e);
                errCode = KyException.UNKNOWN_ERROR;
                Logger.logException("TaskThread", e.getMessage(), e);
            } finally {
                // When aborted, the callback receives code 5000 and a new KyException instead of
                // the AbortedException set in the catch.
                if (aborted) {
                    error = new KyException(5000, new Exception());
                    errCode = 5000;
                }
                // Runs on every path, so a thread with a callback always reports exactly once.
                notifyComplete(callback, errCode, error, result);
            }
        }


    }



    /**
     * 请求任务
     */
    public static TaskThread startTask(SyncTask task, TaskCallback callback) {
        TaskThread thread = null;
        // A null task starts nothing and returns null, and the callback is never invoked.
        if (task != null) {
            thread = new TaskThread(task, callback);
            thread.start();
        }

        return thread;
    }


    /**
     * Bound to the main looper at class load, so posts land on the UI thread whichever thread
     * first loads TaskUtil.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 通知完成
     */
    private static void notifyComplete(final TaskCallback callback, final int code, final KyException error, final Bundle bundle) {
        if (callback != null) {
            mainHandler
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(code, error, bundle);
                        }
                    });
        }
    }


}
