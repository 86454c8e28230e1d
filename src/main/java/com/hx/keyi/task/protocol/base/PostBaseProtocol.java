/*
 * Posts the subclass's name-value pairs as a URL-encoded form body to url and interprets the JSON
 * reply by its "code" field. execute takes the list from getPairList, and executePost appends the
 * common client fields to it before sending. A query-style string is also built, but only for the
 * log; the request goes to url with the pairs in the body. A reply counts as success only with
 * status 200 and "code" equal to 1, and everything else ends in handleFailed.
 */
package com.hx.keyi.task.protocol.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.hx.keyi.DataManager;
import com.hx.keyi.task.AbstractTask;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.exception.NetException;
import com.hx.keyi.utils.DeviceUtils;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.utils.NetUtils;
import com.hx.keyi.utils.SystemUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class PostBaseProtocol extends AbstractTask {
	private String TAG = "PostBaseProtocol";
	public String url = "";

	protected void executePost(List<NameValuePair> pairLst) throws Exception {
		if (!NetUtils.isNetwork()) {
			Exception e = new Exception();
			throw new NetException(2000, e);
		}

		if (pairLst != null) {
			// Pairs are added to the list getPairList returned, so it must be mutable; a null list
			// gets no common fields.
			pairLst.add(new BasicNameValuePair("version", SystemUtil.getCurrentVersionName()));
			pairLst.add(new BasicNameValuePair("platForm", "android"));
			pairLst.add(new BasicNameValuePair("sysVersion", DeviceUtils.getSystemSoftwareVersion()));
			pairLst.add(new BasicNameValuePair("deviceType", DeviceUtils.getInfo()));
			pairLst.add(new BasicNameValuePair("userId", DataManager.getUserName()));
			pairLst.add(new BasicNameValuePair("sessionId", ""));
			pairLst.add(new BasicNameValuePair("applicationName", "keyi"));
		}
		

		// Text built here is only logged: values are not encoded and the request below does not
		// use it.
		StringBuffer sb = new StringBuffer();
		sb.append(url);
		if (pairLst != null) {
sb.append("?");
			for (int i = 0; i < pairLst.size(); i++) {
				NameValuePair pair = pairLst.get(i);
				sb.append(pair.getName());
				sb.append("=");
				sb.append(pair.getValue());
				sb.append("&");
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
		}
		LogUtils.e(TAG, sb.toString());
		HttpPost httpreq = new HttpPost(url);
		// 使用UrlEncodedFormEntity来编码该参数
		httpreq.setEntity(new UrlEncodedFormEntity(pairLst, "UTF-8"));
		HttpClient httpclient = new DefaultHttpClient();
		HttpParams params = httpclient.getParams();
		// 20-second connect and read timeouts.
		HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		try {
			HttpResponse httpRes = httpclient.execute(httpreq);
			handleRawResponse(httpRes);
		} catch (SocketTimeoutException e) {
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
				// Unlike the GET, PUT and DELETE bases, an empty 200 body counts as a failure with
				// code -1.
				handleFailed(-1, "没有数据");
			} else {
				/*** 数据解析 **/
				JSONTokener jsonParser = new JSONTokener(retSrc);
				// The body must be a JSON object with an integer "code"; "msg" is read only when
				// code is not 1, and JSONObject throws if it is absent.
				JSONObject rsp = (JSONObject) jsonParser.nextValue();
				int code = rsp.getInt("code");/*** 错误码 ****/
				if (rsp.getInt("code") == 1) {// 执行成功
					handleResponse(rsp);
				} else {
					String message = rsp.getString("msg");
					handleFailed(code, message);
				}
			}
		} else {
			JSONTokener jsonParser = new JSONTokener(retSrc);
			// On non-200 statuses the body must still be JSON carrying "code" and "msg".
			JSONObject rsp = (JSONObject) jsonParser.nextValue();
			int code = rsp.getInt("code");/*** 错误码 ****/
			String message = rsp.getString("msg");
			handleFailed(code, message);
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
	 * @param code
	 * @param message
	 * @throws IOException
	 * @throws Exception
	 */
	protected void handleFailed(int code, String message) throws IOException, Exception {
		// By default every failure becomes a KyException; overrides may handle it instead.
		throw new KyException(code, message);
	}

	@Override
	public void execute(Bundle mBundle) throws Exception {
		List<NameValuePair> pairLst = getPairList();
		executePost(pairLst);
	}

	protected abstract List<NameValuePair> getPairList();
}
