/*
 * Wraps a reply whose data is a list of GroupEntity objects and declares no nested types.
 */
package com.hx.keyi.task.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;

import com.hx.keyi.entity.GroupEntity;

import java.util.ArrayList;

public class GetFriendsResponse extends BaseResponse{

	private static final long serialVersionUID = 8326888620795234700L;
	
	public ArrayList<GroupEntity> data;
}
