/*
 * Static helpers for rounding, folder sizes and input checks. The checks show a toast when they
 * fail, so calling them has a UI side effect.
 */
package com.fentavik.utils;

import android.text.TextUtils;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.fentavik.R;
import com.fentavik.app.MyApplication;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
	/**
	 * Math.round rounds half up, so 1.006 becomes 100.6, rounds to 101 and returns 1.01.
	 */
	public static double roundTo2(double d) {
		return Math.round(d * 100) / 100.0;
	}
	/**
	 * Adds up file lengths recursively. When listFiles returns null, for example on a plain file,
	 * the resulting exception is caught and the sum so far is returned, 0 at the top level. A
	 * nested failure only cuts short that subfolder.
	 */
	public static long getFolderSize(File file) {
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				// 如果下面还有文件
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return size;
	}

	/**
	 * The pattern is compiled on every call. An empty input and a non-matching input each show
	 * their own toast before returning false.
	 */
	public static boolean isValidEmail(String email) {
		String str = "^[a-z0-9A-Z]+([._\\\\-]*[a-z0-9A-Z])*@([a-z0-9A-Z]+[-a-z0-9A-Z]*[a-z0-9A-Z]+.){1,63}[a-z0-9A-Z]+$";
		Pattern p = Pattern.compile(str);
		Matcher m;
		if (TextUtils.isEmpty(email)) {
			ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), R.string.email_null_tip);
			return false;
		} else {
			m = p.matcher(email);
		}
		if (m.matches()) {
			return true;
		} else {
			ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), R.string.email_valid_tip);
			return false;
		}
	}
	public static boolean isValidPhone(String phone) {
		// Accepts exactly 11 digits starting with one of the listed two-digit prefixes:
		// "13812345678" passes, "12812345678" fails.
		String str = "^(13|15|14|17|18|19|16)[0-9]{9}$";
		Pattern p = Pattern.compile(str);
		Matcher m;
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), R.string.phone_null_tip);
			return false;
		} else {
			m = p.matcher(phone);
		}
		if (m.matches()) {
			return true;
		} else {
			ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), R.string.please_input_valid_phone_tip);
			return false;
		}
	}
}
