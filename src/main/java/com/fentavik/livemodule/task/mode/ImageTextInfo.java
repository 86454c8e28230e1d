package com.fentavik.livemodule.task.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 *
 * @ClassName ImageTextInfo
 * @Description 图文消息内容
 */
public class ImageTextInfo extends BaseData {
    /**
     * 序列号
     */
    public int id;
    /**
     * 发布活动id
     */
    public int actId;
    /**
     * 发布人ID
     */
    public String userId;
    /**
     * 显示的名字
     */
    public String showName;
    /**
     * 图片
     */
    public String contentImage;
    /**
     * 文本内容
     */
    public String contentText;
    /**
     * 时间戳 */
    public int ts;
    /**
     * 发布时间 */
    public String createTime;
}
