/*
 * Response wrapper whose data list holds the live streams as KeyiLiveInfo items.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.KeyiLiveInfo;

import java.util.ArrayList;

/**
 * 获取直播列表response
 */
public class GetLiveListResponse extends BaseResponse {
    public ArrayList<KeyiLiveInfo> data;
}
