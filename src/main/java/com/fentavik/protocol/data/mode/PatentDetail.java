/*
 * Full detail of one patent: name, number, type and industry text, price as a string, picture,
 * links, owner user id, summary and share fields.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 类    描述：专利详情
 */
public class PatentDetail extends BaseData {
    public int id;
    public String patentName;
    public String patentNo;
    public String patentTypeDesc;
    public String industryTypeDesc;
    public String price;
    public String pic;
    public String url;
    public String userId;
    public String shareTitle;
    public String shareContent;
    public String shareImg;
    public String shareUrl;
    public String summary;
}
