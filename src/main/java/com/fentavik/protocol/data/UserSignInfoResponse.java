/*
 * Holds a signed-up member's profile under data: contact details, location, and lists of demands,
 * industry types, projects and products. The nested types describe the list entries. ProjectInfo
 * extends ActionProjectData from this package and adds isTec and industryType.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.fentavik.protocol.data.mode.ProductInfo;

import java.util.ArrayList;

public class UserSignInfoResponse extends BaseResponse {

	public UserSignInfo data;

	public static class UserSignInfo extends BaseData {
		public String userId;
		public String companyName;
		public String subject; //研究领域
		public String logo;
		public String mobile;
		public String email;
		public String introduction;
		public ArrayList<RequireInfo> demandList;
		public String facePhoto;
		public int isMatch;
		/**
		 * province, city and area start as empty strings rather than null, so text checks on them
		 * need no null guard unless null is assigned later.
		 */
		public String province = "";
		public String city = "";
		public String area = "";
		public String contact;
		public String cases;
		public int signType;
		public int source;
		public String research;
		public String post;
		public String descript;
		public ArrayList<IndustryType> industryType;
		public ArrayList<ProjectInfo> projectList;
		public ArrayList<ProductInfo> productList;
	}

	public static class IndustryType extends BaseData {
		public int id;
		public String name;
	}

	public static class RequireInfo extends BaseData {
		public int id;
		public String title;
		/**
		 * Here industryType is a list of strings, while UserSignInfo.industryType holds
		 * IndustryType objects and ProjectInfo.industryType is an int.
		 */
		public ArrayList<String> industryType;
	}

	public static class ProjectInfo extends ActionProjectData {
		public int isTec;
		public int industryType;
	}
}
