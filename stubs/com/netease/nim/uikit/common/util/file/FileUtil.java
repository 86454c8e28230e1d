// Stand-in for NetEase IM UIKit's FileUtil: the MIME type from a file name's extension.
package com.netease.nim.uikit.common.util.file;

import android.webkit.MimeTypeMap;

public class FileUtil {
    public static String getMimeType(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
        return type == null ? "*/*" : type;
    }
}
