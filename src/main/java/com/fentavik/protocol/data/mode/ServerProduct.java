/*
 * Holds one service provider product: name, location, company, summary, string price and int id.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * Only public fields with no logic; price stays text, so ranges pass through unparsed.
 */
public class ServerProduct extends BaseData {

    /**
     * 产品名称
     */
    public String productName;

    /**
     * 省份
     */
    public String province;

    /**
     * 城市
     */
    public String city;

    /**
     * 地区
     */
    public String area;

    /**
     * 企业名称
     */
    public String companyName;
    /**
     * 产品详情
     */
    public String summary;
    /**
     * 价格
     */
    public String price;
    /**
     * 服务商产品id
     */
    public int id;
}
