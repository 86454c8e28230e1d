/*
 * Returns the user's photo in data.facephoto, which is the only field of the nested
 * UpdateUserInfo.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class UpdateUserInfoResponse extends BaseResponse {
	
	private static final long serialVersionUID = 6839133672481959830L;
	
	public UpdateUserInfo data ;
	
	public static class UpdateUserInfo extends BaseData{
		
		private static final long serialVersionUID = -6703501704992484363L;
		public String facephoto ;
	}

}
