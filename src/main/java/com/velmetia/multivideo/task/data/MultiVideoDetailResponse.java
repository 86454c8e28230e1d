/*
 * Video docking detail response; data holds a single MultiVideoDetail.
 */
package com.velmetia.multivideo.task.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.velmetia.multivideo.task.data.mode.MultiVideoDetail;

/**
 * 视频对接详情返回
 */
public class MultiVideoDetailResponse extends BaseResponse {
    public MultiVideoDetail data;
}
