/*
 * Response wrapper whose data list holds the reviews of a service organization as
 * TecServerAppraiseInfo items.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.TecServerAppraiseInfo;

import java.util.ArrayList;

/**
 * 获取服务机构评价列表response
 */
public class GetTecServerAppraiseListResponse extends BaseResponse {
    public ArrayList<TecServerAppraiseInfo> data;
}
