/*
 * Carries a POST request whose address, form fields and response class the caller fills in before
 * the request runs, overriding the two PostBaseProtocol hooks. getPairList turns the parameter map
 * into the request body, and handleResponse turns the JSON reply into an instance of the chosen
 * class, which getResponse then returns. setResponseClass must therefore be called before the
 * reply arrives.
 */
package com.hx.keyi.task.protocol;

import com.google.gson.Gson;
import com.hx.keyi.task.protocol.base.PostBaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 通用POST协议：地址、参数与返回类型由调用方设置，返回的JSON按返回类型解析
 */
public class BaseProtocol extends PostBaseProtocol {
	private Map<String, String> params;
	private Class<? extends BaseResponse> responseClass;
	private BaseResponse response;

	public BaseResponse getResponse() {
		return response;
	}

	/** 调用方放进的参数表(都是HashMap) */
	public HashMap<String, String> getParams() {
		return (HashMap<String, String>) params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public void setResponseClass(Class<? extends BaseResponse> responseClass) {
		this.responseClass = responseClass;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	protected List<NameValuePair> getPairList() {
		List<NameValuePair> resultList = new ArrayList<NameValuePair>();
		// A null parameter map yields an empty list instead of failing; each entry becomes one
		// name-value pair, in the map's iteration order.
		if (params != null) {
			for (String key : params.keySet()) {
				resultList.add(new BasicNameValuePair(key, params.get(key)));
			}
		}
		return resultList;
	}

	@Override
	protected void handleResponse(JSONObject rsp) throws IOException, Exception {
		// Gson reparses the JSON text into responseClass; getResponse stays null until this has
		// run.
		response = new Gson().fromJson(rsp.toString(), responseClass);
	}
}
