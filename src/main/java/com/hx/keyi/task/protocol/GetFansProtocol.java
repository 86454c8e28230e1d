/*
 * Fetches the followers of the current user, sending only the user name, and keeps the Gson-parsed
 * reply as a FansResponse.
 */
package com.hx.keyi.task.protocol;

import com.google.gson.Gson;
import com.hx.keyi.DataManager;
import com.hx.keyi.task.protocol.base.PostBaseProtocol;
import com.hx.keyi.task.protocol.data.FansResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetFansProtocol extends PostBaseProtocol {

	/**
	 * Stays null until handleResponse has run.
	 */
	private FansResponse response;
	public FansResponse getResponse() {
		return response;
	}

	public GetFansProtocol() {
		url = "http://server.example/hxuser/getMyFollower";
	}
	
	@Override
	protected List<NameValuePair> getPairList() {
		List<NameValuePair> resultList = new ArrayList<NameValuePair>();
		// Read from DataManager each time the list is built, so a user change before sending is
		// picked up.
		resultList.add(new BasicNameValuePair("username", DataManager.getUserName()));
		return resultList;
	}


	@Override
	protected void handleResponse(JSONObject rsp) throws IOException, Exception {
		Gson mGson = new Gson();
		response = mGson.fromJson(rsp.toString(),
				FansResponse.class);
	}

}
