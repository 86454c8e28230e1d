/*
 * A lazily created singleton that reads and writes strings in the app's default SharedPreferences.
 */
package com.fentavik.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsStore {

	private static SettingsStore instance;
	private static Context appContext;

	SettingsStore(Context ctx) {
		// Only the application context is kept, and the first caller's context fixes it for the
		// life of the singleton.
		appContext = ctx.getApplicationContext();
	}

	public static SettingsStore getInstance(Context ctx) {
		if (null == instance) {
			instance = new SettingsStore(ctx);
		}
		return instance;
	}

	protected SharedPreferences getPrefs() {
		return PreferenceManager.getDefaultSharedPreferences(appContext);
	}

	public String getString2(String key) {
		// Missing keys read as an empty string.
		return getPrefs().getString(key, "");
	}

	public boolean putString2(String key, String value) {
		// commit writes synchronously and returns whether the write succeeded.
		return getPrefs().edit().putString(key, value).commit();
	}

}
