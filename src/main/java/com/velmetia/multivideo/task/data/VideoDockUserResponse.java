/*
 * Booked-users response; the list sits one level down, in data.videoDockUserList.
 */
package com.velmetia.multivideo.task.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.velmetia.multivideo.task.data.mode.VideoDockUser;

/**
 * 视频对接预约用户返回
 */
public class VideoDockUserResponse extends BaseResponse {
    public VideoDockUser data;
}
