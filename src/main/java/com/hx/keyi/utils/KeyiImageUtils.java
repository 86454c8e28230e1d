/*
 * Saves a bitmap as a JPEG file under keyi/pictures on external storage and returns the file's
 * path.
 */
package com.hx.keyi.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片保存
 */
public class KeyiImageUtils {

	/**
	 * 把图片以JPEG存到外部存储的keyi/pictures目录
	 *
	 * @return 保存的路径，失败时为null
	 */
	public static String saveLocalBitmap(String name, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "keyi/pictures");
		// Creates the folder on first use; if it is missing and cannot be made, null is returned.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		// An existing file with the same name is overwritten.
		File file = new File(dir, name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 is the highest JPEG quality setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
