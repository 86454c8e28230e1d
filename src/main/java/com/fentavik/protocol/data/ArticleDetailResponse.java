/*
 * Response wrapper holding one article's detail, with its text, first image, int counts, share
 * fields and state flags.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class ArticleDetailResponse extends BaseResponse {
    public ArticleDetail data;

    public class ArticleDetail extends BaseData {
        public String title;
        public String createTime;
        public String articleDetailUrl;
        public int isReceipt;
        public String firstImage;
        /**
         * isCollect and isPraise are strings while isReceipt is an int, so a check must match each
         * field's own type.
         */
        public String isCollect;
        public String isPraise;
        public String receiptType;
        public String articleContent;
        public int praiseSum;
        public int collectSum;
        public int replySum;
        public String shareTitle;
        public String shareContent;
        public String shareUrl;
        public String shareImg;
    }
}
