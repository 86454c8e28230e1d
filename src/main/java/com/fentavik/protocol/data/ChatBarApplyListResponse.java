/*
 * Response wrapper whose data lists ApplyJoinVerifyInfo entries. Each entry pairs one
 * application's id, time, text and int state with its chat group and applicant.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ChatBarApplyListResponse extends BaseResponse {
    public ArrayList<ApplyJoinVerifyInfo> data;

    /**
     * The group fields (chatId, chatName, chatNo, chatPhoto) and the applicant fields (userId,
     * showName, facePhoto) sit flat in one record.
     */
    public static class ApplyJoinVerifyInfo extends BaseData {
        public int applyId;
        public int chatId;
        public String chatName;
        public String chatNo;
        public String chatPhoto;
        public String facePhoto;
        public String userId;
        public String applyTime;
        public int applyState;
        public String showName;
        public String applyInfo;
    }
}
