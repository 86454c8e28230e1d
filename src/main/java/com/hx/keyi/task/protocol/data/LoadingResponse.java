/*
 * Models a startup reply bundling version details, the user record as LoginResponse.LoginData, an
 * int pjCount and a list of strings.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class LoadingResponse extends BaseResponse{

	/**
	 * This is the same number GetFairTalkListResponse uses; serialization compares it per class,
	 * so the match has no effect.
	 */
	private static final long serialVersionUID = 7178506973752997286L;
	
	public LoadingInfo data;
	
	public static class LoadingInfo extends BaseData{

		private static final long serialVersionUID = -7032214925126614336L;
		
		public Version version;
		
		public LoginResponse.LoginData user;
		
		public int pjCount;
		
		public ArrayList<String> myBlockChatList;
	}
	
	public static class Version extends BaseData{

		private static final long serialVersionUID = -8387775501015510739L;
		
		public int id;
		public String appname;
		public String versionName;
		/**
		 * versionCode is an int and so compares numerically, while versionName is only text;
		 * strongup below is an int code.
		 */
		public int versionCode;
		public String updateTime;
		public String osName;
		public String updateContent;
		public String downloadUrl;
		/**0非强制  1 强制**/
		public int strongup;
		public String versionDesc;
	}

}
