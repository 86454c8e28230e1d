/*
 * One booked user of a video docking; isPublish marks the docking's initiator with 1.
 */
package com.velmetia.multivideo.task.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class VideoDockUserInfo extends BaseData {
    public String userId;
    public String showName;
    public String facePhoto;
    public String companyName;
    public String createTime;
    // 1 发起人
    public int isPublish;
}
