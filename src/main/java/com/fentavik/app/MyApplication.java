/*
 * Sets up process-wide state when the app starts and offers app-wide helpers afterwards. onCreate
 * stores the singleton and hands the application to two AppGlobals holders. It then starts
 * InitializeService and restores the saved user through DataManager. When the IM helper
 * initialises, it logs in to the Easemob chat server and starts ShareSDK, and it always starts
 * JPush and TCAgent. A lifecycle callback keeps every live activity in a list that
 * finishAllActivities closes, and the user name, password and contact list accessors all delegate
 * to the shared DemoHXSDKHelper, whose stored id and password a successful login fills in.
 */
package com.fentavik.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;
import com.hx.keyi.DataManager;
import com.hx.keyi.task.protocol.data.LoginResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.utils.AppPrefs;
import com.fentavik.service.InitializeService;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用入口：设置全局的Application，记录打开的界面，启动初始化服务；也是旧版(com.hx.keyi)的
 * Application：恢复登录用户、环信登录与第三方初始化
 */
public class MyApplication extends Application {
    /**
     * Assigned partway through onCreate, after the new-version setup, and read by the IM helper's
     * onInit; it is null before that point.
     */
    public static Context applicationContext;
    /**
     * getInstance returns null until onCreate runs, so MyToast and other static callers only work
     * once the application exists.
     */
    private static MyApplication instance;
    // login user name
    public final String PREF_USERNAME = "username";

    public static String currentUserNick = "TestNickName";
    public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
    public static Handler handler = new Handler();

    /**
     * Every activity between its onCreate and onDestroy, so finishAllActivities can close them.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so code reached from the calls below can already use
        // getInstance().
        instance = this;
        // Both must be set before AppPrefs, ImageLoader or the IM helpers are first used: they
        // read the application from these fields.
        com.ky.syntask.utils.AppGlobals.setApplication(this);
        com.velmetia.middleplugin.utils.AppGlobals.setApplication(this);
        // The live rooms' chat server (socket.io; its address a setting, default the chat stand-in
        // in stubs/chat), chat-history and image-text list addresses.
        com.velmetia.middleplugin.utils.AppGlobals.setAccountInfo(null, null, null,
                System.getProperty("live.chatUrl", "http://livechat.example:9092"),
                ApiConfig.getInstance().chatLogListUrl, ApiConfig.getInstance().imageTextListUrl, null);
        // UserSession reads the channel from the saved city only for the "keyi" app type.
        AppPrefs.saveAppType("keyi");

        // Activities are added when created and removed when destroyed; the other callbacks stay
        // empty because finishAllActivities only needs to know which activities exist.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });

        // Push, image picker and analytics are set up off the main thread.
        Intent intent = new Intent(this, InitializeService.class);
        intent.setAction("com.fentavik.app.init.service");
        // startService returns at once, so the service's setup may still be running while the rest
        // of onCreate executes.
        startService(intent);

        // 旧版：applicationContext must be set before any other old-version setup.
        applicationContext = this;

        // Restores the saved user before the IM helper initialises, because loginHuanXin reads
        // DataManager.isLogin() and getUser().
        DataManager.initUser();

        // init demo helper
        if (hxSDKHelper.onInit(applicationContext)) {
            // Chat login and ShareSDK setup run only when the helper's onInit returns true;
            // otherwise both are skipped for this process.
            loginHuanXin();
            // 初始化第三方
            initDiSanFang();
        }

        // JPush
        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(true);
        // 初始化 JPush
        JPushInterface.init(this);

        TCAgent.LOG_ON = true;
        TCAgent.init(this);
        // use it to catch crash
        TCAgent.setReportUncaughtExceptions(true);
    }

    private void initDiSanFang() {
        // 初始化ShareSDK后台
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
    }

    /**
     * Created once, on the first loginHuanXin call that finds the client disconnected; later calls
     * see it non-null and schedule nothing more.
     */
    private static Handler sLoginHandler;

    /**
     * 环信登录
     */
    public void loginHuanXin() {
        // When the chat client already reports a connection nothing below runs, so repeated calls
        // do not log in twice.
        boolean isLoggedIn = EMChatManager.getInstance().isConnected();
        if (!isLoggedIn) {
            if (sLoginHandler == null) {
                sLoginHandler = new Handler();
                // reschedules itself every 5 seconds
                sLoginHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        sLoginHandler.postDelayed(this, 5000);
                    }
                }, 5000);
            }

            // A login is attempted only for a user DataManager reports as logged in, using that
            // user's username and huanpwd as the chat credentials.
            if (DataManager.isLogin()) {
                final LoginResponse.LoginData u = DataManager.getUser();
                if (u != null) {
                    final String user = u.username;
                    final String password = u.huanpwd;
                    EMChatManager.getInstance().login(user, password, new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            // Credentials reach the helper only after the server accepts them, so
                            // getUserName and getPassword keep their old values when login fails,
                            // because onError does nothing.
                            setUserName(user);
                            setPassword(password);

                            EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(false);

                            // A failure to fetch groups is only printed; the login and the stored
                            // credentials remain.
                            try {
                                // 从服务器获取群组
                                EMGroupManager.getInstance().getGroupsFromServer();
                            } catch (EaseMobException e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }

                        @Override
                        public void onError(int code, String message) {
                        }
                    });
                }
            }
        }
    }

    /**
     * 获取内存中好友user list
     */
    public Map<String, User> getContactList() {
        return hxSDKHelper.getContactList();
    }

    /**
     * 设置好友user list到内存中
     */
    public void setContactList(Map<String, User> contactList) {
        hxSDKHelper.setContactList(contactList);
    }

    /**
     * 获取当前登陆用户名
     */
    public String getUserName() {
        // Returns the id stored by setUserName, such as the username saved after a successful
        // loginHuanXin.
        return hxSDKHelper.getHXId();
    }

    /**
     * 获取密码
     */
    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    /**
     * 设置用户名
     */
    public void setUserName(String username) {
        hxSDKHelper.setHXId(username);
    }

    /**
     * 设置密码
     */
    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    /**
     * 退出登录
     */
    public void logout(final EMCallBack emCallBack) {
        // 调用sdk的退出登录方法
        hxSDKHelper.logout(emCallBack);
    }

    /**
     * 关闭所有界面
     */
    public void finishAllActivities() {
        // Iterates a copy so the list can change while activities finish; activities already
        // finishing are skipped.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Empties the list at once rather than waiting for each onActivityDestroyed; those later
        // remove calls then find nothing to remove.
        activities.clear();
    }
}
