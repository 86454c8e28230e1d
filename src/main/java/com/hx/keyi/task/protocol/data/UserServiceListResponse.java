/*
 * Carries one page of a user's service items. data.data lists
 * UserDevListResponse.UserServiceTopInfo entries, and data.total holds the count sent with them.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class UserServiceListResponse extends BaseResponse  {

	private static final long serialVersionUID = 6938763728600116445L;

	public UserServiceListInfo data ;
	
	public static class UserServiceListInfo extends BaseData {

		private static final long serialVersionUID = 738786527906404024L;
		public ArrayList<UserDevListResponse.UserServiceTopInfo> data ;
		public int total ;
	}
}
