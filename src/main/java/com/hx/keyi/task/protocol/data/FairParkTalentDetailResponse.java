/*
 * Holds one server reply whose data field points to a single nested record of company, role,
 * requirement, education, salary range and contact fields.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class FairParkTalentDetailResponse extends BaseResponse{

	private static final long serialVersionUID = 4522252394704689823L;

	public FairParkTalentDetailInfo data;
	
	/**
	 * yuexin1 and yuexin2 are primitive floats, so a fresh instance holds 0 in both, and nothing
	 * here checks that one is below the other.
	 */
	public static class FairParkTalentDetailInfo extends BaseData{

		private static final long serialVersionUID = 8430380065445493141L;
		/** 公司名 **/
		public String companyname;
		/** 岗位**/
		public String title;
		/** 要求描述 **/
		public String descript;
		/**经验**/
		public String jingyan;
		/** 学历要求 **/
		public String xueli;
		/**月薪1**/
		public float yuexin1;
		/**月薪2**/
		public float yuexin2;
		
		/**联系方式**/
		public String contact;
	}
}
