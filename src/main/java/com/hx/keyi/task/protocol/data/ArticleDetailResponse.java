/*
 * Returns article detail as a list of ArticleDetail entries, each with text, counters and flags.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ArticleDetailResponse extends BaseResponse {

    private static final long serialVersionUID = -8613422897769282584L;

    public ArrayList<ArticleDetail> data;

    public class ArticleDetail extends BaseData {
        private static final long serialVersionUID = -439858606229105787L;

        public String title;
        public String img;
        public String content;
        public String url;
        public int replySum;
        public int collectSum;
        public int praiseSum;
        /**
         * iscollect and ispraise are Strings rather than booleans, so checks compare text, and no
         * accepted values are defined here.
         */
        public String iscollect;
        public String ispraise;
        public int isReceip;// 回执按钮状态，0没有1有
        public String receipttype;// 类型保存;1为投资人; 2为企业家;3创业者
    }
}
