/*
 * Response holder whose data field is one HaixiaHomeInfo with home icons and notices.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.HaixiaHomeInfo;

public class HaixiaHomeInfoResponse extends BaseResponse {

    public HaixiaHomeInfo data;

}
