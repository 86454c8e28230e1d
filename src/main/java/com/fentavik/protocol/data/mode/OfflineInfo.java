/*
 * One offline activity list entry: integer price and state, detail link, image, sponsor, title,
 * time, state text and location.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 类    描述：线下活动列表
 */
public class OfflineInfo extends BaseData {
    public int actPrice;
    public int actState;
    public String actDetailUrl;
    public String actImg;
    public String sponsorName;
    public String actTitle;
    public String actTime;
    public String actStateDesc;
    public String province;
    public String city;
}
