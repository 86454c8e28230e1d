/*
 * Wraps the list of booked users for a video docking.
 */
package com.velmetia.multivideo.task.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 视频对接的预约用户
 */
public class VideoDockUser extends BaseData {
    public ArrayList<VideoDockUserInfo> videoDockUserList;
}
