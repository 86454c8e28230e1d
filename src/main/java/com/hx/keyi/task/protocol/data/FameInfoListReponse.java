/*
 * Carries three named lists of one FameInfo entry type. HallReposne.HallInfo reuses FameInfo for
 * its own expert, college and server lists.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class FameInfoListReponse extends BaseResponse{

	private static final long serialVersionUID = -3483885758527336922L;

	public FameInfoList data;
	
	public static class FameInfoList extends BaseData{

		private static final long serialVersionUID = 7656172406848857577L;
		
		
		/**
		 * Each of the three lists starts empty, so a fresh instance holds no null here unless
		 * something later assigns null.
		 */
		public ArrayList<FameInfo> expert=new ArrayList<FameInfo>();
		
		
		public ArrayList<FameInfo> college=new ArrayList<FameInfo>();
		
		
		public ArrayList<FameInfo> server=new ArrayList<FameInfo>();
	}
	
	public static class FameInfo extends BaseData{

		private static final long serialVersionUID = -2925361113587454321L;

		public String name;
		
		public String facephoto;
		
		public String username;
		
		/**
		 * fensicount and tuijian are primitive ints, so a fresh instance holds 0 in both.
		 */
		public int fensicount;
		
		/**推荐数量**/
		public int tuijian;
	}
}
