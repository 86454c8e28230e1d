/*
 * Holds one company profile as public fields. It carries location, photo, int scale, nature,
 * registration date, summary and name, the four share fields, an int id, a string user id and a
 * url.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * regTime is a string, so any date comparison needs parsing first; scale is the only numeric size
 * field.
 */
public class TecCompany extends BaseData {

    /**
     * 省份
     */
    public String province;

    /**
     * 地区
     */
    public String city;

    /**
     * 所在地区
     */
    public String area;

    /**
     * 头像
     */
    public String facePhoto;

    /**
     * 规模
     */
    public int scale;

    /**
     * 企业性质
     */
    public String nature;

    /**
     * 注册日期
     */
    public String regTime;

    /**
     * 公司简介
     */
    public String summary;

    /**
     * 公司名称
     */
    public String companyName;
    /**
     * 全局分享的图片
     */
    public String shareImg;
    /**
     * 分享标题
     */
    public String shareTitle;
    /**
     * 分享内容
     */
    public String shareContent;
    /**
     * 分享链接
     */
    public String shareUrl;

    /**
     * 公司id
     */
    public int id;

    /**
     * userId
     */
    public String userId;
    /**
     * Plain url kept separate from shareUrl; nothing here relates them.
     */
    public String url;
}
