/*
 * Models a search reply grouped by kind: data holds five lists, one per category. Every list uses
 * the same FollowSearch entry type, which FollowSearchChannelResponse also uses for its single
 * flat list.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class FollowSearchResponse extends BaseResponse{

	private static final long serialVersionUID = 6363545591416905235L;

	/** 0人才   1话题    3项目    4需求  5服务 **/
	public FollowSearchRes data;
	
	public static class FollowSearchRes extends BaseData{

		private static final long serialVersionUID = -6938951418677562451L;
		
		/**供求**/
		public ArrayList<FollowSearch> dev;
		/**人才**/
		public ArrayList<FollowSearch> tec;
		/**用户**/
		public ArrayList<FollowSearch> user;
		/**话题**/
		public ArrayList<FollowSearch> topic;
		/**服务**/
		public ArrayList<FollowSearch> service;
	}
	
	/**
	 * Inside a flat list only status tells the kinds apart. The field comments limit username and
	 * title to some kinds, so code reading those fields checks status first.
	 */
	public static class FollowSearch extends BaseData{

		private static final long serialVersionUID = -3581052516094825991L;

		public String showname;
		
		public String facephoto;
		
		/** 0人才   1话题    3项目    4需求  5服务
		 *  6用户 
		 * **/
		public int status;
		
		/**用户是用到 **/
		public String username;
		
		/** 用户用到
		 * 职称、  项目名称 **/
		public String title;
	}
}
