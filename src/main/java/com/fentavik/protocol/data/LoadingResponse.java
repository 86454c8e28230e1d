/*
 * Response wrapper for the data loaded at startup: the logged-in user's LoginResponse.LoginInfo
 * plus two VideoFirstAdInfo ads for the video docking screens. Any of the three references is null
 * when not set.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.fentavik.protocol.data.mode.VideoFirstAdInfo;

/**
 * 首页启动数据response
 */
public class LoadingResponse extends BaseResponse {

    public LoadingInfo data;

    public static class LoadingInfo extends BaseData {
        public LoginResponse.LoginInfo user;
        public VideoFirstAdInfo videoFirstAdMap; // 第一次进入视频对接的广告
        public VideoFirstAdInfo videoInvitedAdMap; // 视频对接邀请的广告
    }
}
