/*
 * Models a park's base info reply: data holds descriptive text, two forms each of join conditions
 * and policies, and a list of job entries. Policies nest two levels: a PolicyInfo title over a
 * list of PolicyContentInfo name and content pairs.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ParkBaseInfoResponse extends BaseResponse{

	private static final long serialVersionUID = 776935390933300479L;
	
	public ParkBaseInfo data;
	
	public static class ParkBaseInfo extends BaseData{
		private static final long serialVersionUID = 74918746854190963L;

		/**
		 * piclist is a single String, not a list, unlike piclist in
		 * ProjectDetailInfoResponse.ProjectDetailInfo.
		 */
		public String piclist;
		/**
		 * 描述
		 */
		public String descript;
		
		/**
		 * The plain string lists joincondition and zhengce sit beside the structured
		 * joincondition2015 and zhengce2015, and nothing here converts one form into the other.
		 */
		public ArrayList<String> joincondition;
		
		/** 2015新版入驻条件 **/
		public ArrayList<ConditionContentInfo> joincondition2015;
		
		/** 2015新版 园区政策 **/
		public ArrayList<PolicyInfo> zhengce2015; 
		
		//政策
		public ArrayList<String> zhengce;
		
		//人才需求
		public ArrayList<TalentRequireInfo> rencailist;
	}
	
	public static class ConditionContentInfo extends BaseData{
		private static final long serialVersionUID = -8016416612032281724L;

		/**条件名**/
		public String name;
		
		/** 条件内容 **/
		public String content;
	}
	
	public static class PolicyInfo extends BaseData{

		private static final long serialVersionUID = -7820495987015659838L;

		public String title;
		
		public ArrayList<PolicyContentInfo> content;
	}
	
	public static class PolicyContentInfo extends BaseData{

		private static final long serialVersionUID = -3324282886836959803L;
		/**子标题**/
		public String name;
		/**内容**/
		public String content;
	}
	
	public static class TalentRequireInfo extends BaseData{
		private static final long serialVersionUID = 2750145308596712723L;

		/**
		 * salarymin and salarymax are primitive floats holding 0 in a fresh instance, with no
		 * check that the minimum stays at or below the maximum.
		 */
		public float salarymin;
		
		public float salarymax;
		
		public String contact;
		/**职位**/
		public String position;
		
		public String enterprise;
		
		public String xueli;
		/**专业资格**/
		public String qualifications;
		/**手机号**/
		public String telephone;
		/**邮箱**/
		public String email;
		
	}
	
	
}
