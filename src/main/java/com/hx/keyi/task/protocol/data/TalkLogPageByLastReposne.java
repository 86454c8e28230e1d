/*
 * Holds one page of chat log entries. Each TalkLogPageByLast names the sender and receiver, gives
 * the sender's display name and photo, the chat type and a timestamp, and carries a PayLoad of
 * Body parts and ExtInfo flags. These PayLoad types mirror those of TalkHistoryListResponse but
 * are separate classes, so one cannot be assigned to the other.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class TalkLogPageByLastReposne extends BaseResponse {
	
	private static final long serialVersionUID = -3613472462972316909L;
	public ArrayList<TalkLogPageByLast> data ;

	public static class TalkLogPageByLast extends BaseData{
		
		private static final long serialVersionUID = 3484156469784149582L;
		public String msg_id ;
		public String to ;
		public String from ;
		public String fromShowname ;
		public String fromFacephoto ;
		public String chat_type ;
		public PayLoad payload ;
		public String timestampdesc ;
		/**
		 * Stored as a long here, whereas TalkHistory keeps timestamp as a String, so values need
		 * converting when copied between them.
		 */
		public long timestamp ;

	}
	
	public static class PayLoad extends BaseData{
		
		private static final long serialVersionUID = -6034349390512548723L;
		public ArrayList<Body> bodies ;
		public ExtInfo ext ;

		public static class ExtInfo extends BaseData {


			private static final long serialVersionUID = 5277875276890940070L;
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
		
		public static class Body extends BaseData{
			
			private static final long serialVersionUID = 7119694177489051318L;
			
			public String type ;// image/txt/audio
			public String url ;
			public String secret ;
			public String msgId ;
			public String thumb ;
			/**
			 * Starts as an empty string rather than null on a new Body.
			 */
			public String msg = "" ;
			public long time ;
		}
	}

}
