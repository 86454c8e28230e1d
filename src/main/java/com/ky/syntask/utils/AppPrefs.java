/*
 * Keeps app settings and per-user state in Android SharedPreferences files through static save/get
 * pairs, with every file opened via AppGlobals.application. Objects such as the login info, the
 * push list and the located city are stored as Gson JSON strings, and an empty string means
 * nothing is stored, so those getters return null. Per-user counters and push data build their
 * keys from the userId in the saved login info. Without a login, or with an empty userId, most of
 * those writes are skipped and the reads return 0 or null. Most writes use synchronous commit; the
 * chat profile writes use asynchronous apply.
 */
package com.ky.syntask.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ky.syntask.protocol.data.DuliAppResponse;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.protocol.data.mode.InformationJPushListInfo;

public class AppPrefs {


    /**
     * These static fields are filled when the class is first used, so AppGlobals.application must
     * already be set; if it is null at that moment, class initialization fails and every call into
     * this class fails with it.
     */
    private static final SharedPreferences accountPrefs = AppGlobals.application.getSharedPreferences("account", Context.MODE_PRIVATE);


    private static final SharedPreferences userPrefs = AppGlobals.application.getSharedPreferences("fentavik", Context.MODE_PRIVATE);
    private static final SharedPreferences adPrefs = AppGlobals.application.getSharedPreferences("adfile", Context.MODE_PRIVATE);
    private static final SharedPreferences versionPrefs = AppGlobals.application.getSharedPreferences("version", Context.MODE_PRIVATE);
    private static final SharedPreferences userTypePrefs = AppGlobals.application.getSharedPreferences("user_type", Context.MODE_PRIVATE);
    private static final SharedPreferences appTypePrefs = AppGlobals.application.getSharedPreferences("app_type", Context.MODE_PRIVATE);
    private static final SharedPreferences cityPrefs = AppGlobals.application.getSharedPreferences("local_city", Context.MODE_PRIVATE);
    private static final SharedPreferences permissionPrefs = AppGlobals.application.getSharedPreferences("permission", Context.MODE_PRIVATE);
    private static final SharedPreferences hasOpenPrefs = AppGlobals.application.getSharedPreferences("hasOpen", Context.MODE_PRIVATE);
    private static final SharedPreferences guidePrefs = AppGlobals.application.getSharedPreferences("showGuide", Context.MODE_PRIVATE);
    private static final SharedPreferences chatPrefs = AppGlobals.application.getSharedPreferences("chatFile", Context.MODE_PRIVATE);
    /**
     * Opens the same "permission" file as permissionPrefs, so the "agree_protocol" flag and the
     * "permission" flag live side by side in one file.
     */
    private static final SharedPreferences protocolPrefs = AppGlobals.application.getSharedPreferences("permission", Context.MODE_PRIVATE);


    /**
     * 清除登录信息及网易云信账号、token
     */
    public static void clearLoginData() {
        // Storing null writes an empty string, which makes getLoginInfo return null afterwards;
        // the per-user counters keyed by userId are left in place.
        saveLoginInfo(null);
        UserSession.setLoginInfo(null);
        // The account and token are overwritten with empty strings rather than removed, so
        // getWyAccount then returns "".
        saveWyAccount("");
        saveWyToken("");
    }

    //是否多视频
    public static void saveMultiVideo(boolean permission) {
        // The multi-video flag lives in the "adfile" file and reads as false until it is saved.
        Editor edit = adPrefs.edit();
        edit.putBoolean("multi_video", permission);
        edit.commit();
    }


    public static boolean isMultiVideo() {
        return adPrefs.getBoolean("multi_video", false);
    }

    /**
     * 存储版本号
     */
    public static void saveVersionCode(int versionCode) {
        Editor edit = versionPrefs.edit();
        edit.putInt("versionCode", versionCode);
        edit.commit();
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        // Returns 0 when no version code has been saved yet.
        return versionPrefs.getInt("versionCode", 0);
    }

    /**
     * 保存头像
     */
    public static void saveFacePhoto(String targetId, String facePhoto) {
        Editor editor = chatPrefs.edit();
        // The key is the target id plus a suffix, so "abc" is stored under "abc_facePhoto"; apply
        // writes to disk in the background.
        editor.putString(targetId + "_facePhoto", facePhoto);
        editor.apply();
    }

