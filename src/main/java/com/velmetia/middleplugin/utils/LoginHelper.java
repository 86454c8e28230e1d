/*
 * Handles what happens around a login and a logout. applyLoginInfo sends the display name to the
 * IM user service and caches the name and avatar locally. It then sets the account on the UI kit
 * and the AV chat kit, applies the notification settings and stores the session. It finishes by
 * registering the user id as a push tag. logout2 clears the stored and in-memory login, sends a
 * push request with action 4 and then logs out of the IM auth service. Both paths increment the
 * shared PushTagHelper.sequence before passing it along, so each push request carries a new
 * number.
 */
package com.velmetia.middleplugin.utils;

import android.util.Log;

import com.velmetia.middleplugin.cache.AvatarStore;
import com.velmetia.middleplugin.config.DefaultNotificationConfig;
import com.velmetia.middleplugin.config.NameStore;
import com.velmetia.middleplugin.config.NotificationSettings;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.utils.AppPrefs;
import com.ky.syntask.utils.UserSession;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 登陆后的逻辑处理
 */
public class LoginHelper {
    private static String TAG = "n";


    /**
     * 更新用户信息
     *
     * @param info
     */
    public static void applyLoginInfo(LoginResponse.LoginInfo info) {
        // Capacity 1 because only the Name field goes to the server; the avatar below is saved
        // locally only.
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        // 更新基本资料
        fields.put(UserInfoFieldEnum.Name, info.showName);
        NameStore.saveName(info.showName);
        AvatarStore.saveAvatar(info.facePhoto);
        // The update is asynchronous, so the account, notification and session steps below run at
        // once, whatever result the callback later reports.
        NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int i, Void aVoid, Throwable throwable) {
                // 200 counts as success; any other code is only logged with its value, and nothing
                // is retried or rolled back.
                if (i == +200) {
                    Log.i(TAG, "更新用户头像和昵称成功");
                } else {
                    Log.i(TAG, "更新用户头像和昵称出错" + "  i = " + i);
                }
            }
        });
        // Both kits get the same userId taken from the login response.
        NimUIKit.setAccount(info.userId);
        AVChatKit.setAccount(info.userId);
        initNotification();
        initSession(info);
    }

    /**
     * 初始化消息提醒
     */
    private static void initNotification() {
        // 初始化消息提醒
        NIMClient.toggleNotification(NotificationSettings.isNotificationEnabled());
        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = NotificationSettings.getStatusBarConfig();
        // If no status-bar config has been saved yet, a default is built and saved, so later reads
        // find a stored one.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DefaultNotificationConfig.create();
            NotificationSettings.saveStatusBarConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
        // 关闭听筒模式
        NimUIKit.setEarPhoneModeEnable(false);
    }

    /**
     * 初始化会话
     *
     * @param info
     */
    private static void initSession(LoginResponse.LoginInfo info) {
        // Persisting and setting the session info comes first, so that UserSession.getUserId on
        // the next lines returns this login's id.
        AppPrefs.saveLoginInfo(info);
        UserSession.setLoginInfo(info);
        Set<String> devices = new LinkedHashSet<>();
        devices.add(UserSession.getUserId());
        // Action 1 with a one-element tag set holding the user id; the sequence is incremented
        // first so this request gets a fresh number.
        PushTagHelper.TagRequest request = new PushTagHelper.TagRequest();
        request.action = 1;
        PushTagHelper.sequence++;
        request.tags = devices;
        request.aliasAction = false;
        // ContextHolder.context must already be set, or the getApplicationContext call throws a
        // NullPointerException.
        PushTagHelper.getInstance().handleAction(ContextHolder.context.getApplicationContext(), PushTagHelper.sequence, request);
    }

    /**
     * 注销
     */
    public static void logout2() {
        // Local login data is cleared first, before the session and push state are reset.
        AppPrefs.clearLoginData();

        // The user id is read while the login info is still set, and is then kept as the session
        // tag.
        UserSession.setSessionTag(UserSession.getUserId());
        // The cast gives null the LoginInfo type for overload resolution.
        UserSession.setLoginInfo((LoginResponse.LoginInfo) null);

        PushTagHelper.TagRequest request = new PushTagHelper.TagRequest();
        // Action 4 with null tags, sent under a newly incremented sequence number.
        request.action = 4;
        PushTagHelper.sequence++;
        request.tags = null;
        request.aliasAction = false;
        PushTagHelper.getInstance().handleAction(ContextHolder.context.getApplicationContext(), PushTagHelper.sequence, request);
        // The IM logout comes last, after all local state has been reset.
        NIMClient.getService(AuthService.class).logout();
    }
}
