/*
 * Response wrapper whose data field holds a single KeyiLiveDetail record.
 */
package com.fentavik.livemodule.task;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.livemodule.task.mode.KeyiLiveDetail;

/**
 * @ClassName KeyiLiveDetailResponse
 * @Description 科艺直播详情
 */
public class KeyiLiveDetailResponse extends BaseResponse {
    public KeyiLiveDetail data;
}
