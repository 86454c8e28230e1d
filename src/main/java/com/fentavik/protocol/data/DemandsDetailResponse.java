/*
 * Carries a single demand's detail in data.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.DemandsDetailInfor;

/**
 * 获取需求详情response
 */
public class DemandsDetailResponse extends BaseResponse {
    public DemandsDetailInfor data;
}
