/*
 * Holds a chat-history reply. article carries two title and time pairs, and data lists TalkHistory
 * entries. Each entry has a sender, a receiver and a PayLoad of message bodies plus extra flags,
 * along with display fields such as names, photos and the unread count. The nested types only hold
 * values; no method here reads or checks them.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class TalkHistoryListResponse extends  BaseResponse{
	
	private static final long serialVersionUID = -9040467341220140260L;
	public ArticleInfo article ;
	public ArrayList<TalkHistory> data ;
	
	public static class ArticleInfo extends BaseData {
		
		private static final long serialVersionUID = 4417426190833916905L;
		public String bdTitle ;
		public String bdTime ;
		public String kyTitle ;
		public String kyTime ;
	}

	public static class TalkHistory extends  BaseData{
		
		private static final long serialVersionUID = 76439924977140675L;
		/**
		 * Reference values for chat_type. Match them with equals rather than ==, because chat_type
		 * is a String that need not be the same instance.
		 */
		public static final String CHAT_GROUP = "group";//chat_type群聊标识
		public static final String CHAT_PERSON = "chat";//chat_type单聊标识

		public String type ;
		public String remark ;
		public String to ;
		public String from ;
		public String msg ;
		public PayLoad payload ;
		public long created ;
		public String msg_id ;
		public String status ;
		public String statusname ;
		public String companyname ;
		public String explevel ;
		public String facephoto ;
		public String filename ;
		public String nick ;
		public String expname ;
		public String url ;
		public String uuid ;
		public String huanxinid ;// 环信ID
		public String chat_type ;// 对话类型 group--组群对话 chat--好友对话
		public String chatname ;// 组群名称
		public String chatface ;// 组群头像
		/**
		 * Starts as an empty string, so a fresh entry gives "" rather than null until something
		 * assigns it.
		 */
		public String lastTalkName = "" ;
		public String timestamp ;
		public String timestampdesc ;
		/**
		 * An int, so it reads 0 until a count is set.
		 */
		public int unreadCount ;
	}
	
	public static class PayLoad extends BaseData {
		
		private static final long serialVersionUID = 4464183854036014714L;
		/**
		 * Holds the message parts of one history entry; each Body carries text or a media url with
		 * its own time and id.
		 */
		public ArrayList<Body> bodies ;
		public ExtInfo ext ;
		
		public static class Body extends BaseData {
			
			private static final long serialVersionUID = -4505436279847878869L;
			/**
			 * Starts empty instead of null, so measuring or appending to it on a new Body does not
			 * throw.
			 */
			public String msg = "" ;
			public long time ;
			public String type ;
			public String url ;
			public String secret ;
			public String msgId ;
			public String thumb ;
		}
		
		public static class ExtInfo extends BaseData {
			
			private static final long serialVersionUID = 3075345457052513857L;
			public String nick ;
			public String facephoto ;
			public String chatname ;// 群名称
			public String chatphoto ;// 群头像
			public boolean isJoinTip ; // 是否是提示加入
			public String joinId ;// 加入者ID
			public String joinName ;// 加入者名字
			public boolean isFirstAdd ; // 是否是第一次加入
			public boolean isKyExpression;// 是否为科易表情
			public boolean isAction;
			public boolean isShare;
			public String shareContent;
			public String shareUrl;
			public String contentImage;
			public boolean is_voice_call;
		}
	}
}
