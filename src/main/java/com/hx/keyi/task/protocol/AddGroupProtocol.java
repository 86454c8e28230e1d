/*
 * Creates a group with the given name for the current user and keeps the Gson-parsed reply as an
 * AddGroupResponse, which getResponse returns.
 */
package com.hx.keyi.task.protocol;

import com.google.gson.Gson;
import com.hx.keyi.DataManager;
import com.hx.keyi.task.protocol.base.PostBaseProtocol;
import com.hx.keyi.task.protocol.data.AddGroupResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 添加分组接口
 *
 */
public class AddGroupProtocol extends PostBaseProtocol{
	
	/**
	 * Stays null until handleResponse has run.
	 */
	private AddGroupResponse response;
	public AddGroupResponse getResponse() {
		return response;
	}
	
	private String name;
	public AddGroupProtocol(String name) {
		this.name = name;
		url = "http://server.example/hxuser/AddGroup";
	}
	
	@Override
	protected List<NameValuePair> getPairList() {
		List<NameValuePair> resultList = new ArrayList<NameValuePair>();
		resultList.add(new BasicNameValuePair("name", name));
		// The user name is read when the pairs are built, not at construction, so it reflects
		// DataManager at send time.
		resultList.add(new BasicNameValuePair("username", DataManager.getUserName()));
		return resultList;
	}


	@Override
	protected void handleResponse(JSONObject rsp) throws IOException, Exception {
		Gson mGson = new Gson();
		response = mGson.fromJson(rsp.toString(), AddGroupResponse.class);
	}

}
