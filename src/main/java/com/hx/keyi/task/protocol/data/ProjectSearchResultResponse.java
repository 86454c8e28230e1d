/*
 * Models a project search reply in which data holds a total and a list of result rows.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class ProjectSearchResultResponse extends BaseResponse{

	private static final long serialVersionUID = -847398869724073982L;

	public ProjectSearchResult data;
	
	public static class ProjectSearchResult extends BaseData{

		private static final long serialVersionUID = -7332498320182556552L;

		/**
		 * Stored apart from data; nothing here ties total to the list's size.
		 */
		public int total;
		
		public ArrayList<ProjectSearchResultListInfo> data;
	}
	
	public static class ProjectSearchResultListInfo extends BaseData{
		private static final long serialVersionUID = 8470789198880060156L;
		public String hangye;
		public int id;
		public String patenttype;
		public String mature;
		/**
		 * transfermoney is text rather than a number, so it must be parsed before any arithmetic.
		 */
		public String transfermoney;
		public String username;
		public String tecname;
	}
	
	
}
