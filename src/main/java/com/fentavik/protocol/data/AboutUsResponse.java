/*
 * Response wrapper holding one AboutUsInfor record in data.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.AboutUsInfor;

public class AboutUsResponse extends BaseResponse {
    public AboutUsInfor data;
}
