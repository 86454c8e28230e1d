/*
 * Wraps the expert detail that ExpertDetailIntroduceFragment shows as three text pages.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.ExpertDetailInfor;

/**
 * 获取专家详情response
 */
public class ExpertDetailResponse extends BaseResponse {
    public ExpertDetailInfor data;
}
