/*
 * Shrinks an image file so that its size is at most 512,000 bytes before upload. compressImage
 * returns the source unchanged when it is already small enough and null when it does not exist.
 * Otherwise it returns a file at cacheDir/iconName, produced by repeated half-scale decoding and
 * written first through saveBitmap, which also recycles the bitmap.
 */
package com.velmetia.multivideo.imageupload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmetia.multivideo.utils.AppLogger;

import java.io.File;
import java.io.FileOutputStream;

public class ImageCompressor {

    public static String TAG = "a";

    /**
     * 根据输入的文件大小来将图片进行压缩，并将压缩后的图片保存至指定路径
     */
    public static File compressImage (File sourceFile, String cacheDir, String iconName) throws Exception {


        if (sourceFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            String sourceUrl = sourceFile.getAbsolutePath();
            long sourceFileLength = sourceFile.length();
            long targetFileLength = sourceFileLength;
            // Files of 512,000 bytes or less are returned as they are. For example, an
            // 800,000-byte source goes on and is decoded at half its width and height.
            if (sourceFileLength > 512 * 1000) {
                // 压缩50%素使用inSampleSize >
                // 1，这个数越大,压缩倍数越高,成像质量越差
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(sourceUrl, options);
                // The first result is written as PNG. saveBitmap recycles this bitmap, so it is
                // not touched again here.
                String relPath = saveBitmap(bitmap, cacheDir, iconName);
                bitmap = null;
                File saveFile = new File(relPath);
                if (saveFile.exists()) {
                    targetFileLength = saveFile.length();
                }
                // Each pass decodes the saved file again at inSampleSize 2, halving width and
                // height once more, and rewrites it as JPEG at quality 100, until the file is at
                // most 512,000 bytes.
                while (targetFileLength > 512 * 1000) {
                    Bitmap bitmapTemp = BitmapFactory.decodeFile(relPath,
                            options);
                    if (saveFile.exists())
                        saveFile.delete();
                    FileOutputStream out = new FileOutputStream(saveFile);
                    bitmapTemp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    if (saveFile.exists())
                        targetFileLength = saveFile.length();
                    if (bitmapTemp != null && (!bitmapTemp.isRecycled())) {
                        bitmapTemp.recycle();
                    }
                    out.flush();
                    out.close();
                    targetFileLength = saveFile.length();
                    AppLogger.log("ZoomBitmap", "length = " + targetFileLength);
                }
                return new File(relPath);
            } else {
                return sourceFile;
            }

        } else {
            return null;
        }
    }

    /**
     * 根据路径和文件名将Bitmap的图片保存至指定路径
     */
    public static String saveBitmap(Bitmap b, String path, String iconName) throws Exception {
        AppLogger.log(TAG, "saveImg " + " path = " + path);
        // 如果不存在，我们就来创建上面说的目录。
        File folderFile = new File(path);
        // Creates the whole directory chain when it is missing. An existing file at the same name
        // is truncated and rewritten.
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
        File picFile = new File(path, iconName);
        picFile.createNewFile();
        FileOutputStream fos = new FileOutputStream(picFile);
        b.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();
        // The caller's bitmap is recycled here, so the caller must not draw or reuse it
        // afterwards.
        b.recycle();
        System.gc();
        return picFile.getPath();
    }
}
