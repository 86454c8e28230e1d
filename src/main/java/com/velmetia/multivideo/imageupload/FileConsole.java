package com.velmetia.multivideo.imageupload;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Shared state for one upload: the compression thread and the token callback each set their own
 * flag, and the upload starts only once both are true.
 */
public class FileConsole implements Serializable{
    enum UploadType{
        SINGLE_IMAGE,DUL_IMAGE
    }

    public UploadType type;

    public FileIcon fileIcon;
    public ArrayList<FileIcon> fileIcons = new ArrayList<>();

    public UploadListener lintener;
    public String token = "";
    public String prefix = "";
    public String domain = "";
    public boolean isFacePhotoDemain = false;
    public volatile boolean getTokenSuccess = false;
    public volatile boolean compressSuccess = false;
    /** Set by the handler when the upload starts, so the later of the two messages starts none. */
    public boolean uploadStarted = false;
}
