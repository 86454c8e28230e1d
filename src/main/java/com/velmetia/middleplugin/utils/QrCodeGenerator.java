/*
 * Renders a string as a 400 by 400 QR code bitmap with ZXing, mapping each matrix cell to an
 * opaque black or white ARGB pixel. It returns null for empty input or when encoding fails.
 */
package com.velmetia.middleplugin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Hashtable;

public class QrCodeGenerator {

    /**
     * 使用谷歌第三方ZXing库创建二维码
     *
     * @param url 二维码内容
     */
    public static Bitmap createQrCodeBitmap(Context context, String url) {
        try {
            // 用来接收生成的二维码矩阵
            com.google.zxing.common.BitMatrix bitMatrix;
            // ZXing库实现的创建二维码对象
            com.google.zxing.qrcode.QRCodeWriter writer = new com.google.zxing.qrcode.QRCodeWriter();
            // 判断地址是否为空
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            /*
              第一个参数表示获取二维码需要的内容
              第二个参数用来标识生成二维码的类型，这里是二维码
              第三、四个参数，是用来设置宽高信息
             */
            bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, 400, 400);
            System.out.println("w:" + bitMatrix.getWidth() + "h:" + bitMatrix.getHeight());

            // 创建Hashtable对象，用来设置二维码属性信息
            Hashtable hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 使用utf-8字符集重新生成bitMatrix对象
            bitMatrix = new com.google.zxing.qrcode.QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 400, 400, hst);

            // 创建一个用来存放生成二维码图片像素信息的数组
            int[] pixels = new int[400 * 400];

            // 获取二维码的每行每列的图片信息，图片信息的存放遵循像素原则，从左到右，从上到下，因此有了双层for循环遍历
            for (int y = 0; y < 400; y++) {
                for (int x = 0; x < 400; x++) {
                    /*
                      遍历所有的行和列，如果该位置是二维码需要的内容，
                      则把该位置的像素信息设置为黑色，反之设置为白色
                     */
                    if (bitMatrix.get(x, y)) {
                        // 0xff000000 is opaque black and 0xffffffff opaque white in ARGB.
                        pixels[y * 400 + x] = 0xff000000;
                    } else {
                        pixels[y * 400 + x] = 0xffffffff;
                    }
                }
            }
            // 创建二维码位图，传递通过循环获取的二维码像素信息
            Bitmap bitmap = Bitmap.createBitmap(400, 400,
                    Bitmap.Config.ARGB_8888);
            // 设置二维码bitmap的相关信息
            bitmap.setPixels(pixels, 0, 400, 0, 0, 400, 400);
            //返回处理好的bitmap
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
