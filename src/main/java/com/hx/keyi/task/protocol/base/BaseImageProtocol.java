/*
 * Sends text fields and files to url as one hand-built multipart/form-data POST, then turns the
 * JSON reply into a success callback or a KyException. execute asks the subclass for a field map
 * and a FormFile array. executePost adds the common client fields, sums the exact body size and
 * opens the connection with that size as Content-Length. It then streams the text parts, each file
 * part and ENDLINE. Because the length is fixed before writing, computeParamsSize and
 * computeFilesSize must stay in step with what executePost writes.
 */
package com.hx.keyi.task.protocol.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.hx.keyi.DataManager;
import com.hx.keyi.picturechoser.FormFile;
import com.hx.keyi.task.AbstractTask;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.exception.NetException;
import com.hx.keyi.utils.DeviceUtils;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.utils.NetUtils;
import com.hx.keyi.utils.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class BaseImageProtocol extends AbstractTask {
	private String TAG = "BaseImageProtocol";
	public String url = "";
	/** 提交参数 **/
	public static final int UPLOAD_PARAMS = 1;
	/** 上传图片 **/
	public static final int UPLOAD_IMAGE = 0;
	/**
	 * Body size in bytes. executePost assigns it and getFileConn reads it, so it must be set
	 * before the connection opens; being static, one value is shared by every instance.
	 */
	private static int dataLength;
	/**
	 * Part separator; the Content-Type header announces the same value, so the parts and the
	 * header agree.
	 */
	final String BOUNDARY = "---------------------------7da2137580612"; //数据分隔线  
	final String ENDLINE = "-----------------------------7da2137580612--\r\n";// 终止符  

	protected void executePost(Map<String, String> params, FormFile[] files) throws Exception {
		if (!NetUtils.isNetwork()) {
			throw new NetException(2000, null);
		}
		// The common fields are added only when a map exists, and the map is changed in place, so
		// it must be mutable. A null map sends no text fields and no file descriptions.
		if (params != null) {
			params.put("version", SystemUtil.getCurrentVersionName());
			params.put("platForm", "android");
			params.put("sysVersion", DeviceUtils.getSystemSoftwareVersion());
			params.put("deviceType", DeviceUtils.getInfo());
			params.put("userId", DataManager.getUserName());
			params.put("sessionId", "");
			params.put("applicationName", "keyi");
		}
		// All three sizes are worked out before getFileConn runs, because it reads dataLength.
		int fileDataLength = computeFilesSize(files);
		StringBuilder textEntity = createTextParams(params, files);
		int textLength = computeParamsSize(textEntity);
		dataLength = textLength + fileDataLength + ENDLINE.getBytes().length;
		HttpURLConnection conn = getFileConn(url);
		OutputStream outStream = conn.getOutputStream();
		// 先写入字符串这部分的数据。    

		outStream.write(textEntity.toString().getBytes());
		if (files != null) {
			for (FormFile uploadFile : files) {
				// This header must match the one counted in computeFilesSize, or the bytes sent
				// will not equal Content-Length.
				String s = "Content-Disposition: form-data;" + "name=\"" + uploadFile.getParameterName() + "\";filename=\"" + uploadFile.getFilname() + "\"\r\n";
				String s1 = "Content-Type: " + uploadFile.getContentType() + "\r\n\r\n";
				outStream.write(("--" + BOUNDARY + "\r\n" + s + s1).getBytes());
				// A stream takes priority over in-memory data; it is copied in 1 KB chunks and
				// closed here, so a FormFile stream is sent only once.
				if (uploadFile.getInStream() != null) {
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = uploadFile.getInStream().read(buffer, 0, 1024)) != -1) {
						outStream.write(buffer, 0, len);
					}
					uploadFile.getInStream().close();
				} else {
					outStream.write(uploadFile.getData(), 0, uploadFile.getData().length);
				}
				// CRLF that ends the file part; computeFilesSize counts it through its extra
				// "\r\n".
				outStream.write("\r\n".getBytes());
			}
		}

		byte[] end_data = ENDLINE.getBytes();
		outStream.write(end_data);
		outStream.flush();
		outStream.close();
		handleRawResponse(conn);
		conn.disconnect();
	}

	private HttpURLConnection getFileConn(String url) throws IOException {
		URL httpUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Length", String.valueOf(dataLength));
		conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
		return conn;
	}

	/**
	 * 计算文本参数数据大小
	 * 
	 * @param textEntity
	 *            创建的数据
	 * @return
	 */
	private int computeParamsSize(StringBuilder textEntity) {
		// Counts encoded bytes in the default charset, as executePost writes them; under UTF-8 a
		// value of two CJK characters adds 6, not 2.
		return textEntity.toString().getBytes().length;
	}

	/**
	 * 组装文本参数数据
	 * 
	 * @param params
	 * @return
	 */
	private StringBuilder createTextParams(Map<String, String> params) {
		return createTextParams(params, null);
	}

	/**
	 * 组装文本参数数据,文件描述
	 * 
	 * @param params
	 * @param files
	 * @return
	 */
	private StringBuilder createTextParams(Map<String, String> params, FormFile[] files) {
		// Each field becomes a boundary line, a Content-Disposition line naming the key, a blank
		// line, then the value and CRLF.
		StringBuilder textEntity = new StringBuilder();
		if (params != null) {
			Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
				textEntity.append("--");
				textEntity.append(BOUNDARY);
				textEntity.append("\r\n");
				textEntity.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
				textEntity.append(entry.getValue());
				textEntity.append("\r\n");
			}
			if (files != null && files.length > 0) {
				for (FormFile file : files) {
					// Each file whose description is present and flagged as needed adds one more
					// "imageDesc" field with the description's string form, so several files
					// repeat that name.
					if (file.getFileDesc() != null && file.getFileDesc().isNeed()) {
						textEntity.append("--");
						textEntity.append(BOUNDARY);
						textEntity.append("\r\n");
						textEntity.append("Content-Disposition: form-data; name=\"" + "imageDesc" + "\"\r\n\r\n");
						textEntity.append(file.getFileDesc());
						textEntity.append("\r\n");
					}
				}
			}
			return textEntity;
		}
		return new StringBuilder("");
	}

	private String getResponse(HttpURLConnection conn) throws IOException {
		byte[] buffer = new byte[1024];
		InputStream is = conn.getInputStream();
		// Bytes are gathered in a growing buffer and decoded as UTF-8 only at the end, so
		// characters split across 1024-byte reads stay whole.
		ByteArrayBuffer byteBuffer = new ByteArrayBuffer(5000);
		while (true) {
			int len = is.read(buffer);
			if (-1 == len) {
				break;
			}
			byteBuffer.append(buffer, 0, len);
		}
		String res = new String(byteBuffer.buffer(), 0, byteBuffer.length(), "utf-8");
		is.close();
		return res;
	}

	/**
	 * 计算图片数据大小
	 * 
	 * @param files
	 * @return
	 */
	private int computeFilesSize(FormFile[] files) {
		// Per file: header text plus trailing CRLF, then the payload. That is the file length when
		// a stream is set, otherwise the array length; a stream with no file adds nothing.
		int fileDataLength = 0;
		if (files == null) {
			return fileDataLength;
		}
		for (FormFile uploadFile : files) {
			StringBuilder fileExplain = new StringBuilder();
			fileExplain.append("--");
			fileExplain.append(BOUNDARY);
			fileExplain.append("\r\n");
			fileExplain.append("Content-Disposition: form-data;" + "name=\"" + uploadFile.getParameterName() + "\";" + "filename=\"" + uploadFile.getFilname() + "\"\r\n");
			fileExplain.append("Content-Type: " + uploadFile.getContentType() + "\r\n\r\n");
			fileExplain.append("\r\n");
			fileDataLength += fileExplain.length();
			if (uploadFile.getInStream() != null) {
				File file = uploadFile.getFile();
				if (file != null) {
					fileDataLength += file.length();
				}
			} else {
				byte[] data = uploadFile.getData();
				if (data != null) {
					fileDataLength += data.length;
				}
			}
		}
		return fileDataLength;
	}

	/**
	 * 处理原始响应数据
	 * 
	 * @param conn
	 * @throws Exception
	 */
	protected void handleRawResponse(HttpURLConnection conn) throws Exception {
		String retSrc = getResponse(conn);
		LogUtils.e(TAG, "==retSrc=" + retSrc);
		// With status 200, an empty body fails with -1, a "code" of 1 goes to handleResponse, and
		// any other code goes to handleFailed with "msg".
		if (conn.getResponseCode() == 200) {// 数据返回成功
			if (TextUtils.isEmpty(retSrc)) {
				handleFailed(-1, "data is null");
			} else {
				/*** 数据解析 **/
				JSONTokener jsonParser = new JSONTokener(retSrc);
				// The body must be a JSON object; another JSON value fails the cast, and a missing
				// "code" or "msg" makes JSONObject throw.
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
		// By default every failure becomes a KyException with the server code and message;
		// subclasses may override.
		throw new KyException(code, message);
	}

	@Override
	public void execute(Bundle mBundle) throws Exception {
		Map<String, String> params = getParams();
		FormFile[] files = getFormFile();

		executePost(params, files);
	}

	protected abstract Map<String, String> getParams();

	protected abstract FormFile[] getFormFile();

}
