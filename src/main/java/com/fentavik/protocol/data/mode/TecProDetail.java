/*
 * Holds one technical product's detail: id, name, string price, industry label, contact, share
 * data, summary, user id and url.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * contactMobile is a string, which keeps leading zeros or a plus sign intact; id is an int while
 * userId is a string.
 */
public class TecProDetail extends BaseData {
    /**
     *id
     */
    public int id;
    /**
     * 产品名称
     */
    public String productName;
    /**
     * 价格
     */
    public String price;
    /**
     * 所属行业
     */
    public String industryTypeDesc;
    /**
     * 手机号码
     */
    public String contactMobile;
    /**
     * 联系人
     */
    public String contactName;
    /**
     * 分享图片
     */
    public String shareImg;
    /**
     * 分享标题
     */
    public String shareTitle;
    /**
     * 分享链接
     */
    public String shareUrl;
    /**
     * 分享内容
     */
    public String shareContent;
    /**
     * 产品简介
     */
    public String summary;
    /**
     * 用户id
     */
    public String userId;

    /**
     * Plain url separate from shareUrl; no logic here connects them.
     */
    public String url;
}
