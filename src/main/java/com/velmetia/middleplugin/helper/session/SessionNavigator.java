/*
 * Thin wrappers that open a NIM UI kit chat screen, either for one account or for a team id.
 */
package com.velmetia.middleplugin.helper.session;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * 打开单聊、群聊会话
 */
public class SessionNavigator {
    public static void openP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    public static void openTeamSession(Context context, String teamId) {
        NimUIKit.startTeamSession(context, teamId);
    }
}
