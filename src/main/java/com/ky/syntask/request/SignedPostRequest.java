/*
 * Sends a form POST whose parameters are stamped with app, device, user, session and channel
 * fields plus a signature, then turns a successful JSON reply into an instance of the chosen
 * response class via Gson. Callers set url, params and responseClass before the inherited run.
 * PostRequestBase calls initContext, then addSignedParams, and calls parseResponse only when the
 * reply code is 1; after that, getResponse returns the result.
 */
package com.ky.syntask.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.base.PostRequestBase;
import com.ky.syntask.utils.AppGlobals;
import com.ky.syntask.utils.AppInfo;
import com.ky.syntask.utils.AppPrefs;
import com.ky.syntask.utils.DeviceInfo;
import com.ky.syntask.utils.Digest;
import com.ky.syntask.utils.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class SignedPostRequest extends PostRequestBase{
	/**
	 * This is the same map given to setParams, and addSignedParams writes its extra keys into it,
	 * so a run changes the caller's map.
	 */
	private HashMap<String, String> params;
	/**
	 * Stays null until a reply with code 1 has been parsed.
	 */
	private BaseResponse response;
	private Class<? extends BaseResponse> responseClass;
	
	public void setResponseClass(
			Class<? extends BaseResponse> responseClass) {
		this.responseClass = responseClass;
	}

	public void setUrl(String url){
		this.url = url;
	}

	@Override
	protected void parseResponse(JSONObject response) throws Exception {
		Gson gson = new Gson();
		// The whole reply object, code and msg included, is mapped by field name onto
		// responseClass.
		this.response = gson.fromJson(response.toString(), responseClass);
	}

	public void setEnabled(boolean enabled) {
	}

	@Override
	protected HashMap<String, String> getParams() {
		return params;
	}

	@Override
	protected void addSignedParams(HashMap<String, String> map) {
		map.put("version", AppInfo.getVersionName());
		map.put("versionCode", AppInfo.getVersionCode() + "");
		map.put("platForm","android");
		map.put("sysVersion", DeviceInfo.getSystemVersion());
		map.put("deviceType", DeviceInfo.getDeviceType());
		map.put("userId", UserSession.getUserId());
		try {
			map.put("sessionId", DeviceInfo.getSessionId());
		} catch (Exception e) {
			map.put("sessionId", "");
		}
		map.put("applicationName", AppPrefs.getAppType());
		map.put("accountkey", AppGlobals.tagKey);
		// The timestamp is in seconds, not milliseconds: 12345678 ms becomes "12345".
		map.put("timestamp", System.currentTimeMillis() / 1000 + "");

		try {
			// If getCity or getAppType throws, including a null app type reaching equals, the
			// catch sets all three channel fields to empty. With no city and an app type other
			// than the two listed, no channel keys are added at all.
			if(AppPrefs.getCity() != null){
				map.put("channelId", AppPrefs.getCity().channelId);
				map.put("yunId", AppPrefs.getCity().yunId);
				map.put("channelUserId", AppPrefs.getCity().channelUserId);
			}else{
				if(AppPrefs.getAppType().equals("haixia")){
					map.put("channelId", AppPrefs.getAppType());
					map.put("yunId", "47");
				}else if(AppPrefs.getAppType().equals("gxjssc")){
					map.put("channelId", AppPrefs.getAppType());
					map.put("yunId", "63");
				}
			}
		} catch (Exception e) {
			map.put("channelId", "");
			map.put("yunId", "");
			map.put("channelUserId", "");
		}

		// Signature: non-empty values joined in descending key order, then hashed
		String sign = "";
		// The key list is taken before signature is put, so the signature never covers itself.
		Set<String> list = map.keySet();

		List<String> list_key=new ArrayList<String>(list);
		Collections.sort(list_key,new KeyComparator());

		for (int index = 0; index < list_key.size(); index++) {
			// Empty or null values are skipped: for c="", B="2", a="1" the order is c, B, a and
			// the hashed text is "21".
			if(!TextUtils.isEmpty(map.get(list_key.get(index))))

			sign += map.get(list_key.get(index));
		}
		map.put("signature", Digest.hash(sign).toLowerCase());
	}
	
	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}
	
	public HashMap<String, String> getParamMap(){
		return params;
	}
	
	@Override
	protected void initContext() {
		context = AppGlobals.application;
	}

	private class KeyComparator implements Comparator<String> {

		public int compare(String arg0, String arg1) {
			// Sorts in descending order ignoring case, so "version" comes before "userId", which
			// comes before "timestamp".
			return arg1.toLowerCase().compareTo(arg0.toLowerCase());
		}

		@Override
		public boolean equals(Object arg0) {
			return false;
		}
	}

	public BaseResponse getResponse() {
		return response;
	}

}
