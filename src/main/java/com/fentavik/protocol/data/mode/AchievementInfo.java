package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 类    描述：获取成果列表新接口使用的Data
 */
public class AchievementInfo extends BaseData {
    // 成果id
    public int id;
    // 成果标题
    public String title;
    // 省份
    public String province;
    // 城市
    public String city;
    // 来源：1长三角;2合肥.默认1
    public String channelId;
    //第三方用户id
    public String channelUserId;
    //成果领域， 0 科技 1医疗 2牧海 3光电 4环保 5生物 6军民融合 7新材料 8新能源 9电力 10航天 11文化
    public String industry;
    //成果领域描述
    public String lingyu;
    //成熟度描述
    public String maturityDesc;
    //专利类型描述
    public String patentTypeDesc;
    //转化方式描述
    public String transferTypeDesc;
    //云id
    public String yunId;

}
