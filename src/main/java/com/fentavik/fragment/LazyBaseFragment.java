/*
 * Base fragment that defers data loading until its view exists and the fragment is visible, and
 * supplies shared helpers for background tasks, dialogs, permission results and network errors.
 * onCreateView runs the subclass's createView and initViews, then marks the view created;
 * setUserVisibleHint records visibility; both then call loadIfReady, which calls loadData once per
 * view creation when both flags are true. runTask records a task as current and shows a progress
 * dialog that cancelTask or the back key closes, while addThread registers threads that onPause
 * interrupts and forgets. Permission results for three request codes go to overridable grant
 * callbacks, or to a settings prompt when denied.
 */
package com.fentavik.fragment;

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
import com.fentavik.R;
import com.fentavik.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class LazyBaseFragment extends Fragment {

    /**
     * Threads registered through addThread; onPause interrupts the live ones and empties the list,
     * so a thread must be registered again to be stopped by a later pause.
     */
    private final List<Thread> threads = new ArrayList<Thread>();
    /**
     * Assigned by each subclass's createView and returned by onCreateView, so createView must set
     * it before initViews looks up child views in it.
     */
    protected View rootView;
    /**
     * Task most recently passed to runTask; cancelTask interrupts and clears it only while it is
     * still alive.
     */
    private XThread currentTask;

    /**
     * Set after initViews and reset by loadIfReady when it loads, so loadData runs at most once
     * per onCreateView call.
     */
    protected boolean viewCreated = false;
    /**
     * Mirrors the last setUserVisibleHint value and stays false until a hint is first delivered.
     */
    protected boolean visibleToUser = false;

    /**
     * 抽象方法，对UI的创建
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    protected abstract void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Created on the first runTask call and reused afterwards; with cancelling disabled, the back
     * key, handled by its key listener, is the user's only way to close it.
     */
    public LoadingDialog progressDialog;
    /**
     * Created on the first showConfirmDialog call and reused; closed by the back key or by
     * dismissConfirmDialog.
     */
    public LoadingDialog confirmDialog;

    /**
     * Only records the task and shows the progress dialog; it does not start the task itself.
     */
    protected synchronized void runTask(XThread task) {

        showTaskDialog(0, task);
    }

    protected void addThread(Thread thread) {

        threads.add(thread);
    }

    /**
     * 取消当前任务
     */
    protected void cancelTask() {

        // Dismissed first so the dialog closes even when no live task remains.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // A task that has already ended stays in currentTask; only a live one is interrupted and
        // cleared.
        if (currentTask != null && currentTask.isAlive()) {

            currentTask.interrupt();
            currentTask = null;
        }
    }

    protected void dismissConfirmDialog() {

        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    private synchronized void showTaskDialog(int type, XThread task) {

        currentTask = task;

        // The dialog and its back-key listener are built once; later calls only replace
        // currentTask and show the same dialog again.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    // Keys other than back fall through to the dialog's default handling.
                    if (!(keyCode == KeyEvent.KEYCODE_BACK)) {
                        return false;
                    }

                    // cancelTask closes the dialog and clears a live task; the check below then
                    // reaches a task it left in place, interrupting it if not yet finished.
                    cancelTask();
                    if (currentTask != null && !currentTask.isFinished()) {

                        currentTask.interrupt();
                    }

                    // Marks the back press as handled by the dialog.
                    return true;
                }
            });

            progressDialog.setCanceledOnTouchOutside(false);
        }

        progressDialog.show();
    }

    /**
     * 抽象方法，对视图组件的初始化
     */
    protected abstract void initViews();

    /**
     * 抽象方法，由子类实现
     */
    protected abstract void loadData();

    // 判断试图的创建和用户可见性，如果都满足时才能加载数据
    protected void loadIfReady() {

        // Clearing viewCreated before loadData stops repeat loads: view created then hint true
        // loads once, and a later hint false then true loads nothing until onCreateView runs
        // again.
        if (viewCreated && visibleToUser) {

            viewCreated = false;
            loadData();
        }
    }

    /**
     * 录音权限获得后回调，子类按需重写
     */
    protected void onAudioPermissionGranted() {

    }

    /**
     * 相机权限获得后回调，子类按需重写
     */
    protected void onCameraPermissionGranted() {

    }

    /**
     * 存储权限获得后回调，子类按需重写
     */
    protected void onStoragePermissionGranted() {

    }

    /**
     * 显示对话框
     */
    protected synchronized void showConfirmDialog() {

        // Built once on first use; later calls only show the same dialog again.
        if (confirmDialog == null) {
            confirmDialog = new LoadingDialog(getActivity());
            confirmDialog.setCancelable(false);
            confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    // Back closes only the confirm dialog; no task is cancelled.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissConfirmDialog();
                        return true;
                    }

                    return false;
                }
            });

            confirmDialog.setCanceledOnTouchOutside(false);
        }

        confirmDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters: createView sets rootView, initViews finds child views in it, and only
        // then may loadIfReady call loadData, which uses those views.
        createView(inflater, container, savedInstanceState);
        initViews();
        viewCreated = true;
        loadIfReady();

        return rootView;
    }

    @Override
    public void onPause() {

        super.onPause();

        // Interrupts each registered thread still alive when the fragment pauses, then clears the
        // list, so leaving the screen stops requests registered through addThread.
        for (Thread thread : threads) {
            if (thread != null && thread.isAlive()) {
                thread.interrupt();
            }
        }

        threads.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Request codes 100, 106 and 103 map to camera, audio recording and storage write; any
        // other code only reaches the superclass.
        switch (requestCode) {
            case 100:
                if (handlePermissionResult(requestCode, permissions, grantResults, 100, "android.permission.CAMERA", R.string.camera_permission_plugin)) {
                    onCameraPermissionGranted();
                }
                break;
            case 106:
                if (handlePermissionResult(requestCode, permissions, grantResults, 106, "android.permission.RECORD_AUDIO", R.string.record_permission_plugin)) {
                    onAudioPermissionGranted();
                }
                break;
            case 103:
                if (handlePermissionResult(requestCode, permissions, grantResults, 103, "android.permission.WRITE_EXTERNAL_STORAGE", R.string.read_storage_permission)) {
                    onStoragePermissionGranted();
                }

        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 处理权限检测结果
     *
     * @param requestCode   请求码
     * @param permissions   权限数组
     * @param grantResults  授权结果数组
     * @param expectCode    预期请求码
     * @param permissionStr 预期权限
     * @param message       提示信息
     */
    private boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults, int expectCode, String permissionStr, int message) {
        // Returns true only when this is the expected request and its first permission is the
        // expected one and granted; only index 0 of each array is checked.
        if (requestCode != expectCode) {
            return false;
        }

        // 请求被中断时结果数组为空
        if (permissions.length == 0 || grantResults.length == 0) {
            return false;
        }

        if (permissions[0].equals(permissionStr) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        // A denied expected permission leads to the settings prompt, which showPermissionDialog
        // itself skips when a rationale should be shown.
        if (permissions[0].equals(permissionStr)) {
            showPermissionDialog(message, permissionStr);
        }

        return false;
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
        // Recorded before loadIfReady so a fragment whose view already exists loads when it
        // becomes visible; a hint arriving before onCreateView only sets the flag, and
        // onCreateView then performs the load.
        this.visibleToUser = isVisibleToUser;
        loadIfReady();
    }

    @Override
    public void startActivity(Intent intent) {

        super.startActivity(intent);
        // Every activity launched through this fragment, including subclass launches, enters with
        // push_right_in and no exit animation.
        getActivity().overridePendingTransition(R.anim.push_right_in, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.push_right_in, 0);
    }

    /**
     * Broadcasts each network error with its code and message under action
     * com.velmetia.netexception while the fragment is attached; code -99 also opens the
     * login-expired dialog.
     */
    protected void handleNetException(int code, KyException exception) {

        Intent intent = new Intent("com.velmetia.netexception");
        intent.putExtra("code", code);
        intent.putExtra("message", exception.getMessage());

        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
        }

        if (code == -99) {
            LoginExpiredHelper.showLoginExpiredDialog(getActivity(), exception.getMessage());
        }
    }

    /**
     * 显示权限请求dialog
     */
    public void showPermissionDialog(int message, String permission) {
        // When a rationale should be shown the permission can still be requested again, so no
        // prompt appears; otherwise, for example after the user chose not to be asked again, the
        // dialog offers the settings screen.
        boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                permission);

        //无需提示权限用途或被拒绝
        if (shouldShow) {
            return;
        }

        new AlertDialog.Builder(getActivity()).
                setMessage(message).
                setCancelable(false).
                setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's own details page in system settings, addressed by a
                        // package URI built from the activity's package name.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        getActivity().startActivity(intent);
                    }
                }).
                setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                }).create().show();
    }
}
