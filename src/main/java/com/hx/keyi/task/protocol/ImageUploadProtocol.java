/*
 * Generic multipart image upload whose target, form fields, files and reply type are all set by
 * the caller. The setters must run before the request. getParams and getFormFile hand the stored
 * values to BaseImageProtocol unchanged, and handleResponse builds the chosen response class from
 * the JSON reply with Gson.
 */
package com.hx.keyi.task.protocol;

import com.google.gson.Gson;
import com.hx.keyi.picturechoser.FormFile;
import com.hx.keyi.task.protocol.base.BaseImageProtocol;
import com.ky.syntask.protocol.data.BaseResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ImageUploadProtocol extends BaseImageProtocol {
	private FormFile[] files;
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
	public void setUrl(String url) {
		this.url = url;
	}
	public void setFiles(FormFile[] files) {
		this.files = files;
	}
	
	@Override
	protected Map<String, String> getParams() {
		// Returns the map exactly as set, so it is null if setParams was never called.
		return params;
	}

	@Override
	protected FormFile[] getFormFile() {
		// Likewise returns null if setFiles was never called.
		return files;
	}

	@Override
	protected void handleResponse(JSONObject rsp) throws IOException, Exception {
		Gson mGson = new Gson();
		response = mGson.fromJson(rsp.toString(), responseClass);
	}

}
