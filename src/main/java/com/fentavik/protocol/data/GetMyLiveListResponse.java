/*
 * Response wrapper for the current user's own live streams, using the same KeyiLiveInfo items as
 * the general live list.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.KeyiLiveInfo;

import java.util.ArrayList;

/**
 * 获取我的直播列表response
 */
public class GetMyLiveListResponse extends BaseResponse {
    public ArrayList<KeyiLiveInfo> data;
}
