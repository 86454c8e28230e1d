/*
 * Models one reply for a summary page. HallInfo combines five int sums with lists whose element
 * types come from FameInfoListReponse, FairAllSigningResponse, MinePageResponse,
 * UserDevListResponse and TribeTopicData, plus the local AdsInfo. Changes to any of those types
 * change this reply too.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class HallReposne extends BaseResponse{

	private static final long serialVersionUID = -6546259349169704460L;

    public HallInfo data;
	
	public static class HallInfo extends BaseData{

		private static final long serialVersionUID = -6152153198673457083L;
		
		/**
		 * These sums are stored on their own, and nothing here ties tecSum or the others to the
		 * sizes of the lists below.
		 */
		public int tecSum;
		public int topicSum;
		public int chatSum;
		public int actionSum;
		
		public int fansSum;
		
		public ArrayList<FameInfoListReponse.FameInfo> expert = new ArrayList<FameInfoListReponse.FameInfo>();
		
		public ArrayList<FameInfoListReponse.FameInfo> college=new ArrayList<FameInfoListReponse.FameInfo>();
		
		public ArrayList<FameInfoListReponse.FameInfo> server=new ArrayList<FameInfoListReponse.FameInfo>();
		
		public ArrayList<FairAllSigningResponse.FairAbsInfo> actionList = new ArrayList<FairAllSigningResponse.FairAbsInfo>();
		
		public ArrayList<MinePageResponse.HotBar> chatList = new ArrayList<MinePageResponse.HotBar>();
		
		/**
		 * Unlike the lists around it, tecList has no initializer, so it starts null.
		 */
		public ArrayList<UserDevListResponse.UserTecTopInfo> tecList;
		
		public ArrayList<TribeTopicData> topicList = new ArrayList<TribeTopicData>();
		
		public ArrayList<AdsInfo> adPics=new ArrayList<AdsInfo>();
		
		
		public static class AdsInfo extends BaseData{

			private static final long serialVersionUID = 8041114796130119000L;
			
				public String pic;
				
			    public String text;
			    
			    public String link;
		}
		
	}
}
