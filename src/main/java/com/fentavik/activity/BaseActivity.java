/*
 * Builds a shared title bar around each screen's content. It also runs a loading dialog tied to a
 * background XThread, keeps a second reusable progress dialog, and routes runtime permission
 * results to overridable hooks. Subclasses call one of the setContentView... variants or
 * applyContentView. These inflate common_titlebar_layout, put the content layout into its content
 * frame, and wire the title-bar views to one listener that dispatches to the onXxxClicked hooks.
 * The loading thread, the dialog id and the tracked-thread list are shared state, and onPause
 * cancels the loading dialog and interrupts each tracked live thread. Permission requests start in
 * requestPermissionIfNeeded and their results come back through onRequestPermissionsResult, which
 * may offer a settings dialog on denial.
 */
package com.fentavik.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ky.syntask.XThread;
import com.ky.syntask.utils.UserSession;
import com.velmetia.middleplugin.activity.StatusBarHelper;
import com.velmetia.middleplugin.utils.StatusBarUtil;
import com.fentavik.R;
import com.fentavik.app.MyApplication;
import com.fentavik.dialog.LoadingDialog;
import com.fentavik.utils.Logger;
import com.fentavik.view.ContentView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BaseActivity
 * @Description: 封装Activity基类，便于管理
 */
public class BaseActivity extends com.velmetia.middleplugin.activity.BaseActivity {

    /**
     * Always "BaseActivity", because it uses BaseActivity.class; each log line adds
     * getClass().getSimpleName(), so subclass logs still name the concrete screen.
     */
    private String TAG = BaseActivity.class.getSimpleName();

    /**
     * Holds the loading dialog built by createLoadingDialog; cancelLoading sets it back to null
     * after a successful removeDialog.
     */
    public LoadingDialog dialog;

    public static String EVENT_ID = "event_id";

    /**
     * The title comes from one of these two sources: a positive titleResId wins over titleString
     * when the title text is set.
     */
    private int titleResId;
    private String titleString;

    // 标题
    private TextView titleText;

    // 搜索
    private TextView searchText;

    // 左侧返回按钮
    private ImageView backButton;

    // 右侧第一个按钮
    private ImageView rightButton1;

    // 右侧第二个按钮
    private ImageView rightButton2;

    // 右侧文字
    private TextView titleRightText;

    private FrameLayout contentLayout;

    private View contentView;

    private LinearLayout backLayout;

    /**
     * The XThread whose work the loading dialog covers; it is set by showLoadingThread and
     * interrupted by cancelLoading or by the back key inside the loading dialog.
     */
    private XThread thread;

    /**
     * Created lazily by the first showProgressDialog and reused afterwards, since
     * dismissProgressDialog only dismisses it and keeps the instance.
     */
    public LoadingDialog loadingDialog2;

    /**
     * The managed-dialog id that cancelLoading removes; showLoadingThread sets it to 2, and a
     * failing removeDialog sets it to -1 so later removals are skipped until the next show.
     */
    private int dialogId;

    /**
     * Threads registered through trackThread; each onPause interrupts the live ones and then
     * empties the list.
     */
    private final List<Thread> threads = new ArrayList<Thread>();


    /**
     * Does nothing while the activity is finishing. Otherwise it stores the thread and calls
     * showDialog(2), which the first time goes through onCreateDialog(2) to createLoadingDialog.
     */
    private synchronized void showLoadingThread(int result, XThread thread) {
        if (this.isFinishing()) {
            return;
        }
        this.thread = thread;
        dialogId = 2;
        showDialog(2);
    }

