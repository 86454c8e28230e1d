// Stand-in for NetEase IM UIKit's NimUIKit: sign-in through the in-memory NIMClient; the chat
// screens it would open are not part of this stand-in.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.keyi.ActionEntity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimUIKit {
    private static String account;
    private static boolean earPhoneMode;

    public static void login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        setAccount(loginInfo.getAccount());
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callback);
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static void setEarPhoneModeEnable(boolean enable) {
        earPhoneMode = enable;
    }

    public static void startP2PSession(Context context, String account) {
    }

    public static void startTeamSession(Context context, String teamId) {
    }

    public static void startP2PSessionWithAction(Context context, String account, ActionEntity entity) {
    }
}
