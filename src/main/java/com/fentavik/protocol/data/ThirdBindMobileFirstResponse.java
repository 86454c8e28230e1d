package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;

/**
 * 第三方登录首次绑定手机号response
 */
public class ThirdBindMobileFirstResponse extends BaseResponse {
}
