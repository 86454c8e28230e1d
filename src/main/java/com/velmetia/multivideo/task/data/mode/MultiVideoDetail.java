/*
 * Full details of one video docking as returned by the server: content, times, type, state codes,
 * publisher, counts, exhibition link and share fields.
 */
package com.velmetia.multivideo.task.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 视频对接详情
 */
public class MultiVideoDetail extends BaseData {
    public int dockId;
    public String dockTitle;
    public String dockImg;
    public String dockContent;
    public String dockBeginTime;
    public String dockEndTime;
    public String showTime;
    /**
     * Numeric type; dockTypeDesc carries its display text.
     */
    public int dockType;
    public String dockTypeDesc;
    // 1报名中,2对接中,3对接完成
    public int dockState;
    // 1待审核,2审核通过,3审核失败
    public int auditState;
    public String auditFailReason;
    public String userId;
    public String showName;
    public String facePhoto;
    public String companyName;
    public int videoUserCount;
    public boolean isSign;
    public boolean isCollected;
    // 所属展会
    public String exhId;
    public int eStatus;
    public int isSignExh;
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public String shareImg;
}
