/*
 * Sends a follow operation from the current user toward another user, passing follower and status
 * through unchanged. The Gson-parsed reply is kept as an AddFollowResponse and returned by
 * getResponse.
 */
package com.hx.keyi.task.protocol;

import com.google.gson.Gson;
import com.hx.keyi.DataManager;
import com.hx.keyi.task.protocol.base.PostBaseProtocol;
import com.hx.keyi.task.protocol.data.AddFollowResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FollowOperationProtocol extends PostBaseProtocol {

	private AddFollowResponse response;
	public AddFollowResponse getResponse() {
		return response;
	}
	private String follower;
	private String status;
	/**
	 * Neither argument is checked here, so whatever status value is given is sent as is.
	 */
	public FollowOperationProtocol(String follower, String status) {
		this.status = status;
		this.follower = follower;
		url = "http://server.example/hxuser/Follow";
	}
	
	@Override
	protected List<NameValuePair> getPairList() {
		List<NameValuePair> resultList = new ArrayList<NameValuePair>();
		// The user name comes from DataManager each time the pairs are built, not when the object
		// is created.
		resultList.add(new BasicNameValuePair("username", DataManager.getUserName()));
		resultList.add(new BasicNameValuePair("follower", follower));
		resultList.add(new BasicNameValuePair("status", status));
		return resultList;
	}


	@Override
	protected void handleResponse(JSONObject rsp) throws IOException, Exception {
		Gson mGson = new Gson();
		response = mGson.fromJson(rsp.toString(),
				AddFollowResponse.class);
	}

}
