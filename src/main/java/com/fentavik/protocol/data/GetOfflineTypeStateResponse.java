/*
 * Response wrapper whose single data object, an OfflineTypeStateInfo, carries the offline event
 * types and states.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.OfflineTypeStateInfo;

/**
 * 获取线下活动类型和状态response
 */
public class GetOfflineTypeStateResponse extends BaseResponse {
    public OfflineTypeStateInfo data;
}
