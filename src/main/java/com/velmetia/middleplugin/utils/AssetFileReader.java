/*
 * Reads a whole asset into a String, copying it through a byte buffer before decoding.
 */
package com.velmetia.middleplugin.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取assets中的文本文件
 */
public class AssetFileReader {
    /**
     * Returns the file's text as UTF-8, or an empty string when it cannot be read.
     */
    public String readFile(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Decoding happens once at the end, so a multi-byte UTF-8 character split across two
            // 4096-byte reads still decodes correctly.
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // An empty file also yields an empty string, so callers cannot tell it apart from a
            // read error.
            return "";
        }
    }
}
