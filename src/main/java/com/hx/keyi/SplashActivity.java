/*
 * Shows the splash screen, fetches startup data from the server, then moves the user to the next
 * screen. onCreate captures deep-link parameters from the launching URI, starts the loading
 * request and schedules a 6-second fallback. The request's callback stores muted chat groups and
 * may show an update dialog. Every jump goes through skipActivity, which enforces a 3-second
 * minimum by re-posting messages to the shared BaseHandler, and then through realSkip, which picks
 * the guide, login, main or a detail screen. The isSkip and newVersion flags are shared by the
 * timers and the dialog callbacks, and they decide whether a pending jump still runs.
 */
package com.hx.keyi;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseHandler;
import com.fentavik.activity.GuidePageActivity;
import com.hx.keyi.hall.chatbar.ChatBarDetailActivity;
import com.hx.keyi.hall.fair.FairDetailH5Activity;
import com.hx.keyi.hall.fair.FairItemH5DetailActivity;
import com.hx.keyi.hall.tribe.TopicDetailH5Activity;
import com.hx.keyi.independ.RequireComparisonActivity;
import com.hx.keyi.independ.RequireComparisonDetailActivity;
import com.hx.keyi.preference.PreferenceManager;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.LoadingProtocol;
import com.hx.keyi.task.protocol.data.LoadingResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.universal.ConfirmDialog;
import com.hx.keyi.user.LoginActivity;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.zone.ZoneArticleDetailActivity;
import com.hx.keyi.zone.ZoneUserTecH5Activity;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏页面。
 */
public class SplashActivity extends BaseActivity implements BaseHandler.BaseHandlerInterface {

    public static final String SPLASH_KEY_NAME = "ignoreCode";
    /**
     * Intent extra keys under which the deep-link type, id and eid are passed on to the guide or
     * login screen when the splash does not open the target itself.
     */
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_EID = "extra_eid";
    private String TAG = SplashActivity.class.getSimpleName();
    BaseHandler baseHandler;
    boolean hasOpen = false;//用户是否已打开过应用
    ConfirmDialog confrimDialog;
    /**
     * Version code the user last chose to skip, read from preferences in checkVersion; a server
     * version at or below it shows no dialog.
     */
    int ignoreCode;
    /**
     * Time onCreate ran; skipActivity measures the 3-second minimum display from this moment.
     */
    private long lastCurrentTime;

    /**
     * Startup data from the loading response, set when doLoading completes; mVersion holds its
     * version block for the update check.
     */
    private LoadingResponse.LoadingInfo loadingInfo;
    private LoadingResponse.Version mVersion;
    private boolean isSkip = false; // 避免已经跳转的业务逻辑再次进行跳转;
    private boolean newVersion = false; // 判断是否有新版本存在。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A launching URI carries deep-link parameters. getQueryParameter returns null for an
        // absent key, so these fields can become null instead of the empty default; the later
        // checks compare literals with equals and use TextUtils.isEmpty, and both accept null.
        Uri uri = getIntent().getData();
        if (uri != null) {
            extraType = uri.getQueryParameter("type");
            extraId = uri.getQueryParameter("id");
            extraEid = uri.getQueryParameter("eid");
            
            LogUtils.e(TAG, "extraId = " + extraId);
        }
        
        setContentView(R.layout.splash_activity);
        baseHandler = new BaseHandler(this);
        
        findViewById(R.id.imageView1);

        lastCurrentTime = System.currentTimeMillis();
        // False on a first launch, which sends the user to the guide pages.
        hasOpen = PreferenceManager.getHasOpen();

        doLoading();
        
