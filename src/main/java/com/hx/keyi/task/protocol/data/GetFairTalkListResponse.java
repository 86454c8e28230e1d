/*
 * Holds a reply whose data is a list of conversation rows with names, message text, time and
 * unread count.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class GetFairTalkListResponse extends BaseResponse{

	private static final long serialVersionUID = 7178506973752997286L;
	
	public ArrayList<FairTalkListInfo> data;
	
	public static class FairTalkListInfo extends BaseData{

		private static final long serialVersionUID = -7032214925126614336L;
		
		/**用户名**/
		public String username;
		/**显示的名字**/
		public String showname;
		/**消息内容**/
		public String msgText ="";
		/**环信ID**/
		public String huanxinid;
		/**头像**/
		public String facephoto;
		
		/**
		 * time is text, whereas timestamp is a long starting at 0; msgText starts as an empty
		 * string, so a fresh row holds no null there.
		 */
		public String time;
		/**聊天时长**/
		public long timestamp = 0;
		/**消息通知数目**/
		public int unreadCount;
	}

}
