/*
 * Compresses and uploads images and reports the outcome through an UploadListener. A public call
 * wraps the files in a FileConsole, and compressAndSend compresses them on a new thread, then
 * posts message 1 for a single image or 3 for a batch. The handler runs uploadSingle or
 * uploadMultiple, which send a signed upload request. A successful reply's fullurl is
 * AES-decrypted into console.url, and message 2 or 4 brings the handler back to call onSuccess or
 * onSuccessList. A request that fails calls onFailure and toasts its error message.
 */
package com.velmetia.middleplugin.imageupload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;

import com.velmetia.middleplugin.task.UploadFileResponse;
import com.velmetia.middleplugin.utils.AppGlobals;
import com.velmetia.middleplugin.utils.StoragePaths;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedUploadRequest;
import com.ky.syntask.utils.AesCrypto;
import com.ky.syntask.utils.TaskUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageUploader
{
    private static ImageUploader instance;

    private ImageUploader()
    {
        instance = this;
    }

    public static ImageUploader getInstance()
    {
        // Lazily creates the one shared uploader; the second check inside the lock stops two
        // threads that both saw null from each creating one.
        if (instance == null)
        {
            synchronized (ImageUploader.class)
            {
                if (instance == null)
                {
                    instance = new ImageUploader();
                }
            }
        }
        return instance;
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that first calls
     * getInstance, so that thread needs a looper, and onSuccess and onSuccessList run on it.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Each message carries its job's FileConsole in obj, and what selects the step.
            switch (msg.what)
            {
                case 1://压缩好后单张上传
                    FileConsole console = (FileConsole) msg.obj;
                    uploadSingle(console);
                    break;
                case 2://上传成功
                    FileConsole fileConsole = (FileConsole) msg.obj;
                    // url here is the decrypted value set by uploadSingle, which posts this
                    // message only when it is non-empty.
                    fileConsole.lintener.onSuccess(fileConsole.url);
                    break;
                case 3://压缩好后批量上传
                    FileConsole multipuleConsole = (FileConsole) msg.obj;
                    uploadMultiple(multipuleConsole);
                    break;
                // The server sends back ';'-separated keys. If their count differs from the number
                // of local files, a toast is shown and onFailure is called.
                case 4://批量上传成功 , 批量上传不获取token，直接请求后台的上传
                    FileConsole multiSuccessConsole = (FileConsole) msg.obj;
                    ArrayList<String> keyList = new ArrayList<>();
                    // An empty url skips both listener calls, but uploadMultiple posts this
                    // message only after setting a non-empty url.
                    if(!TextUtils.isEmpty(multiSuccessConsole.url)){
                        String[] keyItemArray = multiSuccessConsole.url.split(";");
                        //本地文件和上传的文件数目不一致
                        if(multiSuccessConsole.fileIcons.size() != keyItemArray.length){
                            ToastUtil.showToast(AppGlobals.application
                                    .getApplicationContext(),"部分图片上传失败，请重新上传！");
                            multiSuccessConsole.lintener.onFailure();
                        } else {
                            for(int i = 0 ; i < keyItemArray.length ; i++){
                                keyList.add(keyItemArray[i]);
                            }
                            multiSuccessConsole.lintener.onSuccessList(keyList);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 私有方法,压缩并发送
     * 该方法对图片进行压缩
     */
    private void compressAndSend(final FileConsole console)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Only SINGLE_IMAGE with a fileIcon, and DUL_IMAGE, are handled; any other job
                // ends here without a listener call.
                if(console.type == FileConsole.UploadType.SINGLE_IMAGE && console.fileIcon != null){
                    File file = console.fileIcon.file;
                    // The compressed copy is named after the source path's hash, e.g. a hash of
                    // 123456 gives 123456.jpg, so the same source always maps to the same cache
                    // file.
                    int cacheKey = file.getAbsolutePath().hashCode();
                    String newName = cacheKey + ".jpg";
                    File desFile;
                    try
                    {
                        desFile = ImageCompressor.compressImage(
                                file , StoragePaths.getSubImageCacheDir(), newName);
                        // The upload file becomes the compressor's result: the original when it
                        // was small enough, or null when it did not exist.
                        console.fileIcon.file = desFile;
                    } catch (Exception e1)
                    {
                        e1.printStackTrace();
                    }finally
                    {
                        //压缩成功
                        console.compressSuccess = true;
                        // Because this is in finally, message 1 is posted even when compression
                        // threw, and then the original file is uploaded.
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = console;
                        handler.sendMessage(message);
                    }
                }else if(console.type == FileConsole.UploadType.DUL_IMAGE){
                    ArrayList<FileIcon> fileIcons = console.fileIcons;
                    // A null list ends the job without any listener call.
                    if(fileIcons == null){
                        return;
                    }
                    int size = fileIcons.size();
                    for(int i = 0 ; i < size ; i++){
                        FileIcon fileIcon = console.fileIcons.get(i);
                        File file = fileIcon.file;
                        int cacheKey = file.getAbsolutePath().hashCode();
                        String newName = cacheKey + ".jpg";
                        File desFile;
                        try
                        {
                            desFile = ImageCompressor.compressImage(file
                                    , StoragePaths.getSubImageCacheDir(), newName);
                            fileIcon.file = desFile;
                        } catch (Exception e)
                        {
                            e.printStackTrace();

                            //压缩成功
                            console.compressSuccess = true;
                            Message message = handler.obtainMessage();
                            message.what = 3;
                            message.obj = console;
                            handler.sendMessage(message);
                            return;
                        }
                    }
                    //压缩成功
                    console.compressSuccess = true;
                    Message message = handler.obtainMessage();
                    message.what = 3;
                    message.obj = console;
                    handler.sendMessage(message);
                }else {
                    return;
                }
            }
        }).start();

    }

    /**
     * 上传多张图片
     */
    private void uploadMultiple(final FileConsole console){
        // All files go in one request; the AES encrytype value pairs with the AesCrypto decryption
        // of fullurl below.
        HashMap<String, String> params = new HashMap<>();
        params.put("encrytype", "AES");
        final SignedUploadRequest request = new SignedUploadRequest();
        request.setParams(params);
        //判断有没有
        if(console.fileIcons != null && console.fileIcons.size() > 0){
            //获取文件
            ArrayList<File> fileList = new ArrayList<>();
            for (int i = 0 ; i < console.fileIcons.size() ; i++){
                FileIcon fileIcon = console.fileIcons.get(i);
                fileList.add(fileIcon.file);
            }
            request.setFiles(fileList);
        }
        // The request is sent even when no files were attached.
        request.setResponseClass(UploadFileResponse.class);
        request.setUrl(ApiConfig.getInstance().uploadFileUrl);
        // what == 1 means success; any other value is a failure whose exception message is
        // toasted.
        TaskUtil.startTask(request, new TaskUtil.TaskCallback()
        {
            @Override
            public void onComplete(int what, KyException e, Bundle data)
            {
                if (what == 1)
                {
                    UploadFileResponse uploadResponse = (UploadFileResponse) request
                            .getResponse();
                    if (uploadResponse != null && uploadResponse.data != null
                            && !TextUtils.isEmpty(uploadResponse.data.fullurl))
                    {
                        String res = "";
                        try
                        {
                            res = AesCrypto.getInstance().decrypt(uploadResponse.data.fullurl);
                        } catch (Exception e1)
                        {
                            e1.printStackTrace();
                        }
                        // A decryption error leaves res empty, and the method then returns without
                        // calling the listener.
                        if (TextUtils.isEmpty(res))
                            return;
                        console.url = res;
                        Message message = handler.obtainMessage();
                        message.what = 4;
                        message.obj = console;
                        handler.sendMessage(message);
                    }else
                    {
                        // A success code without a usable fullurl is reported as a failure, with
                        // no toast.
                        console.lintener.onFailure();
                    }
                } else
                {
                    console.lintener.onFailure();
                    String errMsg = e.getMessage();
                    ToastUtil.showToast(AppGlobals.application
                            .getApplicationContext(),
                            errMsg);
                }
            }
        });


    }

    /**
     * 上传单张图片
     * @param console 上传信息
     */
    private void uploadSingle(final FileConsole console){
        HashMap<String, String> params = new HashMap<>();
        params.put("encrytype", "AES");
        final SignedUploadRequest request = new SignedUploadRequest();
        request.setParams(params);
        // console.fileIcon is used first, with the first entry of fileIcons as fallback, so a
        // batch console sent here uploads only its first file; with neither, the request carries
        // no file.
        ArrayList<File> fileList = new ArrayList<>();
        FileIcon fileIcon = console.fileIcon;
        if (fileIcon == null){
            if (console.fileIcons != null && console.fileIcons.size() > 0){
                fileIcon = console.fileIcons.get(0);
                fileList.add(fileIcon.file);
                request.setFiles(fileList);
            }
        }else {
            fileList.add(fileIcon.file);
            request.setFiles(fileList);
        }

        request.setResponseClass(UploadFileResponse.class);
        request.setUrl(ApiConfig.getInstance().uploadFileUrl);
        TaskUtil.startTask(request, new TaskUtil.TaskCallback()
        {
            @Override
            public void onComplete(int what, KyException e, Bundle data)
            {
                if (what == 1)
                {
                    UploadFileResponse uploadResponse = (UploadFileResponse) request
                            .getResponse();
                    if (uploadResponse != null && uploadResponse.data != null
                            && !TextUtils.isEmpty(uploadResponse.data.fullurl))
                    {
                        //解密
                        String res = "";
                        try
                        {
                            res = AesCrypto.getInstance().decrypt(uploadResponse.data.fullurl);
                        } catch (Exception e1)
                        {
                            e1.printStackTrace();
                        }
                        // As in uploadMultiple, an empty decryption result ends the job without a
                        // listener call.
                        if (TextUtils.isEmpty(res))
                            return;
                        console.url = res;
                        Message message = handler.obtainMessage();
                        message.what = 2;
                        message.obj = console;
                        handler.sendMessage(message);
                    }else
                    {
                        console.lintener.onFailure();
                    }
                } else
                {
                    console.lintener.onFailure();
                    String errMsg = e.getMessage();
                    ToastUtil.showToast(AppGlobals.application
                            .getApplicationContext(),
                            errMsg);
                }
            }
        });
    }

    /**
     * 公有方法，上传单一图片
     * @param file  文件
     * @param bar   进度条
     */
    public void uploadSingleImage(File file , ProgressBar bar , boolean isFacePhotoDemain , final UploadListener lintener){
        // Returns at once; compression and upload continue on a worker thread and then the
        // handler, and the result arrives through lintener.
        FileIcon fileIcon = new FileIcon();
        fileIcon.file = file;
        fileIcon.bar = bar;

        FileConsole console = new FileConsole();
        console.fileIcon = fileIcon;
        console.lintener = lintener;
        console.isFacePhotoDemain = isFacePhotoDemain;
        console.type = FileConsole.UploadType.SINGLE_IMAGE;

        compressAndSend(console);
    }

    /**
     * 公有方法，上传多张图片
     * @param files  文件
     * @param bars   进度条
     */
    public void uploadImages(ArrayList<File> files , ArrayList<ProgressBar> bars , boolean isFacePhotoDemain , final UploadListener lintener){
        // A null file list, or a bar list whose length differs from it, is rejected with only a
        // log line, so lintener is never called. bars may be null, leaving every FileIcon without
        // a bar.
        if(files == null){
            Log.d("MyImageUploadTool", "startUploadImageFiles: files == null");
            return;
        }else if(bars != null && files.size() != bars.size()){
            Log.d("MyImageUploadTool", "startUploadImageFiles: files.size != bars.size");
            return;
        }

        //true: 进度条（bars）为空; false:不为空
        boolean isNullBars = bars == null;

        int size = files.size();
        ArrayList<FileIcon> fileIcons = new ArrayList<>();
        for (int i = 0; i < size ; i++){
            FileIcon fileIcon = new FileIcon();
            fileIcon.file = files.get(i);
            if(!isNullBars){
                fileIcon.bar = bars.get(i);
            }
            fileIcons.add(fileIcon);
        }

        FileConsole console = new FileConsole();
        console.fileIcons = fileIcons;
        console.lintener = lintener;
        console.isFacePhotoDemain = isFacePhotoDemain;
        console.type = FileConsole.UploadType.DUL_IMAGE;

        // An empty file list still starts a batch: nothing is compressed, and the request goes out
        // with no files.
        compressAndSend(console);
    }
}
