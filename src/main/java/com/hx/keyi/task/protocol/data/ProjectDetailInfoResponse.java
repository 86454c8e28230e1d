/*
 * Holds a reply whose data is a list of project detail records.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ProjectDetailInfoResponse extends BaseResponse{

	private static final long serialVersionUID = 3174601079539989774L;

	public ArrayList<ProjectDetailInfo> data;
	
	/**
	 * Declares no serialVersionUID, unlike the enclosing response.
	 */
	public static class ProjectDetailInfo extends BaseData{
		
		public String showname;
		public String tecname;
		public String patenttype;
		public String mature;
		public String hangye;
		/**描述**/
		public String descript;
		
		/**
		 * minprice and maxprice are ints, so fractional amounts cannot be stored, and nothing here
		 * keeps minprice at or below maxprice.
		 */
		public int minprice;
		public int maxprice;
		/**联系方式**/
		public String contact;
		public ArrayList<String> piclist;
		public String username;
		/**
		 * 公司名称
		 */
		public String companyname;
	}
}
