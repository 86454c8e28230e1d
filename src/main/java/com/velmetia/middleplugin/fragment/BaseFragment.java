/*
 * Gives subclasses three helpers: a lazyLoad hook, a loading dialog bound to one XThread, and a
 * list of threads that onPause interrupts and forgets. handleError broadcasts API errors to the
 * activity and, for code -99, also opens the login-expired dialog. The dialog is created once and
 * reused, and taskThread always names the task registered most recently.
 */
package com.velmetia.middleplugin.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.velmetia.middleplugin.dialog.LoadingDialog;
import com.velmetia.middleplugin.utils.LoginExpiredHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment base: loads lazily once visible, shows a loading dialog tied to a task thread, and
 * interrupts the started threads when paused.
 */
public class BaseFragment extends Fragment {
    /**
     * Filled by startThread and emptied in onPause; threads are never started here.
     */
    private final List<Thread> threads = new ArrayList<Thread>();
    private LoadingDialog loadingDialog;
    /**
     * The latest task passed to registerTask; pressing back on the loading dialog interrupts it if
     * it is still alive.
     */
    private XThread taskThread;

    /**
     * Runs each time the fragment becomes visible to the user after its view exists.
     */
    protected void lazyLoad() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null before onCreateView, so a hint that arrives before the view exists
        // does not load.
        if (isVisibleToUser && getView() != null) {
            lazyLoad();
        }
    }

    /**
     * Shows the loading dialog for the task; back closes it and interrupts the task.
     */
    protected synchronized void registerTask(XThread thread) {
        taskThread = thread;
        // The task is still recorded, but no dialog is shown when there is no activity or it is
        // finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            // Touch and normal cancel are both off, so only the key listener below or
            // dismissLoading can close the dialog.
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissLoading();
                        if (taskThread != null && taskThread.isAlive()) {
                            taskThread.interrupt();
                        }
                        // Returning true consumes back, so the dialog does no default handling of
                        // its own.
                        return true;
                    }
                    return false;
                }
            });
        }
        loadingDialog.show();
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 添加线程，在onPause时中断
     */
    protected void startThread(Thread thread) {
        // Only recorded here; the caller is responsible for starting the thread.
        threads.add(thread);
    }

    @Override
    public void onPause() {
        super.onPause();
        for (Thread thread : threads) {
            if (thread != null && thread.isAlive()) {
                thread.interrupt();
            }
        }
        // Cleared so that threads already interrupted or finished are not kept across pauses.
        threads.clear();
    }

    /**
     * 处理接口异常：广播错误码，-99时提示登录过期
     */
    protected void handleError(int code, KyException e) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent("com.velmetia.netexception");
        intent.putExtra("code", code);
        intent.putExtra("message", e.getMessage());
        getActivity().sendBroadcast(intent);
        // The broadcast above is sent for every code, including -99, before the dialog opens.
        if (code == -99) {
            LoginExpiredHelper.showLoginExpiredDialog(getActivity(), e.getMessage());
        }
    }
}
