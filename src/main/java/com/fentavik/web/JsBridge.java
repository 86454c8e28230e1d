/*
 * Exposes methods to WebView JavaScript: one closes the hosting Activity, and two pass a string
 * between page and app through the "js" key of SettingsStore.
 */
package com.fentavik.web;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

public class JsBridge {
	private Context context;
	private SettingsStore settings;

	public JsBridge(Context ctx){
		this.context = ctx;
	}

	/**
	 * The cast requires the bridge to be built with an Activity context.
	 */
	@JavascriptInterface
	public void openAndroid(String result) {
       (( Activity)context).finish(); 
    }
	//JS向Android传值
	@JavascriptInterface
    public void writeData(String data) {
		settings = SettingsStore.getInstance(context);
		settings.putString2("js", data);
    }
	//Android向JS传值
	@JavascriptInterface
	public String giveInformation(String data){
		settings = SettingsStore.getInstance(context);
		String value = settings.getString2("js");
        return value;
	}
}
