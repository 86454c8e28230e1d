package com.hx.keyi.picturechoser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缩放与保存
 */
public class ZoomBitmap {

	/** 把图片以JPEG存到dir/fileName，返回路径 */
	public static String saveImg(Bitmap bitmap, String dir, String fileName) throws IOException {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(folder, fileName);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.flush();
		out.close();
		return file.getPath();
	}

	/** 按边长size缩小读入 */
	public static Bitmap getSmallBitmap(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, size);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 缩小后的图片存到原图所在目录的subDirName子目录，返回新路径 */
	public static String getSmallBitmap(String path, String subDirName, int size) throws IOException {
		File src = new File(path);
		Bitmap bitmap = getSmallBitmap(path, size);
		return saveImg(bitmap, new File(src.getParentFile(), subDirName).getPath(), src.getName());
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int size) {
		int inSampleSize = 1;
		int longer = Math.max(options.outWidth, options.outHeight);
		while (size > 0 && longer / (inSampleSize * 2) >= size) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
