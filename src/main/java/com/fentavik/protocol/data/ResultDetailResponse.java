/*
 * Response wrapper whose data field holds one result's detail as a ResultDetailInfor.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.ResultDetailInfor;

/**
 * 获取成果详情response
 */
public class ResultDetailResponse extends BaseResponse {
    public ResultDetailInfor data;
}