    /**
     * 获取头像
     */
    public static String getFacePhoto(String targetId) {
        // Returns "" for a target with no saved photo.
        return chatPrefs.getString(targetId + "_facePhoto", "");
    }

    /**
     * 保存显示名称
     */
    public static void saveShowName(String targetId, String showName) {
        Editor editor = chatPrefs.edit();
        // Uses the same per-target key scheme as the photo, e.g. "abc_showName", in the same chat
        // file.
        editor.putString(targetId + "_showName", showName);
        editor.apply();
    }

    /**
     * 获取显示名称
     */
    public static String getShowName(String targetId) {
        return chatPrefs.getString(targetId + "_showName", "");
    }

    /**
     * 是否允许权限
     */
    public static void savePermission(boolean permission) {
        Editor edit = permissionPrefs.edit();
        edit.putBoolean("permission", permission);
        edit.commit();
    }


    /**
     * 保存用户信息
     */
    public static void saveLoginInfo(LoginResponse.LoginInfo info) {

        Editor editor = userPrefs.edit();
        String strInfo = "";
        // A null info becomes "", the value getLoginInfo treats as logged out.
        if (info == null) {
            strInfo = "";
        } else {
            strInfo = new Gson().toJson(info);
        }
        editor.putString("user_info", strInfo);
        editor.commit();
    }

    /**
     * 保存未读推送信息
     */
    public static void saveInformationList(InformationJPushListInfo pushInfo) {
        // getLoginInfo parses the stored JSON on every call, so this method parses it up to three
        // times.
        if (getLoginInfo() == null)
            return;
        if (TextUtils.isEmpty(getLoginInfo().userId))
            return;
        SharedPreferences news = AppGlobals.application.getSharedPreferences("information", Context.MODE_PRIVATE);
        Editor editor = news.edit();
        String strInfo = "";
        if (pushInfo == null) {
            strInfo = "";
        } else {
            strInfo = new Gson().toJson(pushInfo);
        }
        // For userId "42" the key is "information_data42"; a null pushInfo stores "", which
        // getInformationList reads back as null.
        editor.putString("information_data" + getLoginInfo().userId, strInfo);
        editor.commit();
    }

    /**
     * 存储未读消息条数
     */
    public static void saveInformationCount(int count) {
        if (getLoginInfo() == null)
            return;
        if (TextUtils.isEmpty(getLoginInfo().userId))
            return;
        SharedPreferences pushPrefs = AppGlobals.application.getSharedPreferences("information", Context.MODE_PRIVATE);
        Editor edit1 = pushPrefs.edit();
        // Keyed per user like the push data, e.g. "information_count42", in the same "information"
        // file.
        edit1.putInt("information_count" + getLoginInfo().userId, count);
        edit1.commit();
    }

    /**
     * 获取未读消息条数
     */
    public static int getInformationCount() {
        SharedPreferences pushPrefs = AppGlobals.application.getSharedPreferences("information", Context.MODE_PRIVATE);
        if (getLoginInfo() == null)
            return 0;
        if (TextUtils.isEmpty(getLoginInfo().userId))
            return 0;
        // Returns 0 when nobody is logged in, the userId is empty, or no count was saved for this
        // user.
        return pushPrefs.getInt("information_count" + getLoginInfo().userId, 0);
    }


    /**
     * 存储未读专栏数
     */
    public static void saveUnreadArticleCount(int count) {
        SharedPreferences preferences = AppGlobals.application.getSharedPreferences("article", Context.MODE_PRIVATE);
        Editor edit = preferences.edit();
        // Unlike the other unread counters, this one uses a single key with no userId, so every
        // account on the device shares it.
        edit.putInt("unReadArticle", count);
        edit.commit();
    }

    /**
     * 获取未读专栏数
     */
    public static int getUnreadArticleCount() {
        SharedPreferences preferences = AppGlobals.application.getSharedPreferences("article", Context.MODE_PRIVATE);
        return preferences.getInt("unReadArticle", 0);
    }

