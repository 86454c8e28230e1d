/*
 * Response for the user's own video dockings; data lists MultiVideoInfo items, the same shape as
 * the general list.
 */
package com.velmetia.multivideo.task.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.velmetia.multivideo.task.data.mode.MultiVideoInfo;

import java.util.ArrayList;

/**
 * 我的视频对接列表返回
 */
public class MyMultiVideoRsponse extends BaseResponse {
    public ArrayList<MultiVideoInfo> data;
}
