/*
 * Base activity for the plugin's screens. It tints the status bar by the app type that
 * SessionStore returns, and can wrap a content layout in a shared title bar whose clicks go to
 * overridable hooks. It tracks worker threads and a loading dialog, and stops them on pause.
 * Permission results come back through onRequestPermissionsResult, which calls per-permission
 * hooks. On Android 8.0 with a translucent or floating window, it clears the manifest orientation
 * through reflection before super.onCreate and ignores later setRequestedOrientation calls.
 */
package com.velmetia.middleplugin.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmetia.middleplugin.R;
import com.velmetia.middleplugin.dialog.LoadingDialog;
import com.velmetia.middleplugin.utils.LoginExpiredHelper;
import com.velmetia.middleplugin.utils.SessionStore;
import com.velmetia.middleplugin.utils.StatusBarUtil;
import com.velmetia.middleplugin.view.ViewConfig;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses customise behaviour by overriding the empty hooks: the title bar click callbacks and
 * the permission-granted callbacks. The view fields stay null until setupTitleBar or
 * applyTitleBarConfig has run.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Looked up during title bar setup; for the six themed app types it gets the white arrow.
     */
    private ImageView backIcon;
    /**
     * Created once by showProgressDialog and reused; dismissing it does not null it.
     */
    public LoadingDialog progressDialog;
    /**
     * Replaced with a new instance each time onCreateDialog(2) runs; cancelLoading sets it to null
     * after removing the dialog.
     */
    public LoadingDialog loadingDialog;
    /**
     * A resource id greater than 0 wins over titleString when the title text is chosen.
     */
    private int titleResId;
    private String titleString;
    /**
     * Defaults to 0 and is set to 2 by showLoadingThread. It becomes -1 only when removeDialog
     * throws, after which cancelLoading skips removal.
     */
    private int dialogId;
    /**
     * Thread tied to the managed loading dialog; it is interrupted by cancelLoading or by the
     * dialog's back key.
     */
    private XThread workThread;
    /**
     * Set during title bar setup; setRightText and setRightTextResource dereference it, so they
     * must run after that setup.
     */
    private TextView rightText;
    private TextView titleText;
    /**
     * 标题栏返回按钮
     */
    private LinearLayout titleBackLayout;

    private ImageView rightButton1;
    private ImageView rightButton2;
    /**
     * Parent FrameLayout with id R.id.content in the title bar layout; the inflated content view
     * is added to it.
     */
    private FrameLayout contentContainer;
    private View contentView;

    private String tag = BaseActivity.class.getSimpleName();
    /**
     * Threads registered through trackThread; onPause interrupts the live ones and empties the
     * list.
     */
    private final List<Thread> threads = new ArrayList<Thread>();
    /**
     * Read by setContentView, so it must be changed through setStatusBarEnabled before content is
     * set.
     */
    public boolean statusBarEnabled = true;

    @Override
    protected void onCreate(Bundle bundle) {
        // This must run before super.onCreate, because on Android 8.0 Activity.onCreate rejects a
        // fixed orientation for translucent or floating windows.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            boolean result = resetScreenOrientation();
            Log.e(tag, "onCreate fixOrientation when Oreo, result = " + result);
        }

        super.onCreate(bundle);
        // A window feature can only be requested before content is added, so subclasses must call
        // setContentView after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Pairs with the reset in onCreate, so a runtime orientation request cannot bring the rejected
     * state back on Oreo.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Android 8.0 上透明或浮动窗口时不设置方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            Log.e(tag, "avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Status bar colours are applied before the layout is inflated. Six known app types get their
     * theme colour with light text. Any other type gets a white bar with dark text, so the icons
     * stay visible.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (statusBarEnabled) {
            statusBarEnabled = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatusBar(true);
            }
            StatusBarHelper tintManager = new StatusBarHelper(this);
            tintManager.setStatusBarTintEnabled(true);
            // getAppType is called again in each branch and equals is called on its result, so it
            // must return non-null here.
            if (SessionStore.getAppType(this).equals("nxjssc")) {
                tintManager.setStatusBarTintResource(R.color.ningxia_theme_color);
                StatusBarHelper.setStatusBarLightMode(this, false);
                StatusBarHelper.setStatusBarDarkText(this, false);
            } else if (SessionStore.getAppType(this).equals("wuhan")) {
                tintManager.setStatusBarTintResource(R.color.wuhan_theme_color);
                StatusBarHelper.setStatusBarLightMode(this, false);
                StatusBarHelper.setStatusBarDarkText(this, false);
            } else if (SessionStore.getAppType(this).equals("tjkjcg")) {
                tintManager.setStatusBarTintResource(R.color.tianjin_theme_color);
                StatusBarHelper.setStatusBarLightMode(this, false);
                StatusBarHelper.setStatusBarDarkText(this, false);
            } else if (SessionStore.getAppType(this).equals("gjls")) {
                tintManager.setStatusBarTintResource(R.color.gjls_theme_color);
                StatusBarHelper.setStatusBarLightMode(this, false);
                StatusBarHelper.setStatusBarDarkText(this, false);
            } else if (SessionStore.getAppType(this).equals("longyan")) {
                tintManager.setStatusBarTintResource(R.color.longyan_theme_color);
                StatusBarHelper.setStatusBarLightMode(this, false);
                StatusBarHelper.setStatusBarDarkText(this, false);
            }else if (SessionStore.getAppType(this).equals("yichun")) {
                tintManager.setStatusBarTintResource(R.color.yichun_theme_color);
                StatusBarHelper.setStatusBarLightMode(this, false);
                StatusBarHelper.setStatusBarDarkText(this, false);
            }else {
                tintManager.setStatusBarTintResource(R.color.white);
                StatusBarHelper.setStatusBarLightMode(this, true);
                StatusBarHelper.setStatusBarDarkText(this, true);
            }
        }

        super.setContentView(layoutResID);
        // On API 28 and above the immersive setup runs after the content is attached, on top of
        // the tint set earlier.
        if (this.statusBarEnabled && Build.VERSION.SDK_INT >= 28) {
            StatusBarUtil.setImmersiveStatusBar(this);
        }
    }

    /**
     * The activity finishes directly, so the default onTitleBackClicked also ends the activity
     * unless a subclass overrides one of them.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Takes effect only for setContentView calls made after it; a layout already set keeps its
     * tint.
     */
    public void setStatusBarEnabled(boolean value) {
        this.statusBarEnabled = value;
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is always added. The on flag toggles only translucency;
     * the light-status-bar visibility flag is applied in both cases.
     */
    @TargetApi(19)
    private void setTranslucentStatusBar(boolean on) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loading is cancelled first, then tracked threads still alive are interrupted. The list is
     * cleared, so threads running after a resume must be registered again. MobclickAgent.onPause
     * pairs with the onResume call.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelLoading();
        for (Thread t : threads) {
            if (t != null && t.isAlive()) {
                t.interrupt();
            }
        }

        threads.clear();
        MobclickAgent.onPause(this);
    }

    /**
     * The instance is kept, so the next showProgressDialog reuses it.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * 统一处理类似Session过期等异常信息
     *
     * @param code
     * @param e
     */
    public void broadcastNetException(int code, KyException e) {
        Intent intent = new Intent("com.velmetia.netexception");
        intent.putExtra("code", code);
        intent.putExtra("message", e.getMessage());
        sendBroadcast(intent);

        if (code == -99) {
            LoginExpiredHelper.showLoginExpiredDialog(this, e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * No duplicate check; the same thread may be added twice and is then interrupted twice at the
     * next onPause.
     */
    public void trackThread(Thread thread) {
        threads.add(thread);
    }


    /**
     * Synchronized together with the show methods so the dialog id and worker thread change
     * together. removeDialog discards the managed dialog, so the next showDialog(2) calls
     * onCreateDialog again and builds a fresh LoadingDialog.
     */
    public synchronized void cancelLoading() {
        try {
            if (dialogId != -1) {
                removeDialog(dialogId);
                loadingDialog = null;
            }
        } catch (Exception e) {
            dialogId = -1;
        }

        // A thread that has already finished is left in the field; only a live one is interrupted
        // and cleared.
        if (workThread != null && workThread.isAlive()) {
            workThread.interrupt();
            workThread = null;
        }
    }

    /**
     * Returns true when no runtime request is needed: below API 23, or the permission is already
     * held. From API 33, where it is never granted, a denied READ_EXTERNAL_STORAGE also returns
     * true without asking. False means a request was started, and the outcome arrives in
     * onRequestPermissionsResult with requestCode.
     */
    public boolean requestPermissionIfNeeded(Context context, String permission, int requestCode) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // 0 is PackageManager.PERMISSION_GRANTED, so any other value means the permission is not
        // held.
        if (ContextCompat.checkSelfPermission(context, permission) != 0) {
            if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= 33) {
                return true;
            }
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Only codes 100, 103, 106 and 107 are handled here; any other code goes only to super. In
     * this class the location hooks are reached only from the settings dialog, not from this
     * switch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 100:
                if (handlePermissionResult(requestCode, permissions, grantResults,
                        100, Manifest.permission.CAMERA, R.string.camera_permission_plugin)) {
                    onCameraPermissionGranted();
                }
                break;
            case 103:
                if (handlePermissionResult(requestCode, permissions, grantResults,
                        103, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.read_storage_permission)) {
                    onStoragePermissionGranted();
                }
                break;
            case 106:
                if (handlePermissionResult(requestCode, permissions, grantResults,
                        106, Manifest.permission.RECORD_AUDIO, R.string.record_permission_plugin)) {
                    onAudioPermissionGranted();
                }
                break;
            // Code 107 also checks CAMERA, so a video request must list CAMERA first for its hook
            // to fire.
            case 107:
                if (handlePermissionResult(requestCode, permissions, grantResults,
                        107, Manifest.permission.CAMERA, R.string.video_permission_plugin)) {
                    onVideoPermissionGranted();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Only the first permission and first result are examined. For example, permissions [CAMERA]
     * with grantResults [-1] under code 100 opens the settings dialog and returns false. Empty
     * arrays, as after a cancelled request, return false without any dialog.
     */
    private boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults,
                                           int expectedRequestCode, String permissionToCheck, int permissionMessage) {
        if (requestCode == expectedRequestCode && permissions.length > 0 && grantResults.length > 0) {
            if (permissions[0].equals(permissionToCheck) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else if (permissions[0].equals(permissionToCheck)) {
                checkSetPermissions(permissionMessage, permissionToCheck);
            }
        }
        return false;
    }

    /**
     * Empty hooks that subclasses override; each one runs after its request code comes back
     * granted.
     */
    protected void onCameraPermissionGranted() {
    }

    protected void onStoragePermissionGranted() {
    }

    protected void onAudioPermissionGranted() {
    }

    protected void onVideoPermissionGranted() {
    }

    /**
     * Location hooks run only from the settings dialog buttons in checkSetPermissions.
     */
    protected void onLocationPermissionGranted() {
    }

    protected void onLocationPermissionDenied() {
    }

    /*检测相机权限是否被拒绝*/
    public boolean isCameraAvailable() {
        Camera mCamera = null;
        boolean canUse = true;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }

        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return canUse;
            }
        }
        return canUse;
    }

    /*检测语音权限是否被拒绝*/
    public boolean checkRecorderPermission() {
        final int frequency = 44100;
        final int channelConfiguration = AudioFormat.CHANNEL_IN_STEREO;
        final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        int bufferSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncoding);

        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration, audioEncoding, bufferSize);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // A denied microphone typically leaves the recorder out of RECORDSTATE_RECORDING instead
        // of throwing, so the state is checked after the caught start.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        }

        byte[] buffer = new byte[1024];
        int audioDataSize = audioRecord.read(buffer, 0, 1024);
        if (audioDataSize == AudioRecord.ERROR_INVALID_OPERATION
                || audioDataSize <= 0) {
            audioRecord.release();
            return false;
        } else {
            // Any positive byte count counts as access. The recorder is stopped only if it is
            // still recording, then released in both branches.
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                audioRecord.release();
                return true;
            } else {
                audioRecord.stop();
                audioRecord.release();
                return true;
            }
        }
    }

    /*被拒绝后弹出对话框，用户点击后，会跳转到设置应用界面*/
    public void checkSetPermissions(int requestCode, final String permission) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            //拒绝后进行跳转设置页面提示用户开启权限
            new AlertDialog.Builder(this).setMessage(requestCode).setCancelable(false).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Opens this app's details page in system Settings by using a package: URI
                    // built from getPackageName.
                    Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri mUri = Uri.fromParts("package", getPackageName(), null);
                    mIntent.setData(mUri);
                    startActivity(mIntent);

                    if (!Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                            && !Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                        // For fine location, the granted hook runs as soon as Settings opens; the
                        // permission state is not re-checked here.
                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                            onLocationPermissionGranted();
                        }
                    }
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // The dialog is not cancelable, so either this button or the Settings button
                    // always runs; only fine location has a callback on cancel.
                    if (!Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                            && !Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                            onLocationPermissionDenied();
                        }
                    }
                }
            }).create().show();
        }
    }

    /**
     * Null or empty text hides the right text view; otherwise it shows and is set.
     */
    protected void setRightText(String text) {
        if (TextUtils.isEmpty(text)) {
            rightText.setVisibility(View.GONE);
        } else {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(text);
        }
    }

    /**
     * Null-checked, so calling it before the title bar exists does nothing.
     */
    protected void setTitleText(String text) {
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    /**
     * Requires the current layout to contain R.id.ll_title_bar; otherwise findViewById returns
     * null and this throws.
     */
    protected void setTitleBarVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.ll_title_bar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_title_bar).setVisibility(View.GONE);
        }
    }

    /**
     * Any id of 0 or less hides the view, matching the rule in setupTitleBar.
     */
    protected void setRightTextResource(int resId) {
        if (resId <= 0) {
            rightText.setVisibility(View.GONE);
        } else {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(resId);
        }
    }

    /**
     * Only button 1 has a runtime icon setter; button 2 is set only during title bar setup.
     */
    protected void setRightButton1Icon(int resId) {
        if (resId <= 0) {
            rightButton1.setVisibility(View.GONE);
        } else {
            rightButton1.setVisibility(View.VISIBLE);
            rightButton1.setImageResource(resId);
        }
    }

    /**
     * 设置标题区包含图标的标题
     *
     * @param title
     * @param layoutID
     */
    protected void setTitleBarWithIcon(CharSequence title, int layoutID, Drawable icon, boolean showShadow, int shadowHeight) {
        title = title == null ? "" : title;
        setupTitleBar(true, 0, title, layoutID, icon, 0, null, 0, null, 0, showShadow, shadowHeight);
    }

    /**
     * 设置标题区包含右侧文本的标题
     *
     * @param title
     * @param layoutID
     */
    protected void setTitleBarWithText(CharSequence title, int layoutID, CharSequence rightText, boolean showShadow, int shadowHeight) {
        title = title == null ? "" : title;
        rightText = rightText == null ? "" : rightText;
        setupTitleBar(true, 0, title, layoutID, null, 0, null, 0, rightText, 0, showShadow, shadowHeight);
    }

    /**
     * 设置标题区右侧文本，标题资源为0时不显示返回按钮
     *
     * @param layoutID
     * @param rightText
     */
    protected void setContentViewWithRightText(int titleResID, int layoutID, int rightText, boolean showShadow, int shadowHeight) {
        if (titleResID == 0 && rightText == 0) {
            super.setContentView(layoutID);
        } else {
            setupTitleBar(titleResID != 0, titleResID, null, layoutID, null, 0, null, 0, null, rightText, showShadow, shadowHeight);
        }

    }

    /**
     * 设置标题区包含返回按钮
     *
     * @param titleResID
     * @param layoutID
     */
    protected void setContentViewWithTitleBar(int titleResID, int layoutID, boolean showShadow, int shadowHeight) {
        // Id 0 uses super.setContentView, so neither the title bar nor the status bar tint is
        // applied.
        if (titleResID == 0) {
            super.setContentView(layoutID);
        } else {
            setupTitleBar(true, titleResID, null, layoutID, null, 0, null, 0, null, 0, showShadow, shadowHeight);
        }
    }

    /**
     * 标题区域按钮点击回调
     */
    protected void onTitleBackClicked() {
        onBackPressed();
    }

    protected void onRightButton2Clicked() {
    }

    protected void onRightButton1Clicked() {
    }

    protected void onRightTextClicked() {
    }

    /**
     * 使用通用标题栏布局，并把内容布局放入其中
     */
    private void setupTitleBar(boolean showBack, int titleResId, CharSequence titleString, int layoutResId, Drawable rightIcon1Drawable, int rightIcon1Res,
                               Drawable rightIcon2Drawable, int rightIcon2Res, CharSequence rightTextString, int rightTextRes, boolean showShadow, int shadowHeight) {
        this.titleResId = titleResId;
        this.titleString = titleString == null ? null : titleString.toString();

        // Goes through the overridden setContentView, so the status bar tint applies. This must
        // come before the findViewById lookups below.
        setContentView(R.layout.common_titlebar_layout);

        // Inflating with a null root drops the layout's own root params; the container params set
        // below are used instead.
        contentView = LayoutInflater.from(this).inflate(layoutResId, null, false);
        // One listener serves all four title bar views and dispatches on the clicked view's id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ll_title_back) {
                    onTitleBackClicked();
                } else if (v.getId() == R.id.tv_title_bar_right) { // 右侧按钮
                    onRightTextClicked();
                } else if (v.getId() == R.id.iv_title_bar_right_btn1) {
                    onRightButton1Clicked();
                } else if (v.getId() == R.id.iv_title_bar_right_btn2) {
                    onRightButton2Clicked();
                }
            }
        };
        titleBackLayout = (LinearLayout) findViewById(R.id.ll_title_back);
        if (showBack) {
            titleBackLayout.setVisibility(View.VISIBLE);
        } else {
            titleBackLayout.setVisibility(View.GONE);
        }
        rightText = (TextView) findViewById(R.id.tv_title_bar_right);
        // A non-null string wins over the resource. Example: string "" with resource 0 stays
        // hidden, but "" with a positive resource shows an empty label.
        if (rightTextRes <= 0 && TextUtils.isEmpty(rightTextString)) {
            rightText.setVisibility(View.GONE);
        } else {
            rightText.setVisibility(View.VISIBLE);
            String text = rightTextString != null ? rightTextString.toString() : getString(rightTextRes);
            rightText.setText(text);
        }
        rightButton1 = (ImageView) findViewById(R.id.iv_title_bar_right_btn1);
        // A drawable wins over a resource id; both must be absent, or the id 0 or less, for the
        // button to hide.
        if (rightIcon1Res <= 0 && rightIcon1Drawable == null) {
            rightButton1.setVisibility(View.GONE);
        } else {
            rightButton1.setVisibility(View.VISIBLE);
            if (rightIcon1Drawable == null) {
                rightButton1.setImageResource(rightIcon1Res);
            } else {
                rightButton1.setImageDrawable(rightIcon1Drawable);
            }
        }

        rightButton2 = (ImageView) findViewById(R.id.iv_title_bar_right_btn2);
        if (rightIcon2Res <= 0 && rightIcon2Drawable == null) {
            rightButton2.setVisibility(View.GONE);
        } else {
            rightButton2.setVisibility(View.VISIBLE);
            if (rightIcon2Drawable == null) {
                rightButton2.setImageResource(rightIcon2Res);
            } else {
                rightButton2.setImageDrawable(rightIcon2Drawable);
            }
        }
        titleText = (TextView) findViewById(R.id.tv_title_bar_title);
        // Example: titleResId 0 with a null titleString sets null text, which leaves the title
        // empty.
        String text = this.titleResId > 0 ? getString(this.titleResId) : this.titleString;
        titleText.setText(text);

        titleBackLayout.setOnClickListener(onClickListener);

        rightText.setOnClickListener(onClickListener);
        rightButton1.setOnClickListener(onClickListener);
        rightButton2.setOnClickListener(onClickListener);


        contentContainer = (FrameLayout) findViewById(R.id.content);
        if (contentView != null) {
            // The container's own params object, cast to RelativeLayout.LayoutParams, gets
            // CENTER_IN_PARENT and match_parent, and is then passed to addView for the content
            // view.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentContainer.addView(contentView, layoutParams);
        }
        backIcon = (ImageView) findViewById(R.id.iv_back);
        // Only the six listed app types recolour the bar and back area and switch the arrow and
        // texts to white with the divider hidden; any other type keeps the layout's defaults.
        if (SessionStore.getAppType(this).equals("nxjssc") || SessionStore.getAppType(this).equals("wuhan")
                || SessionStore.getAppType(this).equals("tjkjcg") || SessionStore.getAppType(this).equals("gjls") || SessionStore.getAppType(this).equals("longyan")|| SessionStore.getAppType(this).equals("yichun")) {
            if (SessionStore.getAppType(this).equals("nxjssc")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.ningxia_theme_color));
                titleBackLayout.setBackgroundColor(getResources().getColor(R.color.ningxia_theme_color));
            } else if (SessionStore.getAppType(this).equals("wuhan")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.wuhan_theme_color));
                titleBackLayout.setBackgroundColor(getResources().getColor(R.color.wuhan_theme_color));
            } else if (SessionStore.getAppType(this).equals("tjkjcg")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.tianjin_theme_color));
                titleBackLayout.setBackgroundColor(getResources().getColor(R.color.tianjin_theme_color));
            } else if (SessionStore.getAppType(this).equals("gjls")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.gjls_theme_color));
                titleBackLayout.setBackgroundColor(getResources().getColor(R.color.gjls_theme_color));
            } else if (SessionStore.getAppType(this).equals("longyan")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.longyan_theme_color));
                titleBackLayout.setBackgroundColor(getResources().getColor(R.color.longyan_theme_color));
            }else if (SessionStore.getAppType(this).equals("yichun")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.yichun_theme_color));
                titleBackLayout.setBackgroundColor(getResources().getColor(R.color.yichun_theme_color));
            }
            backIcon.setImageResource(R.drawable.arrow_left_white);
            titleText.setTextColor(getResources().getColor(R.color.white));
            rightText.setTextColor(getResources().getColor(R.color.white));
            findViewById(R.id.v_title_line).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the same title bar as setupTitleBar from a ViewConfig. The getters are reused with
     * different meanings: getMessage gives the title (messageColor carries the layout, so there is
     * no title resource) and getButtonColor the right text resource. getLeftIcon feeds button 1,
     * getWidth gives shadowHeight and isDismissable gives showShadow.
     */
    public void applyTitleBarConfig(ViewConfig viewConfig) {
        boolean showBack = viewConfig.isCancelable();
        int layoutResId = viewConfig.getLayoutResId();
        CharSequence titleString = viewConfig.getMessage();
        // Fixed at 0, so the title always comes from getMessage.
        int titleResId = 0;
        Drawable rightIcon1Drawable = viewConfig.getLeftIcon();
        int rightIcon1Res = viewConfig.getLeftIconRes();
        Drawable rightIcon2Drawable = viewConfig.getRightIcon();
        int rightIcon2Res = viewConfig.getRightIconRes();
        CharSequence rightTextString = viewConfig.getButtonText();
        int rightTextRes = viewConfig.getButtonColor();
        int shadowHeight = viewConfig.getWidth();
        boolean showShadow = viewConfig.isDismissable();
        this.titleResId = titleResId;
        this.titleString = titleString == null ? null : titleString.toString();

        // From here the steps match setupTitleBar one for one, so a change to either must be
        // copied to the other.
        setContentView(R.layout.common_titlebar_layout);

        contentView = LayoutInflater.from(this).inflate(layoutResId, null, false);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ll_title_back) {
                    onTitleBackClicked();
                } else if (v.getId() == R.id.tv_title_bar_right) { // 右侧按钮
                    onRightTextClicked();
                } else if (v.getId() == R.id.iv_title_bar_right_btn1) {
                    onRightButton1Clicked();
                } else if (v.getId() == R.id.iv_title_bar_right_btn2) {
                    onRightButton2Clicked();
                }
            }
        };
        titleBackLayout = (LinearLayout) findViewById(R.id.ll_title_back);
        if (showBack) {
            titleBackLayout.setVisibility(View.VISIBLE);
        } else {
            titleBackLayout.setVisibility(View.GONE);
        }
        rightText = (TextView) findViewById(R.id.tv_title_bar_right);
        if (rightTextRes <= 0 && TextUtils.isEmpty(rightTextString)) {
            rightText.setVisibility(View.GONE);
        } else {
            rightText.setVisibility(View.VISIBLE);
            String text = rightTextString != null ? rightTextString.toString() : getString(rightTextRes);
            rightText.setText(text);
        }
        rightButton1 = (ImageView) findViewById(R.id.iv_title_bar_right_btn1);
        if (rightIcon1Res <= 0 && rightIcon1Drawable == null) {
            rightButton1.setVisibility(View.GONE);
        } else {
            rightButton1.setVisibility(View.VISIBLE);
            if (rightIcon1Drawable == null) {
                rightButton1.setImageResource(rightIcon1Res);
            } else {
                rightButton1.setImageDrawable(rightIcon1Drawable);
            }
        }

        rightButton2 = (ImageView) findViewById(R.id.iv_title_bar_right_btn2);
        if (rightIcon2Res <= 0 && rightIcon2Drawable == null) {
            rightButton2.setVisibility(View.GONE);
        } else {
            rightButton2.setVisibility(View.VISIBLE);
            if (rightIcon2Drawable == null) {
                rightButton2.setImageResource(rightIcon2Res);
            } else {
                rightButton2.setImageDrawable(rightIcon2Drawable);
            }
        }
        titleText = (TextView) findViewById(R.id.tv_title_bar_title);
        String text = this.titleResId > 0 ? getString(this.titleResId) : this.titleString;
        titleText.setText(text);

        titleBackLayout.setOnClickListener(onClickListener);

        rightText.setOnClickListener(onClickListener);
        rightButton1.setOnClickListener(onClickListener);
        rightButton2.setOnClickListener(onClickListener);


        contentContainer = (FrameLayout) findViewById(R.id.content);
        if (contentView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentContainer.addView(contentView, layoutParams);
        }
        backIcon = (ImageView) findViewById(R.id.iv_back);
        if (SessionStore.getAppType(this).equals("nxjssc") || SessionStore.getAppType(this).equals("wuhan")
                || SessionStore.getAppType(this).equals("tjkjcg") || SessionStore.getAppType(this).equals("gjls") || SessionStore.getAppType(this).equals("longyan")|| SessionStore.getAppType(this).equals("yichun")) {
            if (SessionStore.getAppType(this).equals("nxjssc")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.ningxia_theme_color));
                titleBackLayout.setBackgroundColor(getResources().getColor(R.color.ningxia_theme_color));
            } else if (SessionStore.getAppType(this).equals("wuhan")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.wuhan_theme_color));
                titleBackLayout.setBackgroundColor(getResources().getColor(R.color.wuhan_theme_color));
            } else if (SessionStore.getAppType(this).equals("tjkjcg")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.tianjin_theme_color));
                titleBackLayout.setBackgroundColor(getResources().getColor(R.color.tianjin_theme_color));
            } else if (SessionStore.getAppType(this).equals("gjls")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.gjls_theme_color));
                titleBackLayout.setBackgroundColor(getResources().getColor(R.color.gjls_theme_color));
            } else if (SessionStore.getAppType(this).equals("longyan")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.longyan_theme_color));
                titleBackLayout.setBackgroundColor(getResources().getColor(R.color.longyan_theme_color));
            }else if (SessionStore.getAppType(this).equals("yichun")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.yichun_theme_color));
                titleBackLayout.setBackgroundColor(getResources().getColor(R.color.yichun_theme_color));
            }
            backIcon.setImageResource(R.drawable.arrow_left_white);
            titleText.setTextColor(getResources().getColor(R.color.white));
            rightText.setTextColor(getResources().getColor(R.color.white));
            findViewById(R.id.v_title_line).setVisibility(View.GONE);
        }
    }

    /**
     * Skipped once the activity is finishing. The back key dismisses this dialog without touching
     * workThread, and cancelLoading and onPause do not dismiss it.
     */
    public synchronized void showProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissProgressDialog();
                        return true;
                    }
                    return false;
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
        }

        progressDialog.show();
    }

    /**
     * The id argument of 0 is ignored downstream; the loading dialog always uses id 2.
     */
    public synchronized void showLoadingForThread(XThread t) {
        showLoadingThread(0, t);
    }

    /**
     * The id argument is not read. Each call replaces loadingDialog with a new instance.
     */
    private Dialog createLoadingDialog(int id) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // If workThread was alive, cancelLoading interrupts it and sets it to null, so the
                // second check does nothing. A finished thread stays set and is interrupted again
                // only when isCancelled is false.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancelLoading();
                    if (workThread != null && !workThread.isCancelled()) {
                        workThread.interrupt();
                    }
                    return true;
                }
                return false;
            }
        });
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // Only id 2 is built here; the framework calls this on the first showDialog(2) and again
        // after each removeDialog.
        if (id == 2) {
            return createLoadingDialog(id);
        }
        return super.onCreateDialog(id);
    }

    /**
     * The thread and dialog id are stored before showDialog so cancelLoading can find both. This
     * method does not start t.
     */
    private synchronized void showLoadingThread(int id, XThread t) {
        if (isFinishing()) {
            return;
        }

        workThread = t;
        dialogId = 2;
        showDialog(2);
    }

    /**
     * Uses reflection on Activity's private mActivityInfo field to set the orientation to
     * unspecified. Any failure, such as the field being absent, is caught and returns false.
     */
    private boolean resetScreenOrientation() {
        boolean result = true;
        try {
            //通过反射取得 Activity 的 mActivityInfo 字段
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);

            final ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            //修改这个字段的值，重置activity的方向
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            // Only resets the flag on this Field object; the changed orientation stays in place.
            field.setAccessible(false);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the platform's internal Window styleable through reflection and passes it to the
     * hidden static isTranslucentOrFloating, invoked with a null receiver. Any reflective failure
     * returns false, which turns off the Oreo orientation workaround.
     */
    private boolean isWindowTranslucent() {
        boolean result = false;
        try {
            TypedArray typedArray = obtainStyledAttributes((int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null));
            Method getWindowIsTranslucent = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            getWindowIsTranslucent.setAccessible(true);
            result = (boolean) getWindowIsTranslucent.invoke(null, typedArray);
            getWindowIsTranslucent.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
