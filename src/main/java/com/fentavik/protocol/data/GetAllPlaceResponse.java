/*
 * Response wrapper whose data field carries the whole province, city and area tree as one
 * DataAddress.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.view.citypicker.entity.DataAddress;

/**
 * 获取全部地区（省市列表）response
 */
public class GetAllPlaceResponse extends BaseResponse {
    public DataAddress data;
}
