/*
 * Base for the app's fragments, providing blocking loading dialogs, a lazy first-load hook,
 * interruption of worker threads on pause, runtime-permission result handling and routing of
 * network errors. onCreateView inflates the layout through inflateLayout, marks the view created
 * and calls tryLoad. setUserVisibleHint records visibility and also calls tryLoad, so onLoad runs
 * once both flags are set, whichever arrives last. The thread dialog keeps the XThread it guards,
 * so the back key or cancelLoading can interrupt it. Permission results for codes 100, 101, 104
 * and 103 are matched to a permission and a tip string, and some denials lead to a prompt to open
 * settings.
 */
package com.fentavik.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmetia.middleplugin.utils.LoginExpiredHelper;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.MainActivity;
import com.fentavik.dialog.LoadingDialog;
import com.fentavik.utils.Logger;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class BaseFragment extends Fragment {
    /**
     * Shown by showLoadingDialog and bound to an XThread. It is created once and reused, and
     * cancel and outside-touch dismissal are off, so only the back key closes it.
     */
    public LoadingDialog threadDialog;
    /**
     * Loading dialog with no task attached; the back key only dismisses it.
     */
    public LoadingDialog simpleDialog;

    protected View rootView;
    /**
     * Threads registered by addThread. In onPause, each one still alive is interrupted and the
     * list is emptied.
     */
    private final List<Thread> threads = new ArrayList<Thread>();
    /**
     * 线程加载的应答线程对象
     **/
    private XThread xThread;

    protected boolean userVisible = false;
    protected boolean viewCreated = false;

    /**
     * 视图已创建且对用户可见时加载一次数据
     */
    protected void tryLoad() {
        if (viewCreated && userVisible) {
            // Clearing the flag before calling onLoad makes the load happen once per created view.
            // Later visibility changes do not reload until onCreateView runs again.
            viewCreated = false;
            onLoad();
        }
    }

    /**
     * 页面加载数据
     */
    protected void onLoad() {
        Logger.log("BaseFragment", "canLoad");
    }

    /**
     * 加载框显示的方法
     */
    private synchronized void showThreadDialog(int interval, XThread thread) {
        // Stored before the dialog is shown, so the key listener and cancelLoading act on the
        // latest thread even when the dialog instance is reused.
        this.xThread = thread;
        if (threadDialog == null) {
            threadDialog = new LoadingDialog(getActivity());
            threadDialog.setCancelable(false);
            threadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // cancelLoading interrupts and clears xThread when it is alive. If it left
                        // xThread in place, the check below still interrupts it unless it reports
                        // itself finished.
                        cancelLoading();

                        if (xThread != null) {
                            if (!xThread.isFinished()) {
                                xThread.interrupt();
                            }
                        }
                        // Returning true consumes the back key, so the dialog's default back
                        // handling does not also run.
                        return true;
                    }
                    return false;
                }
            });
            threadDialog.setCanceledOnTouchOutside(false);
        }

        threadDialog.show();

    }

    protected synchronized void showLoadingDialog(XThread thread) {
        showThreadDialog(0, thread);
    }

    /**
     * 添加本地线程，在onPause时中断
     */
    protected void addThread(Thread thread) {
        threads.add(thread);
    }

    /**
     * 获取框架布局
     */
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    protected void onCameraPermissionGranted() {

    }

    protected void onCallPermissionGranted() {

    }
    protected void onStoragePermissionGranted() {

    }

    protected void cancelLoading() {
        if (threadDialog != null) {
            threadDialog.dismiss();
        }

        if (xThread != null) {
            if (xThread.isAlive()) {
                xThread.interrupt();
                // The reference is cleared only when the thread was alive. A thread that had not
                // started or had already ended stays referenced.
                xThread = null;
            }
        }
    }

    protected void dismissDialog() {
        if (simpleDialog != null) {
            simpleDialog.dismiss();
        }
    }

    protected synchronized void showSimpleDialog() {
        if (simpleDialog == null) {
            simpleDialog = new LoadingDialog(getActivity());
            simpleDialog.setCancelable(false);
            simpleDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissDialog();
                        return true;
                    }
                    return false;
                }
            });

            simpleDialog.setCanceledOnTouchOutside(false);
        }

        simpleDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果当前登录用户与SessionTag用户不一样，则回到主页
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            if (!UserSession.getUserId().equals(UserSession.getSessionTag())) {
                // openMainActivity brings MainActivity to the front with an int extra of 2.
                openMainActivity();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void onClick(final View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses are expected to assign rootView inside inflateLayout. The base version does
        // nothing, so rootView is returned as it stands, null if never set.
        inflateLayout(inflater, container, savedInstanceState);
        Logger.log("BaseFragment", "onCreateView");
        viewCreated = true;
        // Calling tryLoad here lets a fragment that was marked visible before its view existed
        // load as soon as the view is ready.
        tryLoad();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        for (Thread thread : threads) {
            if (thread != null && thread.isAlive()) {
                thread.interrupt();
            }
        }
        // Clearing after interrupting means threads registered before this pause are forgotten, so
        // work started after resuming must be added again.
        threads.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each case passes its own code as the expected code, so the request-code test in
        // checkPermissionResult matches. Code 103 has no granted callback; the other three cases
        // each call one.
        switch (requestCode) {
            case 100: {

                if (checkPermissionResult(requestCode, permissions, grantResults, 100,
                        Manifest.permission.CAMERA, R.string.camera_permission)) {
                    onCameraPermissionGranted();
                }
                break;
            }
            case 101: {

                if (checkPermissionResult(requestCode, permissions, grantResults, 101,
                        Manifest.permission.CALL_PHONE, R.string.call_phone_permission)) {
                    onCallPermissionGranted();
                }
                break;
            }
            case 104: {
                if (checkPermissionResult(requestCode, permissions, grantResults, 104,
                        Manifest.permission.READ_EXTERNAL_STORAGE, R.string.read_storage_permission)) {
                    onStoragePermissionGranted();
                }
                break;
            }
            case 103: {
                checkPermissionResult(requestCode, permissions, grantResults, 103,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.read_storage_permission);
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private boolean checkPermissionResult(int requestCode, String[] permissions, int[] grantResults, int permission,
                                          String permissionString, int permissionTip) {
        boolean hasPermission = false;

        // Only the first requested permission and its result are checked. Empty arrays, which
        // Android delivers when a request is interrupted, return false with no dialog.
        if (requestCode == permission && permissions.length > 0 && grantResults.length > 0) {
            if (permissions[0].equals(permissionString)) {

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hasPermission = true;
                }

                // A denial shows the settings prompt. If the first permission name does not match,
                // the method returns false silently.
                if (!hasPermission) {
                    showPermissionDeniedDialog(permissionTip, permissionString);
                }
            }
        }
        return hasPermission;
    }

    /**
     * 权限被拒绝时提示用户前往设置界面
     */
    public void showPermissionDeniedDialog(int message, String permission) {
        // The settings prompt appears only when shouldShowRequestPermissionRationale is false.
        // This includes a denial with "don't ask again", where a new request would not show the
        // system dialog.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // 直接跳转设置界面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI targets this app's own details page in system settings.
                    intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                    getContext().startActivity(intent);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // 关闭
                }
            }).create().show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility is recorded even before the view exists; tryLoad then waits for viewCreated
        // as well.
        this.userVisible = isVisibleToUser;
        tryLoad();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        //从右边滑入的效果
        this.getActivity().overridePendingTransition(R.anim.push_right_in, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        //从右边滑入的效果
        this.getActivity().overridePendingTransition(R.anim.push_right_in, 0);
    }


    /**
     * 打开主页
     */
    private void openMainActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // NEW_TASK with CLEAR_TOP finishes the activities above an existing MainActivity instead
        // of stacking them under a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.fentavik.int", 2);
        // This goes through the overridden startActivity below, so the right slide-in animation is
        // applied too.
        startActivity(intent);
    }

    /**
     * 处理接口异常
     */
    protected void handleException(int threadId, KyException ex) {
        // Every exception is broadcast with the thread id as code and the exception message, for
        // receivers registered for this action.
        Intent intent = new Intent("com.velmetia.netexception");
        intent.putExtra("code", threadId);
        intent.putExtra("message", ex.getMessage());
        // A detached fragment has no activity, so in that case neither the broadcast nor the
        // dialog happens.
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
            // A threadId of -99 also opens the login-expired dialog with the same message.
            if (threadId == -99) {
                LoginExpiredHelper.showLoginExpiredDialog(getActivity(), ex.getMessage());
            }
        }

    }
}
