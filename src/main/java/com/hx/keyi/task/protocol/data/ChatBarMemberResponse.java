/*
 * Lists chat group members. ChatBarMember shares most field names with
 * ChatBarDetailResponse.ChatBarPerson, but it adds province and lacks validate, and it is a
 * separate class, so converting between them means copying field by field.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ChatBarMemberResponse extends BaseResponse {

    /**
     * Same serialVersionUID value as ChatBarDetailResponse; each class is matched on its own, so
     * the shared number does not conflict.
     */
    private static final long serialVersionUID = 7917631843366237905L;

    public ArrayList<ChatBarMember> data;

    public static class ChatBarMember extends BaseData {

        private static final long serialVersionUID = 5751195393937787291L;

        public int id;
        public int chat;
        public String facephoto;
        public String city;
        public String finalTIME; // 登录时间
        public String district;
        public String createtime; // 加入时间
        public String name;
        public String knumber;
        public String province;
        public String identity; // 是否为管理者
    }
}
