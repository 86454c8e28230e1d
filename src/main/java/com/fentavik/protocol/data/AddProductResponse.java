/*
 * Response wrapper whose static nested data record carries only an integer id.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class AddProductResponse extends BaseResponse {
    public AddProductInfo data;
    public static class AddProductInfo extends BaseData {
        public int id;
    }
}
