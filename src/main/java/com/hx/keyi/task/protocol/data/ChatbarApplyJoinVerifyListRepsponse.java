/*
 * Lists join requests; each ApplyJoinVerifyInfo combines the applicant's fields with the target
 * chat group's fields, identified by applyId and chatId.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ChatbarApplyJoinVerifyListRepsponse extends BaseResponse {

    private static final long serialVersionUID = 3198096532142226008L;

    public ArrayList<ApplyJoinVerifyInfo> data;

    public static class ApplyJoinVerifyInfo extends BaseData {
        private static final long serialVersionUID = 8042194377183700716L;

        public String knumber;
        public String showname;
        public String facephoto;
        public int applyId;
        public int chatId;
        public String chatName;
        public String chatPhoto;
        public String chatno;

        public String applyInfo; // 申请信息
        public String applyTime; // 申请时间
        /**
         * applyState is an int with no constants here; ApplyJionChatBarResponse carries a field of
         * the same name and type.
         */
        public int applyState;
    }
}
