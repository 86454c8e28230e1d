/*
 * Carries one project record as public fields with no logic. It holds a text title and detail, int
 * codes for category, industry, maturity and conversion, and a financing range stored as two
 * strings.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * minPrice and maxPrice are strings, so they must be parsed before any numeric comparison;
 * negotiableCheck is a separate flag beside them.
 */
public class ProjectDetail extends BaseData {
    /**
     * 标题
     */
    public String title;
    /**
     * 技术类别
     */
    public int tecType;
    /**
     * 行业类型
     */
    public int industryId;
    /**
     * 融资区间最小值
     */
    public String minPrice;
    /**
     * 融资区间最大值
     */
    public String maxPrice;
    /**
     * 是否可面议
     */
    public boolean negotiableCheck;

    /**
     * 专利号
     */
    public String patentNo;
    /**
     * 图片，多张时用英文逗号分隔
     */
    public String pics;
    /**
     * 项目详情
     */
    public String projectDetail;
    /**
     * 项目id
     */
    public int projectId;
    /**
     *技术成熟度
     */
    public int technologyMaturityType;
    /**
     * 是否转化过
     */
    public int changeType;
}
