package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 公共search描述信息
 */
public class SearchInfo extends BaseData {

    /**
     * 活动标题
     */
    public String title;

    /**
     * 活动LOGO
     */
    public String pic;

    /**
     * 活动地点
     */
    public String city;

    /**
     * 活动时间
     */
    public String time;

    /**
     * id
     */
    public int id;

    /**
     * 活动需求参与人数
     */
    public int joinNum;

    /**
     * 主办方
     */
    public String sponsor;

    /**
     * 创新产品id
     **/
    public int eId;

    /**
     * 创新产品标题
     */
    public String eName;

    /**
     * 描述
     */
    public String summary;

    /**
     * 创新产品成果所属行业
     */
    public String industry;

    /**
     * 创新产品pic
     */
    public String eLogo;

    /**
     * 创新产品状态
     */
    public int eStatus;

    /**
     * 需求类型
     */
    public int demandType;

    /**
     * 图片
     */
    public String pics;

    /**
     * 创新产品发布时间
     */
    public String eTime;

    /**
     * 服务推荐
     */
    public String serviceRecom;

    /**
     * 公司名称
     */
    public String companyName;

    /**
     * 专利名称
     */
    public String patentName;

    /**
     * 成熟度
     */
    public String maturityDesc;

    /**
     * 转化方式
     */
    public String transferTypeDesc;

    /**
     * 专利类别
     */
    public String patentTypeDesc;

    /**
     * 价格
     */
    public String price;

    /**
     * 来源
     */
    public String source;

    /**
     * 产品
     */
    public String product;

    /**
     * 关注人数
     */
    public int flowerNum;

    /**
     * 鼓励人数
     */
    public int congratulationNum;

    /**
     * 专家类型
     */
    public int expertType;

    /**
     * 姓名
     */
    public String showName;

    /**
     * facePhoto
     */
    public String facePhoto;

    /**
     * 实验室专业
     */
    public String labSubject;

    /**
     * 实验室级别
     */
    public String labLevel;

    /**
     * 技术成果
     */
    public String tecNum;

    /**
     * 实验室
     */
    public String labName;

    /**
     * 专家id
     */
    public String expertUserId;

    /**
     * 学院专家数量
     */
    public String expertNum;

    /**
     * 学院名
     */
    public String collegeName;

    /**
     * 实验室编码
     */
    public String labNum;

    /**
     * 学院用户id
     */
    public String collegeUserId;

    /**
     *学院id
     */
    public int collegeId;

    /**
     * 省份
     */
    public String province;

    /**
     * 专业
     */
    public String subject;
}
