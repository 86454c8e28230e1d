/*
 * Returns one reply with two lists filled independently: data holds chat group details and
 * extradata holds member entries. Nothing links a ChatBarPerson to a ChatBarDetail except the
 * field values they carry. ChatBarMemberResponse declares its own member type with an overlapping
 * field set.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ChatBarDetailResponse extends BaseResponse {

    private static final long serialVersionUID = 7917631843366237905L;

    public ArrayList<ChatBarDetail> data;

    /**
     * extradata stays null if the reply is built without it, so readers check it separately from
     * data.
     */
    public ArrayList<ChatBarPerson> extradata;

    public static class ChatBarDetail extends BaseData {

        private static final long serialVersionUID = 5751195393937787291L;

        public int id;
        public String name;
        public int isblock; // 是否在黑名单标示
        public String finaltime; // 到期时间
        public int valid; // 有效期
        public int kind; // 类型id
        public String kindname; // 类型名称
        public int persons; // 人数
        public String nick; // 个人聊吧昵称
        public String facephoto;
        public String chatno; // 聊吧号
        public String intro; // 简介
        /**
         * identity is text in both nested types, so its codes compare as strings such as "1", not
         * as ints.
         */
        public String identity; // 1当前用户为创建者；2当前用户为管理者 3非管理者
        public String qrcode; // 聊吧二维码
        public String knumber;
        public String createtime; // 创建时间
        public String creatorname; // 创建人
        public int istop; // 是否为官方排行

        /** 地址 **/
        public String sheng; // 省份名称
        public String shi; // 城市名称
        public String qu; // 区域名称
    }

    public static class ChatBarPerson extends BaseData {
        private static final long serialVersionUID = -1406195447298651029L;

        public int id;
        public String knumber;
        public String name;
        public int chat;
        public String facephoto;
        public String identity; // 是否为管理者
        /**
         * The field name keeps its mixed-case spelling finalTIME, the same as in
         * ChatBarMemberResponse.ChatBarMember.
         */
        public String finalTIME; // 登录时间
        public String city;
        public String district;
        public String createtime; // 加入时间
        public String validate; // 验证信息
    }
}
