/*
 * Response wrapper whose data list has one FairTalkListInfo per talk session; each entry carries
 * nothing but the other party's account id.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 获取展会洽谈会话列表response
 */
public class GetFairTalkListResponse extends BaseResponse {

    public ArrayList<FairTalkListInfo> data;

    public static class FairTalkListInfo extends BaseData {
        public String hxId; // 洽谈对方的云信账号
    }
}
