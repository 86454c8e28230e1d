/*
 * One row of a video docking list: the docking's main fields plus state text, ordering and flag
 * fields that the detail type lacks.
 */
package com.velmetia.multivideo.task.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 视频对接列表项
 */
public class MultiVideoInfo extends BaseData {
    public int dockId;
    public String dockTitle;
    public String dockImg;
    public String dockContent;
    public String dockBeginTime;
    public String dockEndTime;
    /**
     * Numeric type, with its display text in dockTypeDesc.
     */
    public int dockType;
    public String dockTypeDesc;
    // 1报名中,2对接中,3对接完成
    public int dockState;
    public String dockStateDesc;
    public int dockStateOrder;
    // 1待审核,2审核通过,3审核失败
    public int auditState;
    public String userId;
    public String showName;
    public String facePhoto;
    public String createTime;
    public int isValid;
    public int top;
}
