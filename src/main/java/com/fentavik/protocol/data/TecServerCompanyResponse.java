/*
 * Response wrapper whose data field holds one service organization's detail as a
 * TecServerCompanyDetail.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.TecServerCompanyDetail;

/**
 * 获取服务机构详情response
 */
public class TecServerCompanyResponse extends BaseResponse {
    public TecServerCompanyDetail data;
}
