/*
 * Reads device facts from android.os.Build: the API level as a string, and model plus brand as
 * "model,X;brand,Y".
 */
package com.hx.keyi.utils;

import android.os.Build;

public class DeviceUtils {

	/**
	 * 获取系统软件版本号
	 *
	 * @return
	 */
	public static String getSystemSoftwareVersion() {
		return Build.VERSION.SDK;
	}

	/**
	 * 获取手机机型信息 包括机型，品牌
	 *
	 * @return
	 */
	public static String getInfo() {
		String mtype = android.os.Build.MODEL; // 手机型号
		String mtyb = android.os.Build.BRAND;
		return "model," + mtype + ";brand," + mtyb;
	}
}
