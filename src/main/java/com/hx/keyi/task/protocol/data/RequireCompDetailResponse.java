/*
 * Holds a reply whose data is one record with an int id and String fields for content, title,
 * image and user.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class RequireCompDetailResponse extends BaseResponse{

	private static final long serialVersionUID = 998658183940818423L;

	public RequireCompDetail data;
	
	public static class RequireCompDetail extends BaseData{

		private static final long serialVersionUID = 5974586724918384644L;
		
		public int id;
		/**动态**/
		public String content;
		/**显示名字**/
		public String showname;
		
		
		/**
		 * img is a single String, not a list.
		 */
		public String img;
		/**动态标题**/
		public String title;
		/**用户名**/
		public String username;
	}
}
