/*
 * Sends an HTTP DELETE whose parameters are appended to url as a URL-encoded query, then passes
 * the parsed JSON reply to handleResponse or handleFailed. execute has the subclass fill an empty
 * pair list, and executeDelete builds the address, sets 20-second timeouts and runs the request on
 * the calling thread. Status 200 counts as success regardless of body content.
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class DeleteBaseProtocol extends AbstractTask {
	private String TAG = "DeleteBaseProtocol";
	public String url = "";

	@Override
	public void execute(Bundle mBundle) throws Exception {
		List<NameValuePair> pairLst = new ArrayList<NameValuePair>();
		getPairList(pairLst);

		executeDelete(pairLst);
	}

	protected void executeDelete(List<NameValuePair> pairLst) throws Exception {
		if (!NetUtils.isNetwork()) {
			throw new NetException(2000, null);
		}

		StringBuffer sb = new StringBuffer();
		// No "?" is inserted, so url must already end with whatever separator the query needs.
		sb.append(url);
		if (pairLst != null) {

			for (int i = 0; i < pairLst.size(); i++) {
				NameValuePair pair = pairLst.get(i);
				// Both name and value are URL-encoded; pairs (id, 5) and (name, "a b") give
				// "id=5&name=a+b". A null value is sent as the text "null".
				sb.append(URLEncoder.encode(pair.getName(), "UTF-8"));
				sb.append("=");
				sb.append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
				sb.append("&");
			}
			if (sb.length() > 0) {
				// Drops the trailing "&" left by the last pair.
				sb.deleteCharAt(sb.length() - 1);
			}
		}
		LogUtils.d(TAG, sb.toString());
		String url = sb.toString();
		HttpDelete httpreq = new HttpDelete(url);
		httpreq.setHeader("Content-Type", "application/json;charset=utf-8");

		HttpClient httpclient = new DefaultHttpClient();
		HttpParams params = httpclient.getParams();
		// 20 * 1000 ms gives 20 seconds for both connecting and waiting on data.
		HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		try {
			HttpResponse httpRes = httpclient.execute(httpreq);
			handleRawResponse(httpRes);
		} catch (SocketTimeoutException e) {
			throw new KyException(KyException.NETWORK_CONNECT_TIMEOUT_ERROR, e);
		} catch (ConnectTimeoutException e) {
			throw new KyException(KyException.NETWORK_CONNECT_TIMEOUT_ERROR, e);
		}
	}

	protected void handleRawResponse(HttpResponse response) throws Exception {
		String retSrc = EntityUtils.toString(response.getEntity());
		LogUtils.i(TAG, "==retSrc=" + retSrc);
		if (response.getStatusLine().getStatusCode() == 200) {// 数据返回成功
			if (TextUtils.isEmpty(retSrc)) {
				// An empty 200 body reaches handleResponse as null, so overrides must accept null.
				handleResponse(null);
			} else {
				/*** 数据解析 **/
				JSONTokener jsonParser = new JSONTokener(retSrc);
				JSONObject rsp = (JSONObject) jsonParser.nextValue();
				handleResponse(rsp);
			}

		} else {
			JSONTokener jsonParser = new JSONTokener(retSrc);
			JSONObject rsp = (JSONObject) jsonParser.nextValue();
			// Non-200 bodies must still be a JSON object.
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
		// optString and optInt give "" and 0 when "viewMsg" or "code" is absent.
		String message = rspStatus.optString("viewMsg");
		int code = rspStatus.optInt("code");
		throw new KyException(code, message);
	}

	/**
	 * 获得参数
	 * 
	 * @param pairLst
	 */
	protected abstract void getPairList(List<NameValuePair> pairLst);
}
