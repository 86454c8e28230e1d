/*
 * Generic POST request whose form fields and reply type are chosen by the caller instead of being
 * fixed in the class. Callers set params and the response class before the request runs.
 * getPairList turns the map into name/value pairs, and handleResponse uses Gson to build an
 * instance of the chosen class from the JSON reply, which getResponse then returns.
 */
package com.hx.keyi.task.protocol;

import com.google.gson.Gson;
import com.hx.keyi.task.protocol.base.PostBaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AdapterProtocol extends PostBaseProtocol{
	private HashMap<String, String> params;
	private Class<? extends BaseResponse> responseClass;
	
	private BaseResponse response;
	public BaseResponse getResponse() {
		return response;
	}
	
	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}
	public void setResponseClass(Class<? extends BaseResponse> responseClass) {
		this.responseClass = responseClass;
	}
	
	@Override
	protected List<NameValuePair> getPairList() {
		// If no params were set, the list is empty rather than null. Pair order follows HashMap
		// iteration, so it is not fixed.
		List<NameValuePair> resultList = new ArrayList<NameValuePair>();
		if(params != null) {
			for(String key:params.keySet()) {
				resultList.add(new BasicNameValuePair(key, params.get(key)));
			}
			return resultList;
		}
		return resultList;
	}


	@Override
	protected void handleResponse(JSONObject rsp) throws IOException, Exception {
		Gson mGson = new Gson();
		response = mGson.fromJson(rsp.toString(), responseClass);
	}

}
