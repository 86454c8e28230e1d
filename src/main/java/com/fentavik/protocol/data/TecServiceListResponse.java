/*
 * Response wrapper whose data list holds service organizations as ProviderInfo items.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.ProviderInfo;

import java.util.ArrayList;

/**
 * 获取服务机构列表response
 */
public class TecServiceListResponse extends BaseResponse {
    public ArrayList<ProviderInfo> data;
}
