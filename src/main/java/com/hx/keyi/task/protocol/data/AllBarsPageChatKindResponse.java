/*
 * Returns chat categories: ChatKindInfo pairs the category list with an overall count, and each
 * ChatKind carries its own per-category count.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class AllBarsPageChatKindResponse extends BaseResponse {

    private static final long serialVersionUID = 1297722373212298643L;

    public ChatKindInfo data;

    public static class ChatKindInfo extends BaseData {
        private static final long serialVersionUID = -3474022716392713065L;
        public ArrayList<ChatKind> kindList;
        /**
         * chatSum is set independently of the per-kind chatsum values, and nothing here adds them
         * up, so the two may disagree.
         */
        public int chatSum; //总数量
    }

    public static class ChatKind extends BaseData {

        private static final long serialVersionUID = 5781374957371959646L;

        public int id; // 主键
        public String name; // 名称
        public int chatsum; // 数量
        public String createtime; // 创建时间
        public String imgs; // 图片

    }
}
