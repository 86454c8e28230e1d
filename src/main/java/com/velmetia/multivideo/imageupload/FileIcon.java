/*
 * Holds one image's file, optional progress bar and resulting URL, plus a two-flag upload state:
 * pending until a setter runs, then success or failure; each setter clears the other flag, so the
 * last call wins.
 */
package com.velmetia.multivideo.imageupload;

import android.widget.ProgressBar;

import java.io.File;
import java.io.Serializable;

public class  FileIcon  implements Serializable{
    public File file;
    public ProgressBar bar;
    public String qiniuUrl = "";

    private boolean uploadSuccess = false;
    private boolean uploadFail = false;

    public boolean getIsComplete(){
        return (uploadSuccess || uploadFail);
    }

    public boolean getIsSuccess(){
        return (uploadSuccess && !uploadFail);
    }

    public boolean getIsFail(){
        return (!uploadSuccess && uploadFail);
    }
    public void setUploadSuccess(){
        uploadSuccess = true;
        uploadFail = false;
    }

    public void setUploadFail(){
        uploadSuccess = false;
        uploadFail = true;
    }
}
