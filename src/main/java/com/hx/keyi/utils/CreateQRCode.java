/*
 * Turns a text string into a QR code bitmap drawn black on white, with a side of
 * ViewUtils.dip2px(200) pixels. ZXing encodes the text into a module matrix, which is copied pixel
 * by pixel into an ARGB_8888 bitmap; empty text or a WriterException yields null.
 */
package com.hx.keyi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 创建二维码的工具类
 *
 */
public class CreateQRCode {

	/**
	 * 生成二维码
	 *
	 * @param url
	 * @return 二维码图片，文本为空或生成失败时返回null
	 */
	public static Bitmap createImage(Context context, String url) {
		try {
			QRCodeWriter writer = new QRCodeWriter();
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			// 把输入的文本转为二维码
			BitMatrix martix = writer.encode(url, BarcodeFormat.QR_CODE, ViewUtils.dip2px(200),
					ViewUtils.dip2px(200));

			// The matrix from the hint-less encode above is used here only to print its size to
			// standard output.
			System.out.println("w:" + martix.getWidth() + "h:" + martix.getHeight());

			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// The UTF-8 hint makes non-ASCII text encode as UTF-8 bytes.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, ViewUtils.dip2px(200),
					ViewUtils.dip2px(200), hints);
			int[] pixels = new int[ViewUtils.dip2px(200) * ViewUtils.dip2px(200)];

			for (int y = 0; y < ViewUtils.dip2px(200); y++) {
				for (int x = 0; x < ViewUtils.dip2px(200); x++) {
					if (bitMatrix.get(x, y)) {
						// Row-major index: with a side of 400, pixel (3, 2) lands at 2 * 400 + 3 =
						// 803.
						pixels[y * ViewUtils.dip2px(200) + x] = 0xff000000;
					} else {
						pixels[y * ViewUtils.dip2px(200) + x] = 0xffffffff;
					}

				}
			}

			Bitmap bitmap = Bitmap.createBitmap(ViewUtils.dip2px(200), ViewUtils.dip2px(200), Bitmap.Config.ARGB_8888);

			bitmap.setPixels(pixels, 0, ViewUtils.dip2px(200), 0, 0, ViewUtils.dip2px(200), ViewUtils.dip2px(200));
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}
}
