/*
 * Full expert profile: name, fields, unit, location, achievements, cases, history, education,
 * photos and join time, plus share fields and an isfavorite flag.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class ExpertDetailInfor extends BaseData {

    public int id;
    public String expertUserId;
    public String showName; //姓名
    public String subject; // 擅长领域
    public String unit; // 当前单位
    public String speciality; // 专业领域
    public String city;
    public String achievement;// 研究成果
    public String cases; // 典型成功案例
    public String introduction; // 个人经历
    public String serveWill;// 服务意愿
    public String url;// 分享地址
    public String shareTitle;
    public String shareContent;
    public String shareImg;
    public String shareUrl;
    
    public String education; // 学历
    public String sysPubPhoto; // 工作照
    public String joinTime; // 入会时间
    public String facePhoto;// 分享时的专家logo
    public String area;// 分享时的专家区域
    public String university;// 分享时的专家大学
    public String field;// 分享时的专家专业领域
    public String province;
    
    /**
     * isfavorite is the only boolean in this class, and id is the only int; every other field is a
     * String.
     */
    public boolean isfavorite;
}
