/*
 * Holds a service company's full detail: location, id, photo, subject, comment count and average
 * scores, summary, name, contact data, share fields, customer cases, url, user id, registration
 * time and scale. The average scores and comment count are strings. The only behavior is the Gson
 * field-name mapping for the customer-case text.
 */
package com.fentavik.protocol.data.mode;

import com.google.gson.annotations.SerializedName;
import com.ky.syntask.protocol.data.mode.BaseData;

public class TecServerCompanyDetail extends BaseData {
    /**
     *省份
     */
    public String province;
    /**
     *地区
     */
    public String area;
    /**
     * 市
     */
    public String city;
    /**
     * 公司id
     */
    public int id;
    /**
     * 返回是否可以评论，true为必须填写评论内容，false为可以选择性填写评论
     */
    public boolean iscomment;
    /**
     *公司图片
     */
    public String facePhoto;
    /**
     *所属行业
     */
    public String subject;
    /**
     *评论数
     */
    public String commentnum;
    /**
     *服务能力评分
     */
    public String professionalscoreavg;
    /**
     *基本情况
     */
    public String summary;
    /**
     *公司名称
     */
    public String companyName;

    /**
     * 联系人
     */
    public String contactName;
    /**
     * 联系人电话
     */
    public String contactMobile;
    /**
     * 联系人手机
     */
    public String mobile;
    /**
     * 全局分享的图片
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
     * 服务态度平均分
     */
    public String attitudescoreavg;
    /**
     *客户案例
     */
    @SerializedName("case")
    public String caseX;
    /**
     *更多信息链接地址
     */
    public String url;
    /**
     *整体平均评分
     */
    public String  evaluatescoreavg;
    /**
     *描述得分
     */
    public String  effectscoreavg;
    /**
     * 用户id
     */
    public String userId;
    /**
     * Registration time stays a string, like regTime in the company profile holder.
     */
    public String regTime;
    /**
     * scale is an int, while every score above is a string.
     */
    public int scale;
}
