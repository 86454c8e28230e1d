/*
 * Launch screen that sets up an edge-to-edge status bar and then decides where the user goes next.
 * If a token is stored and the launching intent carries a chat notification payload, the screen
 * jumps straight to MainActivity. Otherwise the privacy-policy dialog must be accepted, now or on
 * an earlier launch, before initPush configures push notifications and starts two background
 * requests: the place list, which is cached in AddressHolder, and the latest version. The version
 * callback sets isDataLoaded, which goToMainDelayed requires. checkVersion then either shows an
 * optional or forced update dialog, or schedules the handler that opens MainActivity or
 * GuidePageActivity depending on isLoggedIn.
 */
package com.fentavik.activity;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.velmetia.middleplugin.activity.StatusBarHelper;
import com.ky.syntask.utils.AppInfo;
import com.velmetia.middleplugin.utils.DensityUtil;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.AppPrefs;
import com.ky.syntask.utils.NetworkUtils;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.dialog.ConfirmDialog2;
import com.fentavik.dialog.ProtocolDialog;
import com.fentavik.listener.ConfirmListener;
import com.fentavik.protocol.data.GetAllPlaceResponse;
import com.fentavik.protocol.data.NewVersionResponse;
import com.fentavik.utils.AddressHolder;
import com.fentavik.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 欢迎页
 */
public class SplashActivity extends BaseActivity {

    private String tag = SplashActivity.class.getSimpleName();

    /**
     * Latest version info from the server, set only by the loadNewVersion callback. The update
     * dialogs and openDownloadUrl are reached only after checkVersion's null check on it.
     */
    private NewVersionResponse.NewVersion newVersion;
    /**
     * Read from AppPrefs.hasOpen() in initPush. goToMain opens MainActivity when it is true and
     * GuidePageActivity when it is false.
     */
    private boolean isLoggedIn = false;
    /**
     * Set to true in the version callback whatever the status. goToMainDelayed does nothing while
     * it is false, so no navigation is scheduled before the version request returns.
     */
    private boolean isDataLoaded = false;//版本信息是否已经加载
    private boolean isPrivacyAgreed;
    /**
     * Built on the first showDialog call and reused afterwards, so its listener is attached only
     * once.
     */
    private ProtocolDialog protocolDialog;
    private ConfirmDialog2 privacyDialog;

