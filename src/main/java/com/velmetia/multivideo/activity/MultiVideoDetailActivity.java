/*
 * Shows the detail page of one video dock, either from a server-loaded MultiVideoDetail or, when a
 * MultiVideo object arrives in the intent, from that object alone as a preview with the bottom bar
 * hidden. onCreate reads the dock id, the list position and the optional MultiVideo. In detail
 * mode onResume calls loadDetail on every resume; loadDetail stores the response in the shared
 * detail field, and bindDetailView paints it. Join, collect or share, and resubmit clicks act on
 * detail: signing up and collecting change it in place, and resubmitting reloads it. finish
 * reports the list position back to the caller when the item has ended up not collected.
 */
package com.velmetia.multivideo.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmetia.middleplugin.activity.SideTransitionBaseActivity;
import com.velmetia.middleplugin.utils.ShareUtil;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.velmetia.middleplugin.view.ViewConfig;
import com.velmetia.multivideo.R;
import com.velmetia.multivideo.dialog.ActionDialog;
import com.velmetia.multivideo.dialog.JoinContactPopup;
import com.velmetia.multivideo.entity.MultiVideo;
import com.velmetia.multivideo.listener.DialogActionListener;
import com.velmetia.multivideo.task.data.MultiVideoDetailResponse;
import com.velmetia.multivideo.task.data.mode.MultiVideoDetail;
import com.velmetia.multivideo.task.data.mode.MultiVideoInfo;
import com.velmetia.multivideo.utils.ScreenUtil;
import com.ky.keyiimageview.CircleImageView;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.NetworkUtils;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.netease.nim.avchatkit.common.log.LogUtil;

import java.util.HashMap;

/**
 * 视频对接详情
 */
