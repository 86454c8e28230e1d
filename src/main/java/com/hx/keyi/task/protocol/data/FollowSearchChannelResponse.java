/*
 * Holds search hits as one flat list of FollowSearchResponse.FollowSearch entries, instead of the
 * five grouped lists in FollowSearchResponse.FollowSearchRes.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;

import java.util.ArrayList;

public class FollowSearchChannelResponse extends BaseResponse{

	private static final long serialVersionUID = 1015568434264444401L;

	/** 0人才   1话题    3项目    4需求  5服务 **/
	public ArrayList<FollowSearchResponse.FollowSearch> data;
	
}
