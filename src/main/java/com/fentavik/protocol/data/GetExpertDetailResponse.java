/*
 * Response wrapper for an expert's detail: data holds an ExpertInfor with the user's id and
 * display name, a page url, and the title, text, link and image used when sharing.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 获取展会报名专家详情response
 */
public class GetExpertDetailResponse extends BaseResponse {

    public ExpertInfor data;

    public static class ExpertInfor extends BaseData {
        public String userId;
        public String showName;
        public String url;
        public String shareTitle;
        public String shareContent;
        public String shareUrl;
        public String shareImg;
    }
}
