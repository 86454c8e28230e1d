/*
 * Asks for app version information using the same fixed OS and app name pairs every time, and
 * keeps the Gson-parsed reply as an AppVersionInfoResponse. It needs no user name and no
 * constructor input.
 */
package com.hx.keyi.task.protocol;

import com.google.gson.Gson;
import com.hx.keyi.task.protocol.base.PostBaseProtocol;
import com.hx.keyi.task.protocol.data.AppVersionInfoResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetAppVersionInfoProtocol extends PostBaseProtocol{
    
    /**
     * Null until a reply has been handled.
     */
    private AppVersionInfoResponse response;
    public AppVersionInfoResponse getResponse() {
        return response;
    }
    
    public GetAppVersionInfoProtocol() {
        url = "http://server.example//app/kyRequire/getByOs";
    }
    
    @Override
    protected List<NameValuePair> getPairList() {
        List<NameValuePair> resultList = new ArrayList<NameValuePair>();
        // Both values are constants, so every instance sends an identical request body.
        resultList.add(new BasicNameValuePair("osName", "android"));
        resultList.add(new BasicNameValuePair("appname", "keyi"));
        return resultList;
    }


    @Override
    protected void handleResponse(JSONObject rsp) throws IOException, Exception {
        Gson mGson = new Gson();
        response = mGson.fromJson(rsp.toString(), AppVersionInfoResponse.class);
    }

}
