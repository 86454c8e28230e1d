/*
 * Holds a list of follower entries, each pairing a follower with an int kind code.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class FollowStatusResponse extends BaseResponse{

	private static final long serialVersionUID = -2641268122001636418L;
	
	public ArrayList<FollowInfo> data;
	
	/**
	 * FollowInfo is a non-static inner class, so constructing one needs an enclosing
	 * FollowStatusResponse instance.
	 */
	public class FollowInfo extends BaseData{

		private static final long serialVersionUID = -8146784748866639387L;
		
		/**收藏人**/
		public String follower;
		
		/** 0人才  1话题  3项目 4需求  5服务 6会员用户 **/
		public int status;
	}

}
