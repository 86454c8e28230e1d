/*
 * Caches the current user's login info in memory and returns its fields, using empty-string
 * fallbacks for most of them. Getters load the info from AppPrefs while the cache is null, so a
 * stored login is seen after restart without an explicit set. The logged-in flag, session key and
 * tag, and the channel app live only in memory, apart from the login info. setFacePhoto and
 * setShowName change only the cached copy, while setMobile also writes it back to storage.
 */
package com.ky.syntask.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ky.syntask.protocol.data.DuliAppResponse;
import com.ky.syntask.protocol.data.LoginResponse;

/**
 * 用户相关数据
 */
public class UserSession {

    /**
     * 登陆信息
     */
    private static LoginResponse.LoginInfo loginInfo;

    /**
     * 用户登录状态，默认未登录
     */
    private static boolean loggedIn;

    private static String sessionKey = "";

    private static String sessionTag = "";

    /**
     * Source for the channel id, name, user id and yun id; each accessor returns an empty string
     * while this is null or the field is empty.
     */
    private static  DuliAppResponse.DuliApp channelApp;

    public static void setChannelApp(DuliAppResponse.DuliApp app){
        channelApp = app;

    }

    /**
     * 设置用户登陆信息
     */
    public static void setLoginInfo(LoginResponse.LoginInfo loginInfoAuth) {

        // A null value forces loggedIn to false, but a non-null value leaves the flag as it was;
        // setLoggedIn(true) must be called separately.
        if(loginInfoAuth==null) loggedIn = false;
        // Setting null only empties the cache; the next getter reloads from AppPrefs unless the
        // stored info was cleared too, as clearLoginData does.
        loginInfo = loginInfoAuth;
    }

    /**
     * 保存sessionKey
     */
    public static void setSessionKey(String sessionKey) {
        UserSession.sessionKey = sessionKey;
    }

    /**
     * 设置登陆状态
     */
    public static void setLoggedIn(boolean loggedIn) {
        UserSession.loggedIn = loggedIn;
    }

    /**
     * 是否是审核状态
     *
     * @return true：审核
     */
    public static boolean isAuthenticated(Context context) {
        if (loginInfo == null) {
            loginInfo = AppPrefs.getLoginInfo();
        }
        // The result depends only on the cached or stored isAuth flag, the same value isAuthorized
        // returns; the context is not read.
        return (loginInfo != null) ? loginInfo.isAuth : false;
    }

    /**
     * 获取本次SessionKey
     */
    public static String getSessionKey() {
        return UserSession.sessionKey;
    }

    /**
     * 设置用户头像地址
     */
    public static void setFacePhoto(String facePhoto) {
        if (loginInfo == null) {
            loginInfo = AppPrefs.getLoginInfo();
        }
        // The new photo lives only in the cache and is lost once the cache is reloaded from
        // storage.
        if (loginInfo != null) {
           loginInfo.facePhoto=facePhoto;
        }
    }

    /**
     * 获取用户来源
     */
    public static String getAppChannel() {
        String appType=AppPrefs.getAppType();
        // If the stored app type is "keyi", the channel app's id is returned, or an empty string
        // when it is missing. Any other type is returned as is, e.g. "abc" gives "abc", and an
        // unset type gives "".
        if(appType.equals("keyi")){
         if(channelApp!=null&&!TextUtils.isEmpty(channelApp.channelId)){
             return channelApp.channelId;
         }else{
             return "";
         }
        }else{
            return AppPrefs.getAppType();
        }
    }


    /**
     * 设置电话号码
     */
    public static void setMobile(String mobile) {
        if (loginInfo == null) {
            loginInfo = AppPrefs.getLoginInfo();
        }
        if (loginInfo != null) {
            loginInfo.mobile = mobile;
            // Unlike setFacePhoto and setShowName, this writes the change to AppPrefs, so it
            // survives a reload.
            AppPrefs.saveLoginInfo(loginInfo);
        }
    }



    public static String getChannelUserId(){
        if(channelApp!=null&&!TextUtils.isEmpty(channelApp.channelUserId)){
            return channelApp.channelUserId;
        }else{
            return "";
        }
    }

