/*
 * Shrinks an image file to at most 1 MiB. A file already within the limit is returned unchanged. A
 * larger one is decoded at half resolution and saved as PNG by saveBitmap, then re-encoded as JPEG
 * over that same file while it stays above the limit.
 */
package com.velmetia.middleplugin.imageupload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ky.syntask.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;

public class ImageCompressor
{
    public static String TAG = "d";
    /**
     * 压缩图片的规则
     * @param originFile  原图片文件
     * @param savedPath  压缩后的保存目录
     * @param newFileName  压缩后的文件名
     * @return  压缩后的文件, 原图不存在时为null
     */
    public static File compressImage(File originFile, String savedPath, String newFileName) throws Exception {

        // A missing source file gives null rather than an exception.
        if (originFile.exists()) {
            BitmapFactory.Options inJustDecodeBounds = new BitmapFactory.Options();
            inJustDecodeBounds.inJustDecodeBounds = false;
            String filePath = originFile.getAbsolutePath();
            Bitmap bitmap = null;

            // The threshold is 1024 * 1024 bytes; e.g. a 3,000,000-byte file takes this branch,
            // while a 900,000-byte one is returned as is.
            long length = originFile.length();
            if (length > 1024 * 1024) {
                //如果原图， > 1M ,按照规则压缩
                inJustDecodeBounds.inSampleSize = 2;
                bitmap = BitmapFactory.decodeFile(filePath, inJustDecodeBounds);

                //保存文件
                filePath = saveBitmap(bitmap, savedPath, newFileName);

                File zipFile = new File(filePath);
                if (zipFile.exists()) {
                    length = zipFile.length();
                }

                //如果还是大于 1M， 则一次压缩
                while (length > 1024 * 1024) {
                    // Each pass re-reads the saved file with the same options, so inSampleSize 2
                    // halves the dimensions again before the JPEG write.
                    bitmap = BitmapFactory.decodeFile(filePath, inJustDecodeBounds);
                    if (zipFile.exists()) {
                        zipFile.delete();
                    }
                    FileOutputStream out = new FileOutputStream(zipFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                    if (zipFile.exists()) {
                        long sss = zipFile.length();
                    }
                    if (null != bitmap && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                    out.flush();
                    out.close();
                    length = zipFile.length();
                    Logger.logError("ZoomBitmap", "length = " + length);
                }
                // The result is the path written by saveBitmap and overwritten by the loop, not
                // the original file.
                return new File(filePath);
            }
            return originFile;
        }
        return null;
    }

    /**
     * 保存文件
     *
     * @param bitmap bitmap
     * @param path   路径
     * @param name   名字
     * @return 结果
     * @throws Exception IO异常
     */
    public static String saveBitmap(Bitmap bitmap, String path, String name) throws Exception {
        Logger.logError(TAG, "saveImg  path = " + path);
        //如果不存在则创建文件夹
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        // Missing parent directories are created first, and an existing file of the same name is
        // overwritten because FileOutputStream truncates it.
        File file = new File(path, name);
        file.createNewFile();
        FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();
        // The bitmap is recycled here, so callers must not use it after this call.
        bitmap.recycle();
        System.gc();
        return file.getPath();
    }
}