    // 等待结束后跳转界面
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Logger.log(tag, "getNewVersion = " + 100);
            goToMain();
        }
    };


    /**
     * Status bar setup runs before setContentView, so android.R.id.content may have no child yet;
     * each branch checks the first child for null before using it.
     */
    @Override
    @TargetApi(23)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarEnabled(false);
        Window window = getWindow();
        // 5.x以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 沉浸式
            if (Build.VERSION.SDK_INT >= 28) {
                // setStatusBarColor takes effect only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
                // set and FLAG_TRANSLUCENT_STATUS is clear; colour 0 makes the bar fully
                // transparent.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.
                        setStatusBarColor(0);
            } else {
                // From API 21 to 27 the translucent-status flag is used instead, and the window
                // does not draw its own bar background.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // Lays the content out behind the status bar and asks for dark status bar icons; the
            // light-status-bar flag comes from API 23, matching the @TargetApi(23) annotation.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            ViewGroup contentLayout = (ViewGroup) findViewById(android.R.id.content);
            View content = contentLayout.getChildAt(0);
            if (content != null) {
                // Turning off fitsSystemWindows stops the first child from being padded down by
                // the status bar height, so the content reaches the top edge.
                ViewCompat.setFitsSystemWindows(content, false);
            }
        } else { // 4.x
            // Below API 21 only the translucent flag is available; StatusBarHelper then applies
            // translucency and dark mode.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarHelper statusBarHelper = new StatusBarHelper(this);
            StatusBarHelper.setTranslucentStatus(this, true);
            StatusBarHelper.setStatusBarDarkMode(this, true);
            // 移除高度与状态栏相同的占位视图
            ViewGroup contentLayout = (ViewGroup) findViewById(android.R.id.content);
            View content = contentLayout.getChildAt(0);
            // A first child whose layout height equals the status bar height is treated as a
            // spacer and removed; the layout params null check covers views that have none.
            if (content != null && content.getLayoutParams() != null && content.getLayoutParams().height == DensityUtil.getStatusBarHeight()) {
                contentLayout.removeView(content);
            }
            // After a removal, index 0 holds the next child, so it is read again before
            // fitsSystemWindows is turned off.
            if (contentLayout.getChildAt(0) != null) {
                content = contentLayout.getChildAt(0);
                ViewCompat.setFitsSystemWindows(content, false);
            }
        }
        setContentView(R.layout.splash_activity);

        // A non-empty token counts as a signed-in session, and only then is a chat notification
        // payload in the launching intent used.
        if (!TextUtils.isEmpty(UserSession.getToken())) {
            Intent intent = getIntent();
            if (intent != null) {
                // The extra is read as a list and only its first element is forwarded; for
                // example, a list of three payloads opens MainActivity with just the first.
                ArrayList items = (ArrayList) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
                if (items != null && items.size() > 0) {//云信的打开聊天界面
                    Intent newIntent = new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", (Serializable) items.get(0));
                    launchMainWithIntent(newIntent);
                    // Returning here skips the privacy check and initPush, because MainActivity
                    // takes over directly.
                    return;
                }
            }

            goToMainDelayed();                    // 展示等待时间
        }

        // The agreement is persisted, so the protocol dialog appears only until the user confirms
        // it once. Push setup and both requests wait for that agreement.
        isPrivacyAgreed = AppPrefs.isProtocolAgreed();
        if (!isPrivacyAgreed) {
            showDialog();
        } else {
            initPush();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause and resume to JPush so it follows this activity's lifecycle.
        JPushInterface.onPause(SplashActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(SplashActivity.this);
    }

    /**
     * 初始化推送
     */
    private void initPush() {
        // Set before the requests start, so it is in place by the time the version callback can
        // schedule goToMain.
        isLoggedIn = AppPrefs.hasOpen();

        // 初始化推送
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(SplashActivity.this);
        // Auto-cancel removes a notification once it is tapped; the defaults add the system sound,
        // vibration and light to each notification built from this builder.
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //自定义通知的flags
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        JPushInterface.setDefaultPushNotificationBuilder(builder); //设置默认的builder
        // The same builder is registered as the default and under id 1, so both produce identical
        // notifications.
        JPushInterface.setPushNotificationBuilder(1, builder);//设置id为1的builder


        // Both requests run in parallel. Only the version request drives navigation; the place
        // list just fills AddressHolder when it arrives.
        loadPlaces();
        loadNewVersion();
    }


    /**
     * 强制更新提示框
     */
    private void showForceUpdateDialog() {
        // Not cancelable, so the back key cannot dismiss it; the only choices are opening the
        // download link or quitting the app.
        final ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(this);
        confirmDialog2.setCancelable(false);
        confirmDialog2.setTitle(getString(R.string.version_update));
        confirmDialog2.setMessage(getString(R.string.version_tip));
        confirmDialog2.setConfirmText(getString(R.string.update));
        confirmDialog2.setCancelText(getString(R.string.common_cancel));
        confirmDialog2.setListener(new ConfirmListener() {

            @Override
            public void onConfirm(Bundle bundle) {
                openDownloadUrl();
            }

            @Override
            public void cancel() {
                exitApp();
            }
        });
        confirmDialog2.show();
    }

    /**
     * 跳转到主页面
     */

    private void goToMain() {
        Class clazz = isLoggedIn ? MainActivity.class : GuidePageActivity.class;
        jumpTo(clazz);
    }

    /**
     * 打开下载地址
     */
    private void openDownloadUrl() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // newVersion is non-null here because both callers are update dialogs that are shown
            // only after checkVersion's null check. A bad URL or a missing browser throws; the
            // exception is printed and the activity is not finished.
            Uri content_url = Uri.parse(newVersion.downloadUrl);
            intent.setData(content_url);
            startActivity(intent);
            // Finishing removes the splash so it is not left beneath the browser.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launchMainWithIntent(Intent intent) {
        // MainActivity.start receives the intent that carries the forwarded payload; finishing
        // keeps the back key from returning to the splash.
        MainActivity.start(SplashActivity.this, intent);
        finish();
    }

    /**
     * 跳转到指定页面
     */
    private void jumpTo(Class clazz) {
        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, clazz);
        startActivity(intent);
        // finish() removes the splash from the back stack once the next screen has started.
        finish();
    }

    private void openWebPage(String url, String title) {
        // With no network the page could not load, so only a toast is shown and nothing is
        // started.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, getString(R.string.exception_net_error));
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("com.fentavik.string", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * 弹出协议dialog
     */
    private void showDialog() {
        // Only the first call builds the dialog; later calls, such as a "view again" from the
        // reminder dialog, show the same instance again.
        if (protocolDialog == null) {
            protocolDialog = new ProtocolDialog(this, "个人信息保护政策", getString(R.string.protocol_content), getString(R.string.agree));
            // Not cancelable, so the user has to choose agree or decline.
            protocolDialog.setCancelable(false);
            protocolDialog.setListener(new ProtocolDialog.ProtocolDialogListener() {
                @Override
                public void onDisclaimerClick() {
                    openWebPage("https://www.portal.example/bbs/disclaimer.html", getResources().getString(R.string.protocol_member));
                }

                @Override
                public void onPrivacyClick() {
                    openWebPage("https://www.portal.example/bbs/PrivacyStatement.html", "隐私保护声明");
                }

                @Override
                public void cancel() {
                    // Declining does not exit directly; it opens a reminder that offers a second
                    // look or quitting.
                    showPrivacyPolicyDialog();
                }

                @Override
                public void confirm() {
                    // Because the agreement is persisted before initPush, later launches skip the
                    // dialog and go straight to push setup.
                    AppPrefs.saveProtocolAgreed(true);
                    initPush();
                }
            });
        }

        protocolDialog.show();
    }

    /**
     * 显示隐私政策提示dialog
     */
    private void showPrivacyPolicyDialog() {
        // Each decline builds a new reminder dialog and stores it here, replacing the previous
        // reference.
        privacyDialog = new ConfirmDialog2(this);
        privacyDialog.setTitle("温馨提示");
        privacyDialog.setMessage("您需要同意隐私声明政策才能继续使用，若您不同意，很遗憾我们将无法为您提供服务");
        privacyDialog.setConfirmText("再次查看");
        privacyDialog.setTextColor(getResources().getColor(R.color.theme_color));
        privacyDialog.setCancelText("仍不同意");
        privacyDialog.setTextColor(getResources().getColor(R.color.content_text_color));
        privacyDialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm(Bundle bundle) {
                // Reopens the protocol dialog, so declining and reviewing can repeat until the
                // user agrees or quits.
                showDialog();
            }

            @Override
            public void cancel() {
                exitApp();
            }
        });
        privacyDialog.show();
    }

    /**
     * 更新提示框
     */
    private void showUpdateDialog() {
        // Cancelable, unlike the forced dialog; its body shows the server's update notes.
        final ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(this);
        confirmDialog2.setTitle(getString(R.string.version_update));
        confirmDialog2.setMessage(newVersion.updateContent);
        confirmDialog2.setConfirmText(getString(R.string.update));
        confirmDialog2.setCancelText(getString(R.string.skip));
        confirmDialog2.setListener(new ConfirmListener() {

            @Override
            public void onConfirm(Bundle bundle) {
                openDownloadUrl();
            }

            @Override
            public void cancel() {
                // Storing the skipped version code stops checkVersion from prompting for that same
                // build again. Example: installed 5 and skipped 7 stored; a server still at 7
                // shows no dialog, while a server at 8 prompts again.
                AppPrefs.saveVersionCode(newVersion.versionCode);
                goToMainDelayed();                    // 展示等待时间
            }
        });
        confirmDialog2.show();
    }

    /**
     * 加载版本信息结束后，检查版本，显示相应的dialog
     */
    private void checkVersion() {
        // A missing version record still leads to the delayed navigation.
        if (newVersion == null) {
            goToMainDelayed();
            return;
        }

        // Prompts only when the server build is newer than the installed one and is not the build
        // the user skipped. Example: installed 5, server 7, stored 0 gives a prompt; with 7 stored
        // it goes straight to goToMainDelayed.
        if (AppInfo.getVersionCode() < newVersion.versionCode) {
            if (newVersion.versionCode != AppPrefs.getVersionCode()) {
                // strongUp 0 means optional and 1 means forced; any other value falls through to
                // the normal navigation. The returns keep goToMainDelayed from also firing while a
                // dialog is showing.
                switch (newVersion.strongUp) {
                    case 0://不是强制更新
                        showUpdateDialog();
                        return;
                    case 1://强制更新
                        showForceUpdateDialog();
                        return;
                }
            }
        }
        goToMainDelayed();
    }

    /**
     * 请求地区列表
     */
    private void loadPlaces() {
        // The place list request sends no parameters.
        HashMap<String, String> params = new HashMap<>();

        final SignedPostRequest request = new SignedPostRequest();
        request.setResponseClass(GetAllPlaceResponse.class);
        request.setParams(params);
        request.setUrl(ApiConfig.getInstance().getAllPlaceUrl);

        final TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int status, KyException exception, Bundle returnData) {
                // Status 1 is treated as success. On any other status, or on an empty list,
                // AddressHolder keeps its previous contents and the splash carries on.
                if (status == 1) {
                    GetAllPlaceResponse response = (GetAllPlaceResponse) request.getResponse();
                    if (response != null && response.data != null && response.data.size() > 0) {
                        AddressHolder.setAddress(response.data);
                    }
                }
            }
        });
        trackThread(thread);
    }

    /**
     * 请求最新版本信息
     */
    private void loadNewVersion() {
        HashMap<String, String> params = new HashMap<String, String>();

        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().newVersionUrl);
        request.setParams(params);
        request.setResponseClass(NewVersionResponse.class);

        final TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int status, KyException exception, Bundle returnData) {
                // 取消加载框
                isDataLoaded = true;
                cancelLoading();

                // Every branch below either schedules navigation or shows an update dialog. The
                // isDataLoaded flag set above lets goToMainDelayed act on each of these paths.
                if (status == 1) {
                    NewVersionResponse response = (NewVersionResponse) request.getResponse();
                    if (response != null && response.data != null) {
                        newVersion = response.data;
                        checkVersion();
                    } else {
                        goToMainDelayed();
                    }
                } else {
                    goToMainDelayed();
                    // On failure the user still moves on after the delay, and the status and
                    // exception are also passed to broadcastNetException.
                    broadcastNetException(status, exception);
                }
            }
        });
        trackThread(thread);
        trackThread(thread);
    }

    /**
     * The guard makes navigation wait for the version response; a call made before it returns
     * posts nothing.
     */
    private void goToMainDelayed() {
        if (isDataLoaded) { // 版本信息已加载完毕
            // The one-second delay keeps the splash visible after the version response. The
            // runnable then sends an empty message to handler, which calls goToMain.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.obtainMessage().sendToTarget();
                }
            }, 1000);
        }
    }

}