    public static String getYunId(){
        if(channelApp!=null&&!TextUtils.isEmpty(channelApp.yunId)){
            return channelApp.yunId;
        }else{
            return "";
        }
    }
    public static String getChannelName(){
        if(channelApp!=null&&!TextUtils.isEmpty(channelApp.channelName)){
            return channelApp.channelName;
        }else{
            return "";
        }
    }
    public static String getChannelId(){
        if(channelApp!=null&&!TextUtils.isEmpty(channelApp.channelId)){
            return channelApp.channelId;
        }else{
            return "";
        }
    }

    /**
     * 设置用户头衔
     */
    public static void setShowName(String name) {
        if (loginInfo == null) {
            loginInfo = AppPrefs.getLoginInfo();
        }
        if (loginInfo != null) {
            loginInfo.showName = name;
        }
    }

    /**
     * 获取用户头像地址
     */
    public static String getFacePhoto() {
        if (loginInfo == null) {
            loginInfo = AppPrefs.getLoginInfo();
        }
        return (loginInfo != null && loginInfo.facePhoto != null) ? loginInfo.facePhoto : "";
    }

    /**
     * 获取登录信息
     */
    public static LoginResponse.LoginInfo getLoginInfo() {
        if (loginInfo == null) {
            loginInfo = AppPrefs.getLoginInfo();
        }
        return loginInfo;
    }

    /**
     * 获取电话号码
     */
    public static String getMobile() {
        if (loginInfo == null) {
            loginInfo = AppPrefs.getLoginInfo();
        }
        return (loginInfo != null && loginInfo.mobile != null) ? loginInfo.mobile : "";
    }

    /**
     * 获取session标记
     */
    public static String getSessionTag() {
        return UserSession.sessionTag;
    }

    /**
     * 获取用户真实姓名
     */
    public static String getTrueName() {
        if (loginInfo == null) {
            loginInfo = AppPrefs.getLoginInfo();
        }
        // isEmpty maps both null and empty trueName to "".
        return (loginInfo == null || TextUtils.isEmpty(loginInfo.trueName)) ? "" : loginInfo.trueName;
    }

    /**
     * 保存session标记
     */
    public static void setSessionTag(String sessionTag) {
        UserSession.sessionTag = sessionTag;
    }

    /**
     * 获取登录类型
     */
    public static String getUserType() {
        if (loginInfo == null) {
            loginInfo = AppPrefs.getLoginInfo();
        }
        return (loginInfo != null && loginInfo.useras != null) ? loginInfo.useras : "";

    }

    /**
     * 获取userId
     */
    public static String getUserId() {
        if (loginInfo == null) {
            loginInfo = AppPrefs.getLoginInfo();
        }
        return (loginInfo != null && loginInfo.userId != null) ? loginInfo.userId : "";
    }

    /**
     * 用户头衔
     */
    public static String getShowName() {
        if (loginInfo == null) {
            loginInfo = AppPrefs.getLoginInfo();
        }
        return (loginInfo != null && loginInfo.showName != null) ? loginInfo.showName : "";
    }

    /**
     * 获取登录token
     */
    public static String getToken() {
        if (loginInfo == null) {
            loginInfo = AppPrefs.getLoginInfo();
        }
        // Returns the token as stored, which can be null when the login lacks one; the other
        // string getters turn null into "".
        return (loginInfo == null) ? "" : loginInfo.token;
    }

    public static boolean isAuthorized() {
        if (loginInfo == null) {
            loginInfo = AppPrefs.getLoginInfo();
        }
        return (loginInfo == null) ? false : loginInfo.isAuth;
    }

    public static boolean isLoggedIn() {
        // Reflects only setLoggedIn and setLoginInfo(null); a stored login alone never makes this
        // true, whereas hasLoginInfo checks storage.
        return loggedIn;
    }

    public static boolean hasLoginInfo() {
        if (loginInfo == null) {
            loginInfo = AppPrefs.getLoginInfo();
        }
        // True when a login is cached or can be loaded from AppPrefs, whatever the loggedIn flag
        // says.
        return loginInfo != null;
    }
}