        // 6秒后无论加载结果如何都尝试跳转。
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                baseHandler.obtainMessage().sendToTarget();
            }
            
        };
        // Fallback: if loading never triggers a jump (failed request, missing data, strongup of
        // 2), this message reaches onHandleMessage after 6 seconds and then skipActivity;
        // realSkip's guard makes it do nothing when a jump already happened.
        handler.postDelayed(runnable, 6 * 1000);
    }

    private void doLoading() {
        final LoadingProtocol pro = new LoadingProtocol();
        // The completion reads the protocol's response without inspecting the exception argument;
        // a null response or null data leaves the jump to the 6-second fallback.
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {

            @Override
            public void onComplete(int id, KyException e, Bundle bundle) {
                LoadingResponse loadingResponse = pro.getResponse();

                if (loadingResponse != null) {

                    loadingInfo = loadingResponse.data;
                    if (loadingInfo == null) {
                        return;
                    }
                    // 将消息免打扰群组ID加入到SharePreference中
                    if (loadingInfo.myBlockChatList != null) {
                        addUnRemindGroup(loadingInfo.myBlockChatList);
                    }

                    mVersion = loadingInfo.version;
                    if (mVersion != null) {
                        // checkVersion either calls skipActivity itself or holds navigation behind
                        // an update dialog.
                        checkVersion(mVersion);
                    }
                    
                }
            }
        });
        registerThread(thread);
    }

    protected void onResume() {
        super.onResume();
        // Reports resume and pause to the JPush SDK, kept paired across onResume and onPause.
        JPushInterface.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    private void skipActivity() {
        // 闪屏至少显示3秒
        long currentTime = System.currentTimeMillis();
        // Example: loading finishes 1200 ms after onCreate, so a message is posted for 3000 - 1200
        // = 1800 ms later, and the second pass through skipActivity reaches realSkip.
        if (currentTime - lastCurrentTime >= 3000) {
            realSkip();
        } else {
            baseHandler.postDelayed(new Runnable() {
                public void run() {
                    baseHandler.obtainMessage().sendToTarget();
                }
            }, 3000 - currentTime + lastCurrentTime);
        }

    }
    
    // 添加处理第三方跳转时，所需的标记。
    private String extraType = "";
    /**
     * Deep-link parameters from onCreate; the empty defaults make a plain launch take the normal
     * route in realSkip.
     */
    private String extraId = "";
    private String extraEid = "";
    /**
     * Maps the deep-link type to a screen and its extras: article, dev/service/tec,
     * invest/project, topic, chat, action and needs each have a branch, and any other type opens
     * MainActivity. Only realSkip calls it, for a logged-in user with a non-empty type, and it
     * sets isSkip before finishing just as realSkip does.
     */
    private void toDetailActivity() {
        Intent intent = new Intent();
        if ("article".equals(extraType)) {
            intent.setClass(this, ZoneArticleDetailActivity.class);
            intent.putExtra("articelId", extraId);
        } else if ("dev".equals(extraType) || "service".equals(extraType) || "tec".equals(extraType)) {
            intent.setClass(this, ZoneUserTecH5Activity.class);
            intent.putExtra("info_id", extraId);
            intent.putExtra("channelTag", extraType);
        } else if ("invest".equals(extraType) || "project".equals(extraType)) {
            intent.setClass(this, FairItemH5DetailActivity.class);
            // An empty or non-numeric id simply leaves the extra out.
            if (!TextUtils.isEmpty(extraId) && TextUtils.isDigitsOnly(extraId)) {
                intent.putExtra("itemId", Integer.parseInt(extraId));
            }
            // eid names the fair, fairStatus is fixed at 2, and itemType is 2 for invest and 1 for
            // project.
            intent.putExtra("fairId", extraEid);
            intent.putExtra("fairStatus", 2);
            if ("invest".equals(extraType)) {
                intent.putExtra("itemType", 2);
            } else {
                intent.putExtra("itemType", 1);
            }
        } else if ("topic".equals(extraType)) {
            intent.setClass(this, TopicDetailH5Activity.class);
            // Same rule as for itemId: only an all-digit id is passed.
            if (!TextUtils.isEmpty(extraId) && TextUtils.isDigitsOnly(extraId)) {
                intent.putExtra("topicId", Integer.parseInt(extraId));
            }
        } else if ("chat".equals(extraType)) {
            intent.setClass(this, ChatBarDetailActivity.class);
            intent.putExtra("isFromChat", true);
            intent.putExtra("chatId", extraId);
        } else if ("action".equals(extraType)) {
            intent.setClass(this, FairDetailH5Activity.class);
            intent.putExtra("fairId", extraEid);
            intent.putExtra("fairType", extraId);
            // 此处人为填充status=1状态。
            intent.putExtra("status", 1);
        } else if ("needs".equals(extraType)) { // 需求列表;
            // With an id the detail screen opens; an empty id opens the list instead.
            if (!TextUtils.isEmpty(extraId)) {
                intent.setClass(this, RequireComparisonDetailActivity.class);
                intent.putExtra("id", extraId);
            } else {
                intent.setClass(this, RequireComparisonActivity.class);
            }
        } else { // 未知的链接类型进入主界面
            intent.setClass(this, MainActivity.class);
        }
        startActivity(intent);
        isSkip = true;
        finish();
    }
    
    private void realSkip() {
        // Both the 6-second fallback and the 3-second minimum end up here, so this guard keeps the
        // screen from starting a second activity, or any once the user has left it. It also holds
        // navigation back while an update dialog is showing.
        if (isSkip || newVersion || isFinishing()) {
            return;
        }
        // A first launch goes to the guide, and a logged-in user goes to the deep-link target or
        // the main screen. Anyone else goes to login. Guide and login receive the deep-link values
        // under the EXTRA_ keys.
        Intent intent = new Intent();
        if (!hasOpen) {
            intent.setClass(this, GuidePageActivity.class);
            intent.putExtra(EXTRA_TYPE, extraType);
            intent.putExtra(EXTRA_ID, extraId);
            intent.putExtra(EXTRA_EID, extraEid);
        } else {
            if (DataManager.isLogin()) {
                // toDetailActivity starts the target and finishes on its own, hence the early
                // return.
                if (!TextUtils.isEmpty(extraType)) {
                    toDetailActivity();
                    return;
                }
                intent.setClass(this, MainActivity.class);
            } else {
                intent.setClass(this, LoginActivity.class);
                intent.putExtra(EXTRA_TYPE, extraType);
                intent.putExtra(EXTRA_ID, extraId);
                intent.putExtra(EXTRA_EID, extraEid);
            }
        }
        startActivity(intent);
        // Set before finish so that a later timer message or dialog callback finds the jump
        // already done.
        isSkip = true;
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onHandleMessage(Message msg) {
        // Both the 6-second fallback and the re-posted minimum-delay message arrive here, and each
        // goes back through skipActivity.
        skipActivity();
    }

    /**
     * 方法描述:新消息免打扰数据处理
     * @param myBlockChatList 免打扰群组ID列表
     */
    private void addUnRemindGroup( ArrayList<String> myBlockChatList) {
        // The ids are copied into a new list for preferences, while the original list goes to the
        // chat SDK's options.
        int size = myBlockChatList.size();
        List<String> groups = new ArrayList<String>();
        for(int i = 0; i < size; i++) {
            groups.add(myBlockChatList.get(i));
        }
        PreferenceManager.setUnRemindGroup(groups);
        EMChatManager.getInstance().getChatOptions().setReceiveNotNoifyGroup(myBlockChatList);
        
    }
    
    /**
     * 方法描述:检查更新
     * @param msg 服务端返回的版本信息
     */
    private void checkVersion(final LoadingResponse.Version msg) {
        // A strongup of 2 skips the check entirely: no dialog and no jump from here, so navigation
        // waits for the 6-second fallback.
        if (msg.strongup == 2) {
            return;
        }
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String version = packInfo.versionName;
            int localVersion = packInfo.versionCode;
            this.ignoreCode = PreferenceManager.getIgnoreCode();
            // A dialog appears only when the server's versionCode is above both the installed code
            // and the skipped one. Example: with installed 12, server 14 and skipped 14, the code
            // goes straight to skipActivity; with skipped 13, it shows the dialog.
            if (localVersion < msg.versionCode && ignoreCode < msg.versionCode) {
                // The confirm listener opens downloadUrl with ACTION_VIEW and closes the splash;
                // it is attached only when the dialog is first built.
                if (this.confrimDialog == null) {
                    this.confrimDialog = new ConfirmDialog(this);
                    confrimDialog.setConfirmListener(new View.OnClickListener() { // 立即更新

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(msg.downloadUrl));
                                startActivity(intent);
                                finish();
                            }
                        });
                }
                // With strongup 1, both cancel and dismiss finish the splash without starting any
                // other screen.
                if (msg.strongup == 1) {
                    confrimDialog.setCancelListener(new View.OnClickListener() { // 取消

                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });

                    confrimDialog.setTitle(getString(R.string.upgrade_tip));
                    confrimDialog.setString("V" + msg.versionName);
                    confrimDialog
                        .setString1(getString(R.string.upgrade_tip_content));

                    confrimDialog.setString1visiable(true);
                    confrimDialog.setCancelText(getString(R.string.common_cancel));
                    confrimDialog
                        .setConfirmText(getString(R.string.upgrate));
                    confrimDialog
                        .setOnDismissListener(new DialogInterface.OnDismissListener() { // 不更新应用

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    isSkip = false;
                                    finish();
                                }
                            });
                    confrimDialog
                        .setConfirmText(getString(R.string.splast_version_new_update));
                } else {
                    confrimDialog.setTitle(getString(R.string.splast_version_new));
                    confrimDialog.setString("V" + msg.versionName);
                    confrimDialog.setString1(msg.updateContent);
                    confrimDialog.setString1visiable(true);
                    confrimDialog
                        .setCancelText(getString(R.string.splast_version_new_skip));
                    confrimDialog
                        .setConfirmText(getString(R.string.splast_version_new_update));
                    confrimDialog
                        .setCancelListener(new View.OnClickListener() { // 不更新应用

                                // Skipping stores the server code as ignoreCode, so this version
                                // shows no dialog on later launches. It then clears newVersion so
                                // realSkip is no longer held and the normal jump resumes.
                                @Override
                                public void onClick(View v) {
                                    PreferenceManager
                                        .setIgnoreCode(msg.versionCode);
                                    newVersion = false;
                                    skipActivity();
                                }
                            });
                    confrimDialog
                        .setOnDismissListener(new DialogInterface.OnDismissListener() { // 不更新应用

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // A dismissal after a completed jump is ignored; otherwise the
                                    // splash closes.
                                    if (!isSkip) {
                                        finish();
                                    }
                                }
                            });
                }
                confrimDialog.setCancelable(false);
                confrimDialog.setCanceledOnTouchOutside(true);
                if (msg.strongup != 2) {
                    confrimDialog.show();
                    // Holds realSkip back until the user answers the dialog.
                    newVersion = true;
                } else {
                    newVersion = false;
                }
            } else {
                skipActivity();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
