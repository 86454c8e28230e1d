/*
 * Response wrapper whose data list holds experts as ResExpertInfo items.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.ResExpertInfo;

import java.util.ArrayList;

/**
 * 获取专家列表response
 */
public class ResExpertResponse extends BaseResponse {
    public ArrayList<ResExpertInfo> data;
}
