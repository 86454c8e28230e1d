/*
 * Holds one service product's detail: location, a picture list, user, product and company ids,
 * service type, name, share fields, company name, price range, summary and url.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.List;

/**
 * Pictures come as picList, a List<String>, rather than a comma-joined string. The field is null
 * until assigned, so check it before iterating; productId and companyId are ints while userId is a
 * string.
 */
public class TecServerProDetail extends BaseData {
    /**
     *省份
     */
    public String province;

    /**
     *地区
     */
    public String area;
    /**
     * 图片列表
     */
    public List<String> picList;
    /**
     * 用户id
     */
    public String userId;
    /**
     *商品id
     */
    public int productId;
    /**
     * 市
     */
    public String city;
    /**
     * 关联公司id
     */
    public int companyId;
    /**
     * 服务类型描述
     */
    public String serviceTypeDesc;
    /**
     * 产品名称
     */
    public String productName;
    /**
     * 分享图片
     */
    public String shareImg;
    /**
     *  分享标题
     */
    public String shareTitle;
    /**
     *  分享内容
     */
    public String shareContent;
    /**
     * 分享链接
     */
    public String shareUrl;
    /**
     * 公司名称
     */
    public String companyName;
    /**
     * 价格区间
     */
    public String price;
    /**
     * 简介
     */
    public String summary;
    /**
     * 网页url
     */
    public String url;
}
