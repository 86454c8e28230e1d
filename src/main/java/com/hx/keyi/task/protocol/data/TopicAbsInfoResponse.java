/*
 * Holds the summary of one topic in data. It carries ids, title, images, content and the topic's
 * tribe, plus int flags and counters for praise, collect, reply, block and edit state.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class TopicAbsInfoResponse extends BaseResponse {


	private static final long serialVersionUID = 2009942746126696953L;


	public static class TopicAbsInfo extends BaseData {

		public String knumber ;
		public String tag ;
		public String title ;
		public String img ;
		public String imgs ;
		public String content ;
		public String tribename ;
		public int tribe ;
		/**
		 * These flags are ints, so any flag that was never set reads 0.
		 */
		public int ispraise ;
		public int iscollect ;
		public int praisenum ;
		public int replycount ;
		public int isBlackList ;
		public int isShield ;
		public int isCloseReply ; //是否为手机关闭回复
		public int collectnum ;
		public int isEditable ; //是否可编辑
		
		private static final long serialVersionUID = -4362692804772004119L;
	
	}


	public TopicAbsInfo data ;
}
