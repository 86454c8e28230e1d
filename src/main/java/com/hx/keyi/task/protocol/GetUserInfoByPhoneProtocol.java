/*
 * Looks up contact information by phone number for the current user and keeps the Gson-parsed
 * reply as a UserAbstraceInfoResponse, which getResponse returns.
 */
package com.hx.keyi.task.protocol;

import com.google.gson.Gson;
import com.hx.keyi.DataManager;
import com.hx.keyi.task.protocol.base.PostBaseProtocol;
import com.hx.keyi.task.protocol.data.UserAbstraceInfoResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 通过手机号获取联系人信息的协议
 *
 */
public class GetUserInfoByPhoneProtocol extends PostBaseProtocol{
	
	private UserAbstraceInfoResponse response;
	public UserAbstraceInfoResponse getResponse() {
		return response;
	}
	
	private String phones;
	/**
	 * phones is sent as one string in the mobiles field with no splitting or checking here, so any
	 * joining of several numbers is up to the caller.
	 */
	public GetUserInfoByPhoneProtocol(String phones) {
		this.phones = phones;
		url = "http://server.example/hxuser/GetUserInfoByMobile";
	}
	
	@Override
	protected List<NameValuePair> getPairList() {
		List<NameValuePair> resultList = new ArrayList<NameValuePair>();
		resultList.add(new BasicNameValuePair("mobiles", phones));
		// The user name is read at send time, not at construction.
		resultList.add(new BasicNameValuePair("username", DataManager.getUserName()));
		return resultList;
	}


	@Override
	protected void handleResponse(JSONObject rsp) throws IOException, Exception {
		Gson mGson = new Gson();
		response = mGson.fromJson(rsp.toString(), UserAbstraceInfoResponse.class);
	}

}
