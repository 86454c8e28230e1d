/*
 * Holds one tech item's details in data: title, description, owner names, a list of pictures with
 * url and name, and collect and like flags. Both nested types are inner, non-static classes tied
 * to an enclosing UserTechComInfoResponse.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class UserTechComInfoResponse extends BaseResponse {
	
	private static final long serialVersionUID = 85895150167202408L;
	public UserTechComInfo data ;
	
	public class UserTechComInfo extends BaseData {
		
		private final long serialVersionUID = 3992605160137333017L;
		public String title ;
		public String descript ;
		public String showname ;
		public String username ;
		public ArrayList<SimplePicInfo> piclist ;
		public boolean iscollect ;
		public boolean iszan ;
	}
	
	public class SimplePicInfo extends BaseData{
		
		private static final long serialVersionUID = 1530612020137075199L;
		public String url ;
		public String name ;
	}

}
