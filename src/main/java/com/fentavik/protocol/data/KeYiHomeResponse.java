/*
 * Response holder whose data is one KeYiHomeInfor home page payload.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.KeYiHomeInfor;

public class KeYiHomeResponse extends BaseResponse {

	public KeYiHomeInfor data;

}
