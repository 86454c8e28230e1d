/*
 * One live activity: id, title, content, image, and state and type text. It also holds the
 * creation, begin, end and sign-up end times, plus a name, photo, user id and url.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class KeyiLiveInfo extends BaseData {
    public String actContent;
    public String actImg;
    public String actTitle;
    public int actId;
    public int actState;
    public String actStateDesc;
    public String actTypeDesc;
    public String createTime;
    public String beginTime;
    public String endTime;
    public String signEndTime;
    public String showName;
    public String facePhoto;
    public String userId;
    public String url;
}
