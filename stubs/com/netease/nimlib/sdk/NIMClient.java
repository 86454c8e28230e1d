// Stand-in for NetEase IM SDK's NIMClient: the services the app asks for, kept in memory; no
// network.
package com.netease.nimlib.sdk;

import android.os.Environment;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NIMClient {
    private static String account;
    private static boolean notificationEnabled;
    private static StatusBarNotificationConfig statusBarConfig;
    private static final Map<UserInfoFieldEnum, Object> userInfo = new HashMap<>();
    private static final List<RecentContact> recentContacts = new ArrayList<>();

    private static final AuthService authService = new AuthService() {
        @Override
        public InvocationFuture<LoginInfo> login(LoginInfo info) {
            // Any account and token succeed here, while the real SDK checks them with its server.
            account = info.getAccount();
            return new Result<>(info);
        }

        @Override
        public void logout() {
            account = null;
        }
    };

    private static final MsgService msgService = new MsgService() {
        @Override
        public InvocationFuture<List<RecentContact>> queryRecentContacts() {
            // Nothing in this stub ever adds to recentContacts, so this list is always empty and
            // the unread total is always 0.
            return new Result<List<RecentContact>>(new ArrayList<>(recentContacts));
        }

        @Override
        public int getTotalUnreadCount() {
            int count = 0;
            for (RecentContact contact : recentContacts) {
                count += contact.getUnreadCount();
            }
            return count;
        }
    };

    private static final UserService userService = new UserService() {
        @Override
        public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
            // The fields are kept only in this map, while the real SDK sends them to its server.
            userInfo.putAll(fields);
            return new Result<Void>(null);
        }
    };

    private static int teamCount;

    private static final TeamService teamService = new TeamService() {
        @Override
        public InvocationFuture<CreateTeamResult> createTeam(Map<TeamFieldEnum, Serializable> fields,
                                                             TeamTypeEnum type, String postscript, List<String> members) {
            // Team ids count up from "1", and the fields, type, postscript and members are
            // ignored, unlike in the real SDK.
            final String id = String.valueOf(++teamCount);
            return new Result<>(new CreateTeamResult(new Team() {
                @Override
                public String getId() {
                    return id;
                }
            }));
        }
    };

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) {
            return (T) authService;
        } else if (clazz == MsgService.class) {
            return (T) msgService;
        } else if (clazz == UserService.class) {
            return (T) userService;
        } else if (clazz == TeamService.class) {
            return (T) teamService;
        }
        return null;
    }

    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarConfig = config;
    }

    /** Ends with a separator, as callers append file names to it. */
    public static String getSdkStorageDirPath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "nim" + File.separator;
    }

    /** An answer already at hand: the callback hears it as soon as it is set. */
    private static class Result<T> implements InvocationFuture<T> {
        private final T value;

        Result(T value) {
            this.value = value;
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            if (callback != null) {
                callback.onSuccess(value);
            }
        }
    }
}
