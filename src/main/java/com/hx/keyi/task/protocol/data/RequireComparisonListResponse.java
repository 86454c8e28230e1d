/*
 * Models a list reply: data holds an int estatus, a total and a list of rows carrying id, title,
 * username, money and desc.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class RequireComparisonListResponse extends BaseResponse{

	private static final long serialVersionUID = 2242906960658217532L;

	public RequireComparison data;
	
	public static class RequireComparison extends BaseData{

		private static final long serialVersionUID = 4929348528591293108L;
		public int estatus;
		
		/**
		 * Stored apart from data; nothing here ties total to the list's size.
		 */
		public int total;
		
		public ArrayList<RequireComparisonInfo> data;
		
	}
	
	public static class RequireComparisonInfo extends BaseData{

		private static final long serialVersionUID = -5133796492924069360L;
		
		public int id;
		
		public String title;
		
		public String username;
		
		/**
		 * money is an int, so fractional amounts cannot be stored.
		 */
		public int money;
		
		public String desc;
	}
}
