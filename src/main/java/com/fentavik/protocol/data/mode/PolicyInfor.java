/*
 * One policy news list entry with picture, title, source and time, plus channel, channel user and
 * cloud ids.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class PolicyInfor extends BaseData {
    public int id;
    public String pics;//图片
    public String title;//文章标题
    public String source;//资讯来源
    public String time;//资讯更新时间
    public String channelId;
    public String channelUserId;
    public String yunId;

}
