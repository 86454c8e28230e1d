/*
 * Creates a NIM team from a list of member accounts, naming it 讨论组 for a normal team or 高级群 for an
 * advanced one. Both public entry points go through createTeam. When the caller passes a callback,
 * the result goes to it; without one, the new team's session is opened. Failures always show a
 * short toast and are then forwarded to the callback if there is one.
 */
package com.velmetia.middleplugin.helper.contact;

import android.content.Context;
import android.widget.Toast;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 用选中的联系人创建群聊
 */
public class ContactSelector {
    /**
     * 创建讨论组；没有回调时创建成功后打开群聊
     */
    public static void addMembers(Context context, List<String> members, boolean isNeedBack,
                                  RequestCallback<CreateTeamResult> callback) {
        createTeam(context, "讨论组", TeamTypeEnum.Normal, members, callback);
    }

    /**
     * 创建高级群，成功后打开群聊
     */
    public static void addAdvancedMembers(Context context, List<String> members) {
        // No callback is passed, so success always opens the new team session.
        createTeam(context, "高级群", TeamTypeEnum.Advanced, members, null);
    }

    private static void createTeam(final Context context, String name, TeamTypeEnum type, List<String> members,
                                   final RequestCallback<CreateTeamResult> callback) {
        // Only the name field is supplied when creating the team.
        HashMap<TeamFieldEnum, Serializable> fields = new HashMap<TeamFieldEnum, Serializable>();
        fields.put(TeamFieldEnum.Name, name);
        NIMClient.getService(TeamService.class).createTeam(fields, type, "", members).setCallback(
                new RequestCallback<CreateTeamResult>() {
                    @Override
                    public void onSuccess(CreateTeamResult result) {
                        // A caller's callback takes over entirely, and the session is not opened
                        // for it.
                        if (callback != null) {
                            callback.onSuccess(result);
                        } else {
                            NimUIKit.startTeamSession(context, result.getTeam().getId());
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        // The toast appears before the callback runs, on both failure paths.
                        Toast.makeText(context, "创建失败", Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.onFailed(code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Toast.makeText(context, "创建失败", Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.onException(exception);
                        }
                    }
                });
    }
}
