/*
 * Holds a reply whose data is one record of text fields, an industry list and a float amount.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;

import java.util.ArrayList;

public class RequireDetailInfoResponse extends BaseResponse{

	private static final long serialVersionUID = 7804986846343126616L;

	public RequireDetailInfo data;
	
	/**
	 * Extends nothing and declares no serialVersionUID, unlike RequireSearchResultListInfo; its
	 * investmoney is a float, while that row type holds investmoney as a String.
	 */
	public static class RequireDetailInfo{
		/** 标题 **/
		public String title;
		
		/** 公司 **/
		public String companyname;
		
		/** 头像 **/
		public String facephoto;
		
		/** 联系人 **/
		public String contact;
		
		/** 展示名 **/
		public String showname;
		/**投资类型**/
		public String investtype;
		/**投资金额**/
		public float investmoney;
		
		public String fangshi;
		/**行业**/
		public ArrayList<String> hangye;
		/** 地址 **/
		/**省**/
		public String province;
		/**市**/
		public String city;
		/**区**/
		public String area;
		/**描述**/
		public String descript;
		/**结束时间**/
		public String endtime;
		
		/**用户名**/
		public String username;
	}
}
