/*
 * One video docking session of an exhibition: ids, title, content, image, begin and end times as
 * strings, an integer dockNum, and a state with its description.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 类    描述：视频对接信息
 */
public class ExhVideoDockInfo extends BaseData {
    public int dockId;
    public String userId;
    public int exhId;
    public String dockTitle;
    public String dockContent;
    public String dockImg;
    public String dockBeginTime;
    public int dockNum;
    public String dockEndTime;
    public String dockState;
    public String dockStateDesc;
    public String createTime;
}
