/*
 * Form for filing a complaint against another user, whose name and id come from the intent. The
 * user writes text, adds up to 10 images, enters a contact name and an SMS code sent to the
 * session's mobile number, then submits. Each batch of images is uploaded as soon as it is picked,
 * and the upload view stores the local paths with the returned URLs for use on submit. A
 * successful code request starts a 60-second countdown that blocks repeat requests. Submit hides
 * the keyboard and checks the three required fields first, and both network calls treat state 1 as
 * success.
 */
package com.fentavik.activity.complaint;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmetia.middleplugin.imageupload.ImageUploadView;
import com.velmetia.middleplugin.imageupload.ImageUploader;
import com.velmetia.middleplugin.imageupload.UploadListener;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ComplaintActivity extends SideTransitionBaseActivity implements View.OnClickListener {

    /**
     * Both start empty, but take whatever the extras hold, which is null when a key is missing.
     */
    private String toUserId = "";
    private String toName = "";
    private TextView toNameText;
    private EditText contentInput;
    private LinearLayout pictureLayout;
    private EditText fromNameInput;
    private TextView phoneText;
    private EditText codeInput;
    private TextView getCodeButton;

    /**
     * Seconds left before another code can be requested; 0 when no countdown is running.
     */
    private int countdownSeconds = 0;

    private ImageUploadView imageUploadView;
    /**
     * Set to 1 when an upload batch succeeds and 2 when it fails.
     */
    private int uploadState;

    private void initData() {
        toNameText.setText(toName);
        phoneText.setText(UserSession.getMobile());
    }

    /**
     * Disables the code button and counts down once per second with a Runnable that posts itself
     * again. The label shows 60, 59 and so on down to 1; on the tick that reaches 0 the request
     * text returns and the button is clickable again, 60 seconds in all.
     */
    private void startTimer() {
        getCodeButton.setClickable(false);
        countdownSeconds = 60;
        getCodeButton.setText(String.format(getString(R.string.timer_count), String.valueOf(countdownSeconds)));
        getCodeButton.postDelayed(new Runnable() {
            public void run() {
                countdownSeconds--;
                if (countdownSeconds > 0) {
                    // Posting again only while the count is above 0 is what ends the chain.
                    getCodeButton.postDelayed(this, 1000);
                    getCodeButton.setText(String.format(getString(R.string.timer_count), String.valueOf(countdownSeconds)));
                } else {
                    getCodeButton.setText(R.string.timer_request_code);
                    getCodeButton.setClickable(true);
                }
            }
        }, 1000);
    }

    /**
     * Checks content, contact name and code in that order, each trimmed, and shows a toast for the
     * first empty one; returns true only when all three hold text.
     */
    private boolean checkInput() {
        String hitStr;

        if (TextUtils.isEmpty(contentInput.getText().toString().trim())) {
            hitStr = "\u8bf7\u8f93\u5165\u4e3e\u62a5\u5185\u5bb9\uff01";
        } else if (TextUtils.isEmpty(fromNameInput.getText().toString().trim())) {
            hitStr = "\u8bf7\u8f93\u5165\u4e3e\u62a5\u4eba\uff01";
        } else if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
            hitStr = "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801\uff01";
        } else {
            return true;
        }
        ToastUtil.showToast(this, hitStr);
        return false;
    }

    private void hideKeyboard() {
        // Hiding is skipped when the window's soft input mode equals the state-hidden value;
        // otherwise it needs a focused view that has a window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void initViews() {
        toNameText = (TextView) findViewById(R.id.tv_to_name);
        contentInput = (EditText) findViewById(R.id.et_content);
        pictureLayout = (LinearLayout) findViewById(R.id.ll_upload_picture);
        imageUploadView = new ImageUploadView(this, pictureLayout, false, 4, 10);
        imageUploadView.setShowAddButton(true);
        // Add button: refuses once 10 images are present; otherwise it needs the storage
        // permission first, then camera access, before the picker is set up.
        imageUploadView.setAddListener(() -> {
            if (imageUploadView.getImageCount() == 10) {
                ToastUtil.showToast(this, "\u6700\u591a\u53ea\u80fd\u4e0a\u4f2010\u5f20\u56fe\u7247");
            } else {
                boolean permissionGranted =
                        requestPermissionIfNeeded(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 103);

                if (permissionGranted) {
                    boolean cameraPermission = true;
                    // Above API 22 the camera goes through the runtime permission request; on
                    // older versions the camera is probed directly, and checkSetPermissions is
                    // called with the camera message if the probe fails.
                    if (Build.VERSION.SDK_INT > 22) {
                        cameraPermission =
                                requestPermissionIfNeeded(this, Manifest.permission.CAMERA,
                                        100);
                    } else {
                        cameraPermission = isCameraAvailable();
                        if (!cameraPermission) {
                            checkSetPermissions(R.string.camera_permission_plugin, Manifest.permission.CAMERA);
                        }
                    }
                    if (cameraPermission) {
                        com.imnjh.imagepicker.f imagePicker = com.imnjh.imagepicker.f.a(this);
                        imagePicker.a(true);
                        imagePicker.c(1);
                        imagePicker.d(R.string.common_confirm);
                        imagePicker.b(10 - imageUploadView.getImageCount());
                        imagePicker.a(0);
                    }
                }
            }
        });
        // The upload view starts with an empty image list.
        imageUploadView.setImages(new ArrayList<>());
        fromNameInput = (EditText) findViewById(R.id.et_from_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        codeInput = (EditText) findViewById(R.id.et_code);
        getCodeButton = (TextView) findViewById(R.id.tv_get_check_code);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    /**
     * 请求验证码
     */
    private void requestCheckCode() {
        // Sends the displayed mobile number, the user type and service type "7" as a signed POST.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneText.getText().toString().trim());
        params.put("serviceType", "7");
        params.put("useras", UserSession.getUserType());
        SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiConfig.getInstance().checkCodeUrl);
        TaskUtil.TaskThread taskThread = TaskUtil.startTask(request, (state, msg, stateDescription) -> {
            cancelLoading();
            // On success the countdown begins; on failure the button is made clickable and the
            // count reset before the network error is broadcast.
            if (state == 1) {
                startTimer();
            } else {
                getCodeButton.setClickable(true);
                countdownSeconds = 0;
                broadcastNetException(state, msg);
            }
        });
        // The loading indicator belongs to this task, and the callback cancels it on both success
        // and failure.
        showLoadingForThread(taskThread);
        trackThread(taskThread);
    }

    /**
     * 提交
     */
    private void submitComplaint() {
        // Fields are sent as typed; the trimming in checkInput only decided whether a field was
        // empty. The mobile is read from the session, the same value initData showed.
        HashMap<String, String> params = new HashMap<>();
        params.put("tousername", toUserId);
        params.put("toname", toName);
        params.put("message", contentInput.getText().toString());
        params.put("pictures", imageUploadView.joinUrls());
        params.put("contact", fromNameInput.getText().toString());
        params.put("mobile", UserSession.getMobile());
        params.put("captcha", codeInput.getText().toString());
        params.put("source", "2");
        SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiConfig.getInstance().complaintUrl);
        TaskUtil.TaskThread taskThread = TaskUtil.startTask(request, (state, msg, stateDescription) -> {
            cancelLoading();
            // Success shows a toast and closes the screen; on failure the form stays filled so it
            // can be sent again.
            if (state == 1) {
                ToastUtil.showToast(this, "\u63d0\u4ea4\u6210\u529f\uff01");
                finish();
            } else {
                broadcastNetException(state, msg);
            }
        });
        showLoadingForThread(taskThread);
        trackThread(taskThread);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled here.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> imgPathList =
                        data.getStringArrayListExtra("EXTRA_RESULT_SELECTION"); // 选中的图片路径
                data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false); // 是否原图

                // Paths whose file no longer exists are left out of the upload list.
                if (imgPathList != null && imgPathList.size() > 0) {
                    ArrayList<File> uploadFiles = new ArrayList<>();
                    for (String item : imgPathList) {
                        File file = new File(item);
                        if (file.exists()) {
                            uploadFiles.add(file);
                        }
                    }

                    // The progress dialog stays up until onSuccessList or onFailure dismisses it;
                    // the single-result onSuccess does nothing here.
                    showProgressDialog();

                    ImageUploader.getInstance().uploadImages(uploadFiles, null, true, new UploadListener() {
                        @Override
                        public void onSuccess(String result) {
                        }

                        @Override
                        public void onSuccessList(ArrayList<String> resultList) {
                            // Shows the picked paths, then records each path with its returned URL
                            // in the upload view, which submitComplaint later reads through
                            // joinUrls.
                            imageUploadView.appendImages(imgPathList);
                            dismissProgressDialog();
                            imageUploadView.addUrlPairs(imgPathList, resultList);
                            uploadState = 1;
                        }

                        @Override
                        public void onFailure() {
                            uploadState = 2;
                            dismissProgressDialog();
                            ToastUtil.showToast(ComplaintActivity.this,
                                    getString(com.fentavik.R.string.qiniu_file_fail));
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_check_code: {
                requestCheckCode();
                break;
            }
            case R.id.tv_submit: {
                // The keyboard is hidden before validation; the request is sent only when
                // checkInput passes.
                hideKeyboard();
                if (checkInput()) {
                    submitComplaint();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras leave the target unset. setTitleBar is given the layout that initViews
        // then searches, so it must run first, and initData needs the views that initViews
        // assigns.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            toName = bundle.getString("to_name");
            toUserId = bundle.getString("to_user_id");
        }
        setTitleBar("\u4e3e\u62a5", R.layout.complaint_activity_layout, false, 0);
        initViews();
        initData();
    }
}
