/*
 * Loading request that sends the current user name as knumber along with fixed OS and app names.
 * It keeps the Gson-parsed reply as a LoadingResponse.
 */
package com.hx.keyi.task.protocol;

import com.google.gson.Gson;
import com.hx.keyi.DataManager;
import com.hx.keyi.task.protocol.base.PostBaseProtocol;
import com.hx.keyi.task.protocol.data.LoadingResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoadingProtocol extends PostBaseProtocol{
    
    /**
     * Public, so it can be read directly as well as through getResponse. It is null until a reply
     * has been handled.
     */
    public LoadingResponse loadingResponse;
    public LoadingResponse getResponse() {
        return loadingResponse;
    }
    
    public LoadingProtocol() {
        url = "http://server.example/common/loading";
    }
    
    @Override
    protected List<NameValuePair> getPairList() {
        List<NameValuePair> resultList = new ArrayList<NameValuePair>();
        // knumber carries the value of DataManager.getUserName, read when the list is built.
        resultList.add(new BasicNameValuePair("knumber", DataManager.getUserName()));
        resultList.add(new BasicNameValuePair("osName", "android"));
        resultList.add(new BasicNameValuePair("appName", "keyi"));
        return resultList;
    }


    @Override
    protected void handleResponse(JSONObject rsp) throws IOException, Exception {
        Gson mGson = new Gson();
        loadingResponse = mGson.fromJson(rsp.toString(),
                LoadingResponse.class);
    }

}
