/*
 * Carries one page of a user's dev items. data.data lists UserDevListResponse.UserDevTopInfo
 * entries, and data.total holds the count sent alongside them.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class UserDevListInfoResponse extends BaseResponse {


	private static final long serialVersionUID = 6975172891428590005L;
	public UserDevListInfo data ;
	
	public static class UserDevListInfo extends BaseData {


		private static final long serialVersionUID = 5908873147451275148L;
		public ArrayList<UserDevListResponse.UserDevTopInfo> data ;
		public int total ;
	}
}
