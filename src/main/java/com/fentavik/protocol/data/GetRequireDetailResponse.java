/*
 * Response wrapper for a requirement's detail: RequireDetailInfo adds the requirement name to the
 * owner's id and display name, a page url and the four sharing fields for title, text, link and
 * image.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 获取展会报名需求详情response
 */
public class GetRequireDetailResponse extends BaseResponse {

    public RequireDetailInfo data;

    public static class RequireDetailInfo extends BaseData {
        public String name;
        public String userId;
        public String showName;
        public String url;
        public String shareTitle;
        public String shareContent;
        public String shareUrl;
        public String shareImg;
    }
}
