/*
 * Holds the tribe category reply. data wraps a topic total, block and shield flags, and kindList,
 * which has one TribeListData per tribe.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class TribeKindResponse extends BaseResponse {
	
	private static final long serialVersionUID = -1740963035106804971L;
	public TribeList data ;
	
	/**
	 * Declared as an inner, non-static class, so every instance is bound to an enclosing
	 * TribeKindResponse; the same holds for TribeListData.
	 */
	public class TribeList extends BaseData {

		private static final long serialVersionUID = -66346472454238166L;
		public int topicSum ;
		public ArrayList<TribeListData> kindList;
		public int isBlackList ;
		public int isShield ;
		
		
	}
	
	public class TribeListData extends BaseData {
		
		private static final long serialVersionUID = 3789879989697856142L;
		public int id ;
		public String name ;
		public String introduction ;
		public String topics ;
		/**
		 * 自己创建的圈子标识
		 */
		public boolean assign ;
		/**
		 * 30天参视人数
		 */
		public int persons ;
		public String img ;
		public int replysum;

	}

}
