/*
 * Runs one blocking form POST for a subclass. run hands the subclass's parameter map to request,
 * which checks connectivity and lets the subclass add signed fields. request then URL-encodes the
 * map into the body, posts it with OkHttp and reads a JSON reply. Code 1 goes to parseResponse,
 * while any other code, an empty body or a timeout becomes a KyException. initContext must set
 * context before the network check, and the subclass sets url.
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

import java.io.InterruptedIOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class PostRequestBase extends SyncTask{

    private static final MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private String tag = "PostBaseProtocol";

    public String url = "";
    public Context context = null;

    public PostRequestBase() {
    }

    @Override
    public void run(Bundle req) throws Exception {
        this.request(getParams());
    }

    /**
     * request relies on this to throw; an override that returned would let a failed reply end run
     * normally.
     */
    protected void throwError(int code, String msg) throws Exception{
        throw new KyException(code, msg);
    }

    protected void request(HashMap<String, String> params) throws Exception {
        initContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Exception e = new Exception();
            throw new NetException(2000, e);
        }

        StringBuffer paramsBuilder = new StringBuffer();
        String paramFormatStr = "";

        if(params != null){
            try {
                // A failure while signing is printed and swallowed, so the body may lack the
                // signature or other fields.
                addSignedParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A null result from getParams sends an empty body.
        if(params != null){
        // Builds key=value pairs joined by &: {a="x y", b=null} gives "a=x+y&b=" once the trailing
        // & is cut.
        for(String key : params.keySet()){
            String val = params.get(key);
            if(val == null){
                val = "";
            }
            paramsBuilder.append(key);
            paramsBuilder.append("=");
            paramsBuilder.append(URLEncoder.encode(val, "UTF-8"));
            paramsBuilder.append("&");
        }
        }
        if(paramsBuilder.length() > 0){
            paramsBuilder.deleteCharAt(paramsBuilder.length() - 1);
        }

        paramFormatStr = paramsBuilder.toString();

        String jsonMsg = "";
        // Only the base address is logged; the parameters carry the session id and account key
        Logger.logError(tag, "url = " + url);

        // Only the connect timeout is set, to 25 seconds; read and write keep OkHttp's defaults.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(25, TimeUnit.SECONDS)//设置连接超时时间
                .build();

        RequestBody body = RequestBody.create(mediaType, paramFormatStr);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        try{
            Response response = client.newCall(request).execute();
            jsonMsg = response.body().string();

            Logger.logError(tag, "result = " + jsonMsg);

            if (!TextUtils.isEmpty(jsonMsg)) {
                // The cast assumes a JSON object body, and a missing or non-numeric code throws
                // JSONException.
                JSONObject jsonObj = (JSONObject) new JSONTokener(jsonMsg).nextValue();
                int code = jsonObj.getInt("code");

                Logger.logError(tag, "code = " + code);

                // code 1 means success
                if (code == 1) {
                    parseResponse(jsonObj);
                }else{
                    throwError(code, jsonObj.getString("msg"));
                }
            } else {
                throwError(-1, "");
            }
        } catch (InterruptedIOException e){
            // Timeouts map to code 5000, while other IOExceptions reach the caller as they are.
            Logger.logError(tag, "");
            throwError(5000, "");
        }
    }

    protected abstract void parseResponse(JSONObject result) throws Exception;

    protected abstract HashMap<String, String> getParams();

    protected abstract void addSignedParams(HashMap<String, String> map);

    protected abstract void initContext();

}