    /**
     * 存储未读名片数
     */
    public static void saveUnreadCardCount(int num) {
        if (getLoginInfo() == null)
            return;
        if (TextUtils.isEmpty(getLoginInfo().userId))
            return;
        SharedPreferences preferences = AppGlobals.application.getSharedPreferences("cardNum", Context.MODE_PRIVATE);
        Editor edit = preferences.edit();
        // Stored per user in the "cardNum" file, e.g. "unReadCard42".
        edit.putInt("unReadCard" + getLoginInfo().userId, num);
        edit.commit();
    }

    /**
     * 获取未读名片数
     */
    public static int getUnreadCardCount() {
        if (getLoginInfo() == null)
            return 0;
        if (TextUtils.isEmpty(getLoginInfo().userId))
            return 0;
        SharedPreferences preferences = AppGlobals.application.getSharedPreferences("cardNum", Context.MODE_PRIVATE);
        return preferences.getInt("unReadCard" + getLoginInfo().userId, 0);
    }


    /**
     * 获取上次登录账号
     */
    public static String getLastAccountPhone() {
        // Returns "" when no phone number has been saved.
        return accountPrefs.getString("last_account_phone", "");
    }

    public static void saveLastAccountPhone( String accountPhone) {
        Editor edit = accountPrefs.edit();
        edit.putString("last_account_phone", accountPhone);
        edit.commit();
    }

    /**
     * 获取用户信息
     */
    public static LoginResponse.LoginInfo getLoginInfo() {
        LoginResponse.LoginInfo info = null;

        // The default "" is the same marker saveLoginInfo(null) writes, so both the never-saved
        // and the cleared cases return null.
        String strInfo = userPrefs.getString("user_info", "");
        if (!"".equals(strInfo)) {
            Gson gson = new Gson();
            // Gson throws a JsonSyntaxException here if the stored text is not valid JSON for
            // LoginInfo.
            info = gson.fromJson(strInfo, LoginResponse.LoginInfo.class);
        }
        return info;
    }

    /**
     * 保存网易云信账号
     */
    public static void saveWyAccount( String wyAccount) {
        // Kept in the same "fentavik" file as the serialized login info.
        Editor edit = userPrefs.edit();
        edit.putString("wyAccount", wyAccount);
        edit.commit();
    }

    /**
     * 获取网易云信账号
     */
    public static String getWyAccount() {
        return userPrefs.getString("wyAccount", "");
    }

    /**
     * 保存网易云信token
     */
    public static void saveWyToken(String wyToken) {
        Editor edit = userPrefs.edit();
        edit.putString("wyToken", wyToken);
        edit.commit();
    }


    /**
     * 保存用户类型
     */
    public static void saveUserTypeKey(int userType) {
        Editor edit = userTypePrefs.edit();
        edit.putInt("key_user_type", userType);
        edit.commit();
    }

    /**
     * 获取用户类型
     */
    public static int getUserType() {
        // Reads only "key_user_type" from the "user_type" file and returns 0 when it is missing;
        // saveUserType below writes to a different file and key.
        return userTypePrefs.getInt("key_user_type", 0);
    }

    /**
     * 储存用户类型
     */
    public static void saveUserType(int types) {
        // Writes to the "Login" file under "useras", which getUserType does not read.
        SharedPreferences news = AppGlobals.application.getSharedPreferences("Login", Context.MODE_PRIVATE);
        Editor editor = news.edit();
        editor.putInt("useras", types);
        editor.commit();
    }

    /**
     * 保存第三方id
     */
    public static void saveThirdId(String thirdId) {
        Editor edit = userTypePrefs.edit();
        // Stored in the "user_type" file next to the user type and third-party type.
        edit.putString("key_third_id", thirdId);
        edit.commit();
    }

    /**
     * 保存第三方用户类型
     */
    public static void saveThirdType(String thirdType) {
        Editor edit = userTypePrefs.edit();
        edit.putString("key_third_type", thirdType);
        edit.commit();
    }



    /**
     * 保存用户名
     */
    public static void saveUserName(String name) {
        // Goes into the "Login" file, next to the stored password digest and the "useras" value.
        SharedPreferences viewData = AppGlobals.application.getSharedPreferences("Login", Context.MODE_PRIVATE);
        Editor editor = viewData.edit();
        editor.putString("userName", name);
        editor.commit();
    }

