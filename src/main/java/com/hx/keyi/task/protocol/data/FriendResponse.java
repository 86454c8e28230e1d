/*
 * Models a paged friend list in which data holds a total and a list of FriendInfo entries.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class FriendResponse extends BaseResponse {
	private static final long serialVersionUID = 8088239424404365506L;

	public FriendData data;

	/**
	 * FriendData extends nothing and declares no serialVersionUID, unlike FriendInfo; its list
	 * starts empty, so a fresh instance holds no null there.
	 */
	public static class FriendData {
		public int total;

		public ArrayList<FriendInfo> data = new ArrayList<FriendInfo>();
	}

	public static class FriendInfo extends BaseData {
		private static final long serialVersionUID = 398932871952848138L;

		/** 用户名 手机号 **/
		public String username;
		/** 头像 **/
		public String facephoto;
		public String mobile;
		public String city;
		public String province;
		public String area;
		/**
		 * useras is an int here, while LoginResponse.LoginData and LoginUpdateReposne.LoginUpdate
		 * hold useras as a String.
		 */
		public int useras;
		/**真实姓名**/
		public String truename;
		/**展示名**/
		public String showname;
	}
}
