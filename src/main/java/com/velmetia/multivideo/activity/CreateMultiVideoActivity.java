/*
 * Form for creating a video session, or for editing one when a MultiVideoInfo arrives in the
 * intent. onCreate builds the views and date pickers, then loads the session types from the
 * server. In edit mode the form is filled only after that list arrives. The cover picture is
 * uploaded as soon as it is picked, and the returned URL is kept in imageUrl. Submitting or
 * previewing first runs validateForm, which copies the trimmed inputs into theme, startTime,
 * endTime and contactIntro for submitVideo and previewVideo to read. A new session ends in an
 * audit notice and the detail screen, while an edit returns the updated record as the activity
 * result.
 */
package com.velmetia.multivideo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmetia.middleplugin.activity.SideTransitionBaseActivity;
import com.velmetia.middleplugin.utils.StoragePaths;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.velmetia.multivideo.R;
import com.velmetia.multivideo.dialog.ConfirmDialog;
import com.velmetia.multivideo.dialog.ContactTypeDialog;
import com.velmetia.multivideo.util.DateUtil;
import com.velmetia.multivideo.utils.ScreenUtil;
import com.velmetia.multivideo.entity.MultiVideo;
import com.velmetia.multivideo.imageupload.ImageUploader;
import com.velmetia.multivideo.imageupload.UploadListener;
import com.velmetia.multivideo.task.data.SaveVideoDockResponse;
import com.velmetia.multivideo.task.data.VideoTypeResponse;
import com.velmetia.multivideo.task.data.mode.MultiVideoInfo;
import com.velmetia.multivideo.task.data.mode.VideoTypeInfo;
import com.velmetia.multivideo.view.CustomDatePicker;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.NetworkUtils;
import com.ky.syntask.utils.TaskUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 创建视频对接
 */
public class CreateMultiVideoActivity extends SideTransitionBaseActivity implements View.OnClickListener {

    private ImageView coverImageView;

    private EditText themeInput;

    // 视频简介说明
    private EditText introInput;

    // 会议开始时间
    private TextView startTimeView;

    // 会议结束时间
    private TextView endTimeView;

    // 会议类型
    private TextView contactTypeView;

    // 提交视频对接信息按钮
    private TextView submitView;

    private NetworkChangeReceiver networkReceiver;

    // 会议类型集合
    private ArrayList<VideoTypeInfo> videoTypes = new ArrayList<VideoTypeInfo>();

    /**
     * Names shown in the type dialog, index-aligned with videoTypes so a picked position maps back
     * to its id; rebuilt by setVideoTypes.
     */
    private String[] videoTypeNames;

    // 开始时间选择对话框
    private CustomDatePicker startTimePicker;

    // 结束时间选择对话框
    private CustomDatePicker endTimePicker;

    private ContactTypeDialog contactTypeDialog;

    /**
     * -1 means no type has been chosen yet, which fails validation; set from a dialog pick or from
     * editingInfo.
     */
    private int typeId = -1;

    private String typeDesc = "";

    /**
     * URL of the uploaded cover, cleared to empty when a new upload starts, so the form cannot
     * pass validation until that upload succeeds.
     */
    private String imageUrl;

    /**
     * theme, startTime, endTime and contactIntro hold the values validateForm last captured, and
     * are only current right after it returns true.
     */
    private String theme;

    private String startTime;

    private String endTime;

    private String contactIntro;

    /**
     * Set when the last upload failed, and cleared when a new upload starts or succeeds.
     */
    private boolean uploadFailed = false;

    /**
     * Non-null puts the screen in edit mode: the form is prefilled, dockId is sent with the save,
     * and success returns the updated record instead of showing the audit notice.
     */
    private MultiVideoInfo editingInfo;

