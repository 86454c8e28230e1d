/*
 * Meeting type list response; each VideoTypeInfo pairs a numeric id with its display name.
 */
package com.velmetia.multivideo.task.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.velmetia.multivideo.task.data.mode.VideoTypeInfo;

import java.util.ArrayList;

/**
 * 会议类型列表返回
 */
public class VideoTypeResponse extends BaseResponse {
    public ArrayList<VideoTypeInfo> data;
}
