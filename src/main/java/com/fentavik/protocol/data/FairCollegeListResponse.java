/*
 * Holds the colleges and institutes taking part in a fair, returned in data.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.OnlineActionCollegeInfo;

import java.util.ArrayList;

/**
 * 展会高校院所列表response
 */
public class FairCollegeListResponse extends BaseResponse {
    public ArrayList<OnlineActionCollegeInfo> data;
}
