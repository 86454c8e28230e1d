/*
 * Shows one lab's detail screen. It reads the lab id and the lab owner's user id from the intent,
 * applies its layout through a ContentView builder, asks the server for the lab detail by id, and
 * fills in the photo, name and description when the reply arrives. The chat button opens a
 * one-to-one session with the owner, or the login screen if no one is signed in.
 */
package com.fentavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.keyiimageview.CircleImageView;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.protocol.data.CollegeLabDetailResponse;
import com.fentavik.view.ContentView;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.HashMap;

public class CollegeResearchDetailActivity extends SideTransitionBaseActivity {
    private CircleImageView facePhotoView;
    private TextView nameView;
    private TextView descView;
    private TextView chatButton;

    private int labId;
    private String userId;

    private CollegeLabDetailResponse.CollegeLabDetailInfo labDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The lab id is read from the int extra "id" and the owner's id from "userId". Both
            // keys must match what the starting screen puts in.
            labId = bundle.getInt("id");
            userId = bundle.getString("userId");
            String showName = bundle.getString("showName");
            String facephoto = bundle.getString("facePhoto");
            ContentView.ContentViewBuilder builder = new ContentView.ContentViewBuilder();
            builder.hasBackBtn(true);
            builder.setlayout(R.layout.college_research_detaild_activity);
            // The content view has to be applied before initViews, because that method
            // finds views in this layout.
            applyContentView(builder.build());
            initViews();

            // Only the lab id is sent. The owner id used for chat comes from the extras, not from
            // the reply.
            initData();
        } else {
            finish();
            return;
        }

    }

    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", labId + "");//实验室ID

        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setUrl(ApiConfig.getInstance().collegeLabDetailUrl);
        request.setResponseClass(CollegeLabDetailResponse.class);
        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException error, Bundle headers) {
                cancelLoading();
                // A code of 1 is the success value. A reply with no data leaves the views
                // unchanged, and failures are only passed to broadcastNetException, with no error
                // view.
                if (code == 1) {
                    CollegeLabDetailResponse response = (CollegeLabDetailResponse) request.getResponse();
                    if (response != null) {
                        CollegeLabDetailResponse.CollegeLabDetailInfo info = response.data;
                        if (info != null) {
                            labDetail = info;
                            bindData();
                        }
                    }
                } else {
                    CollegeResearchDetailActivity.this.broadcastNetException(code, error);
                }
            }
        });
        showLoadingForThread(thread);
        trackThread(thread);
    }

    /**
     * Binds views and the chat click handler.
     */
    private void initViews() {
        facePhotoView = (CircleImageView) findViewById(R.id.iv_college_research_detail_facephoto);
        nameView = (TextView) findViewById(R.id.tv_college_research_detail_showname);
        descView = (TextView) findViewById(R.id.tv_college_research_detail_descript);
        chatButton = (TextView) findViewById(R.id.tv_college_research_detail_chat);
        // The login state is checked on each tap, so a user who signs in and comes back can chat
        // without reopening the screen.
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.hasLoginInfo()) {
                    startChat();
                } else {
                    startLogin();
                }

            }
        });
    }

    /**
     * Opens a chat with the lab's user. Nothing happens without a user id,
     * and a toast appears instead if the id is the signed-in user's own.
     */
    private void startChat() {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (UserSession.getUserId().equals(userId)
                ) {
            ToastUtil.showToast(CollegeResearchDetailActivity.this, getResources().getString(R.string.no_talk_myself));

        } else {
            NimUIKit.startP2PSession(CollegeResearchDetailActivity.this, userId);
        }
    }

    private void startLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // The login screen is started without a request code, so this screen does not react when
        // it returns.
        startActivity(intent);
    }

    /**
     * Each field is only written when the reply has a value, so empty fields keep whatever the
     * layout shows.
     */
    private void bindData() {
        if (!TextUtils.isEmpty(labDetail.facePhoto)) {
            com.ky.syntask.image.ImageLoader.getInstance().loadFaceImage(labDetail.facePhoto, facePhotoView);
        }
        if (!TextUtils.isEmpty(labDetail.labName)) {
            nameView.setText(labDetail.labName);
        }
        if (!TextUtils.isEmpty(labDetail.labDesc)) {
            descView.setText(labDetail.labDesc);
        }

    }

}
