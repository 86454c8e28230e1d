/*
 * Holds the detail of one result listing: title, string price, location, text labels for field,
 * patent type, maturity and transfer, share data, favorite state and a url.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * Here id is a string, unlike the int ids in most sibling holders, so it is compared as text.
 */
public class ResultDetailInfor extends BaseData {

    /**
     * 标题
     */
    public String title;

    /**
     * 价格
     */
    public String price;

    /**
     * 所在省份
     */
    public String province;

    /**
     * 所在地区
     */
    public String city;

    /**
     * 技术领域
     */
    public String industryTypeDesc;

    /**
     * 专利类别
     */
    public String patentTypeDesc;

    /**
     * 成熟度
     */
    public String maturityDesc;

    /**
     * 专利号
     */
    public String patentNo;

    /**
     * 转化方式
     */
    public String transferTypeDesc;
    /**
     *全局分享的图片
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
     *分享链接
     */
    public String shareUrl;

    /**
     * 要收藏的userid
     */
    public String userId;

    /**
     * 要收藏的资源的id
     */
    public String id;

    /**
     * 是否已收藏
     */
    public boolean isfavorite;
    /**
     * Plain url string kept apart from shareUrl; nothing in this class links the two.
     */
    public String url;

}