    /**
     * 保存密码（只保存SHA-256摘要，不保存明文）
     */
    public static void savePassword( String password) {
        SharedPreferences viewData = AppGlobals.application.getSharedPreferences("Login", Context.MODE_PRIVATE);
        Editor editor = viewData.edit();
        editor.putString("password", Digest.hash("SHA-256", password));
        editor.commit();
    }



    /**
     * 保存渠道
     */
    public static void saveAppType(String appType) {
        Editor edit = appTypePrefs.edit();
        edit.putString("app_type", appType);
        edit.commit();
    }

    /**
     * 获取渠道
     */
    public static String getAppType() {
        return appTypePrefs.getString("app_type", "");
    }

    /**
     * 保存未查看约谈记录数
     */
    public static void saveUnApprise(int num) {
        // Only a missing login is checked here. An empty userId therefore writes the bare key
        // "unApprise", and getUnApprise never reads that key because it returns 0 for an empty
        // userId.
        if (getLoginInfo() == null)
            return;
        SharedPreferences preferences = AppGlobals.application.getSharedPreferences("apprise", Context.MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putInt("unApprise" + getLoginInfo().userId, num);
        edit.commit();
    }

    /**
     * 获取未查看约谈记录数
     */
    public static int getUnApprise() {
        if (getLoginInfo() == null)
            return 0;
        if (TextUtils.isEmpty(getLoginInfo().userId))
            return 0;
        SharedPreferences preferences = AppGlobals.application.getSharedPreferences("apprise", Context.MODE_PRIVATE);
        // For userId "42" this reads "unApprise42" from the "apprise" file, with a default of 0.
        return preferences.getInt("unApprise" + getLoginInfo().userId, 0);
    }

    /**
     * 获取定位城市
     */
    public static DuliAppResponse.DuliApp getCity() {

        // The text saved by saveCity is parsed as a DuliApp; an empty or missing value gives null.
        String strLocationResult = cityPrefs.getString("city", "");
        DuliAppResponse.DuliApp result = null;
        if (!"".equals(strLocationResult)) {
            Gson gson = new Gson();
            result = gson.fromJson(strLocationResult, DuliAppResponse.DuliApp.class);
        }
        return result;

    }

    public static  String getCityName(){
        // Returns the raw stored text unparsed, i.e. the whole string passed to saveCity, or "" if
        // none was saved.
        return cityPrefs.getString("city", "");
    }

    /**
     * 保存定位城市
     */
    public static void saveCity(String result) {
        // Callers must pass DuliApp JSON for getCity to parse it back.
        Editor edit = cityPrefs.edit();
        edit.putString("city", result);
        edit.commit();
    }

    /**
     * 获取未读推送信息
     */
    public static InformationJPushListInfo getInformationList() {
        if (getLoginInfo() == null)
            return null;
        if (TextUtils.isEmpty(getLoginInfo().userId))
            return null;
        SharedPreferences information = AppGlobals.application.getSharedPreferences("information", Context.MODE_PRIVATE);
        String information_result = information.getString("information_data" + getLoginInfo().userId, "");
        // An empty stored value, which is also what saveInformationList(null) writes, gives null.
        if (!TextUtils.isEmpty(information_result)) {
            Gson gson = new Gson();
            return gson.fromJson(information_result, InformationJPushListInfo.class);
        }
        return null;
    }

    /**
     * 存储打开app状态
     */
    public static void saveHasOpen(boolean open) {
        Editor editor = hasOpenPrefs.edit();
        editor.putBoolean("hasOpen", open);
        editor.commit();
    }

    /**
     * 获取打开app状态
     */
    public static boolean hasOpen() {
        // Reads as false until saveHasOpen(true) has been called.
        return hasOpenPrefs.getBoolean("hasOpen", false);
    }

    /**
     * 已经同意隐私政策
     */
    public static void saveProtocolAgreed(boolean hasAgreed) {
        Editor editor = protocolPrefs.edit();
        editor.putBoolean("agree_protocol", hasAgreed);
        editor.commit();
    }

    /**
     * 已经同意隐私政策
     */
    public static boolean isProtocolAgreed() {
        // Reads as false until saveProtocolAgreed(true) has been called.
        return protocolPrefs.getBoolean("agree_protocol", false);
    }
}
