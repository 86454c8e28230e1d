/*
 * Response wrapper whose data field holds the complaint list as ComplaintListInfo items; it is
 * null until assigned.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.ComplaintListInfo;

import java.util.ArrayList;

/**
 * 获取投诉列表response
 */
public class GetComplaintListResponse extends BaseResponse {
    public ArrayList<ComplaintListInfo> data;
}
