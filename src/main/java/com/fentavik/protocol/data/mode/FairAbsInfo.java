package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 文 件 名：FairAbsInfo.java
 * 功能说明： 展会摘要信息
 */
public class FairAbsInfo extends BaseData {

    /**
     * Type codes map to the constants below.
     */
    public int actionType; // 对接会类型
    public int exhType; // 展会类型
    public String channelId; // 来源
    public String channelUserId; // 三方用户id
    public String yunId;
    public String url; // 展会对应的历史列表地址
    public ArrayList<String> trade; //行业类型
    public String eName; // 展会名称
    public String eLogo; // 展会标识
    public String timeformat;
    public String eTime; // 展会时间
    public int joinNum; // 参与数量
    public String sponsor; // 展会主办方
    public int eId; // 展会id
    /**
     * Compare with the STATE_ constants below; values 2 to 5 are named.
     */
    public int eStatus; // 展会当前的状态
    public String exhTypeName; // 展会类型
    public String actionEndTime; //对接会结束时间
    public int flowerNum;// 点赞数量
    public int congratulationNum;// 祝贺数量

    /*官方相关的展会列表标志*/
    public static final int STATE_INTRO_FAIR = 2;//即将开展展会
    /**
     * State constants run from 2 to 5 in event order; no constant exists for 0 or 1.
     */
    public static final int STATE_READY_FAIR = 3;//报名中展会
    public static final int STATE_PRO_FAIR = 4;//进行中展会
    public static final int STATE_OVER_FAIR = 5;//已结束展会


    /*展会访问的type类型*/
    public static final int ACHIVE_DOCK_FAIR = 1;//成果人才对接
    /**
     * Kept for old type values still in data; do not reuse 2 for a new type.
     */
    @Deprecated
    public static final int GOVERMENT_FAIR = 2; //政府合作展会
    public static final int ROAD_SHOW_FAIR = 3;//路演展会

    /**
     * Type values 1 to 8 are distinct; adding one needs a new unused number.
     */
    public static final int INSITI_TOPIC_FAIR = 4;//兴趣专题

    public static final int TALENT_DOCK_FAIR = 5;//人才需求对接
    public static final int PROJECT_BRIDGE_FAIR = 6;//项目桥梁
    public static final int NEW_PRODUCT_FAIR = 7;//新品发布会
    public static final int POLICY_TRAIN_FAIR = 8;//政策培训

}
