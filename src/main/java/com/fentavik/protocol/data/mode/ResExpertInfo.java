/*
 * Holds one expert record: location, photo, specialty, name, employer, messaging identifiers and
 * an int expert type.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * Every identifier here, including expertUserId and both channel ids, is a string, and only
 * expertType is numeric.
 */
public class ResExpertInfo extends BaseData {

    /**
     * 所在省市
     */
    public String province;

    /**
     * 所在地区
     */
    public String city;

    /**
     * 头像
     */
    public String facePhoto;

    /**
     * 专长
     */
    public String subject;

    /**
     * 姓名
     */
    public String showName;

    /**
     * 单位
     */
    public String companyname;

    /**
     * 对应的网易云信的id
     */
    public String yunId;

    /**
     * 对应的网易云信的id所对应的通道id
     */
    public String channelId;

    /**
     * 专家类型
     */
    public int expertType;

    /**
     * 专家id
     */
    public String expertUserId;

    /**
     * 通道id
     */
    public String channelUserId;

}
