/*
 * Plain data record for one live event, with its play and publish addresses, state codes, schedule
 * strings, collect and reserve flags, and share fields. All times are kept as raw strings.
 */
package com.fentavik.livemodule.task.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * @ClassName KeyiLiveDetail
 * @Description 科艺直播详情
 */
public class KeyiLiveDetail extends BaseData {
    public int actId;
    public String actTitle;
    public String actContent;
    public String actImg;
    /**
     * Separate RTMP and HLS play addresses sit beside a distinct publish address, and all of them
     * are plain strings.
     */
    public String playRtmpUrl;
    public String playHlsUrl;
    public String publishUrl;
    /**
     * 结束时间
     */
    public String endTime;
    public String refuseReason;
    /**
     * 活动状态 0未开始， 1进行中  2已经结束
     */
    public int actState;
    /**
     *主播信息
     */
    public String imageTextUser;
    /**
     * 房间id
     */
    public String roomId;
    /**
     * 是否收藏
     */
    public int isCollect;
    /**
     * 是否预约
     */
    public int isReserve;
    /**
     * 预约是否可以审核 0:开始或者缺失 1:可以进行审核
     */
    public int auditState;

    public String beginTime;
    public String countDownTime;
    public String shareTitle;
    public String shareImg;
    public String shareContent;
    public String shareUrl;
    public String signEndTime;
}