    /**
     * @param hasBackBtn          是否显示back键
     * @param titleBarResId        标题
     * @param titleBarString       标题
     * @param contentLayoutResId   内容
     * @param drawable1            右边的图标按钮1
     * @param drawableRes1         右边的图标按钮1的资源
     * @param drawable2            右边的图标按钮2
     * @param drawableRes2         右边的图标按钮2的资源
     * @param rightTextString      右边的文字
     * @param rightTextId          右边的文字id
     */
    private void setupTitleBar(boolean hasBackBtn,
                               int titleBarResId,
                               CharSequence titleBarString,
                               int contentLayoutResId,
                               Drawable drawable1,
                               int drawableRes1,
                               Drawable drawable2,
                               int drawableRes2,
                               CharSequence rightTextString,
                               int rightTextId,
                               boolean isFinish,
                               int touchViewId) {
        // Stored in fields, so the title choice at the end of this method can read them.
        titleResId = titleBarResId;
        titleString = (titleBarString == null ? null : titleBarString.toString());

        // Calls this class's setContentView override, so status-bar styling is applied before the
        // shell layout is set.
        setContentView(R.layout.common_titlebar_layout);

        // Inflated with no parent; the params passed to addView below decide how the content is
        // sized.
        contentView = LayoutInflater.from(this).inflate(contentLayoutResId, null, false);

        // One listener serves every title-bar view and dispatches by view id to hooks that
        // subclasses override.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_title_back:
                        onTitleBackClicked();
                        break;

                    case R.id.iv_title_bar_right_btn1:
                        onRightButton1Clicked();
                        break;

                    case R.id.iv_title_bar_right_btn2:
                        onRightButton2Clicked();
                        break;

                    case R.id.tv_title_bar_right:
                        onRightTextClicked();
                        break;
                    // Reachable only if a subclass makes the search view visible again, because it
                    // is hidden further down.
                    case R.id.tv_title_bar_search:
                        startSearchActivity();
                    default:
                        break;
                }

            }
        };

        backLayout = (LinearLayout) findViewById(R.id.ll_title_back);
        if (hasBackBtn) {
            backLayout.setVisibility(View.VISIBLE);
        } else {
            backLayout.setVisibility(View.GONE);
        }
        titleRightText = (TextView) findViewById(R.id.tv_title_bar_right);
        // Shown when either source is given, and a non-null string wins over the id. For example,
        // setTitleBarWithText with a null text passes "" and id 0, so TextUtils.isEmpty is true
        // and the view is hidden.
        if (rightTextId > 0 || !TextUtils.isEmpty(rightTextString)) {
            titleRightText.setVisibility(View.VISIBLE);
            rightTextString = rightTextString != null ? rightTextString.toString()
                    : getString(rightTextId);
            titleRightText.setText(rightTextString);
        } else {
            titleRightText.setVisibility(View.GONE);
        }

        rightButton1 = (ImageView) findViewById(R.id.iv_title_bar_right_btn1);

        // A Drawable object takes precedence over a resource id; with neither given, the button is
        // hidden.
        if (drawableRes1 > 0 || drawable1 != null) {
            rightButton1.setVisibility(View.VISIBLE);
            if (drawable1 == null) {
                rightButton1.setImageResource(drawableRes1);
            } else {
                rightButton1.setImageDrawable(drawable1);
            }
        } else {
            rightButton1.setVisibility(View.GONE);
        }

        rightButton2 = (ImageView) findViewById(R.id.iv_title_bar_right_btn2);

        if (drawableRes2 > 0 || drawable2 != null) {
            rightButton2.setVisibility(View.VISIBLE);
            if (drawable2 == null) {
                rightButton2.setImageResource(drawableRes2);
            } else {
                rightButton2.setImageDrawable(drawable2);
            }
        } else {
            rightButton2.setVisibility(View.GONE);
        }

        titleText = (TextView) findViewById(R.id.tv_title_bar_title);

        // A positive resource id wins. setTitleBar with a null title passes id 0 and "", so the
        // title shows as empty.
        String title = (titleResId > 0 ? getString(titleResId) : titleString);
        titleText.setText(title);
        backLayout.setOnClickListener(clickListener);
        titleRightText.setOnClickListener(clickListener);
        rightButton1.setOnClickListener(clickListener);
        rightButton2.setOnClickListener(clickListener);

        searchText = (TextView) findViewById(R.id.tv_title_bar_search);
        searchText.setOnClickListener(clickListener);
        // The search entry always starts hidden after this setup.
        searchText.setVisibility(View.GONE);

        contentLayout = (FrameLayout) findViewById(R.id.content);
        if (contentView != null) {
            // The frame's own params are cast to RelativeLayout.LayoutParams, so the frame's
            // parent in the shell layout must be a RelativeLayout. The same object is centred, set
            // to MATCH_PARENT and passed as the content view's params.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout
                    .getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            contentLayout.addView(contentView, lp);
        }

        // findViewById returns null if the shell layout has no view with this id.
        backButton = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    protected void setRightButton1Icon(int resId) {
        // rightButton1 is assigned only by a title-bar setup, so this needs one to have run first.
        // A zero or negative id hides the button.
        if (resId <= 0) {
            rightButton1.setVisibility(View.GONE);
        } else {
            rightButton1.setVisibility(View.VISIBLE);
            rightButton1.setImageResource(resId);
        }
    }

    /**
     * 标题栏（弹出菜单的锚点）
     */
    protected View getTitleBar() {
        // Returns null when the content was set without the shell layout, unless the content
        // layout has this id itself.
        return findViewById(R.id.ll_title_bar);
    }

    @Override
    protected void setTitleText(String text) {
        // Does nothing before any title-bar setup, since titleText is still null then.
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    @Override
    protected void setTitleBarVisible(boolean visivel) {
        if (visivel) {
            // Needs a layout containing ll_title_bar, because the lookup result is used without a
            // null check.
            findViewById(R.id.ll_title_bar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_title_bar).setVisibility(View.GONE);
        }

    }

    @Override
    protected void onTitleBackClicked() {
        // Goes through onBackPressed, which here finishes the activity, so a subclass that
        // overrides onBackPressed changes both paths.
        onBackPressed();
    }

    @Override
    protected void onRightButton1Clicked() {

    }

    @Override
    protected void onRightButton2Clicked() {

    }

    @Override
    protected void onRightTextClicked() {

    }

    @Override
    protected void setContentViewWithTitleBar(int titleBarResId, int contentLayoutResId,
                                              boolean isFinish, int touchViewId) {
        // A zero title id skips the shell. super.setContentView runs the parent implementation
        // directly, so this class's status-bar styling and cutout handling are skipped.
        if (titleBarResId == 0) {// 无标题
            super.setContentView(contentLayoutResId);
        } else {
            setupTitleBar(true, titleBarResId, null, contentLayoutResId, null, 0, null, 0, null, 0,
                    isFinish, touchViewId);
        }
    }

    @Override
    protected void setContentViewWithRightText(int titleBarResId, int contentLayoutResId,
                                                int textResId, boolean isFinish, int touchViewId) {
        // The shell is used when either a title or a right-text id is given, and the back button
        // is shown only with a title. For example, a title of 0 with textResId 5 gives a hidden
        // back button and a null, empty title.
        if (titleBarResId == 0 && textResId == 0) {
            super.setContentView(contentLayoutResId);
        } else {
            setupTitleBar(titleBarResId != 0, titleBarResId, null, contentLayoutResId, null, 0,
                    null, 0, null, textResId, isFinish, touchViewId);
        }
    }

    protected void setTitleBar(CharSequence title, int contentLayoutResId, boolean isFinish,
                               int touchViewId) {
        // A null title becomes "" and the id is 0, so the string branch sets an empty title.
        setupTitleBar(true, 0, (title != null ? title : ""), contentLayoutResId, null, 0, null, 0,
                null, 0, isFinish, touchViewId);
    }

    @Override
    protected void setTitleBarWithText(CharSequence title, int contentLayoutResId,
                                       CharSequence text, boolean isFinish, int touchViewId) {
        setupTitleBar(true, 0, (title != null ? title : ""), contentLayoutResId, null, 0, null, 0,
                (text != null ? text : ""), 0, isFinish, touchViewId);
    }

    @Override
    protected void setTitleBarWithIcon(CharSequence title, int contentLayoutResId,
                                       Drawable drawable, boolean isFinish, int touchViewId) {
        // The drawable becomes right button 1; right button 2 and the right text stay hidden.
        setupTitleBar(true, 0, (title != null ? title : ""), contentLayoutResId, drawable, 0, null,
                0, null, 0, isFinish, touchViewId);
    }

    @Override
    protected void onPause() {
        // Cancels the loading dialog and its thread, then interrupts each live tracked thread
        // without waiting for it. Clearing the list means a thread is interrupted at most on the
        // first pause after it was tracked.
        super.onPause();

        Logger.log(TAG, getClass().getSimpleName() + " onPause");

        cancelLoading();

        for (Thread t2 : threads) {
            if (t2 != null && t2.isAlive()) {
                t2.interrupt();
            }
        }
        threads.clear();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(TAG, getClass().getSimpleName() + " onResume");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so subclasses have to call
        // their setContentView variant after super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Logger.log(TAG, getClass().getSimpleName() + " onCreate");
    }

    private Dialog createLoadingDialog(int id) {
        // Stored in the field, so cancelLoading can clear it after removing the dialog.
        dialog = new LoadingDialog(this);
        // 不能由back键backquxiao
        dialog.setCancelable(false);
        // Back is handled here because the dialog is not cancelable. cancelLoading already
        // interrupts a live thread and clears the field, so the check below acts only on a thread
        // that was kept.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancelLoading();
                    if (thread != null && !thread.isFinished()) {
                        thread.interrupt();
                    }
                    // Returning true consumes the back key, so the dialog's default handling does
                    // not run.
                    return true;
                }

                return false;
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public synchronized void showLoadingForThread(XThread t) {
        // The 0 is passed as the result argument of showLoadingThread.
        showLoadingThread(0, t);
    }


    @Override
    public synchronized void cancelLoading() {
        // removeDialog dismisses the managed dialog and drops it, so the next showDialog(2) builds
        // a fresh one through onCreateDialog.
        try {
            if (dialogId != -1) {
                removeDialog(dialogId);
                dialog = null;
            }
        } catch (Exception e) {
            dialogId = -1;
        }
        // Only a live thread is interrupted and dropped; a thread that has ended stays referenced
        // until the next show replaces it.
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            thread = null;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 2 is built here; every other id goes to the parent class.
        switch (id) {
            case 2:
                return createLoadingDialog(id);
            default:
                break;
        }

        return super.onCreateDialog(id);
    }

    // 按ContentView的配置设置标题栏和内容
    public void applyContentView(ContentView cv) {
        boolean hasBackBtn = cv.isHasBackBtn();
        titleResId = cv.getTitleResId();
        CharSequence titleBarString = cv.getTitle();
        int contentLayoutResId = cv.getLayout();
        Drawable drawable1 = cv.getDrawable();
        int drawableRes1 = cv.getDrawableRes();
        Drawable drawable2 = cv.getDrawable2();
        int drawableRes2 = cv.getDrawableRes2();
        CharSequence rightTextString = cv.getRightText();
        int rightTextId = cv.getRightTextResId();
        boolean isFinish = cv.isFinish();
        int touchViewId = cv.getTouchViewId();
        titleString = (titleBarString == null ? null : titleBarString.toString());

        setContentView(R.layout.common_titlebar_layout);

        // cv.getLayout() must be a valid layout id, or inflation throws.
        contentView = LayoutInflater.from(this).inflate(contentLayoutResId, null, false);

        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_title_back:
                        onTitleBackClicked();
                        break;

                    case R.id.iv_title_bar_right_btn1:
                        onRightButton1Clicked();
                        break;

                    case R.id.iv_title_bar_right_btn2:
                        onRightButton2Clicked();
                        break;

                    case R.id.tv_title_bar_right:
                        onRightTextClicked();
                        break;
                    case R.id.tv_title_bar_search:
                        startSearchActivity();
                    default:
                        break;
                }

            }
        };

        backLayout = (LinearLayout) findViewById(R.id.ll_title_back);
        if (hasBackBtn) {
            backLayout.setVisibility(View.VISIBLE);
        } else {
            backLayout.setVisibility(View.GONE);
        }
        titleRightText = (TextView) findViewById(R.id.tv_title_bar_right);
        if (rightTextId > 0 || !TextUtils.isEmpty(rightTextString)) {
            titleRightText.setVisibility(View.VISIBLE);
            rightTextString = rightTextString != null ? rightTextString.toString()
                    : getString(rightTextId);
            titleRightText.setText(rightTextString);
        } else {
            titleRightText.setVisibility(View.GONE);
        }

        rightButton1 = (ImageView) findViewById(R.id.iv_title_bar_right_btn1);

        if (drawableRes1 > 0 || drawable1 != null) {
            rightButton1.setVisibility(View.VISIBLE);
            if (drawable1 == null) {
                rightButton1.setImageResource(drawableRes1);
            } else {
                rightButton1.setImageDrawable(drawable1);
            }
        } else {
            rightButton1.setVisibility(View.GONE);
        }

        rightButton2 = (ImageView) findViewById(R.id.iv_title_bar_right_btn2);

        if (drawableRes2 > 0 || drawable2 != null) {
            rightButton2.setVisibility(View.VISIBLE);
            if (drawable2 == null) {
                rightButton2.setImageResource(drawableRes2);
            } else {
                rightButton2.setImageDrawable(drawable2);
            }
        } else {
            rightButton2.setVisibility(View.GONE);
        }

        titleText = (TextView) findViewById(R.id.tv_title_bar_title);

        String title = (titleResId > 0 ? getString(titleResId) : titleString);
        titleText.setText(title);
        backLayout.setOnClickListener(clickListener);
        titleRightText.setOnClickListener(clickListener);
        rightButton1.setOnClickListener(clickListener);
        rightButton2.setOnClickListener(clickListener);

        searchText = (TextView) findViewById(R.id.tv_title_bar_search);
        searchText.setOnClickListener(clickListener);
        searchText.setVisibility(View.GONE);

        contentLayout = (FrameLayout) findViewById(R.id.content);
        if (contentView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout
                    .getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            contentLayout.addView(contentView, lp);
        }

        backButton = (ImageView) findViewById(R.id.iv_back);
    }

    private void startSearchActivity() {
        // Opens SearchActivity with an explicit intent on top of the current task.
        Intent intent = new Intent();
        intent.setClass(this, SearchActivity.class);
        startActivity(intent);

    }

    @Override
    public void dismissProgressDialog() {
        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
        }
    }

    @Override
    public synchronized void showProgressDialog() {
        // Skips showing while the activity is finishing.
        if (this.isFinishing()) {
            return;
        }
        if (loadingDialog2 == null) {
            loadingDialog2 = new LoadingDialog(this);
            // 不能由back键backquxiao
            loadingDialog2.setCancelable(false);
            loadingDialog2.setOnKeyListener(new DialogInterface.OnKeyListener() {

                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back only dismisses this dialog; unlike the loading dialog, it interrupts no
                    // thread.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissProgressDialog();
                        return true;
                    }

                    return false;
                }
            });
            loadingDialog2.setCanceledOnTouchOutside(false);
        }
        loadingDialog2.show();
    }

    @Override
    public void trackThread(Thread t) {
        // A thread added here is interrupted at the next onPause if it is still alive.
        threads.add(t);
    }

    @TargetApi(19)
    private void setTranslucentStatusBar(boolean on) {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window draw the bar background, and the
        // translucent flag is added or cleared by the on argument. setSystemUiVisibility replaces
        // any earlier visibility flags with only the light-status-bar flag.
        Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            win.addFlags(bits);
        } else {
            win.clearFlags(bits);
        }
        //设置黑色状态栏文字
        win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void setStatusBarEnabled(boolean enabled) {
        // Takes effect at the next setContentView call, which reads statusBarEnabled.
        statusBarEnabled = enabled;

    }

    @Override
    public void setContentView(int layoutResID) {
        // When enabled, the status bar is made translucent on KitKat and later, tinted white and
        // given dark text before the layout is set. On API 28 and above, the display cutout is
        // adapted once the layout is in place.
        if (statusBarEnabled) {

            statusBarEnabled = true;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                setTranslucentStatusBar(true);
            }

            StatusBarHelper statusBarHelper = new StatusBarHelper(this);
            statusBarHelper.setStatusBarTintEnabled(true);
            statusBarHelper.setStatusBarTintResource(R.color.white);
            StatusBarHelper.setStatusBarLightMode(this, true);
            StatusBarHelper.setStatusBarDarkText(this, true);

        }
        super.setContentView(layoutResID);

        if (statusBarEnabled && android.os.Build.VERSION.SDK_INT >= 28) {
            StatusBarUtil.adaptDisplayCutout(this);
        }

    }

    //////////////////////////////////////////////////权限管理///////////////////////////////////////////
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Each known request code pairs with one expected permission and one message, and a grant
        // calls the matching hook. For example, code 100 granted for CAMERA calls
        // onCameraPermissionGranted, codes 103 and 104 both lead to onStoragePermissionGranted,
        // and unknown codes only reach the parent class.
        switch (requestCode) {

            case 101:
                if (handlePermissionResult(requestCode, permissions, grantResults, 101, Manifest.permission.CALL_PHONE, R.string.call_phone_permission)) {
                    resetScreenOrientation();
                }
                break;

            case 100:
                if (handlePermissionResult(requestCode, permissions, grantResults, 100, Manifest.permission.CAMERA, R.string.camera_permission)) {
                    onCameraPermissionGranted();
                }
                break;
            case 106:
                if (handlePermissionResult(requestCode, permissions, grantResults, 106, Manifest.permission.RECORD_AUDIO, R.string.record_permission)) {
                    onAudioPermissionGranted();
                }
                break;
            case 107:
                if (handlePermissionResult(requestCode, permissions, grantResults, 107, Manifest.permission.CAMERA, R.string.video_permission)) {
                    onVideoPermissionGranted();
                }
                break;
            case 105:
                if (handlePermissionResult(requestCode, permissions, grantResults, 105, Manifest.permission.ACCESS_FINE_LOCATION, R.string.location_permission)) {
                    onLocationPermissionGranted();
                }
                break;

            case 109:
                if (handlePermissionResult(requestCode, permissions, grantResults, 109, Manifest.permission.READ_PHONE_STATE, R.string.read_phone_permission)) {
                    onReadPhonePermissionGranted();
                }
                break;

            case 103:
                if (handlePermissionResult(requestCode, permissions, grantResults, 103, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.read_storage_permission)) {
                    onStoragePermissionGranted();
                }
                break;
            case 104:
                if (handlePermissionResult(requestCode, permissions, grantResults, 104, Manifest.permission.READ_EXTERNAL_STORAGE, R.string.read_storage_permission)) {
                    onStoragePermissionGranted();
                }
                break;
            case 108:
                if (handlePermissionResult(requestCode, permissions, grantResults, 108, Manifest.permission.READ_CALENDAR, R.string.calendar_permission)) {
                    onCalendarPermissionGranted();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * 通过权限处理结果
     */
    private boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults, int permissionRequestCode, String mPermission, int permissionMessage) {
        // Only the first entry of each array is checked. A grant returns true, a denial of the
        // expected permission opens the settings prompt, and a different first permission returns
        // false with no prompt.
        boolean isGranted = false;
        // 请求被中断时结果数组为空
        if (requestCode == permissionRequestCode && permissions.length > 0 && grantResults.length > 0) {
            if (permissions[0]
                    .equals(mPermission)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isGranted = true;
                } else {
                    checkSetPermissions(permissionMessage, mPermission);
                }
            }
        }
        return isGranted;

    }

    /**
     * Empty hooks, called after a grant; subclasses override the ones for the permissions they
     * request.
     */
    protected void onReadPhonePermissionGranted() {

    }

    @Override
    protected void onStoragePermissionGranted() {

    }

    @Override
    protected void onAudioPermissionGranted() {

    }

    @Override
    protected void onVideoPermissionGranted() {

    }

    @Override
    protected void onCameraPermissionGranted() {

    }

    @Override
    protected void onLocationPermissionDenied() {

    }

    @Override
    protected void onLocationPermissionGranted() {

    }

    protected void onCalendarPermissionGranted() {

    }


    //判断手机版本动态请求权限
    @Override
    public boolean requestPermissionIfNeeded(Context context, String permission, int requestCode) {
        // Below API 23, permissions are granted at install, so the caller may go ahead at once.
        if (android.os.Build.VERSION.SDK_INT < 23) {// 如果SDK小于6.0则不去动态申请权限
            return true;
        }

        // 动态申请权限
        if (ContextCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED) {
            // From API 33 READ_EXTERNAL_STORAGE is never granted to this target and a request is
            // refused at once: there it is reported as available, and no request is made.
            if (permission.equals("android.permission.READ_EXTERNAL_STORAGE") && android.os.Build.VERSION.SDK_INT >= 33) {
                return true;
            }
            // 如果没有授权，则请求授权
            ActivityCompat.requestPermissions(this, new String[]{
                    permission}, requestCode);
            // Returns false after starting the request. The answer arrives later in
            // onRequestPermissionsResult with this requestCode, and a hook fires only for the
            // codes handled there.
            return false;
        }
        // Already granted, so no request is made.
        return true;
    }


    @Override
    public void checkSetPermissions(int permissionMessageId, final String permissionType) {
        // 判断是否需要向用户解释，为什么要申请该权限
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissionType)) {
            // 开启Dialog告知用户需要该权限的原因，并且跳转至设置界面方便用户自己开启权限。
            new AlertDialog.Builder(this).setMessage(
                    permissionMessageId).setCancelable(false).setPositiveButton("设置",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Opens this app's system details page. For storage or phone-state
                            // permissions, the app then exits; for location,
                            // onLocationPermissionGranted is called; for others, the dialog just
                            // closes.
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);

                            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionType) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissionType)) {// 存储权限
                                exitApp();
                            } else if (Manifest.permission.READ_PHONE_STATE.equals(permissionType)) {// 读取手机状态权限

                                exitApp();
                            } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissionType)) {// 定位权限
                                onLocationPermissionGranted();
                            }

                        }
                    }).setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            // Cancel ends the app for storage or phone-state permissions and calls
                            // onLocationPermissionDenied for location; other permissions just
                            // close the dialog.
                            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionType) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissionType)) {// 存储权限
                                exitApp();
                            } else if (Manifest.permission.READ_PHONE_STATE.equals(permissionType)) {// 读取手机状态权限

                                exitApp();
                            } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissionType)) {// 定位权限
                                onLocationPermissionDenied();
                            }

                        }
                    }).create().show();
        }
    }

    protected void exitApp() {
        // Finishes the tracked activities first; System.exit(0) then ends the process, so no code
        // after the call runs.
        MyApplication.getInstance().finishAllActivities();
        System.exit(0);
    }

    /**
     * Empty hook called when the call-phone permission (code 101) is granted.
     */
    protected void resetScreenOrientation() {

    }

    public ImageView isWindowTranslucent() {
        // Returns the first right-hand title-bar button, which is null until a title-bar setup has
        // run.
        return rightButton1;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log(TAG, getClass().getSimpleName() + " onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, getClass().getSimpleName() + " onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 1000 returning RESULT_OK. getUserId() is dereferenced, so it must
        // be non-null here; when it differs from the session tag, the main screen is started.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            if (!UserSession.getUserId().equals(UserSession.getSessionTag())) {//验证帐号是否一致
                startMainActivity();
            }
        }
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // finished and the intent reaches that instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // MainActivity reads this extra under the key "com.fentavik.int".
        intent.putExtra("com.fentavik.int", 2);
        startActivity(intent);
    }
}
