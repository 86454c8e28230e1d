/*
 * Carries one fair's detail in data: its id, name, time and logo, sponsor, counters, status, the
 * user's sign-up state and share fields.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 获取展会详情response
 */
public class FairDetailResponse extends BaseResponse {

    public FairDetail data;

    public static class FairDetail extends BaseData {
        public int eId;
        public String eName;
        public String eTime;
        public String eLogo;
        public String sponsor;
        /**
         * joinNum, flowerNum and congratulationNum are plain int counters taken from the response.
         */
        public int joinNum;
        public int flowerNum;
        public int congratulationNum;
        public int eStatus; // 展会状态，同FairAbsInfo的STATE_常量
        public int signState; // 报名状态：-1未报名 0待审核 1已报名 2报名失败
        public String url;
        public String shareTitle;
        public String shareContent;
        public String shareUrl;
        public String shareImg;
    }
}
