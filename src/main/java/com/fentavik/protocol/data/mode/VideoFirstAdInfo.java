/*
 * Holds the image and target link of the ad shown when video docking first opens.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class VideoFirstAdInfo extends BaseData {
    /**
     * 视频对接第一次进入广告页面的图片
     */
    public String pic;

    /**
     * 视频对接第一次进入广告页面进入的链接
     */
    public String link;
}
