/*
 * Holds one research lab together with its college. It carries the lab's code, name, level, scale,
 * subject and description, and the college's id, name, photo, description and counts.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * Java field names are case-sensitive, so id and ID are two separate int fields. expertNum and
 * tecNum are strings, so arithmetic on them needs parsing first.
 */
public class ResearchPlatformInfo extends BaseData {
    /**
     *id
     */
    public int id;
    /**
     * 实验室编码
     */
    public String labNum;
    /**
     * 实验室名称
     */
    public String labName;
    /**
     * 实验室级别
     */
    public String labLevel;
    /**
     * 实验室规模
     */
    public String labScale;
    /**
     * 省份
     */
    public String province;
    /**
     * 城市
     */
    public String city;
    /**
     * 实验室专业
     */
    public String labSubject;
    /**
     * 实验室简介
     */
    public String labDesc;
    /**
     * 学院id
     */
    public String collegeUserId;
    /**
     * 学院名称
     */
    public String collegeName;
    /**
     * 学院图片
     */
    public String facePhoto;
    /**
     * 学院简介
     */
    public String collegeDesc;
    /**
     * 专家数
     */
    public String expertNum;
    /**
     * 成果数
     */
    public String tecNum;
    /**
     * ID
     */
    public int ID;
    /**
     * 专业
     */
    public String subject;
}
