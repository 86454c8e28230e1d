/*
 * Holds the demand list that the request returns in data.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.DemandInfo;

import java.util.ArrayList;

/**
 * 获取需求列表response
 */
public class DemandListResponse extends BaseResponse {
    public ArrayList<DemandInfo> data;
}
