/*
 * Posts a text message with optional images for the activity id taken from the launching intent,
 * and closes at once when that id is missing. Picked image files are uploaded as soon as the
 * selection returns, and the resulting URLs are stored in the ImageUploadView, which submitContent
 * joins into the contentImage parameter. uploadState links the two paths: 0 means no uploaded
 * URLs, 1 means uploaded URLs exist, and 2 means an upload is running. The send action posts only
 * when the trimmed text is non-blank and the state is 0 or 1.
 */
package com.fentavik.livemodule.keyi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velmetia.middleplugin.activity.SideTransitionBaseActivity;
import com.velmetia.middleplugin.imageupload.AddImageListener;
import com.velmetia.middleplugin.imageupload.ImageUploadView;
import com.velmetia.middleplugin.imageupload.ImageUploader;
import com.velmetia.middleplugin.imageupload.UploadListener;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.livemodule.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName SendImageTextActivity
 * @Description 发送图文
 */
public class SendImageTextActivity extends SideTransitionBaseActivity {

    /**
     * Read in onCreate, which finishes the screen when it is empty, so submitContent always has a
     * value to send.
     */
    private String actId;
    private EditText contentEdit;
    /**
     * 上传的图片容器
     */
    private LinearLayout uploadContainer;

    private ImageUploadView imageUploader;

    /**
     * Set to 2 by onUploadStart, to 1 by onSuccessList, and by onFailure to 0 or 1 depending on
     * whether joined URLs remain.
     */
    private int uploadState = 0;
    /**
     * Starts at 9, and after a selection becomes 9 minus the number picked; picking 3 images
     * leaves 6.
     */
    private int maxImageCount = 9;

    /**
     * Trims first, so text made only of spaces counts as empty and blocks sending.
     */
    private boolean hasContent() {
        String content = contentEdit.getText().toString().trim();
        return !TextUtils.isEmpty(content);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.et_content);

        uploadContainer = (LinearLayout) findViewById(R.id.ll_upload_picture);
        imageUploader = new ImageUploadView(this, uploadContainer, false, 4, 9);
        imageUploader.setAddListener(new AddImageListener() {
            @Override
            public void onAddImage() {
                Log.e("maxCount", "maxCount" + maxImageCount);
                com.imnjh.imagepicker.f picker = com.imnjh.imagepicker.f.a(SendImageTextActivity.this);
                picker.a(true);
                picker.c(1);
                picker.d(R.string.common_confirm);
                picker.b(maxImageCount);
                picker.a(0);
            }
        });
        imageUploader.setImages(new ArrayList<String>());
    }

    /**
     * The contentImage key is added only when joined URLs exist, so a text-only post leaves it
     * out.
     */
    private void submitContent() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("actId", actId);
        params.put("contentText", contentEdit.getText().toString().trim());
        String urls = imageUploader.joinUrls();
        if (!TextUtils.isEmpty(urls)) {
            params.put("contentImage", urls);
        }
        SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().sendImageTextUrl);
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        TaskUtil.TaskThread task = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int error, KyException exception, Bundle data) {
                cancelLoading();
                if (error == 1) {
                    ToastUtil.showToast(SendImageTextActivity.this, "发送成功");
                    finish();
                } else {
                    broadcastNetException(error, exception);
                }
            }
        });
        trackThread(task);
        showLoadingForThread(task);
    }

    @Override
    protected void onRightTextClicked() {
        super.onRightTextClicked();
        // Blank text or uploadState 2 makes the click do nothing beyond the superclass handling.
        if (hasContent()) {
            if (uploadState == 1 || uploadState == 0) {
                submitContent();
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择图片后返回的数据
        if (requestCode == 0 && resultCode == RESULT_OK) {
            final ArrayList<String> selection = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
            data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
            // A null or empty selection returns here and leaves maxImageCount and uploadState
            // unchanged.
            if (selection != null && selection.size() > 0) {
                maxImageCount = 9 - selection.size();
                ArrayList<File> files = new ArrayList<File>();
                for (String path : selection) {
                    File f = new File(path);
                    // Only paths that still exist are uploaded, but the callbacks below still use
                    // the full selection list.
                    if (f.exists()) {
                        files.add(f);
                    }
                }
                // Both onSuccessList and onFailure dismiss this dialog.
                showProgressDialog();
                ImageUploader.getInstance().uploadImages(files, null, true, new UploadListener() {
                    @Override
                    public void onSuccessList(ArrayList<String> urls) {
                        // The local paths are appended first, then paired with the returned URLs,
                        // and the state then goes back to 1 so sending is enabled again.
                        imageUploader.appendImages(selection);
                        dismissProgressDialog();
                        imageUploader.addUrlPairs(selection, urls);
                        uploadState = 1;
                    }

                    @Override
                    public void onFailure() {
                        dismissProgressDialog();
                        // After a failed batch the state falls back to 1 if earlier uploads left
                        // URLs, and to 0 otherwise, so it is not left at 2.
                        uploadState = TextUtils.isEmpty(imageUploader.joinUrls()) ? 0 : 1;
                        ToastUtil.showToast(SendImageTextActivity.this, "图片上传失败");
                    }

                    @Override
                    public void onSuccess(String key) {
                    }

                    public void onUploadStart() {
                        // Blocks sending until onSuccessList sets the state back to 1.
                        uploadState = 2;
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actId = getIntent().getStringExtra("intent.key.user.actId");
        if (TextUtils.isEmpty(actId)) {
            finish();
            return;
        }
        // This inflates the layout, so initViews must run afterwards for its findViewById lookups
        // to work.
        setTitleBarWithText("发送图文", R.layout.send_image_text_activity, getString(R.string.common_send), false, 0);
        initViews();
    }
}
