/*
 * Holds a user's base account record in data. It covers an error number, ids, credentials and
 * token, contact details, location, company and expert level, a certification flag, photo and
 * group.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class UserBaseInfoResponse extends BaseResponse {
	
	private static final long serialVersionUID = -4108215661336824967L;
	
	public BaseInfo data ;

	public static class BaseInfo extends BaseData {

		private static final long serialVersionUID = -6231013497062747803L;
		public int errorno;
		public String keyiaouid;
		public String password ;
		public String huanpwd;
		public String captcha;
		public String token;
		public String username;
		public String mobile;
		public String email;
		public String showname;
		public String truename;
		public String sex;
		public String province;
		public String city;
		public String area;
		public String companyname;
		public String ownershipunits;
		public String expname;
		public String explevel;
		public boolean isrenzheng;
		public String facephoto;
		public String returl;
		/**
		 * Here useras is a String, while UserAbstraceInfo keeps it as an int, so values cannot be
		 * assigned between the two directly.
		 */
		public String useras;
		public String useras_unit;
		public String contactname;
		public String groupid;
		public String source;
	}
}