    /**
     * 更新视频类型列表数据，将VideoTypeInfo的name赋给videoTypeNames
     */
    private void setVideoTypes(ArrayList<VideoTypeInfo> typeInfos) {
        // A null list keeps the current types but still rebuilds the names array from them; for
        // types [{id 3, name A}, {id 5, name B}] the names become [A, B], and picking position 1
        // later gives typeId 5.
        if (typeInfos != null) {
            videoTypes.clear();
            videoTypes.addAll(typeInfos);
        }

        int size = videoTypes.size();
        videoTypeNames = new String[size];
        for (int i = 0; i < size; i++) {
            VideoTypeInfo videoTypeInfo = videoTypes.get(i);
            videoTypeNames[i] = videoTypeInfo.name;
        }
    }

    /**
     * 显示提交成功后的审核提示信息
     */
    private void showAuditDialog(final int docId) {
        ConfirmDialog leaveDialog = new ConfirmDialog(CreateMultiVideoActivity.this, "", "您发起的视频对接后台审核通过后将会在列表页展示，让更多人看到，群策群力！");
        // Not cancelable, so the notice can only be left through its confirm button.
        leaveDialog.setCancelable(false);
        leaveDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void click() {
                // openDetail finishes this screen only when the network is up; the refresh
                // broadcast is sent either way so listeners reload the session list.
                openDetail(docId);
                sendRefreshBroadcast("action.key.refresh.video.list");
            }
        });

        leaveDialog.show();
    }

    private void sendRefreshBroadcast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }

    /**
     * 打开视频对接详情界面
     */
    private void openDetail(int paramId) {
        // Without a network this shows a toast and returns, so the form stays open.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.net_no_work);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, MultiVideoDetailActivity.class);
        intent.putExtra("com.fentavik.int", paramId);
        startActivity(intent);
        finish();
    }

    /**
     * 判断提交视频对接各项信息合法性
     */
    private boolean validateForm() {
        // Checks run in a fixed order and stop at the first failure, whose message is shown as a
        // toast; every failing branch sets a nonzero message. Inputs are captured only as far as
        // the checks reach, so after a failure the later fields keep older values.
        int msgRes = 0;
        if (TextUtils.isEmpty(imageUrl)) {
            msgRes = R.string.please_upload_pic;
        } else if (uploadFailed) {
            msgRes = R.string.upload_pic_fail;
        } else {
            theme = themeInput.getText().toString().trim();
            if (TextUtils.isEmpty(theme)) {
                msgRes = R.string.please_input_theme;
            } else if (theme.length() > 30) {
                msgRes = R.string.theme_lenght_limit;
            } else {
                startTime = startTimeView.getText().toString().trim();
                if (TextUtils.isEmpty(startTime)) {
                    msgRes = R.string.please_select_start_time;
                } else {
                    endTime = endTimeView.getText().toString().trim();
                    if (TextUtils.isEmpty(endTime)) {
                        msgRes = R.string.please_select_end_time;
                    } else if (DateUtil.getTimeDifference(startTime, endTime) <= 0L) {
                        msgRes = R.string.time_compares_tip;
                    } else if (typeId == -1) {
                        msgRes = R.string.please_select_contact_type;
                    } else {
                        contactIntro = introInput.getText().toString().trim();
                        if (TextUtils.isEmpty(contactIntro)) {
                            msgRes = R.string.please_input_contact_intro;
                        } else if (contactIntro.length() < 30) {
                            msgRes = R.string.contact_intro_limit;
                        } else {
                            return true;
                        }
                    }
                }
            }
        }
        ToastUtil.showToast(this, getString(msgRes));
        return false;
    }

    /**
     * 提交视频信息
     */
    private void submitVideo() {
        // The body carries the values validateForm captured, plus dockId only in edit mode.
        HashMap<String, String> params = new HashMap<String, String>();
        if (editingInfo != null)
            params.put("dockId", String.valueOf(editingInfo.dockId));
        params.put("dockImg", imageUrl);
        params.put("dockTitle", theme);
        params.put("dockBeginTime", startTime);
        params.put("dockEndTime", endTime);
        params.put("dockType", String.valueOf(typeId));
        params.put("dockContent", contactIntro);
        params.put("createType", "1");

        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().saveVideoDockUrl);
        request.setParams(params);
        request.setResponseClass(SaveVideoDockResponse.class);
        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int stateCode, KyException error, Bundle resultData) {
                cancelLoading();
                // A state code of 1 is treated as success; any other code goes to
                // broadcastNetException.
                if (stateCode == 1) {
                    if (editingInfo != null) {
                        ToastUtil.showToast(CreateMultiVideoActivity.this, getString(R.string.modify_success));
                        // Builds the edited record from the new form values plus the untouched
                        // fields of editingInfo, sets auditState to 1, and hands it back as the
                        // RESULT_OK result under the object key.
                        MultiVideoInfo result = new MultiVideoInfo();
                        result.dockId = editingInfo.dockId;
                        result.createTime = editingInfo.createTime;
                        result.dockBeginTime = startTime;
                        result.dockContent = contactIntro;
                        result.dockEndTime = endTime;
                        result.dockImg = imageUrl;
                        result.dockState = editingInfo.dockState;
                        result.dockStateDesc = editingInfo.dockStateDesc;
                        result.dockStateOrder = editingInfo.dockStateOrder;
                        result.facePhoto = editingInfo.facePhoto;
                        result.dockType = typeId;
                        // The type label comes from the view, which holds either the picked name
                        // or editingInfo's label.
                        result.dockTypeDesc = contactTypeView.getText().toString();
                        result.showName = editingInfo.showName;
                        result.userId = editingInfo.userId;
                        result.dockTitle = theme;
                        result.dockState = editingInfo.dockState;
                        result.isValid = editingInfo.isValid;
                        result.top = editingInfo.top;
                        result.auditState = 1;

                        Intent intent = new Intent();
                        intent.putExtra("com.fentavik.object", result);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // A new session needs the id from the response; if the response or its
                        // data is missing, only the loading indicator is closed.
                        SaveVideoDockResponse response = (SaveVideoDockResponse) request.getResponse();
                        if (response != null && response.data != null) {
                            showAuditDialog(response.data.dockId);
                        }
                    }
                } else {
                    broadcastNetException(stateCode, error);
                }
            }
        });

        showLoadingForThread(thread);
        trackThread(thread);
    }

    /**
     * 加载视频类型数据
     */
    private void loadVideoTypes() {
        HashMap<String, String> params = new HashMap<String, String>();

        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().videoTypeListUrl);
        request.setParams(params);
        request.setResponseClass(VideoTypeResponse.class);
        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int stateCode, KyException error, Bundle resultData) {
                cancelLoading();
                if (stateCode == 1) {
                    VideoTypeResponse response = (VideoTypeResponse) request.getResponse();
                    if (response != null && response.data != null) {
                        setVideoTypes(response.data);
                        // Edit data is filled only after the types arrive, so if this request
                        // fails the form stays empty in edit mode.
                        if (editingInfo != null) {
                            fillEditData();
                        }
                    }
                } else {
                    broadcastNetException(stateCode, error);
                }
            }
        });

        showLoadingForThread(thread);
        trackThread(thread);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        coverImageView = (ImageView) findViewById(R.id.iv_multi_video_img);
        ViewGroup.LayoutParams params = coverImageView.getLayoutParams();
        // The cover spans the screen width less 20dp and keeps a 16:9 ratio; if dp2px gives 60px
        // on a 1080px-wide screen, the cover is 1020px wide and 1020 * 9 / 16 = 573px high, with
        // integer division dropping the fraction.
        params.width = ScreenUtil.getScreenWidth(this) - ScreenUtil.dp2px(this, 20.0F);
        params.height = params.width * 9 / 16;
        coverImageView.setLayoutParams(params);

        // Until a picture is uploaded, the hint is shown and the cover hidden; fillEditData and a
        // successful single upload swap them.
        findViewById(R.id.iv_multi_video_img_tip).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_multi_video_img).setVisibility(View.GONE);

        themeInput = (EditText) findViewById(R.id.et_multi_video_theme);
        introInput = (EditText) findViewById(R.id.tv_contact_intro);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        contactTypeView = (TextView) findViewById(R.id.tv_contact_type);
        submitView = (TextView) findViewById(R.id.tv_create);

        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        contactTypeView.setOnClickListener(this);
        findViewById(R.id.tv_create).setOnClickListener(this);
        findViewById(R.id.ll_pic_pick).setOnClickListener(this);

        // Both pickers start their range at the current minute, formatted without seconds, and end
        // at a fixed bound; the chosen string goes straight into the matching text view, which
        // validateForm reads back.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        startTimePicker = new CustomDatePicker(this, new CustomDatePicker.DateSelectCallback() {
            @Override
            public void onDateSelected(String time) {
                startTimeView.setText(time);
            }
        }, time, "2027-12-31 23:59");
        startTimePicker.setIsLoop(true);
        startTimePicker.showSpecificTime(true);

        endTimePicker = new CustomDatePicker(this, new CustomDatePicker.DateSelectCallback() {
            @Override
            public void onDateSelected(String time) {
                endTimeView.setText(time);
            }
        }, time, "2027-12-31 23:59");
        endTimePicker.setIsLoop(true);
        endTimePicker.showSpecificTime(true);
    }

    /**
     * 显示会议类型对话框
     */
    private void showContactTypeDialog() {
        // Does nothing until the type list has loaded with at least one entry.
        if (videoTypeNames != null && videoTypeNames.length > 0) {
            if (contactTypeDialog == null) {
                contactTypeDialog = new ContactTypeDialog(this);
                contactTypeDialog.setDialogTitle(getString(R.string.contact_type));
                contactTypeDialog.setItems(videoTypeNames);
                contactTypeDialog.setContactTypeListener(new ContactTypeDialog.ContactTypeListener() {
                    @Override
                    public void onSelected(int position, String name) {
                        // Relies on videoTypeNames and videoTypes sharing indices.
                        typeId = videoTypes.get(position).id;
                        typeDesc = name;
                        contactTypeView.setText(name);
                    }
                });
            }
            // Clearing the reference on dismiss means each opening builds a fresh dialog from the
            // current names.
            contactTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    contactTypeDialog = null;
                }
            });

            contactTypeDialog.show();
        }
    }

    /**
     * 打开相册
     */
    private void openImagePicker() {
        com.imnjh.imagepicker.f picker = com.imnjh.imagepicker.f.a(this);
        picker.d(R.string.common_confirm);
        picker.c(2);
        picker.e(1);
        picker.a(true);
        picker.a(StoragePaths.getFacePhotoPath());
        picker.b(1);
        picker.a(0);
    }

    /**
     * 预览视频对接效果
     */
    private void previewVideo() {
        // Uses the fields validateForm captured, so it is only reached after validation passes.
        MultiVideo video = new MultiVideo();
        video.dockIntro = contactIntro;
        video.dockTypeDesc = typeDesc;
        video.endTime = endTime;
        video.startTime = startTime;
        video.img = imageUrl;
        video.title = theme;
        Intent intent = new Intent();
        intent.setClass(this, MultiVideoDetailActivity.class);
        intent.putExtra("com.fentavik.object", video);
        startActivity(intent);
    }

    private void fillEditData() {
        // Copying imageUrl and typeId from the record lets an unchanged edit pass validation
        // without a new upload or type pick.
        imageUrl = editingInfo.dockImg;
        typeId = editingInfo.dockType;
        typeDesc = editingInfo.dockTypeDesc;

        coverImageView.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_multi_video_img_tip).setVisibility(View.GONE);
        ImageLoader.getInstance().loadImageCached(editingInfo.dockImg, coverImageView);
        themeInput.setText(editingInfo.dockTitle);
        startTimeView.setText(editingInfo.dockBeginTime);
        endTimeView.setText(editingInfo.dockEndTime);
        contactTypeView.setText(editingInfo.dockTypeDesc);
        introInput.setText(editingInfo.dockContent);
        // Called only in edit mode, so the button reads as save here.
        if (editingInfo != null) {
            submitView.setText(R.string.common_save);
        } else {
            submitView.setText(R.string.create_multi_video);
        }
    }

    @Override
    protected void onRightTextClicked() {
        // The title bar's right text is the preview action, and it previews only a form that
        // passes validation.
        if (validateForm()) {
            previewVideo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews and loadVideoTypes, because the type-load callback checks it to
        // decide whether to prefill.
        editingInfo = (MultiVideoInfo) getIntent().getSerializableExtra("com.fentavik.object");
        setContentViewWithRightText(R.string.create_multi_video, R.layout.create_multi_video_layout, R.string.pre_scan, false, 0);
        initViews();
        loadVideoTypes();
        // Registered here for the connectivity and Wi-Fi state actions, and unregistered in
        // onDestroy.
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果
            if (requestCode == 0) {
                // Request code 0 is the image selection result, and only the first selected path
                // is uploaded.
                ArrayList<String> selectPaths = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
                data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
                if (selectPaths != null && selectPaths.size() > 0) {
                    File file = new File(selectPaths.get(0));
                    // State is reset before the upload, so a submit made while uploading fails
                    // with the upload prompt.
                    uploadFailed = false;
                    imageUrl = "";
                    showProgressDialog();
                    ImageUploader.getInstance().upload(file, null, true, new UploadListener() {
                        @Override
                        public void onMultipleUploadSuccess(ArrayList<String> urls) {
                            dismissProgressDialog();
                            // This callback stores the first URL but does not show the cover; only
                            // the single-upload path swaps the hint for the loaded image.
                            imageUrl = urls.get(0);
                            uploadFailed = false;
                        }

                        @Override
                        public void onSingleUploadSuccess(String url) {
                            dismissProgressDialog();
                            coverImageView.setVisibility(View.VISIBLE);
                            findViewById(R.id.iv_multi_video_img_tip).setVisibility(View.GONE);
                            ImageLoader.getInstance().loadImageCached(url, coverImageView);
                            imageUrl = url;
                            uploadFailed = false;
                        }

                        @Override
                        public void onUploadFail() {
                            dismissProgressDialog();
                            // imageUrl stays empty here, so validateForm still asks for a picture.
                            uploadFailed = true;
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        String curTime;
        if (v.getId() == R.id.tv_start_time) {
            // Each picker opens at the value already chosen, or at the current minute when none is
            // set.
            curTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            String time = startTimeView.getText().toString();
            if (TextUtils.isEmpty(time)) {
                startTimePicker.show(curTime);
            } else {
                startTimePicker.show(time);
            }
        } else if (v.getId() == R.id.tv_end_time) {
            curTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            String time = endTimeView.getText().toString();
            if (TextUtils.isEmpty(time)) {
                endTimePicker.show(curTime);
            } else {
                endTimePicker.show(time);
            }
        } else if (v.getId() == R.id.tv_contact_type) {
            showContactTypeDialog();
        } else if (v.getId() == R.id.tv_create) {
            // Submitting runs the same validation as preview before sending.
            if (validateForm()) {
                submitVideo();
            }
        } else if (v.getId() == R.id.ll_pic_pick) {
            // Storage permission is requested first, and the picker opens only when this call
            // returns true. From API 23 up, the camera permission is requested the same way; below
            // that, an unavailable camera leads to checkSetPermissions and the picker stays
            // closed.
            if (requestPermissionIfNeeded(this, "android.permission.WRITE_EXTERNAL_STORAGE", 0x67)) {
                // Android 6.0 以上版本
                if (Build.VERSION.SDK_INT > 22) {
                    if (!requestPermissionIfNeeded(this, "android.permission.CAMERA", 100)) {
                        return;
                    }
                } else {
                    if (!isCameraAvailable()) {
                        checkSetPermissions(R.string.camera_permission_plugin, "android.permission.CAMERA");
                        return;
                    }
                }
                openImagePicker();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses an open type dialog and unregisters the receiver registered in onCreate.
        if (contactTypeDialog != null) {
            contactTypeDialog.dismiss();
            contactTypeDialog = null;
        }
        unregisterReceiver(networkReceiver);
    }

    /**
     * 监听网络变化广播
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the connectivity action is acted on; the Wi-Fi actions it also receives fall
            // through.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    videoTypes.size();
                }
            }

        }
    }
}
