/*
 * Sends a JSON string as the body of an HTTP PUT to url and dispatches the parsed reply. execute
 * asks the subclass for the JSON text and executePut sends it with 20-second timeouts on the
 * calling thread. Status 200 goes to handleResponse, with null for an empty body, and other
 * statuses go to handleFailed.
 */
package com.hx.keyi.task.protocol.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.hx.keyi.task.AbstractTask;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.exception.NetException;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.utils.NetUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class PutBaseProtocol extends AbstractTask {
	private String TAG = "PutBaseProtocol";
	public String url = "";
	/**
	 * Read from the system property hx.put.baseUrl with a built-in fallback; executePut sends to
	 * url, so subclasses must build url from it themselves.
	 */
	protected final String BaseUrl = System.getProperty("hx.put.baseUrl", "http://203.0.113.10/gas");

	protected void executePut(String jsonString) throws Exception {
		if (!NetUtils.isNetwork()) {
			throw new NetException(2000, null);
		}

		HttpPut httpreq = new HttpPut(url);
		// The body is encoded as UTF-8, matching the declared charset.
		httpreq.setEntity(new StringEntity(jsonString,"UTF-8"));
		httpreq.setHeader("Content-Type", "application/json;charset=utf-8");
		HttpClient httpclient = new DefaultHttpClient();
		HttpParams params = httpclient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		try {
			HttpResponse httpRes = httpclient.execute(httpreq);
			handleRawResponse(httpRes);
		} catch (SocketTimeoutException e) {
			// Both timeout kinds become one KyException code; other I/O errors propagate.
			throw new KyException(KyException.NETWORK_CONNECT_TIMEOUT_ERROR, e);
		} catch (ConnectTimeoutException e) {
			throw new KyException(KyException.NETWORK_CONNECT_TIMEOUT_ERROR, e);
		}
	}

	/**
	 * 处理原始响应数据
	 * 
	 * @param response
	 * @throws Exception
	 */
	protected void handleRawResponse(HttpResponse response) throws Exception {
		String retSrc = EntityUtils.toString(response.getEntity());
		LogUtils.e(TAG, "==retSrc=" + retSrc);
		if (response.getStatusLine().getStatusCode() == 200) {// 数据返回成功
			if (TextUtils.isEmpty(retSrc)) {
				handleResponse(null);
			} else {
			// 数据解析
			JSONTokener jsonParser = new JSONTokener(retSrc);
			// A non-empty 200 body must be a JSON object, or the cast fails.
			JSONObject rsp = (JSONObject) jsonParser.nextValue();

			handleResponse(rsp);
			}
		} else {
			JSONTokener jsonParser = new JSONTokener(retSrc);
			JSONObject rsp = (JSONObject) jsonParser.nextValue();
			handleFailed(rsp);
		}
	}

	/**
	 * 处理成功执行数据
	 * 
	 * @param rsp
	 * @throws IOException
	 * @throws Exception
	 */
	protected void handleResponse(JSONObject rsp) throws IOException, Exception {

	}

	/**
	 * 处理失败操作
	 * 
	 * @param rspStatus
	 * @throws IOException
	 * @throws Exception
	 */
	protected void handleFailed(JSONObject rspStatus) throws IOException, Exception {
		String message = rspStatus.optString("viewMsg");
		// Unlike optInt in the GET and DELETE bases, getInt throws JSONException when "code" is
		// absent, so no KyException is raised then.
		int code = rspStatus.getInt("code");
		throw new KyException(code, message);
	}

	@Override
	public void execute(Bundle mBundle) throws Exception {
		String JsonString = getJson();
		executePut(JsonString);
	}

	protected abstract String getJson();
}
