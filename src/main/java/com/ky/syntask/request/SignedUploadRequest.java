/*
 * Uploads files as a multipart form together with the same stamped and signed fields as the form
 * POST request, then maps a successful JSON reply onto the chosen response class with Gson.
 * Callers set url, files, params and responseClass before run. FileRequestBase reads getParams and
 * getFiles, calls initContext and addSignedParams, and calls parseResponse only for reply code 1.
 */
package com.ky.syntask.request;

import com.google.gson.Gson;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.base.FileRequestBase;
import com.ky.syntask.utils.AppGlobals;
import com.ky.syntask.utils.AppInfo;
import com.ky.syntask.utils.AppPrefs;
import com.ky.syntask.utils.DeviceInfo;
import com.ky.syntask.utils.Digest;
import com.ky.syntask.utils.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class SignedUploadRequest extends FileRequestBase{
	/**
	 * The class owns this list: setFiles copies the caller's entries into it, so later changes to
	 * the caller's list do not affect the upload.
	 */
	private ArrayList<File> files = new ArrayList<File>();
	/**
	 * Kept by reference; addSignedParams adds its keys into this same map during run.
	 */
	private HashMap<String, String> params;
	private Class<? extends BaseResponse> responseClass;
	private BaseResponse response;

	public void setResponseClass(Class<? extends BaseResponse> responseClass) {
		this.responseClass = responseClass;
	}

	public void setUrl(String url){
		this.url = url;
	}

	public void setFiles(ArrayList<File> files){
		// Clearing first makes each call replace the earlier selection instead of adding to it;
		// passing null makes addAll throw.
		this.files.clear();
		this.files.addAll(files);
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
		map.put("timestamp", System.currentTimeMillis() / 1000 + "");

		// Same channel rules as the form POST: if getCity or getAppType fails, the three channel
		// fields are set to empty.
		try {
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


		// Signature: all values joined in descending key order, then hashed
		String sign = "";
		Set<String> list = map.keySet();

		List<String> list_key=new ArrayList<String>(list);
		Collections.sort(list_key,new KeyComparator());

		// Unlike the form POST signature, empty values are included here, and a null value adds
		// the text "null" to the hashed string.
		for (int index = 0; index < list_key.size(); index++) {
			sign += map.get(list_key.get(index));
		}
		map.put("signature", Digest.hash(sign).toLowerCase());
	}

	private class KeyComparator implements Comparator<String> {

		public int compare(String arg0, String arg1) {
			// Keys are ordered descending ignoring case, and the list is built before signature is
			// put, so the signature never signs itself.
			return arg1.toLowerCase().compareTo(arg0.toLowerCase());
		}

		@Override
		public boolean equals(Object arg0) {
			return false;
		}
	}

	@Override
	protected void parseResponse(JSONObject result) throws Exception {
		Gson gson = new Gson();
		// Called only for reply code 1; until then getResponse returns null.
		this.response = gson.fromJson(result.toString(), responseClass);
	}
	

	@Override
	protected ArrayList<File> getFiles(){
		return files;
	}
	
	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}
	
	@Override
	protected HashMap<String, String> getParams() {
		return this.params;
	}

	@Override
	protected void initContext() {
		context = AppGlobals.application;
	}
	
	public BaseResponse getResponse(){
		return response;
	}
	
}