public class MultiVideoDetailActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    private TextView failReasonText, resubmitText, stateDescText;
    private String logTag = MultiVideoDetailActivity.class.getSimpleName();
    private int dockId;// 对接id
    private TextView joinNumberText;
    private ActionDialog actionDialog;
    private TextView contactIntroText;
    private TextView joinContactButton;
    private TextView collectButton;
    private ImageView videoImage;
    private ImageView statusImage;
    private CircleImageView facePhoto;
    private LinearLayout collectLayout;
    private TextView nameText;
    private TextView creatorText;
    private TextView contentText;
    private TextView dockTitleText;
    private TextView timeText;
    private TextView typeText;
    /**
     * Stays null until loadDetail gets a non-null response. In preview mode it is never set, so
     * the detail-based handlers return early or act on null.
     */
    private MultiVideoDetail detail;
    private JoinContactPopup joinContactPopup;
    /**
     * Non-null selects preview mode: views are bound once from this object and onResume never
     * calls loadDetail.
     */
    private MultiVideo multiVideo;
    /**
     * -1 means the page was not opened with a list position. Any other value is returned by finish
     * and stops toggleCollect from sending its collect-refresh broadcast.
     */
    private int listPosition = -1;

    /**
     * 提交报名会议
     * 
     * @param actionType 1-报名展会 2-报名视频对接
     */
    private void showActionDialog(final int actionType, String title) {
        // A dialog that is still showing is reused and reconfigured. The dismiss listener below
        // clears the field, so the next call after a dismiss builds a new one.
        if (actionDialog == null) {
            actionDialog = new ActionDialog(this);
        }

        actionDialog.setMessage(title);
        actionDialog.setCancelText(getResources().getString(R.string.common_cancel));
        actionDialog.setConfirmText(getResources().getString(R.string.common_confirm));
        actionDialog.setConfirmTextColor(getResources().getColor(R.color.theme_color));
        // Type 1 opens exhibition registration with detail.exhId. Type 2 signs up directly with
        // actType 1, so name, phone and company go out as empty strings. Cancel does nothing.
        actionDialog.setOnActionListener(new DialogActionListener() {

            @Override
            public void onConfirm(Bundle result) {
                // sign action:
                // 1. sign exhibition,
                if (actionType == 1) {
                    openRegistration(detail.exhId);
                }
                // 2. sign multivideo
                else if (actionType == 2) {
                    submitSignUp(null, 1);
                }
            }

            @Override
            public void cancel() {
            }
        });

        actionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                actionDialog = null;

            }
        });
        actionDialog.show();
    }

    /**
     * 提交报名视频对接
     * 
     * @param bundle 报名信息
     * @param actType 报名类型，为 0 时使用 bundle 中的报名信息
     */
    private void submitSignUp(Bundle bundle, int actType) {
        String name = "";
        String phone = "";
        String company = "";

        // 直接报名视频对接 actType=0
        if (bundle != null && actType == 0) {
            name = bundle.getString("name");// 真实姓名
            company = bundle.getString("companyName");// 公司名称 可以为空
            phone = bundle.getString("phone");// 电话号码
        }

        // getString returns null for an absent key. Company is reset to an empty string so the
        // parameter is never null.
        if (company == null) {
            company = "";
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("dockId", String.valueOf(dockId));
        params.put("trueName", name);
        params.put("mobile", phone);
        params.put("companyName", company);
        // actType is sent as a decimal string, for example 0 becomes "0".
        params.put("actType", actType + "");

        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().multiVideoSignUpUrl);
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int responseType, KyException exception, Bundle extras) {
                // Cancelled before branching, so the loading indicator closes on success and on
                // failure alike.
                cancelLoading();

                // responseType 1 is success. The count is bumped locally rather than reloaded, for
                // example 5 becomes 6 in the join text. Reservations opens as non-master because
                // only non-creators reach the sign-up path.
                if (responseType == 1) {
                    detail.isSign = true;
                    openReservations(false);
                    detail.videoUserCount ++;
                    String joinHtml = "<div>\u5df2\u9884\u7ea6<font color=\"#46a5fb\">" + detail.videoUserCount + "</font>\u4eba</div>";
                    joinNumberText.setText(Html.fromHtml(joinHtml));
                } else {// 违例信息
                    broadcastNetException(responseType, exception);
                }
            }
        });
        showLoadingForThread(thread);
        trackThread(thread);

    }

    /**
     * 打开预约
     * 
     */
    private void openReservations(boolean isMaster) {
        // Passes the dock id, the master flag and the whole detail object. handleJoinContact sets
        // the flag to true only when the current user created the dock.
        Intent intent = new Intent();
        intent.setClass(this, ReservationsActivity.class);
        intent.putExtra("com.fentavik.int", dockId);
        intent.putExtra("com.fentavik.boolean", isMaster);
        intent.putExtra("com.fentavik.object", detail);
        startActivity(intent);
    }

    /**
     * <br>
     * 功能:发送广播刷新我的视频列表、我收藏的视频列表<br>
     * <br>
     * 类别 private<br>
     * 
     * @param actionKey
     */
    private void sendActionBroadcast(String actionKey) {
        // Sends an intent with only an action set. Two keys are used here: a collect refresh after
        // toggling outside a list, and a video-list refresh after a resubmit.
        Intent intent = new Intent();
        intent.setAction(actionKey);
        sendBroadcast(intent);
    }

    /**
     * <br>
     * 功能:打开报名页面<br>
     * <br>
     * 类别 private<br>
     * 
     * @param fairId
     */
    private void openRegistration(String fairId) {
        try {
            Intent intent = new Intent();
            // The target is addressed by class name inside this package. If startActivity throws,
            // for example because the activity cannot be found, the exception is printed and the
            // page stays open.
            intent.setComponent(new ComponentName(this.getPackageName(),
                    "com.fentavik.activity.action.RegistrationActionActivity"));
            intent.putExtra("com.fentavik.fairId", fairId);

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <br>
     * 功能:加载视频对接数据<br>
     * <br>
     * 类别 private<br>
     */
    private void loadDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("dockId", String.valueOf(dockId));

        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().multiVideoDetailUrl);
        request.setParams(params);
        request.setResponseClass(MultiVideoDetailResponse.class);
        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int responseType, KyException exception, Bundle extras) {
                cancelLoading();

                // detail is replaced, and the views rebound, only when both the response and its
                // data are non-null. Otherwise the previous detail and views are kept as they
                // were.
                if (responseType == 1) {
                    MultiVideoDetailResponse response = (MultiVideoDetailResponse) request.getResponse();
                    if (response != null) {
                        MultiVideoDetail info = response.data;
                        if (info != null) {
                            detail = info;
                            bindDetailView();
                        }
                    }
                } else {// 违例信息
                    broadcastNetException(responseType, exception);
                }
            }
        });
        showLoadingForThread(thread);
        trackThread(thread);
    }

    private void initViews() {
        facePhoto = (CircleImageView) findViewById(R.id.cv_face_photo);
        nameText = (TextView) findViewById(R.id.tv_name);
        creatorText = (TextView) findViewById(R.id.tv_creator);
        contentText = (TextView) findViewById(R.id.tv_content);
        collectLayout = (LinearLayout) findViewById(R.id.ll_collect);
        dockTitleText = (TextView) findViewById(R.id.tv_dock_title);
        timeText = (TextView) findViewById(R.id.tv_time);
        typeText = (TextView) findViewById(R.id.tv_type);
        joinNumberText = (TextView) findViewById(R.id.tv_join_number);
        contactIntroText = (TextView) findViewById(R.id.tv_contact_intro);
        joinContactButton = (TextView) findViewById(R.id.tv_join_contact);
        collectButton = (TextView) findViewById(R.id.tv_collect);
        videoImage = (ImageView) findViewById(R.id.iv_multi_video_img);
        ViewGroup.LayoutParams layoutParams = videoImage.getLayoutParams();
        // Width is the screen width minus 20dp, and height keeps a 16:9 ratio with integer
        // division. For example, on a 1080px screen where dp2px returns 60, width is 1020 and
        // height is 1020*9/16 = 573.
        layoutParams.width = ScreenUtil.getScreenWidth(this) - ScreenUtil.dp2px(this, 20.0F);
        layoutParams.height = layoutParams.width * 9 / 16;
        videoImage.setLayoutParams(layoutParams);
        statusImage = (ImageView) findViewById(R.id.iv_multi_video_status);
        joinContactButton.setOnClickListener(this);
        collectLayout.setOnClickListener(this);

        failReasonText = (TextView) findViewById(R.id.tv_fail_reason);
        resubmitText = (TextView) findViewById(R.id.tv_resubmit);
        resubmitText.setOnClickListener(this);
        stateDescText = (TextView) findViewById(R.id.tv_state_dec);
    }

    /**
     * <br>
     * 功能:加入对接<br>
     * <br>
     * 类别 private<br>
     */
    private void showJoinContactPopup() {
        // The popup and its listener are built once and reused on later taps. Its form bundle goes
        // to submitSignUp with actType 0, and onDestroy dismisses it.
        if (joinContactPopup == null) {
            joinContactPopup = new JoinContactPopup(this);
            joinContactPopup.setJoinContactListener(new JoinContactPopup.JoinContactListener() {

                @Override
                public void onSubmit(Bundle bundle) {
                    submitSignUp(bundle, 0);
                }
            });
        }
        joinContactPopup.setFocusable(true);
        // The join button only supplies a window token. The popup is placed at the bottom-left of
        // that window, not relative to the button.
        joinContactPopup.showAtLocation(joinContactButton, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }

    private void openBindMobile() {
        try {
            Intent intent = new Intent();
            // Reached only when the logged-in user has no mobile number on record. The integer
            // extra 3 is passed through unchanged.
            intent.putExtra("type", 3);// 类型为 3
            intent.setComponent(new ComponentName(this.getPackageName(),
                    "com.fentavik.activity.login.BindMobileActivity"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <br>
     * 功能:收藏视频对接<br>
     * <br>
     * 类别 private<br>
     */
    private void toggleCollect() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.net_no_work);
            return;
        }

        if (detail == null) {
            return;
        }

        // The button stays disabled while the request is in flight; the success branch enables it
        // again.
        collectButton.setEnabled(false);
        // 不属于自己的视频
        String collectType = detail.isCollected ? "0" : "1";
        // @collectType 0 取消收藏 1收藏
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("dockId", String.valueOf(dockId));// 视频Id
        params.put("collectType", collectType);

        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().multiVideoCollectUrl);
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int responseType, KyException exception, Bundle extras) {
                cancelLoading();

                if (responseType == 1) {
                    // 收藏切换
                    detail.isCollected = !detail.isCollected;
                    collectButton.setEnabled(true);
                    Drawable collect = detail.isCollected ? getResources().getDrawable(
                            R.drawable.multi_video_collection_selected) : getResources().getDrawable(
                            R.drawable.multi_video_collection);

                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // to its minimum size first.
                    collect.setBounds(0, 0, collect.getMinimumWidth(), collect.getMinimumHeight());
                    collectButton.setCompoundDrawables(collect, null, null, null);
                    ToastUtil.showToast(getBaseContext(), detail.isCollected ? R.string.collect_success
                            : R.string.cancel_collect_success);
                    // When the page was opened from a list, the list is updated through the result
                    // set in finish instead of this broadcast.
                    if (listPosition == -1) {
                        sendActionBroadcast("action.key.refresh.collect.video");
                    }

                } else {// 违例信息
                    broadcastNetException(responseType, exception);
                }
            }
        });
        showLoadingForThread(thread);
        trackThread(thread);
    }

    private void openCreateVideo() {
        // Copies eight dock fields from detail for editing. Request code 1 makes onActivityResult
        // reload the detail and broadcast a list refresh on RESULT_OK.
        MultiVideoInfo info = new MultiVideoInfo();
        info.dockBeginTime = detail.dockBeginTime;
        info.dockContent = detail.dockContent;
        info.dockType = detail.dockType;
        info.dockTypeDesc = detail.dockTypeDesc;
        info.dockId = detail.dockId;
        info.dockImg = detail.dockImg;
        info.dockTitle = detail.dockTitle;
        info.dockEndTime = detail.dockEndTime;

        Intent intent = new Intent();
        intent.setClass(this, CreateMultiVideoActivity.class);
        intent.putExtra("com.fentavik.object", info);
        startActivityForResult(intent, 1);
    }

    /**
     * The checks run in a fixed order: login, network, loaded detail, creator or signed up, ended
     * dock, bound mobile, linked exhibition. Only the last case falls through to the form popup.
     */
    private void handleJoinContact() {
        // 初步刷选
        if (!UserSession.hasLoginInfo()) {// 未登录
            openLogin();
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {// 无网络
            ToastUtil.showToast(this, R.string.net_no_work);
            return;
        }

        if (detail == null) {// 数据为空
            return;
        }

        // 通过id判断
        // 自己创建的视频
        if (detail.userId.equals(UserSession.getUserId()) || detail.isSign) {
            openReservations(detail.userId.equals(UserSession.getUserId()));
            return;
        }
        // 已报名视频对接
        else if (detail.isSign) {
            return;
        }

        // 对接结束的不再受理
        else if (detail.dockState == 3) {
            return;
        }

        // 未绑定手机号码
        if (TextUtils.isEmpty(UserSession.getMobile())) {
            openBindMobile();
            return;
        }
        // 先报名专属会议
        if (!TextUtils.isEmpty(detail.exhId)) {
            if (detail.eStatus == 1 || detail.eStatus == 2
                    || detail.eStatus == 3) {
                if (detail.isSignExh == -1) {
                    showActionDialog(1, "\u62a5\u540d\u8be5\u573a\u89c6\u9891\u5bf9\u63a5\uff0c\u9700\u5148\u62a5\u540d\u5728\u7ebf\u5c55\u4f1a");
                } else {
                    showActionDialog(2, "\u662f\u5426\u62a5\u540d\u8be5\u89c6\u9891\u5bf9\u63a5");
                }
                return;
            }

            if (detail.eStatus != 4) {
                return;
            }

            if (detail.isSignExh != -1) {
                showActionDialog(2, "\u662f\u5426\u62a5\u540d\u8be5\u89c6\u9891\u5bf9\u63a5");
                return;
            }
        }

        // 提交加入对接
        showJoinContactPopup();
    }

    private void openLogin() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this.getPackageName(),
                    "com.fentavik.activity.login.LoginActivity"));
            // Request code 0: a RESULT_OK return makes onActivityResult refresh the collect
            // button.
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshCollectButton() {
        if (detail == null) {
            return;
        }

        // 自己的视频对接
        if (detail.userId.equals(UserSession.getUserId())) {
            collectButton.setText(getString(R.string.invite));
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_invite);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectButton.setCompoundDrawables(null, drawable, null, null);
            collectButton.setTextSize(12.0F);

        } else {
            collectButton.setText(getString(R.string.collect));
            Drawable collect = ContextCompat.getDrawable(this, detail.isCollected
                    ? R.drawable.multi_video_collection_selected : R.drawable.multi_video_collection);
            collect.setBounds(0, 0, collect.getMinimumWidth(), collect.getMinimumHeight());
            collectButton.setCompoundDrawables(collect, null, null, null);
        }
    }

    private void bindVideoInfo() {
        // Preview mode: the face and name come from the current session rather than the dock, the
        // join count is fixed at 0, and the status icon is hidden.
        findViewById(R.id.ll_bottom).setVisibility(View.GONE);

        ImageLoader.getInstance().loadFaceImage(UserSession.getFacePhoto(), facePhoto);
        nameText.setText(UserSession.getShowName());
        ImageLoader.getInstance().loadImageCached(multiVideo.img, videoImage);
        statusImage.setVisibility(View.GONE);
        dockTitleText.setText(multiVideo.title);
        timeText.setText(multiVideo.startTime);
        typeText.setText(multiVideo.dockTypeDesc);
        contactIntroText.setText(multiVideo.dockIntro);
        joinNumberText.setText(Html.fromHtml("<div>\u5df2\u9884\u7ea6<font color=\"#46a5fb\">0</font>\u4eba</div>"));

    }

    private void bindDetailView() {
        if (detail == null) {
            return;
        }

        ImageLoader.getInstance().loadFaceImage(detail.facePhoto, facePhoto);
        nameText.setText(detail.showName);
        creatorText.setVisibility(View.VISIBLE);
        contentText.setVisibility(TextUtils.isEmpty(detail.companyName) ? View.GONE : View.VISIBLE);
        contentText.setText(TextUtils.isEmpty(detail.companyName) ? "" : detail.companyName);
        dockTitleText.setText(detail.dockTitle);
        timeText.setText(detail.showTime);

        String joinHtml = "<div>\u5df2\u9884\u7ea6<font color=\"#46a5fb\">" + detail.videoUserCount + "</font>\u4eba</div>";
        joinNumberText.setText(Html.fromHtml(joinHtml));
        typeText.setText(detail.dockTypeDesc);
        contactIntroText.setText(detail.dockContent);
        ImageLoader.getInstance().loadImageCached(detail.dockImg, videoImage);
        // 1报名中,2对接中,3对接完成
        if (detail.dockState == 1) {// 报名中
            statusImage.setImageResource(R.drawable.ic_video_appling);
        } else if (detail.dockState == 2) {// 对接中
            statusImage.setImageResource(R.drawable.ic_video_ing);
        } else if (detail.dockState == 3) {// 对接完成
            statusImage.setImageResource(R.drawable.ic_video_complete);
        }

        // 自己的视频对接 或者 不属于自己已经报名
        if (detail.userId.equals(UserSession.getUserId()) || detail.isSign) {
            joinContactButton.setText(detail.dockState == 3 ? R.string.contact_complete
                    : R.string.i_want_come_in_contact);
            joinContactButton.setBackgroundColor(getResources().getColor(R.color.theme_color));
        }
        // 报名中
        else if (detail.dockState == 1) {
            joinContactButton.setText(R.string.i_want_book);
            joinContactButton.setBackgroundColor(getResources().getColor(R.color.theme_color));
        }
        // 对接中
        else if (detail.dockState == 2) {
            joinContactButton.setText(R.string.i_want_join_contact);
            joinContactButton.setBackgroundColor(getResources().getColor(R.color.theme_color));
        }
        // 对接完成
        else if (detail.dockState == 3) {
            joinContactButton.setText(R.string.contact_complete);
            joinContactButton.setBackgroundColor(getResources().getColor(R.color.border_gray));
        }

        refreshCollectButton();
        // Audit state 1 hides the actions and shows the pending description. State 2 shows the
        // actions and returns early so the status icon stays visible. State 3 offers resubmit and
        // shows the fail reason only when one is given. Any other value returns and leaves
        // visibility untouched.
        if (detail.auditState == 1) {// 待审核
            failReasonText.setVisibility(View.GONE);
            collectLayout.setVisibility(View.GONE);
            joinContactButton.setVisibility(View.GONE);
            resubmitText.setVisibility(View.GONE);
            stateDescText.setVisibility(View.VISIBLE);
            stateDescText.setText("\u5f85\u5ba1\u6838");
        } else if (detail.auditState == 2) {// 审核通过
            failReasonText.setVisibility(View.GONE);
            collectLayout.setVisibility(View.VISIBLE);
            joinContactButton.setVisibility(View.VISIBLE);
            resubmitText.setVisibility(View.GONE);
            stateDescText.setVisibility(View.GONE);
            statusImage.setVisibility(View.VISIBLE);
            return;
        } else if (detail.auditState == 3) {// 审核失败
            failReasonText.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(detail.auditFailReason)) {
                // The fail_reason string is used as a format with the reason as its only argument.
                failReasonText.setText(String.format(getResources().getString(R.string.fail_reason),
                        detail.auditFailReason));
            } else {
                failReasonText.setVisibility(View.GONE);
            }
            collectLayout.setVisibility(View.GONE);
            joinContactButton.setVisibility(View.GONE);
            resubmitText.setVisibility(View.VISIBLE);
            stateDescText.setVisibility(View.GONE);
        } else {
            return;
        }

        // Reached only for audit states 1 and 3.
        statusImage.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        // A result is set only when the page was opened with a list position, detail has loaded,
        // and the item is now not collected. The position is returned with RESULT_OK.
        if (listPosition != -1 && detail != null && !detail.isCollected) {
            Intent intent = new Intent();
            intent.putExtra("position", listPosition);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onRightButton1Clicked() {
        if (detail == null) {
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 comes from openLogin and code 1 from openCreateVideo. Any other code, or a result
        // other than RESULT_OK, is ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            refreshCollectButton();
        } else if (requestCode == 1 && resultCode == RESULT_OK) {// 重新提交审核
            loadDetail();
            sendActionBroadcast("action.key.refresh.video.list");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_join_contact) {// 报名提交
            handleJoinContact();
        } else if (v.getId() == R.id.ll_collect) {
            // A logged-in creator shares with a QR code using the share fields from detail. Any
            // other logged-in user toggles the collection, and toggleCollect returns early while
            // detail is null.
            if (UserSession.hasLoginInfo()) {
                if (detail != null && detail.userId.equals(UserSession.getUserId())) {// 自己的视频对接
                    ShareUtil.showShareWithQrCode(this, detail.shareTitle, detail.shareContent, detail.shareUrl,
                            detail.shareImg);
                } else {
                    // 收藏
                    toggleCollect();
                }
            } else {
                openLogin();
            }
        } else if (v.getId() == R.id.tv_resubmit) {// 重新编辑
            openCreateVideo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Absent extras default to -1. The page closes at once when it gets neither a dock id nor
        // a MultiVideo.
        dockId = getIntent().getIntExtra("com.fentavik.int", -1);
        LogUtil.e(logTag, "dockId = " + dockId);
        listPosition = getIntent().getIntExtra("position", -1);
        multiVideo = (MultiVideo) getIntent().getSerializableExtra("com.fentavik.object");
        if (dockId == -1 && multiVideo == null) {
            finish();
            return;
        }

        // Detail mode only configures the title bar and finds the views; data arrives later from
        // onResume. Preview mode sets the content view and binds the MultiVideo immediately.
        if (multiVideo == null) {
            ViewConfig.Builder builder = new ViewConfig.Builder();
            builder.setCancelable(true);
            builder.setMessage(getString(R.string.contact_detail));
            builder.setMessageColor(R.layout.multi_video_detail_layout);
            applyTitleBarConfig(builder.build());
            initViews();
        } else {
            setContentViewWithTitleBar(R.string.contact_detail, R.layout.multi_video_detail_layout, false, 0);
            initViews();
            bindVideoInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the popup is not left attached to the destroyed window.
        if (joinContactPopup != null) {
            joinContactPopup.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the new one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the detail after returning from reservations, login
        // or editing.
        if (multiVideo == null) {
            loadDetail();
        }
    }
}
