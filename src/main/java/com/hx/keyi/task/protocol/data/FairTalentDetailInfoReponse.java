/*
 * Models the reply for one detail record: data holds text fields, a like flag and count, industry
 * tags, pictures and four grouped summaries. Each group pairs an int count with a list of small
 * items that carry an int id and two text fields. TalentReqSimpleItem and TalentCreateSimpleItem
 * are also element types in FairTalentParkListResponse.FairTalentParkInfo, so changing them
 * changes that reply as well.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class FairTalentDetailInfoReponse extends BaseResponse{

	private static final long serialVersionUID = -6993087938206534259L;
	
	public FairTalentDetailInfo data;
	
	public static class FairTalentDetailInfo extends BaseData{

		private static final long serialVersionUID = -4645714458138905046L;
		
		/**
		 * id is a String in this record, while every nested item type below uses an int id.
		 */
		public String id;
		public String ename;
		public String logo;
		public String showname;
		public String username;
		public String descript;
		/**
		 * Both begin and end times are plain Strings; nothing in this class parses them or checks
		 * that the end comes after the begin.
		 */
		public String ebegintime;
		public String eendtime;
		/**承办**/
		public String chengban;
		/**协办**/
		public String xieban;
		/**主办**/
		public String zhuban;
		/**是否点赞**/
		public boolean iszan;
		/**
		 * Nothing here keeps iszan and zancount consistent; each field is set on its own, and
		 * zancount holds 0 in a fresh instance.
		 */
		public int zancount;
		/**对象**/
		public String duixiang;
		/**要求**/
		public String yaoqiu;
		/**技术支持**/
		public String jishusupport;
		
		public ArrayList<String> hangye;
		
		/**
		 * Each of these four groups reports its own count beside its item list, and nothing here
		 * checks that count equals the list's size.
		 */
		public TalentReqSimpleInfo qiyerencai;
		public TalentInnovateSimpleInfo chuangxinrencai;
		public TalentCreateSimpleInfo chuangyerencai;
		public ParkSimpleInfo yuanqu;
		
		/**
		 * Pictures arrive as FairPicInfo objects holding one url each, whereas hangye is a list of
		 * bare Strings.
		 */
		public ArrayList<FairPicInfo> pic;
	}
	
	public static class FairPicInfo extends BaseData{

		private static final long serialVersionUID = -6961332984978349964L;
		
		public String url;
	}
	
	public static class TalentReqSimpleInfo extends BaseData{

		private static final long serialVersionUID = -6003980492723152110L;
		
		public int count;
		
		public ArrayList<TalentReqSimpleItem> data;
		
	}
	
	public static class TalentReqSimpleItem extends BaseData{

		private static final long serialVersionUID = 3794675493347573394L;
		
		public int id;
		
		/**公司名**/
		public String companyname;
		
		/**职位**/
		public String position;
	}
	
	public static class TalentInnovateSimpleInfo extends BaseData{

		private static final long serialVersionUID = -3787857144431533411L;
		
		public int count;
		
		public ArrayList<TalentInnovateSimpleItem> data;
		
	}
	
	public static class TalentInnovateSimpleItem extends BaseData{

		private static final long serialVersionUID = -8587693406169696598L;

		public int id;
		
		/**成员名**/
		public String name;
		
		/**职位**/
		public String position;
	}
	
	public static class TalentCreateSimpleInfo extends BaseData{

		private static final long serialVersionUID = -1666080168090924032L;
		
		public int count;
		
		public ArrayList<TalentCreateSimpleItem> data;
		
	}
	
	public static class TalentCreateSimpleItem extends BaseData{

		private static final long serialVersionUID = 6263679076969624501L;

		public int id;
		
		/**成员名**/
		public String name;
		
		/**领域**/
		public String lingyu;
	}
	
	public static class ParkSimpleInfo extends BaseData{

		private static final long serialVersionUID = -6166293156620569696L;
		
		public int count;
		
		public ArrayList<FairTalentParkSimpleItem> data;
		
	}
	
	public static class FairTalentParkSimpleItem extends BaseData{

		private static final long serialVersionUID = -282658529224229306L;
		
		public int id;
		
		/**园区名**/
		public String name;
		
		public String username;
	}
}
