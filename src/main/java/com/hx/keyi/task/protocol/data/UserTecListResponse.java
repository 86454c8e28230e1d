/*
 * Carries one page of a user's tech items. data.data lists UserDevListResponse.UserTecTopInfo
 * entries, and data.total holds the count sent with them.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class UserTecListResponse extends BaseResponse {


	private static final long serialVersionUID = 2358665228133137048L;
	public UserTecListInfo data ;
	
	public static class UserTecListInfo extends BaseData {

		private static final long serialVersionUID = -6114797377931213032L;
		public ArrayList<UserDevListResponse.UserTecTopInfo> data ;
		public int total ;
	}
}
