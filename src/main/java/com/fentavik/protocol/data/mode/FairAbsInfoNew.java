package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 工信联盟-展会摘要信息类
 */
public class FairAbsInfoNew extends BaseData {
    /**
     * 来源：1长三角;2合肥.默认1
     */
    public String channelId;
    /**
     * 第三方用户id
     */
    public String channelUserId;
    /**
     * 展会id
     */
    public int eId;
    /**
     * 展会标识
     */
    public String eLogo;
    /**
     * 展会名称
     */
    public String eName;
    /**
     * 展会状态描述
     */
    public String eStatusDesc;
    /**
     * 展会状态
     */
    public int eStatus;
    /**
     * 展会举办时间
     */
    public String eTime;
    /**
     * 主办单位
     */
    public String sponsor;
    /**
     * 参会数
     */
    public int joinNum;
    /**
     * 花朵数
     */
    public int flowerNum;
    /**
     * 祝贺数
     */
    public int congratulationNum;
    /**
     * 云id
     */
    public String yunId;

}
