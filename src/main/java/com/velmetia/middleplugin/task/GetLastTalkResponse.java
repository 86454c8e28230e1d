/*
 * Reply whose data lists recent-conversation users, each with an id, display name and face photo.
 */
package com.velmetia.middleplugin.task;

import com.ky.syntask.protocol.data.BaseResponse;
import com.velmetia.middleplugin.task.mode.LastTalkListInfo;

import java.util.ArrayList;

/**
 * 最近会话用户返回
 */
public class GetLastTalkResponse extends BaseResponse {
    public ArrayList<LastTalkListInfo> data;
}
