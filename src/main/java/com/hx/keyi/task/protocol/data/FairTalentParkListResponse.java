/*
 * Defines the park list reply and the full park record. For the list, data holds a total with a
 * list of summary rows. FairTalentParkInfo is the detailed form that FairTalentParkDetailResponse
 * reuses. It nests JoinConditionInfo and lists of item types taken from
 * FairTalentDetailInfoReponse.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**园区信息**/
public class FairTalentParkListResponse extends BaseResponse{

	private static final long serialVersionUID = -8208796392036046141L;

	public FairTalentParkListData data;
	
	public static class FairTalentParkListData extends BaseData{

		private static final long serialVersionUID = -1903357925436160941L;
		
		public int total;
		
		/**
		 * Stored apart from total; nothing in this class ties total to this list's size.
		 */
		public ArrayList<FairTalentParkSimpleInfo> data;
	}
	
	public static class FairTalentParkSimpleInfo extends BaseData{

		private static final long serialVersionUID = -5495171835282794592L;
		
		public int id;
		
		/**环信id**/
		public String huanxinid;
		/**园区名**/
		public String name;
		/**
		 * pic is one String per park, not a list.
		 */
		public String pic;
		/**简介**/
		public String descript;
		public String username;
	}
	
	/**
	 * Has no id field, unlike the summary row FairTalentParkSimpleInfo.
	 */
	public static class FairTalentParkInfo extends BaseData{

		private static final long serialVersionUID = -8207099075521070041L;
		
		public String huanxinid;
		/**园区名**/
		public String name;
		
		/**用户名（园区创建者）**/
		public String username;
		
		/**园区创建者名称**/
		public String showname;
		
		public String descript;
		
		public String pic;
		
		/**园区政策**/
		public ArrayList<String> zhengce;
		
		public JoinConditionInfo joincondition;
		
		/**
		 * Elements are TalentReqSimpleItem, with id, companyname and position, whereas
		 * FairTalentDetailInfoReponse holds its chuangxinrencai as a TalentInnovateSimpleInfo
		 * group.
		 */
		public ArrayList<FairTalentDetailInfoReponse.TalentReqSimpleItem> chuangxinrencai;
		
		public ArrayList<FairTalentDetailInfoReponse.TalentCreateSimpleItem> chuangyerencai;
		
		/**联系方式**/
		public String contact;
		
		/**省**/
		public String province;
		
		/**市**/
		public String city;
		
		/**区**/
		public String area;
	}
	
	/**
	 * All seven conditions are free-text Strings; none is parsed or checked in this class.
	 */
	public static class JoinConditionInfo extends BaseData{

		private static final long serialVersionUID = 1489871685824004278L;

		/**投资规模要求**/
		public String touziguimoyaoqiu;
		
		/**人才情况**/
		public String rencaiqingxiang;
		
		/**项目情况**/
		public String xiangmuqingxiang;
		
		/**创业方式**/
		public String chuangyefangshi;
		
		/**学历要求**/
		public String xueliyaoqiu;
		
		/**知识产权要求**/
		public String zhishichanquanyaoqiu;
		
		/**年龄要求**/
		public String nianlingyaoqiu;
		
	}
}
