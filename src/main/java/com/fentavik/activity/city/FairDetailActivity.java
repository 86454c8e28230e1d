package com.fentavik.activity.city;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velmetia.middleplugin.nim.main.activity.MessageActivity;
import com.velmetia.middleplugin.utils.ShareUtil;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.velmetia.multivideo.activity.MultiVideoDetailActivity;
import com.ky.kyanimation.FloatAnimation;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.NetworkUtils;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.action.ActionExpertListActivity;
import com.fentavik.activity.action.ActionProjectListActivity;
import com.fentavik.activity.action.ActionRequireDetailActivity;
import com.fentavik.activity.action.ActionRequireListActivity;
import com.fentavik.activity.action.FairCollegeDetailActivity;
import com.fentavik.activity.action.FairCollegeListActivity;
import com.fentavik.activity.action.FairVideoDockListActivity;
import com.fentavik.activity.action.RegistrationActionActivity;
import com.fentavik.activity.login.BindMobileActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.dialog.ActionPopupMenu;
import com.fentavik.myInterface.FairDetailH5Interface;
import com.fentavik.protocol.data.FairDetailResponse;
import com.fentavik.protocol.data.GetFairTalkListResponse;
import com.fentavik.protocol.data.mode.FairAbsInfoNew;
import com.fentavik.utils.DisplayUtils;
import com.fentavik.utils.FastClickGuard;
import com.fentavik.view.ContentView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import data.local.base.dao.BaseDao;
import data.local.collect.CollectRecord;
import data.local.collect.dao.CollectDeleter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FairDetailActivity extends SideTransitionBaseActivity implements View.OnClickListener {

    private String fairId = "";
    private String fairTitle = "";
    private TextView inputContent;
    private FairDetailResponse.FairDetail fairDetail;
    private String talkText = "";
    private boolean collected = false;
    private boolean hasUnreadTalk = false;
    private String[] options = new String[3];
    private int[] menuIcons = null;
    private WebView fairDetailWebView;
    private TextView flowerText;
    private TextView congratulationText;
    private LinearLayout bottomInputLayout;
    private LinearLayout fairIngLayout;
    private LinearLayout registrationLayout;
    private TextView registrationButton;
    private int[] flowerIcons = new int[]{R.drawable.yellow_flower, R.drawable.pink_flower, R.drawable.blue_flower, R.drawable.red_flower},
            congratulationIcons = new int[]{R.drawable.yellow_congratulation, R.drawable.pink_congratulation, R.drawable.blue_congratulation, R.drawable.red_congratulation};
    private FloatAnimation flowerAnimation, leftFlowerAnimation, congratulationAnimation, leftCongratulationAnimation;
    private List<CollectRecord> talkList = new ArrayList<>();
    private ActionPopupMenu actionPopup;
    private boolean synced;
    private Boolean fromExternal = false;
    private FairAbsInfoNew fairAbsInfo;
    private int unreadCount;

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Boolean result = (Boolean) msg.obj;
                    if (result) {
                        sendCollectRefreshBroadcast();
                        sendCollectListRefreshBroadcast();
                        collected = true;
                        //更新选项菜单
                        updateMenuIcons();
                        actionPopup.showMenu(menuIcons);
                        saveCollectLocally();
                        ToastUtil.showToast(FairDetailActivity.this, getString(R.string.tribe_collect_success));
                    } else {
                        collected = false;
                        ToastUtil.showToast(FairDetailActivity.this, getString(R.string.collect_fail));
                    }
                    break;
                case 1:
                    List<CollectRecord> records = (List<CollectRecord>) msg.obj;
                    talkList.clear();
                    if (records.size() > 0) {
                        collected = true;
                    } else {
                        collected = false;
                    }
                    talkList.addAll(records);
                    break;
                case 2:
                    sendCollectRefreshBroadcast();
                    sendCollectListRefreshBroadcast();
                    collected = false;
                    //更新选项菜单
                    updateMenuIcons();
                    actionPopup.showMenu(menuIcons);
                    ToastUtil.showToast(FairDetailActivity.this, getString(R.string.tribe_cancel_collect_success));
                    break;
            }
            return false;
        }
    });

    private void initViews() {
        registrationButton = (TextView) findViewById(R.id.tv_registration);
        fairDetailWebView = (WebView) findViewById(R.id.wv_fair_detail);
        fairDetailWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        inputContent = (EditText) findViewById(R.id.et_input_content);
        flowerText = (TextView) findViewById(R.id.tv_registration_flower);
        congratulationText = (TextView) findViewById(R.id.tv_registration_congratulation);
        bottomInputLayout = (LinearLayout) findViewById(R.id.ll_bottom_input);
        fairIngLayout = (LinearLayout) findViewById(R.id.ll_fair_ing);
        registrationLayout = (LinearLayout) findViewById(R.id.ll_fair_registration);
        options = getResources().getStringArray(R.array.fair_detial_option);
        inputContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    talkText = inputContent.getText().toString().trim();
                    if (!UserSession.hasLoginInfo()) {
                        openLogin();
                    } else if (!TextUtils.isEmpty(talkText)) {
                        sendTalk();
                    } else {
                        ToastUtil.showToast(FairDetailActivity.this, R.string.please_talk_something);
                    }

                    return true;
                }
                return false;
            }
        });
        registrationButton.setOnClickListener(this);
        flowerText.setOnClickListener(this);
        congratulationText.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = fairDetailWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 有网络时不使用缓存，无网络时使用默认缓存策略
        int cacheMode = NetworkUtils.isNetworkAvailable(this) ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT;
        settings.setCacheMode(cacheMode);
        settings.setBuiltInZoomControls(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportZoom(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        fairDetailWebView.setWebChromeClient(new WebChromeClient());
        fairDetailWebView.addJavascriptInterface(new FairDetailH5Interface() {
            @Override
            @JavascriptInterface
            public void exhCollegeList(String fairId) {
                Intent intent = new Intent();
                intent.putExtra("com.fentavik.title", fairTitle);
                intent.putExtra("com.fentavik.status", fairDetail.eStatus);
                intent.putExtra("com.fentavik.fairId", fairId);
                intent.setClass(FairDetailActivity.this, FairCollegeListActivity.class);
                startActivity(intent);
            }

            @Override
            @JavascriptInterface
            public void exhCollegeProjectList(String fairId, String username) {
                Intent intent = new Intent(FairDetailActivity.this, ActionProjectListActivity.class);
                intent.putExtra("com.fentavik.fairId", fairId);
                intent.putExtra("com.fentavik.status", fairDetail.eStatus);
                intent.putExtra("username", username);
                intent.putExtra("com.fentavik.title", fairTitle);
                intent.putExtra("title", getString(R.string.college_project));
                startActivity(intent);
            }

            @Override
            @JavascriptInterface
            public void exhDemandDetail(String fairId, String detailId) {
                Intent intent = new Intent(FairDetailActivity.this, ActionRequireDetailActivity.class);
                intent.putExtra("com.fentavik.title", fairTitle);
                intent.putExtra("com.fentavik.int", Integer.parseInt(detailId));
                intent.putExtra("com.fentavik.fairId", fairId);
                intent.putExtra("com.fentavik.status", fairDetail.eStatus);
                intent.putExtra("type", 2);
                startActivity(intent);
            }

            @Override
            @JavascriptInterface
            public void exhDemandList(String fairId) {
                Intent intent = new Intent();
                intent.setClass(FairDetailActivity.this, ActionRequireListActivity.class);
                intent.putExtra("com.fentavik.fairId", fairId);
                intent.putExtra("com.fentavik.status", fairDetail.eStatus);
                intent.putExtra("com.fentavik.title", fairTitle);
                startActivity(intent);
            }

            @Override
            @JavascriptInterface
            public void exhExpertDetail(String fairId, String detailId) {
                Log.e("exhExpertDetail", "eId=" + fairId);
                Intent intent = new Intent();
                intent.putExtra("com.fentavik.fairId", fairId);
                intent.putExtra("com.fentavik.int", Integer.parseInt(detailId));
                intent.putExtra("com.fentavik.status", fairDetail.eStatus);
                intent.putExtra("com.fentavik.title", fairTitle);
                intent.putExtra("type", 3);
                intent.setClass(FairDetailActivity.this, ActionRequireDetailActivity.class);
                startActivity(intent);
            }

            @Override
            @JavascriptInterface
            public void exhExpertList(String fairId) {
                Intent intent = new Intent();
                intent.setClass(FairDetailActivity.this, ActionExpertListActivity.class);
                intent.putExtra("com.fentavik.fairId", fairId);
                intent.putExtra("com.fentavik.status", fairDetail.eStatus);
                intent.putExtra("com.fentavik.title", fairTitle);
                startActivity(intent);
            }

            @Override
            @JavascriptInterface
            public void exhLive(String fairId) {
            }

            @Override
            @JavascriptInterface
            public void exhProjectDetail(String fairId, String detailId) {
                Intent intent = new Intent(FairDetailActivity.this, ActionRequireDetailActivity.class);
                intent.putExtra("com.fentavik.title", fairTitle);
                intent.putExtra("com.fentavik.int", Integer.parseInt(detailId));
                intent.putExtra("com.fentavik.fairId", fairId);
                intent.putExtra("com.fentavik.status", fairDetail.eStatus);
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            @JavascriptInterface
            public void exhProjectList(String fairId) {
                Intent intent = new Intent(FairDetailActivity.this, ActionProjectListActivity.class);
                intent.putExtra("com.fentavik.fairId", fairId);
                intent.putExtra("com.fentavik.status", fairDetail.eStatus);
                intent.putExtra("com.fentavik.title", fairTitle);
                intent.putExtra("title", getString(R.string.fair_project));
                startActivity(intent);
            }

            @Override
            @JavascriptInterface
            public void exhVideoDockList(String fairId) {
                Intent intent = new Intent();
                intent.putExtra("com.fentavik.fairId", "" + fairId);
                intent.setClass(FairDetailActivity.this, FairVideoDockListActivity.class);
                startActivity(intent);
            }

            @Override
            @JavascriptInterface
            public void kyhlExhCollegeDetail(String shareImage, String title, String content, String shareUrl, String eId) {
                Intent intent = new Intent();
                intent.putExtra("title", title);
                intent.putExtra("com.fentavik.string", content);
                intent.putExtra("shareImage", shareImage);
                intent.putExtra("shareUrl", shareUrl);
                intent.putExtra("com.fentavik.fairId", fairId);
                intent.putExtra("com.fentavik.title", fairTitle);
                intent.putExtra("com.fentavik.status", fairDetail.eStatus);
                intent.putExtra("userId", eId);
                intent.setClass(FairDetailActivity.this, FairCollegeDetailActivity.class);
                startActivity(intent);
            }

            @Override
            @JavascriptInterface
            public void videoDockDetail(String vId, String id) {
                if (!NetworkUtils.isNetworkAvailable(FairDetailActivity.this)) {
                    ToastUtil.showToast(FairDetailActivity.this, R.string.net_no_work);
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(FairDetailActivity.this, MultiVideoDetailActivity.class);
                intent.putExtra("com.fentavik.int", Integer.parseInt(id));
                startActivity(intent);
            }
        }, "keyiJs");
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //设置WebViewClient类
        fairDetailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();    // 证书错误时不继续加载
            }
        });
    }

    private void sendTalk() {
        HashMap<String, String> params = new HashMap<>();
        params.put("eId", fairId);
        params.put("content", talkText);
        SignedPostRequest request = new SignedPostRequest();
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiConfig.getInstance().sendFairTalkUrl);
        request.setParams(params);
        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int taskCode, KyException ex, Bundle bundle) {
                if (taskCode == 1) {
                    hideKeyboard();
                    inputContent.setText("");
                    ToastUtil.showToast(FairDetailActivity.this, R.string.send_successfully);
                } else {
                    broadcastNetException(taskCode, ex);
                }
            }
        });
        trackThread(thread);
    }

    private void stopAnimations() {
        if (flowerAnimation != null) {
            flowerAnimation.stop();
        }

        if (congratulationAnimation != null) {
            congratulationAnimation.stop();
        }

        if (leftCongratulationAnimation != null) {
            leftCongratulationAnimation.stop();
        }

        if (leftFlowerAnimation != null) {
            leftFlowerAnimation.stop();
        }
    }

    private void collectFair() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                FairAbsInfoNew fairAbsInfo = new FairAbsInfoNew();
                if (fairDetail == null) {
                    return;
                }
                fairAbsInfo.eName = fairDetail.eName;
                fairAbsInfo.eTime = fairDetail.eTime;
                fairAbsInfo.sponsor = fairDetail.sponsor;
                fairAbsInfo.joinNum = fairDetail.joinNum;
                fairAbsInfo.flowerNum = fairDetail.flowerNum;
                fairAbsInfo.congratulationNum = fairDetail.congratulationNum;
                fairAbsInfo.eLogo = fairDetail.eLogo;
                fairAbsInfo.eStatus = fairDetail.eStatus;
                fairAbsInfo.eId = fairDetail.eId;
                fairAbsInfo.channelUserId = UserSession.getChannelUserId();
                fairAbsInfo.channelId = UserSession.getAppChannel();
                fairAbsInfo.yunId = UserSession.getYunId();
                String json = gson.toJson(fairAbsInfo);

                BaseDao<CollectRecord> collectDao = new CollectDeleter(FairDetailActivity.this);
                CollectRecord record = new CollectRecord();
                record.type = 4;
                record.channelId = UserSession.getChannelId();
                record.userId = UserSession.getUserId();
                record.content = json;
                record.typeId = fairId;
                long result = collectDao.insert(record);

                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = result > 0 ? true : false;
                msg.sendToTarget();
            }
        }).start();
    }

    private void openMessage() {
        Intent intent = new Intent(this, MessageActivity.class);
        startActivity(intent);
    }

    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 1);
    }

    private void openRegistration() {
        Intent intent = new Intent();
        Class<?> cls = null;
        if ("Kjdsc".equals(UserSession.getChannelId()) || "lgttc".equals(UserSession.getChannelId())) {
            try {
                cls = Class.forName("com.fentavik.activity.OldRegistrationActionActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            if (cls == null) {
                cls = RegistrationActionActivity.class;
            }
        } else {
            cls = RegistrationActionActivity.class;
        }
        intent.setClass(this, cls);
        intent.putExtra("com.fentavik.fairId", fairId);

        if (fairDetail.signState == 0) {
            //待审核状态
            intent.putExtra("com.fentavik.int", 3);
        }

        startActivityForResult(intent, 0);
    }

    private void sendCollectRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect");
        sendBroadcast(intent);
    }

    private void sendCollectListRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect.list");
        sendBroadcast(intent);
    }

    private void share() {
        if (fairDetail != null) {
            String content = fairDetail.shareContent;
            String title = fairDetail.shareTitle;
            String url = "", imgUrl = "";
            if (content != null && content.length() > 100) {
                content = content.substring(0, 100) + "...";
            }

            if (!TextUtils.isEmpty(fairDetail.shareUrl)) {
                url = new String(fairDetail.shareUrl);
            }

            if (!TextUtils.isEmpty(fairDetail.shareImg)) {
                imgUrl = fairDetail.shareImg.replace("//upload/", "/upload/");
            }

            ShareUtil.showShare(this, title, content, url, imgUrl);
        }
    }

    @Override
    protected void onRightButton1Clicked() {
        super.onRightButton1Clicked();
        if (fairDetail == null)
            return;
        //动态添加菜单
        updateMenuIcons();
        if (actionPopup == null) {
            showMenu(menuIcons);
        } else {
            actionPopup.showMenu(menuIcons);
        }
        actionPopup.showAsDropDown(getTitleBar(), -DisplayUtils.dpToPxWithContext(this, 25), 0);
    }

    private void updateMenuIcons() {
        //动态添加菜单
        if (fairDetail.eStatus == 4) {
            menuIcons = new int[]{R.drawable.share, !collected ? R.drawable.collection : R.drawable.collection_selected, hasUnreadTalk ? R.drawable.ic_action_talk_red : R.drawable.ic_action_talk};
        } else {
            menuIcons = new int[]{R.drawable.share, !collected ? R.drawable.collection : R.drawable.collection_selected};
        }
    }

    private void updateButtons() {
        if (fairDetail == null) {
            return;
        }
        if (fairDetail.eStatus == 5) {
            bottomInputLayout.setVisibility(View.GONE);
        } else {
            bottomInputLayout.setVisibility(View.VISIBLE);
            if (fairDetail.eStatus != 4) {
                fairIngLayout.setVisibility(View.GONE);
                registrationLayout.setVisibility(View.VISIBLE);
                flowerText.setText(getString(R.string.flower_number) + fairDetail.flowerNum);
                congratulationText.setText(getString(R.string.congratulation_number) + fairDetail.congratulationNum);
                switch (fairDetail.signState) {
                    case -1://未报名
                        registrationButton.setEnabled(true);
                        registrationButton.setText(R.string.i_will_registrate);
                        break;

                    case 0: //待审核
                        registrationButton.setEnabled(true);
                        registrationButton.setText(R.string.wait_checking);
                        break;
                    case 1: //已报名
                        registrationButton.setBackgroundColor(getResources().getColor(R.color.border_gray));
                        registrationButton.setTextColor(getResources().getColor(R.color.white));
                        registrationButton.setEnabled(false);
                        registrationButton.setText(R.string.registrate_successfully);
                        break;
                    case 2://报名失败
                        registrationButton.setEnabled(true);
                        registrationButton.setText(R.string.re_registrate);

                    default:
                        break;
                }
            } else {
                fairIngLayout.setVisibility(View.VISIBLE);
                registrationLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updateUnreadCount(final GetFairTalkListResponse response) {
        if (fairDetail != null && fairDetail.eStatus == 4 && response != null) {
            NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(
                    new RequestCallbackWrapper<List<RecentContact>>() {
                        @Override
                        public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                            // recents参数即为最近联系人列表（最近会话列表）
                            if (recents != null && recents.size() > 0) {
                                unreadCount = 0;
                                for (GetFairTalkListResponse.FairTalkListInfo info : response.data) {
                                    for (RecentContact recentContact : recents) {
                                        if (recentContact.getContactId().equals(info.hxId)) {
                                            unreadCount += recentContact.getUnreadCount();
                                        }
                                    }
                                }

                                if (unreadCount > 0) {
                                    hasUnreadTalk = true;
                                } else {
                                    hasUnreadTalk = false;
                                }
                            }
                        }
                    });
        }
    }

    private void showMenu(int[] icons) {
        actionPopup = new ActionPopupMenu(this, options, icons);
        actionPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        share();
                        break;
                    case 1:
                        if (UserSession.hasLoginInfo()) {
                            if (!collected) {
                                collectFair();
                            } else {
                                cancelCollect();
                            }
                        } else {
                            openLogin();
                        }

                        break;
                    case 2:

                        if (UserSession.hasLoginInfo()) {
                            openMessage();
                        } else {
                            openLogin();
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void sendGreeting(String sendType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eId", fairId);
        params.put("sendType", sendType);
        SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().sendFairGreetingUrl);
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int taskCode, KyException ex, Bundle bundle) {
                if (taskCode != 1) {
                    broadcastNetException(taskCode, ex);
                } else if (fairDetail != null) {
                    // The sent greeting is counted at once; updateButtons shows the counts.
                    if ("2".equals(sendType)) {
                        fairDetail.flowerNum++;
                    } else {
                        fairDetail.congratulationNum++;
                    }
                    updateButtons();
                }
            }
        });
        trackThread(thread);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
                fairDetail.signState = 0;
                registrationButton.setEnabled(true);
                registrationButton.setText(R.string.wait_checking);
            } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                loadFairDetail();
                if (!synced) {
                    saveCollectLocally();
                    synced = true;
                }
            }
        }
    }

    private void cancelCollect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseDao<CollectRecord> collectRecordDao = new CollectDeleter(FairDetailActivity.this);
                if (talkList.size() > 0 && (talkList != null)) {
                    collectRecordDao.delete(talkList.get(0).id);
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.sendToTarget();
                }
            }
        }).start();

    }

    private void loadFairTalkList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("eid", fairId);
        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(GetFairTalkListResponse.class);
        request.setUrl(ApiConfig.getInstance().fairTalkListUrl);
        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int taskCode, KyException ex, Bundle bundle) {
                if (taskCode == 1) {
                    GetFairTalkListResponse response = (GetFairTalkListResponse) request.getResponse();
                    updateUnreadCount(response);
                } else {
                    broadcastNetException(taskCode, ex);
                }
            }
        });
        trackThread(thread);
    }

    private void loadFairDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("eId", fairId);
        if (fromExternal) {
            params.put("channelId", fairAbsInfo.channelId);
            params.put("channelUserId", fairAbsInfo.channelUserId);
            params.put("yunId", fairAbsInfo.yunId);
        }

        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().fairDetailUrl);
        request.setParams(params);
        if (fromExternal) {
            request.setEnabled(true);
        }
        request.setResponseClass(FairDetailResponse.class);

        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int taskCode, KyException ex, Bundle bundle) {
                cancelLoading();

                if (taskCode == 1) {
                    FairDetailResponse response = (FairDetailResponse) request.getResponse();
                    fairDetail = response.data;
                    if (fairDetail != null) {
                        fairDetailWebView.loadUrl(fairDetail.url);
                        if (UserSession.hasLoginInfo() && !synced) {
                            saveCollectLocally();
                            synced = true;
                        } else {
                            synced = false;
                        }
                        updateButtons();
                    }
                } else {
                    broadcastNetException(taskCode, ex);
                }
            }
        });
        showLoadingForThread(thread);
        trackThread(thread);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fairId = intent.getStringExtra("com.fentavik.fairId");
        fairTitle = intent.getStringExtra("com.fentavik.title");
        fromExternal = intent.getBooleanExtra("from", false);
        if (fromExternal) {
            fairAbsInfo = (FairAbsInfoNew) intent.getSerializableExtra("com.fentavik.content");
        }

        if (TextUtils.isEmpty(fairId)) {
            finish();
            return;
        }
        applyContentView(new ContentView.ContentViewBuilder().hasBackBtn(true).setTitle(fairTitle).setlayout(R.layout.fair_detail_activity_layout).setFirstDrawableId(R.drawable.ic_action_red_more).build());
        initAnimations();
        initViews();
        initWebView();
        loadFairDetail();
    }

    private void hideKeyboard() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        if (!UserSession.hasLoginInfo()) {
            openLogin();
            return;
        }
        switch (v.getId()) {
            case R.id.tv_registration_flower:
                leftFlowerAnimation.play();
                sendGreeting("2");
                break;

            case R.id.tv_registration_congratulation:
                leftCongratulationAnimation.play();
                sendGreeting("1");
                break;

            case R.id.tv_flower:
                sendGreeting("2");
                flowerAnimation.play();
                break;

            case R.id.tv_congratulation:
                congratulationAnimation.play();
                sendGreeting("1");
                break;
            case R.id.tv_registration:
                if (FastClickGuard.isFastClick()) {
                    break;
                }
                if (TextUtils.isEmpty(UserSession.getMobile())) {
                    Intent intent = new Intent();
                    intent.setClass(FairDetailActivity.this, BindMobileActivity.class);
                    intent.putExtra("type", 3);
                    startActivityForResult(intent, 1);
                } else {
                    openRegistration();
                }
                break;
        }
    }

    private void initAnimations() {
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        congratulationAnimation = new FloatAnimation(this, rootLayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(25), DisplayUtils.dpToPx(25));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = DisplayUtils.dpToPx(20);
        params.bottomMargin = DisplayUtils.dpToPx(30);
        congratulationAnimation.setLayoutParams(params);
        congratulationAnimation.setImages(congratulationIcons);
        congratulationAnimation.start();

        leftCongratulationAnimation = new FloatAnimation(this, rootLayout);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(25), DisplayUtils.dpToPx(25));
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.leftMargin = DisplayUtils.dpToPx(80);
        params1.bottomMargin = DisplayUtils.dpToPx(30);
        leftCongratulationAnimation.setLayoutParams(params1);
        leftCongratulationAnimation.setImages(congratulationIcons);
        leftCongratulationAnimation.start();

        leftFlowerAnimation = new FloatAnimation(this, rootLayout);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(25), DisplayUtils.dpToPx(25));
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params2.leftMargin = DisplayUtils.dpToPx(20);
        params2.bottomMargin = DisplayUtils.dpToPx(30);
        leftFlowerAnimation.setLayoutParams(params2);
        leftFlowerAnimation.setImages(flowerIcons);
        leftFlowerAnimation.start();

        flowerAnimation = new FloatAnimation(this, rootLayout);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(25), DisplayUtils.dpToPx(25));
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.rightMargin = DisplayUtils.dpToPx(70);
        params3.bottomMargin = DisplayUtils.dpToPx(30);
        flowerAnimation.setLayoutParams(params3);
        flowerAnimation.setImages(flowerIcons);
        flowerAnimation.start();
    }

    private void saveCollectLocally() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                BaseDao<CollectRecord> collectRecordDao = new CollectDeleter(FairDetailActivity.this);
                List<CollectRecord> talks = collectRecordDao.query(null, "channelId=? and type=? and userId =? and typeId=?", new String[]{UserSession.getChannelId(), "4", UserSession.getUserId(), fairId}, null, null, null, null);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                if (talks != null && talks.size() > 0) {
                    msg.obj = talks;
                    FairAbsInfoNew fairAbsInfo = new FairAbsInfoNew();
                    if (fairDetail == null) {
                        return;
                    }
                    fairAbsInfo.eName = fairDetail.eName;
                    fairAbsInfo.eTime = fairDetail.eTime;
                    fairAbsInfo.sponsor = fairDetail.sponsor;
                    fairAbsInfo.joinNum = fairDetail.joinNum;
                    fairAbsInfo.flowerNum = fairDetail.flowerNum;
                    fairAbsInfo.congratulationNum = fairDetail.congratulationNum;
                    fairAbsInfo.eLogo = fairDetail.eLogo;
                    fairAbsInfo.eStatus = fairDetail.eStatus;
                    fairAbsInfo.eId = fairDetail.eId;
                    fairAbsInfo.channelUserId = UserSession.getChannelUserId();
                    fairAbsInfo.channelId = UserSession.getAppChannel();
                    fairAbsInfo.yunId = UserSession.getYunId();
                    String json = gson.toJson(fairAbsInfo);
                    CollectRecord record = new CollectRecord();
                    record.type = 4;
                    record.channelId = UserSession.getChannelId();
                    record.userId = UserSession.getUserId();
                    record.content = json;
                    record.typeId = fairId;
                    CollectRecord talk = talks.get(0);
                    record.id = talk.id;
                    collectRecordDao.update(record, "id=?", new String[]{talk.id + ""});
                } else {
                    msg.obj = talks;
                }
                msg.sendToTarget();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        stopAnimations();
        if (actionPopup != null) {
            actionPopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fairDetailWebView != null) {
            try {
                fairDetailWebView.getClass().getMethod("onPause").invoke(fairDetailWebView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserSession.hasLoginInfo()) {
            loadFairTalkList();
        }

        if (fairDetailWebView != null) {
            try {
                fairDetailWebView.getClass().getMethod("onResume").invoke(fairDetailWebView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
