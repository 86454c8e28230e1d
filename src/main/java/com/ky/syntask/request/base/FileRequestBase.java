/*
 * Runs one blocking multipart upload for a subclass. run takes the parameter map and file list
 * from the subclass and passes them to uploadFiles. uploadFiles checks connectivity, lets the
 * subclass add signed fields, builds the form, posts it with OkHttp and reads a JSON reply. A
 * reply with code 1 goes to parseResponse, while any other code, an empty body or a timeout
 * becomes a KyException. The subclass supplies the target through url and the Context through
 * initContext.
 */
package com.ky.syntask.request.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ky.syntask.SyncTask;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.exception.NetException;
import com.ky.syntask.utils.Logger;
import com.ky.syntask.utils.NetworkUtils;

import java.io.File;
import java.io.InterruptedIOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class FileRequestBase extends SyncTask {
    private static final MediaType mediaType = MediaType.parse("application/octet-stream; charset=utf-8");

    private String tag = "FileBaseProtocol";

    public String url = "";
    public Context context = null;

    public FileRequestBase() {
    }

    @Override
    public void run(Bundle req) throws Exception {
        // Blocks the calling thread for the whole upload, so it must not run on the main thread.
        this.uploadFiles(getParams(), getFiles());
    }

    protected void throwError(int code, String msg) throws Exception {
        throw new KyException(code, msg);
    }

    protected void uploadFiles(HashMap<String, String> params, ArrayList<File> files) throws Exception {
        // Sets context first, because the connectivity check below reads it.
        initContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Exception e = new Exception();
            // With no connection the upload stops before any request is built, throwing
            // NetException with code 2000.
            throw new NetException(2000, e);
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Every file becomes a part named "file" carrying its own file name; one file or many
        // gives the same shape, and a null or empty list sends only the fields.
        if (files != null && files.size() > 0) {
            if (files.size() == 1) {
                RequestBody bodyFile = RequestBody.create(mediaType, files.get(0));
                builder.addFormDataPart("file", files.get(0).getName(), bodyFile);
            } else {
                for (int i = 0; i < files.size(); i++) {
                    RequestBody bodyFile = RequestBody.create(mediaType, files.get(i));
                    builder.addFormDataPart("file", files.get(i).getName(), bodyFile);
                }
            }
        }

        StringBuffer paramsBuilder = new StringBuffer();
        String paramFormatStr = "";

        if (params != null) {
            try {
                // A failure while signing is printed and ignored, so the upload still goes out
                // with whatever keys were added before the failure.
                addSignedParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A null map from getParams adds no fields.
        for (String key : params != null ? params.keySet() : Collections.<String>emptySet()) {
            String val = params.get(key);
            if (val == null) {
                // Null values are sent as empty fields, and the form parts carry the raw value,
                // not the URL-encoded one.
                val = "";
            }
            paramsBuilder.append(key);
            paramsBuilder.append("=");
            paramsBuilder.append(URLEncoder.encode(val, "UTF-8"));
            paramsBuilder.append("&");
            builder.addFormDataPart(key, val);
        }
        if (paramsBuilder.length() > 0) {
            paramsBuilder.deleteCharAt(paramsBuilder.length() - 1);
        }

        paramFormatStr = paramsBuilder.toString();

        String jsonMsg = "";
        // Only the base address is logged; the parameters carry the session id and account key
        Logger.logError(tag, "url = " + url);

        // Five-minute connect, read and write limits leave room for large files on slow links;
        // hitting one surfaces as the InterruptedIOException caught below.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)//设置连接超时时间
                .readTimeout(5, TimeUnit.MINUTES)//设置读取超时时间
                .writeTimeout(5, TimeUnit.MINUTES)
                .build();

        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        try {
            Response response = client.newCall(request).execute();
            jsonMsg = response.body().string();

            Logger.logError(tag, "result = " + jsonMsg);

            if (!TextUtils.isEmpty(jsonMsg)) {
                // The cast assumes the body is a JSON object, and getInt throws JSONException when
                // code is missing or not a number.
                JSONObject jsonObj = (JSONObject) new JSONTokener(jsonMsg).nextValue();
                int code = jsonObj.getInt("code");

                Logger.logError(tag, "code = " + code);

                // code 1 means success
                if (code == 1) {
                    parseResponse(jsonObj);
                } else {
                    // "error" is optional; a failure reply reaches throwError with or
                    // without it.
                    jsonObj.optInt("error");
                    // Any code other than 1 is thrown with the server's msg; getString throws
                    // JSONException if msg is absent.
                    throwError(code, jsonObj.getString("msg"));
                }
            } else {
                throwError(-1, "");
            }

        } catch (InterruptedIOException e) {
            // Timeouts and interrupted I/O map to code 5000, while other IOExceptions pass to the
            // caller unchanged.
            Logger.logError(tag, "");
            throwError(5000, "");
        }
    }

    protected abstract void addSignedParams(HashMap<String, String> map);

    protected abstract void parseResponse(JSONObject result) throws Exception;

    protected abstract HashMap<String, String> getParams();

    protected abstract ArrayList<File> getFiles();

    protected abstract void initContext();

}
