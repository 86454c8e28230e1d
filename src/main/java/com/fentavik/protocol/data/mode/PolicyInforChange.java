/*
 * Same fields as PolicyInfor, minus the channelId, channelUserId and yunId ids.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class PolicyInforChange extends BaseData {
    public int id;
    public String pics;
    public String title;
    public String source;
    public String time;
}
