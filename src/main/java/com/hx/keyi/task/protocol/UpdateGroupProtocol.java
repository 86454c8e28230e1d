/*
 * Renames an existing group for the current user by sending the group id and the new name. It
 * keeps the Gson-parsed reply as an UpdateGroupResponse, which getrResponse returns.
 */
package com.hx.keyi.task.protocol;

import com.google.gson.Gson;
import com.hx.keyi.DataManager;
import com.hx.keyi.task.protocol.base.PostBaseProtocol;
import com.hx.keyi.task.protocol.data.UpdateGroupResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpdateGroupProtocol extends PostBaseProtocol{
	
	private UpdateGroupResponse response;
	public UpdateGroupResponse getrResponse() {
		return response;
	}
	
	private String groupId, groupName;
	/**
	 * The id comes first and the name second. Swapping them would send the name as gid and the id
	 * as name.
	 */
	public UpdateGroupProtocol(String groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
		url = "http://server.example/hxuser/UpdateGroup";
	}
	
	@Override
	protected List<NameValuePair> getPairList() {
		List<NameValuePair> resultList = new ArrayList<NameValuePair>();
		// The user name is read from DataManager at send time, not when the object is constructed.
		resultList.add(new BasicNameValuePair("username", DataManager.getUserName()));
		resultList.add(new BasicNameValuePair("name", groupName));
		resultList.add(new BasicNameValuePair("gid", groupId));
		return resultList;
	}


	@Override
	protected void handleResponse(JSONObject rsp) throws IOException, Exception {
		Gson mGson = new Gson();
		response = mGson.fromJson(rsp.toString(), UpdateGroupResponse.class);
	}

}
