/*
 * Holds the state of one upload job: the file or files to send, the listener to notify, the upload
 * kind, and the result url written after the server replies. ImageUploader fills it in and hands
 * it between its worker thread and its handler.
 */
package com.velmetia.middleplugin.imageupload;

import java.io.Serializable;
import java.util.ArrayList;

public class FileConsole implements Serializable
{
    /**
     * 文件消息
     */
    public ArrayList<FileIcon> fileIcons = new ArrayList<>();
    public FileIcon fileIcon;
    /**
     * 上传监听器
     */
    public UploadListener lintener;
    /**
     * 上传token
     */
    public String token = "";
    public String prefix = "";
    public String domain = "";
    public boolean isFacePhotoDemain = false;

    /**
     * 文件类型,
     */
    public UploadType type;

    /**
     * 获取token的成功的标志
     */
    public volatile boolean getTokenSuccess = false;

    /**
     * 文件压缩成功
     */
    public volatile boolean compressSuccess = false;

    enum UploadType
    {
        SINGLE_IMAGE,DUL_IMAGE,SINGLE_FILE
    }

    public String url = "";
}
