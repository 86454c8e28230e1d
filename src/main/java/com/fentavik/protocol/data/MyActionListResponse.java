/*
 * Response wrapper whose data list holds the current user's activities as MyActionInfo items.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.MyActionInfo;

import java.util.ArrayList;

/**
 * 获取我的活动列表response
 */
public class MyActionListResponse extends BaseResponse {
    public ArrayList<MyActionInfo> data;
}
