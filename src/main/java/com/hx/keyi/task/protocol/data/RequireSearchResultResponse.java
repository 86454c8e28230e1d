/*
 * Models a search reply in which data holds a total and a list of rows. Each row shares many
 * fields with RequireDetailInfoResponse.RequireDetailInfo and adds id and huanxinid.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class RequireSearchResultResponse extends BaseResponse{

	private static final long serialVersionUID = 107524858505248901L;

	public RequireSearchResultInfo data;
	
	public static class RequireSearchResultInfo extends BaseData{

		private static final long serialVersionUID = 5450644656080233009L;
		
		/**
		 * Stored apart from data; nothing here ties total to the list's size.
		 */
		public int total;
		
		public ArrayList<RequireSearchResultListInfo> data;
	}
	
	public static class RequireSearchResultListInfo extends BaseData{

		private static final long serialVersionUID = 7147186598509787157L;

		/** 标题 **/
		public String title;
		
		/** 公司 **/
		public String companyname;
		
		/** 联系人 **/
		public String contact;
		
		public String huanxinid;
		/**展示名**/
		public String showname;
		
		/**投资类型**/
		public String investtype;
		
		/**行业**/
		public ArrayList<String> hangye;
		/** 地址 **/
		/**省**/
		public String province;
		/**市**/
		public String city;
		/**区**/
		public String area;
		
		/**
		 * This int id has no counterpart in RequireDetailInfo, and investmoney below is a String
		 * where RequireDetailInfo uses a float.
		 */
		public int id;
		/**描述**/
		public String descript;
		/**投资金额**/
		public String investmoney;
		/**用户名**/
		public String username;
		
		public String endtime;
	}
}
