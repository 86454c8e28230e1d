/*
 * Holds a reply whose data is a list of HotBar rows; HallReposne.HallInfo reuses HotBar for its
 * chatList.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class MinePageResponse extends BaseResponse{

	private static final long serialVersionUID = -2956617485605969127L;
	
	public ArrayList<HotBar> data;
	
	public static class HotBar extends BaseData{


		private static final long serialVersionUID = 4071650157910668186L;
		
		/** 试用者  **/
		public static final String IDENTITY_VISITOR = "1";
		
		/** 成员  **/		
		public static final String IDENTITY_MEMBER = "2";
		
		/** 管理员  **/
		public static final String IDENTITY_MANAGER = "3";
	
		public int id;

		public String intro;

		public String facephoto;

		public String name;
		
		public String knumber;

		public String sheng;

		public String shi;

		public String qu;

		public int kind;
		
		public String kindname;
		
		public int istop;

		public int persons;

		public String valid;

		public String createtime;

		public String chatno;
		
		public String finaltime;

		public String qrcode;
		/** 身份 
		 *  '1：游客 或者访问者，默认',
		 *  '2：成员',
		 * '3：管理员',
		 * **/
		public String identity;
		
		/**
		 * Nothing here derives isMember or isManager from identity; each is set on its own.
		 * identity is a String, so compare it with the IDENTITY_ constants using equals, since ==
		 * compares references.
		 */
		public boolean isMember;
		
		public boolean isManager;
	}
	
}
