/*
 * Response wrapper whose data list holds a service organization's products as ServerProduct items.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.ServerProduct;

import java.util.ArrayList;

/**
 * 获取服务机构产品列表response
 */
public class ServerCompanyProductResponse extends BaseResponse {
    public ArrayList<ServerProduct> data;
}
