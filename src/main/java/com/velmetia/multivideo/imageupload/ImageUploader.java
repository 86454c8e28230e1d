/*
 * Uploads images to Qiniu storage in two stages that run at once: a background thread compresses
 * the image while a signed request fetches an upload token, prefix and domain. Each stage sets its
 * flag on the shared FileConsole and posts a message to the handler. Whichever message arrives
 * second finds both flags set and starts the upload, and uploadStarted keeps any later message
 * from starting another. Completion handlers then report a domain-prefixed URL or a failure to the
 * UploadListener; multi-image uploads report once, after every image has finished.
 */
package com.velmetia.multivideo.imageupload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.velmetia.middleplugin.utils.StoragePaths;
import com.velmetia.multivideo.task.data.QiNiuTokenResponse;
import com.velmetia.multivideo.utils.AppLogger;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ImageUploader {
    /**
     * Created on the first upload and reused for every later put, single or multiple.
     */
    private UploadManager uploadManager = null;
    private static ImageUploader instance;
    private String tag = ImageUploader.class.getSimpleName();

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread must have one. Both message kinds are then handled one at a time on it, which
     * keeps the flag checks and the setting of uploadStarted in order.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:// 获取到token成功
                    FileConsole f = (FileConsole)msg.obj;
                    // The token has arrived; the upload starts only if compression is already
                    // done, otherwise the compression message starts it.
                    if(f.compressSuccess && !f.uploadStarted)
                        startUpload(f);
                    break;
                case 1:// 图片压缩完成
                    FileConsole f2 = (FileConsole)msg.obj;
                    if(f2.getTokenSuccess && !f2.uploadStarted)
                        startUpload(f2);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Lazily creates the single instance, checking again inside the class lock so two threads
     * cannot both construct it.
     */
    public static ImageUploader getInstance() {
        if (instance == null){
            synchronized (ImageUploader.class){
                if (instance == null){
                    instance = new ImageUploader();
                }
            }
        }
        return instance;
    }
    private ImageUploader() {
        instance = this;
    }

    /**
     * Files above 512 KiB go up in 256 KiB chunks, with a 10-second connect timeout and a
     * 60-second response timeout.
     */
    private Configuration createUploadConfig() {
        Configuration.Builder builder = new Configuration.Builder();
        builder.chunkSize(256 * 1024);
        builder.putThreshhold(512 * 1024);
        builder.connectTimeout(10);
        builder.responseTimeout(60);
        return builder.build();
    }

    /**
     * Entry point for one image. It wraps the file and optional bar in a new SINGLE_IMAGE
     * FileConsole, then starts compression and the token request without waiting for either. The
     * listener later gets onSingleUploadSuccess or onUploadFail.
     */
    public void upload (File file,ProgressBar pb,boolean isFacePhotoDemain,UploadListener linstener){
        FileIcon fileIcon = new FileIcon();
        fileIcon.file = file;
        fileIcon.bar = pb;
        FileConsole fileConsole = new FileConsole();
        fileConsole.fileIcon = fileIcon;
        fileConsole.lintener = linstener;
        fileConsole.isFacePhotoDemain = isFacePhotoDemain;
        fileConsole.type = FileConsole.UploadType.SINGLE_IMAGE;

        // 1、图片压缩
        compressInBackground(fileConsole);
        // 2、获取token
        requestToken(fileConsole);
    }

    private void compressInBackground(final FileConsole fileConsole){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (fileConsole.type == FileConsole.UploadType.SINGLE_IMAGE){
                    if (fileConsole.fileIcon == null){
                        return;
                    }
                    // The cache name is the hash code of the source path as text, so the same
                    // source path always maps to the same cache file, which a later compression
                    // overwrites.
                    String fileName = fileConsole.fileIcon.file.getAbsolutePath().hashCode() + "";
                    try {
                        // If the source is missing, compressImage returns null and that null
                        // replaces the file. If it throws, the original file is kept.
                        fileConsole.fileIcon.file = ImageCompressor.compressImage(fileConsole.fileIcon.file, StoragePaths.getSubImageCacheDir() , fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        fileConsole.compressSuccess = true;
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = fileConsole ;
                        handler.sendMessage(msg);
                    }
                    return;
                } else {
                    if (fileConsole.type != FileConsole.UploadType.DUL_IMAGE){
                        return;
                    }
                    if (fileConsole.fileIcons == null){
                        return;
                    }
                    // Images are compressed in turn, and a failure posts a completion message at
                    // once while the loop goes on. Several messages may therefore arrive, and only
                    // the first one that finds the token ready starts the upload.
                    int size = fileConsole.fileIcons.size();
                    for (int i = 0 ; i < size ; i++){
                        FileIcon mFileIcon = fileConsole.fileIcons.get(i);
                        String fileName = mFileIcon.file.getAbsolutePath().hashCode() + "";
                        try {
                            mFileIcon.file = ImageCompressor.compressImage(mFileIcon.file, StoragePaths.getSubImageCacheDir() , fileName);
                        } catch (Exception e) {
                            e.printStackTrace();
                            fileConsole.compressSuccess = true;
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            msg.obj = fileConsole ;
                            handler.sendMessage(msg);
                        }
                    }
                }

                // Reached only on the multi-image path, since the single-image branch returns
                // above.
                fileConsole.compressSuccess = true;
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = fileConsole ;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void requestToken(final FileConsole fileConsole){
        final HashMap<String, String> params = new HashMap<>();
        params.put("key", fileConsole.isFacePhotoDemain ? "facePhoto" : "");
        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(QiNiuTokenResponse.class);
        request.setUrl(ApiConfig.getInstance().qiniuTokenUrl);
        TaskUtil.startTask(request , new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int status, KyException e, Bundle datas) {
                // Status 1 is the success status; any other status leaves getTokenSuccess false.
                if(status == 1){
                    QiNiuTokenResponse response = (QiNiuTokenResponse)request.getResponse();
                    if(response != null){
                        QiNiuTokenResponse.QiNiuToken token = response.data;
                        if(token != null){
                            // The token fields are filled in before the message is posted; if the
                            // request fails, no message is sent and no upload starts; the
                            // listener is told of the failure below.
                            fileConsole.getTokenSuccess = true;
                            fileConsole.token = token.uptoken;
                            fileConsole.prefix = token.prefix;
                            fileConsole.domain = token.domain;

                            Message msg = handler.obtainMessage();
                            msg.what = 0;
                            msg.obj = fileConsole ;
                            handler.sendMessage(msg);
                        }
                    }
                }else {
                    e.getMessage();
                }
                // Also reached after a success, but then getTokenSuccess is true. A status of 1
                // with a null response or null data still ends here as a failure.
                if(!fileConsole.getTokenSuccess && fileConsole.lintener != null){
                    fileConsole.lintener.onUploadFail();
                }
            }
        });
    }

    /**
     * Called by the handler once both flags are set. uploadStarted is set before the null checks,
     * so even an early return blocks any later start.
     */
    private void startUpload(FileConsole fileConsole){
        if (fileConsole == null ){
            Log.d("MyImageUploadTool","uploadImage --> fileConsole: null ");
            return ;
        }
        fileConsole.uploadStarted = true;
        if (fileConsole.type == FileConsole.UploadType.SINGLE_IMAGE){
            if (fileConsole.fileIcon == null){
                Log.d("MyImageUploadTool","uploadImage --> fileConsole.fileIcon: null ");
                return ;
            }
        } else if (fileConsole.type == FileConsole.UploadType.DUL_IMAGE){
            if (fileConsole.fileIcons == null){
                Log.d("MyImageUploadTool","uploadImage --> fileConsole.fileIcons: null ");
                return ;
            }
        }

        // Any type other than SINGLE_IMAGE, including null, takes the multi-image path.
        if (fileConsole.type == FileConsole.UploadType.SINGLE_IMAGE){
            uploadSingle(fileConsole);
        } else {
            uploadMultiple(fileConsole);
        }
    }

    /**
     * Starts one put per image, all at once and all sharing the token and prefix. Each completion
     * updates that image's state and scans the whole list, so only the completion that finishes
     * the last pending image calls the listener.
     */
    private void uploadMultiple(final FileConsole fileConsole){
        final ArrayList<FileIcon> fileIcons = fileConsole.fileIcons;
        int imageSize = fileIcons.size();

        for (int i = 0; i < imageSize ; i++) {

            final FileIcon fileIcon = fileConsole.fileIcons.get(i);
            if (uploadManager == null) {
                uploadManager = new UploadManager(createUploadConfig());
            }

            // The remote key is the prefix followed by the current time in milliseconds; for
            // example, prefix p/ at time 123 gives p/123.
            String targetFileName = fileConsole.prefix + String.valueOf(System.currentTimeMillis());
            uploadManager.put(fileIcon.file, targetFileName, fileConsole.token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
                    // A response that is not OK, an empty key or a missing listener counts as
                    // failure. With no listener, nothing is recorded and the bar stays visible.
                    if(!info.isOK() || fileConsole.lintener == null || TextUtils.isEmpty(key)){
                        if (fileConsole.lintener != null){
                            AppLogger.log(tag , "image upload fail");
                            updateIconState(fileIcons , fileIcon , false , "");
                            ProgressBar bar = fileIcon.bar;
                            if(bar != null)
                                bar.setVisibility(View.GONE);
                            UploadResult result = getUploadResult(fileIcons);
                            // Here allSuccess means every image has finished. While any image is
                            // pending this returns and leaves the report to the last completion.
                            if(!result.allSuccess){
                                return;
                            }
                            fileConsole.lintener.onUploadFail();
                        }
                    }else {
                        AppLogger.log(tag , "image upload success");
                        updateIconState(fileIcons , fileIcon , true, fileConsole.domain + key);

                        ProgressBar bar = fileIcon.bar;
                        if(bar != null)
                            bar.setVisibility(View.GONE);

                        UploadResult result = getUploadResult(fileIcons);
                        if(result != null){
                            AppLogger.log(tag , "upLoadResult != null");
                            // Example with three images: the first two completions each see a
                            // pending image and return. If the third succeeds and none failed, all
                            // three URLs go out in list order; one earlier failure turns the
                            // report into onUploadFail.
                            if(result.allSuccess){
                                if(!result.hasFailure) {
                                    fileConsole.lintener.onMultipleUploadSuccess(result.urls);
                                }else {
                                    AppLogger.log(tag , "upload has fail");
                                    fileConsole.lintener.onUploadFail();
                                }
                            }else {
                                return;
                            }
                        }else {
                            AppLogger.log(tag , "upLoadResult == null");
                            fileConsole.lintener.onUploadFail();
                        }

                    }

                }
            }, null);
        }
    }

    /**
     * Makes one put with the same key scheme. The listener gets domain plus key, so domain d/ and
     * key p/123 give d/p/123, or else it gets onUploadFail.
     */
    private void uploadSingle(final FileConsole fileConsole){
        if (uploadManager == null) {
            uploadManager = new UploadManager(createUploadConfig());
        }

        String targetFileName = fileConsole.prefix + String.valueOf(System.currentTimeMillis());
        uploadManager.put(fileConsole.fileIcon.file, targetFileName, fileConsole.token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
                if(!info.isOK() || fileConsole.lintener == null || TextUtils.isEmpty(key)){
                    UploadListener lintener = fileConsole.lintener;
                    if(lintener != null)
                        lintener.onUploadFail();
                }else {
                    fileConsole.lintener.onSingleUploadSuccess(fileConsole.domain+key);
                }
            }
        }, null);
    }

    /**
     * Locks on the list so that a state change from one completion cannot interleave with a scan
     * in getUploadResult from another.
     */
    private void updateIconState(ArrayList<FileIcon> fileIcons , FileIcon fileIcon,boolean success , String url){
        synchronized (fileIcons) {
            if (success) {
                fileIcon.setUploadSuccess();
                fileIcon.qiniuUrl = url;
            } else {
                fileIcon.setUploadFail();
                fileIcon.qiniuUrl = "";
            }
        }
    }

    /**
     * Any pending image clears allSuccess. Each finished success adds its URL in list order, and
     * each finished failure sets hasFailure. An empty list gives allSuccess true with no failure
     * and no URLs; a null list gives null.
     */
    private UploadResult getUploadResult(ArrayList<FileIcon> fileIcons){
        UploadResult result = new UploadResult();
        if(fileIcons == null)
            return null;
        result.allSuccess = true;

        synchronized (fileIcons) {
            int size = fileIcons.size();

            for (int i = 0; i < size; i++) {
                FileIcon temp = fileIcons.get(i);
                if(!temp.getIsComplete()){
                    result.allSuccess = false;
                }else {
                    if(temp.getIsSuccess())
                        result.urls.add(temp.qiniuUrl);
                    else
                        result.hasFailure = true;
                }
            }
        }

        return result;
    }

    /**
     * allSuccess is true once no image is pending, whatever the outcomes were.
     */
    private class UploadResult{
        boolean allSuccess = false;
        ArrayList<String> urls = new ArrayList<>();
        boolean hasFailure = false;
    }

}
