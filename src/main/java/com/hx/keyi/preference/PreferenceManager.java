/*
 * Static accessors over one private SharedPreferences file of the application instance. They store
 * login JSON, account name, user type, skipped version, unread counters, muted group ids and
 * per-chat nicknames. Each setter opens a fresh editor and commits synchronously, so the value is
 * on disk when the call returns. Each getter reads with a default: an empty string, 0, 1 for the
 * user type, or an empty list for muted groups. The has-opened flag is read through AppPrefs
 * instead, and isAppBackGround asks the ActivityManager rather than the file.
 */
package com.hx.keyi.preference;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fentavik.app.MyApplication;
import com.ky.syntask.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的登录信息、计数与设置
 */
public class PreferenceManager {
	private static final String NAME = "keyi";
	private static final String KEY_USER_LOGIN_INFO = "userLoginInfo";
	private static final String KEY_USER_NAME = "userName";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_USERAS = "useras";
	private static final String KEY_IGNORE_CODE = "ignoreCode";
	private static final String KEY_NEW_FANS = "newFans";
	private static final String KEY_ARTICLE_LABEL_COUNT = "articleLabelCount";
	private static final String KEY_UN_APPRISE_COUNT = "unAppriseCount";
	private static final String KEY_TRIBE_UNREAD_COUNT = "tribeUnreadCount";
	private static final String KEY_UN_REMIND_GROUP = "unRemindGroup";
	/**
	 * Only a prefix: setGroupNickName appends the chat number, giving one key per chat. For
	 * example, chat 42 is stored under groupNickName_42.
	 */
	private static final String KEY_GROUP_NICK_NAME = "groupNickName_";

	/**
	 * Looked up on every call rather than cached, so MyApplication.getInstance() must already be
	 * set before any accessor runs.
	 */
	private static SharedPreferences sp() {
		return MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void saveUserLoginInfo(String json) {
		sp().edit().putString(KEY_USER_LOGIN_INFO, json).commit();
	}

	public static String getUserLoginInfo() {
		return sp().getString(KEY_USER_LOGIN_INFO, "");
	}

	/** 清除保存的账号、密码与用户类型 */
	public static void clearLogin() {
		// Only these three keys are removed; the login JSON, the counters and the ignored version
		// stay.
		sp().edit().remove(KEY_USER_NAME).remove(KEY_PASSWORD).remove(KEY_USERAS).commit();
	}

	public static void saveUserName(String userName) {
		sp().edit().putString(KEY_USER_NAME, userName).commit();
	}

	public static String getUserName() {
		return sp().getString(KEY_USER_NAME, "");
	}

	/** 密码不保存在本地：清除旧版本留下的明文，登录页的密码框因此留空 */
	public static void savePassword(String password) {
		// The argument is never written, so after this call getPassword returns its empty default.
		sp().edit().remove(KEY_PASSWORD).commit();
	}

	public static String getPassword() {
		return sp().getString(KEY_PASSWORD, "");
	}

	public static void saveUseras(int useras) {
		sp().edit().putInt(KEY_USERAS, useras).commit();
	}

	/** 用户类型，默认1 */
	public static int getUseras() {
		// An account never saved, or one cleared by clearLogin, reads as type 1.
		return sp().getInt(KEY_USERAS, 1);
	}

	/** 用户是否已打开过应用(引导页与新版共用) */
	public static boolean getHasOpen() {
		return AppPrefs.hasOpen();
	}

	/** 用户选择跳过的版本号 */
	public static void setIgnoreCode(int versionCode) {
		sp().edit().putInt(KEY_IGNORE_CODE, versionCode).commit();
	}

	public static int getIgnoreCode() {
		// Reads 0 when the user has never skipped a version.
		return sp().getInt(KEY_IGNORE_CODE, 0);
	}

	public static void setNewFans(int count) {
		sp().edit().putInt(KEY_NEW_FANS, count).commit();
	}

	public static int getNewFans() {
		return sp().getInt(KEY_NEW_FANS, 0);
	}

	public static void setArtilceLabelCount(int count) {
		sp().edit().putInt(KEY_ARTICLE_LABEL_COUNT, count).commit();
	}

	public static int getArtilceLabelCount() {
		return sp().getInt(KEY_ARTICLE_LABEL_COUNT, 0);
	}

	public static void setUnAppriseCount(int count) {
		sp().edit().putInt(KEY_UN_APPRISE_COUNT, count).commit();
	}

	public static int getUnAppriseCount() {
		return sp().getInt(KEY_UN_APPRISE_COUNT, 0);
	}

	public static void setTribeUnreadCount(int count) {
		sp().edit().putInt(KEY_TRIBE_UNREAD_COUNT, count).commit();
	}

	public static int getTribeUnreadCount() {
		return sp().getInt(KEY_TRIBE_UNREAD_COUNT, 0);
	}

	/** 消息免打扰的群组ID */
	public static void setUnRemindGroup(List<String> groups) {
		// Stored as a JSON array string. Gson writes a null list as the text null, which
		// getUnRemindGroup then parses back as null rather than as an empty list.
		sp().edit().putString(KEY_UN_REMIND_GROUP, new Gson().toJson(groups)).commit();
	}

	public static List<String> getUnRemindGroup() {
		// A missing key gives null here, and that is turned into a new empty list. A stored array
		// such as ["g1"] comes back as an ArrayList holding g1.
		String json = sp().getString(KEY_UN_REMIND_GROUP, null);
		if (json == null) {
			return new ArrayList<String>();
		}
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds String
		// elements.
		return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
	}

	/** 在聊吧中的昵称 */
	public static void setGroupNickName(String chatNo, String nickName) {
		sp().edit().putString(KEY_GROUP_NICK_NAME + chatNo, nickName).commit();
	}

	/** 应用是否不在前台 */
	public static boolean isAppBackGround() {
		// Finds this app's own process by package name among the running processes. Only
		// IMPORTANCE_FOREGROUND counts as foreground, so visible or service importance reports
		// background.
		Context context = MyApplication.getInstance();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.processName.equals(context.getPackageName())) {
					return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		// No process list, or no entry matching the package, is treated as background.
		return true;
	}
}
