/*
 * Returns the new chat bar photo in data.facephoto. UpdateChatBarImge, unlike its sibling types,
 * extends no BaseData and declares no serialVersionUID.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class UpdateChatBarImgeResponse extends BaseResponse {
	
	private static final long serialVersionUID = -5359759098250224569L;
	public UpdateChatBarImge data ;
	
	public static class UpdateChatBarImge {
		public String facephoto;
	}

}
