/*
 * Wraps blocking HTTP calls made with the Apache HttpClient bundled with Android, plus a
 * connectivity check that shows a toast when no network is up. The GET, POST, PUT and DELETE
 * helpers build a request only for a non-null, non-empty address, attach parameters in their own
 * way, and hand it to getRespose. getRespose opens a fresh client with 25 second timeouts and
 * returns the body only for status 200. So every helper returns null both for an empty address and
 * for any non-200 reply, while network failures reach the caller as thrown IOExceptions.
 */
package com.hx.keyi.task.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentavik.app.MyApplication;
import com.hx.keyi.MyToast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class NetUtil {

    // 私有构造方法
    private NetUtil() {
    }

    /**
     * 判断网络是否已连接
     */
    public static boolean isConnnected() {
        // Scans every network the system reports and returns true as soon as one is CONNECTED.
        // When the service or the list is missing, or nothing is connected, a toast is shown and
        // false is returned, so callers get user feedback without showing it themselves.
        ConnectivityManager connectivity = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // 获取所有网络的信息
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo nwInfo : info) {
                    if (nwInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        // The toast appears on every false result, including when the connectivity service itself
        // is unavailable.
        MyToast.show("网络不给力");
        return false;
    }

    /**
     * 以get方式发送请求获取返回值
     * 
     * @param strURL   地址信息
     * @return 返回string格式的值
     * @throws ClientProtocolException
     * @throws IOException
     * @throws URISyntaxException
     */
    public static String getResponseForGet(String strURL, ArrayList<BasicNameValuePair> arrayList)
            throws URISyntaxException, ClientProtocolException, IOException {
        String string = null;
        if (strURL != null && !"".equals(strURL)) {
            HttpUriRequest postMethod;
            if (arrayList != null && arrayList.size() != 0) {
                // Parameters are form-encoded in UTF-8 and appended after a question mark, so
                // pairs a=1 and q="x y" give strURL?a=1&q=x+y. The address must not already carry
                // a query, and a malformed result makes the URI constructor throw
                // URISyntaxException.
                postMethod = new HttpGet(new URI(strURL + "?" + URLEncodedUtils.format(arrayList,"utf-8")));
            } else {
                // With no parameters the address is used exactly as given.
                postMethod = new HttpGet(strURL);
            }
            string = getRespose(postMethod);
        }

        return string;
    }

    // 网络未连接时提示并返回null
    public static String getResponseForPost(String strURI, ArrayList<BasicNameValuePair> arrayList,Context context)
            throws ClientProtocolException, IOException {
        // Connectivity is checked before any request is built. When offline, the user already sees
        // the toast from isConnnected, and null is returned without contacting the server.
        if(NetUtil.isConnnected()){
            return getResponseForPost(strURI,arrayList);
        }else {
            return null;
        }
    }

    /**
     * 以Post方式发送请求，获取响应
     * 
     * @param strUrl   地址信息
     * @param arrayList 可有post提交的参数
     * @return 响应结果
     * @throws IOException
     * @throws ClientProtocolException
     */
    public static String getResponseForPost(String strURI, ArrayList<BasicNameValuePair> arrayList)
            throws ClientProtocolException, IOException {
        String string = null;
        if (strURI != null && !"".equals(strURI)) {
            HttpPost postMethod = new HttpPost(strURI);
            try {
                if (arrayList != null && arrayList.size() != 0) {
                    // Parameters travel as a UTF-8 form-encoded body; with a null or empty list
                    // the POST is sent with no body.
                    postMethod.setEntity(new UrlEncodedFormEntity(arrayList, HTTP.UTF_8));
                }
                string = getRespose(postMethod);
            } catch (UnsupportedEncodingException e) {
                // If the entity cannot be built, the trace is printed and null is returned instead
                // of throwing.
                e.printStackTrace();
            }
        }

        return string;
    }
    
    /**
     * 以Put方式发送请求，获取响应
     * 
     * @param strUrl   地址信息
     * @param arrayList 可有put提交的参数（Key-Value形式）
     * @return 响应结果
     * @throws IOException
     * @throws ClientProtocolException
     */
    public static String getResponseForPut(String strURI, ArrayList<BasicNameValuePair> arrayList)
            throws ClientProtocolException, IOException {
        String string = null;
        if (strURI != null && !"".equals(strURI)) {
            HttpPut putMethod = new HttpPut(strURI);
            try {
                if (arrayList != null && arrayList.size() != 0) {
                    // Same form encoding as the POST helper, sent as the PUT body.
                    putMethod.setEntity(new UrlEncodedFormEntity(arrayList, HTTP.UTF_8));
                }
                string = getRespose(putMethod);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return string;
    }

    /**
     * 以delete方式发送请求，获取响应
     * 
     * @param strUrl   地址信息
     * @param params 可有delete提交的参数（Key-Value形式）
     * @return 响应结果
     * @throws IOException
     * @throws ClientProtocolException
     */
    public static String getResponseForDelete(String strURI, HttpParams params)
            throws ClientProtocolException, IOException {
        String string = null;
        if (strURI != null && !"".equals(strURI)) {
            HttpDelete deleteMethod = new HttpDelete(strURI);
            try {
                if (params != null) {
                    // These values are not sent as a body or query; they become the request's
                    // HttpParams, which configure client behaviour for this one request.
                    deleteMethod.setParams(params);
                }
                string = getRespose(deleteMethod);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return string;
    }
    
    /**
     * 以delete方式发送请求，获取响应
     * 
     * @param strUrl   地址信息
     * @return 响应结果
     * @throws IOException
     * @throws ClientProtocolException
     */
    public static String getResponseForDelete(String strURI)
            throws ClientProtocolException, IOException {
        String string = null;
        if (strURI != null && !"".equals(strURI)) {
            HttpDelete deleteMethod = new HttpDelete(strURI);
            try {
                // This variant sends a bare DELETE to the address.
                string = getRespose(deleteMethod);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return string;
    }

    private static String getRespose(HttpUriRequest request)
            throws ClientProtocolException, IOException {
        // A new client is created per call, so no connections or cookies are shared between
        // requests.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // Both the connect timeout and the socket read timeout are 25000 ms; exceeding either
        // throws an IOException to the caller.
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 25000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 25000);
        // 接收响应的数据
        HttpResponse response;
        String string = null;
        response = httpClient.execute(request);
        // 如果访问OK
        int statusCode = response.getStatusLine().getStatusCode();
        // Only exactly 200 yields a body; any other status, such as 201 or 404, leaves the result
        // null and the body unread.
        if (HttpStatus.SC_OK == statusCode) {
            // 获取响应的字符串数据
            string = EntityUtils.toString(response.getEntity(), "utf-8");
        }
        return string;
    }

}
