/*
 * Response wrapper whose data list holds offline events as OfflineInfo items.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.OfflineInfo;

import java.util.ArrayList;

/**
 * 获取线下活动列表response
 */
public class GetOfflineListResponse extends BaseResponse {
    public ArrayList<OfflineInfo> data;
}
