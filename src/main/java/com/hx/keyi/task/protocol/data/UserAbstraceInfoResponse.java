/*
 * Carries a list of brief user records: user name, location, mobile, photo, display name, an int
 * useras and isguanzhu.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class UserAbstraceInfoResponse extends BaseResponse {


	private static final long serialVersionUID = 8350626937744100458L;

	public ArrayList<UserAbstraceInfo> data ;
	
	public static class UserAbstraceInfo  extends BaseData {

		private static final long serialVersionUID = -523171728292352674L;

		public String username ;
		public String city ;
		public String mobile ;
		public int useras ;
		public String province ;
		public String area ;
		public String facephoto ;
		public String showname ;
		/**
		 * A boolean, so it reads false when never set.
		 */
		public boolean isguanzhu ;

	}
}
