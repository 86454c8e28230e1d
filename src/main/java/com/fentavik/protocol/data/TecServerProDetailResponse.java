/*
 * Response wrapper whose data field holds one service product's detail.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.TecServerProDetail;

/**
 * 获取服务产品详情response
 */
public class TecServerProDetailResponse extends BaseResponse {
    public TecServerProDetail data;
}
