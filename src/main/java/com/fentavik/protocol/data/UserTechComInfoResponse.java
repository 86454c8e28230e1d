/*
 * Response wrapper for a technology item's detail: the owner id, the title, whether the user has
 * collected or liked it, and the four sharing fields. The two booleans default to false when not
 * set.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 获取科技详情response
 */
public class UserTechComInfoResponse extends BaseResponse {

    public UserTechComInfo data;

    public static class UserTechComInfo extends BaseData {
        public String userId;
        public String title;
        public boolean isCollect;
        public boolean isZan;
        public String shareTitle;
        public String shareContent;
        public String shareUrl;
        public String shareImg;
    }
}
