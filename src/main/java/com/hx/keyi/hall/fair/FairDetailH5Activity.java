package com.hx.keyi.hall.fair;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.AchiveDockFairIntroRepsponse;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.FairMagpieBridgeDetailInfoResponse;
import com.hx.keyi.task.protocol.data.FairTalentDetailInfoReponse;
import com.hx.keyi.task.protocol.data.GetFairTalkListResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.utils.NetUtils;
import com.hx.keyi.utils.ShareUtil;
import com.hx.keyi.utils.StringUtils;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.view.KeyboardLayout;
import com.hx.keyi.zone.ZoneActivity;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * @Description 展会详情(h5)
 */
public class FairDetailH5Activity extends BaseActivity {

    public static final String INTENT_KEY_FAIR_ID = "fairId";
    public static final String INTENT_KEY_FAIR_TITLE = "title";
    public static final String INTENT_KEY_FAIR_TYPE = "fairType";
    private FairMagpieBridgeDetailInfoResponse magpieBridgeDetailInfoResponse;
    public static final String INTENT_KEY_FAIR_STATUS = "status";
    private String fairId = "";
    private String fairType = "";
    private String title = "";
    private String shareImg = "";
    private int status = 0;
    private String shareUrl;


    private LinearLayout llBottom;
    private LinearLayout llChat;
    private Button btnTalk;
    private TextView tvBottomChatBtn;
    private EditText etReply;
    private LinearLayout llBottomChatInput;
    private LinearLayout llBottomChat;
    private LinearLayout llBottomChatComment;
    private LinearLayout llBottomChatShare;
    private ImageView ivBottomChatLine1;
    private ImageView ivBottomChatLine2;

    private FairTalentDetailInfoReponse talentDetailInfoReponse;
    private TextView tvZanCount;
    private ImageView ivZan;
    private WebView wb;
    private AchiveDockFairIntroRepsponse response;
    private boolean isComplete = false;
    private String TAG = FairDetailH5Activity.class.getSimpleName();
    private int unReadCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fairId = intent.getStringExtra(INTENT_KEY_FAIR_ID);
        fairType = intent.getStringExtra(INTENT_KEY_FAIR_TYPE);
        title = intent.getStringExtra(INTENT_KEY_FAIR_TITLE);
        status = intent.getIntExtra(INTENT_KEY_FAIR_STATUS, 0);

        if (TextUtils.isEmpty(fairId) || TextUtils.isEmpty(fairType)) {
            finish();
            return;
        }
        setContentView(R.layout.fair_detail_h5_activity);
        setTitlebar(title);
        initView();

        initWebView();
        String wvUrl = "https://www.fairhall.example/bbs/apppage/action/" + fairId + "/"
                + DataManager.getUserName() + "/" + fairType
                + StringUtils.getCommonParams();
        shareUrl = "http://www.fairhall.example/bbs/apppage/action/" + fairId + "/" + fairType + "?share=keyi";

        LogUtils.e(TAG, "wvUrl = " + wvUrl);
        wb.loadUrl(wvUrl);
        initFinish();

        if ("3".equals(fairType)) {
            doGetMagpieBridgeDetailInfo();

        } else if ("8".equals(fairType)) {
            doGetPolicyDetailInfo();
        } else if ("5".equals(fairType)) {
            doGetTalentDetailInfo();
        } else {
            doGetAchiveDockIntroInfo();

        }
    }


    private SildingFinishLayout mSildingFinishLayout;

    private void initFinish() {
        mSildingFinishLayout = (SildingFinishLayout) this
                .findViewById(R.id.fair_detail_root);
        mSildingFinishLayout
                .setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

                    @Override
                    public void onSildingFinish() {
                        FairDetailH5Activity.this.finish();
                    }
                });

        mSildingFinishLayout.setTouchView(this
                .findViewById(R.id.ll_touch_view));
    }

    private void doGetAchiveDockIntroInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", fairId);
        params.put("username", DataManager.getUserName());

        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://webos.fairhall.example/action/GetExhForIntroduce");
        pro.setResponseClass(AchiveDockFairIntroRepsponse.class);
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int code, KyException exception, Bundle bundle) {
                closeProgressBar();
                if (code == 1) {
                    response = (AchiveDockFairIntroRepsponse) pro.getResponse();
                    updateZan();
                } else {
                    onException(code, exception);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }

    private void doGetTalentDetailInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", fairId);

        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://webos.fairhall.example/action/GetRenCaiExhForIntroduce");
        pro.setResponseClass(FairTalentDetailInfoReponse.class);
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int code, KyException exception, Bundle bundle) {
                closeProgressBar();
                if (code == 1) {
                    talentDetailInfoReponse = (FairTalentDetailInfoReponse) pro.getResponse();
                    updateZanView();
                } else {
                    onException(code, exception);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }


    private void doGetMagpieBridgeDetailInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("eid", fairId);

        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://webos.fairhall.example/action/getQueQiaoExh");
        pro.setResponseClass(FairMagpieBridgeDetailInfoResponse.class);
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int code, KyException exception, Bundle bundle) {
                closeProgressBar();
                if (code == 1) {
                    magpieBridgeDetailInfoResponse = (FairMagpieBridgeDetailInfoResponse) pro.getResponse();
                    updateBottomView();
                } else {
                    onException(code, exception);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }

    private void updateBottomView() {
        if (magpieBridgeDetailInfoResponse != null) {
            if (magpieBridgeDetailInfoResponse != null && magpieBridgeDetailInfoResponse.data != null && unReadCount > 0) {
                setTitlebar(magpieBridgeDetailInfoResponse.data.ename, R.drawable.fair_top_right_talk_un);
            } else if (magpieBridgeDetailInfoResponse != null && magpieBridgeDetailInfoResponse.data != null) {
                setTitlebar(magpieBridgeDetailInfoResponse.data.ename, R.drawable.fair_top_right_talk);
            }
            llBottom.setVisibility(View.GONE);
            llBottomChat.setVisibility(View.VISIBLE);
            if (magpieBridgeDetailInfoResponse.data.estatus == 4) {
                tvBottomChatBtn.setText(getString(R.string.advisory_sponsor));
                llBottomChatComment.setVisibility(View.VISIBLE);
                ivBottomChatLine1.setVisibility(View.VISIBLE);
            } else {
                tvBottomChatBtn.setText(getString(R.string.sponsor_space));
                llBottomChatComment.setVisibility(View.GONE);
                ivBottomChatLine1.setVisibility(View.GONE);
                ivBottomChatLine2.setVisibility(View.GONE);
                llBottomChatShare.setVisibility(View.GONE);
            }
        }
    }

    private void doGetPolicyDetailInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("eid", fairId);

        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://webos.fairhall.example/action/getZhengCeExh");
        pro.setResponseClass(FairMagpieBridgeDetailInfoResponse.class);
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int code, KyException exception, Bundle bundle) {
                closeProgressBar();
                if (code == 1) {
                    magpieBridgeDetailInfoResponse = (FairMagpieBridgeDetailInfoResponse) pro.getResponse();
                    updateBottomView();
                } else {
                    onException(code, exception);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }

    @Override
    protected void onResume() {
        super.onResume();
        doGetFailTalkList();
        if (wb != null) {
            try {
                wb.getClass().getMethod("onResume").invoke(wb, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    private void doGetFailTalkList() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", DataManager.getUserName());
        params.put("eid", fairId);

        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(GetFairTalkListResponse.class);
        pro.setUrl("https://webos.fairhall.example/hxuser/GetDuiJieUsers");
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int code, KyException exception, Bundle bundle) {
                if (code == 1) {
                    GetFairTalkListResponse response = (GetFairTalkListResponse) pro.getResponse();
                    setUpRightView(response);
                } else {
                    onException(code, exception);
                }

            }
        });
        registerThread(thread);
    }

    private void initView() {
        tvZanCount = (TextView) findViewById(R.id.zanTv);
        ivZan = (ImageView) findViewById(R.id.zanImg);
        wb = (WebView) findViewById(R.id.wv_fair_detail_h5);
        llBottom = (LinearLayout) findViewById(R.id.ll_fair_detail_h5_bottom);
        llChat = (LinearLayout) findViewById(R.id.ll_fair_detail_h5_chat);
        btnTalk = ((Button) findViewById(R.id.talkBtn));
        llBottomChat = (LinearLayout) findViewById(R.id.ll_fair_detail_h5_bottom_chat);
        llBottomChatComment = (LinearLayout) findViewById(R.id.ll_fair_detail_bottom_chat_comment);
        ivBottomChatLine1 = (ImageView) findViewById(R.id.iv_fair_detail_bottom_chat_line1);
        ivBottomChatLine2 = (ImageView) findViewById(R.id.iv_fair_detail_bottom_chat_line2);
        llBottomChatShare = (LinearLayout) findViewById(R.id.ll_fair_detail_bottom_chat_share);
        tvBottomChatBtn = (TextView) findViewById(R.id.tv_fair_detail_bottom_chat_btn);
        llBottomChatInput = (LinearLayout) findViewById(R.id.ll_fair_detail_h5_bottom_chat_input);
        etReply = (EditText) llBottomChatInput.findViewById(R.id.etReply);
        if (status == 1 || status == 2 || status == 3) {
            llBottom.setVisibility(View.VISIBLE);
            llChat.setVisibility(View.GONE);
            llBottomChat.setVisibility(View.GONE);
        } else {
            llBottom.setVisibility(View.GONE);
            if ("3".equals(fairType) || "8".equals(fairType)) {
                llBottomChat.setVisibility(View.VISIBLE);
                if (status == 4) {
                    tvBottomChatBtn.setText(getString(R.string.advisory_sponsor));
                    llBottomChatComment.setVisibility(View.VISIBLE);
                    ivBottomChatLine1.setVisibility(View.VISIBLE);
                } else {
                    tvBottomChatBtn.setText(getString(R.string.sponsor_space));
                    llBottomChatComment.setVisibility(View.GONE);
                    ivBottomChatLine1.setVisibility(View.GONE);
                    ivBottomChatLine2.setVisibility(View.GONE);
                    llBottomChatShare.setVisibility(View.GONE);
                }
            } else if ("5".equals(fairType)) {
                if (status == 4) {
                    btnTalk.setText(R.string.fair_consulting_organizers);
                    llChat.setVisibility(View.VISIBLE);
                } else {
                    llChat.setVisibility(View.GONE);
                }
            } else {
                llChat.setVisibility(View.GONE);
            }
        }

        // 监听软键盘的关闭
        KeyboardLayout layRoot = (KeyboardLayout) findViewById(R.id.ll_fair_detail_h5);
        layRoot.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {

            public void onSoftInputShow() {
            }

            public void onSoftInputHide() {
                hideInput();
            }
        });

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = wb.getSettings();

        // 开启JavaScript支持
        settings.setJavaScriptEnabled(true);

        // 缓存
        if (NetUtils.isNetwork()) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        // 设置缩放按钮可用
        settings.setBuiltInZoomControls(true);
        // 启用插件
        settings.setPluginState(WebSettings.PluginState.ON);
        // 支持缩放
        settings.setSupportZoom(true);
        // 允许js自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        wb.setWebChromeClient(new WebChromeClient());

        wb.addJavascriptInterface(new Object() {

            //跳转需求列表
            @JavascriptInterface
            public void investList(String eId, String estatus) {

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("fairName", title);
                TCAgent.onEvent(FairDetailH5Activity.this, getString(R.string.statistics_hall), getString(R.string.statistics_hall_fair_require), map);

                Intent toRequireList = new Intent(FairDetailH5Activity.this,
                        FairRequireListActivity.class);
                toRequireList.putExtra("fairId", eId);
                if ("1".equals(estatus) || "2".equals(estatus) || "3".equals(estatus)) {
                    toRequireList.putExtra("isAdv", true);
                } else if ("4".equals(estatus)) {
                    toRequireList.putExtra("isAdv", false);
                }
                toRequireList.putExtra("actionTitle", title);
                startActivity(toRequireList);
            }

            //查看需求详情
            @JavascriptInterface
            public void investDetail(String eId, String investId, String estatus) {
                int pId = 0;
                if (!TextUtils.isEmpty(investId)) {
                    pId = Integer.parseInt(investId);
                }

                Intent intent = new Intent(FairDetailH5Activity.this,
                        FairItemH5DetailActivity.class);
                intent.putExtra("itemId", pId);
                intent.putExtra("fairId", eId);
                if ("1".equals(estatus) || "2".equals(estatus) || "3".equals(estatus)) {
                    intent.putExtra("fairStatus", 2);
                } else if ("4".equals(estatus)) {
                    intent.putExtra("fairStatus", 1);
                }
                intent.putExtra("actionTitle", title);

                intent.putExtra("itemType", 2);
                startActivity(intent);
            }

            //跳转项目列表 eId:展会id
            @JavascriptInterface
            public void projectList(String eId, String estatus) {

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("fairName", title);
                TCAgent.onEvent(FairDetailH5Activity.this, getString(R.string.statistics_hall), getString(R.string.statistics_hall_fair_project), map);

                Intent toProjectList = new Intent(FairDetailH5Activity.this,
                        FairProjectListActivity.class);
                toProjectList.putExtra("id", eId);
                if ("1".equals(estatus) || "2".equals(estatus) || "3".equals(estatus)) {
                    toProjectList.putExtra("isAdv", true);
                } else if ("4".equals(estatus)) {
                    toProjectList.putExtra("isAdv", false);
                }
                toProjectList.putExtra("actionTitle", title);
                startActivity(toProjectList);
            }

            //查看项目详情
            @JavascriptInterface
            public void projectDetail(String eId, String projectId, String estatus) {
                LogUtils.e(TAG, "projectId = " + projectId);
                int pId = 0;
                if (!TextUtils.isEmpty(projectId)) {
                    pId = Integer.parseInt(projectId);
                }

                Intent intent = new Intent(FairDetailH5Activity.this,
                        FairItemH5DetailActivity.class);
                intent.putExtra("itemId", pId);
                intent.putExtra("fairId", eId);
                if ("1".equals(estatus) || "2".equals(estatus) || "3".equals(estatus)) {
                    intent.putExtra("fairStatus", 2);
                } else if ("4".equals(estatus)) {
                    intent.putExtra("fairStatus", 1);
                }
                intent.putExtra("actionTitle", title);

                intent.putExtra("itemType", 1);
                startActivity(intent);
            }

            //跳转高校项目列表
            @JavascriptInterface
            public void collegeProjectList(String eId, String estatus) {
                Intent toInsitituteList = new Intent(FairDetailH5Activity.this,
                        FairInsitituteListActivity.class);
                toInsitituteList.putExtra("fairId", fairId);
                if ("1".equals(estatus) || "2".equals(estatus) || "3".equals(estatus)) {
                    toInsitituteList.putExtra("isAdv", true);
                } else if ("4".equals(estatus)) {
                    toInsitituteList.putExtra("isAdv", false);
                }
                toInsitituteList.putExtra("actionTitle", title);
                startActivity(toInsitituteList);
            }

            //跳转某个高校的项目列表
            @JavascriptInterface
            public void collegeProjectDetail(String eId, String collegeId, String estatus) {
                Intent intent = new Intent(FairDetailH5Activity.this,
                        FairProjectListActivity.class);
                //展会id
                intent.putExtra("id", fairId);
                //高校id
                intent.putExtra("username", collegeId);
                if ("1".equals(estatus) || "2".equals(estatus) || "3".equals(estatus)) {
                    intent.putExtra("isAdv", true);
                } else if ("4".equals(estatus)) {
                    intent.putExtra("isAdv", false);
                }
                intent.putExtra("actionTitle", title);
                intent.putExtra("itemType", 1);
                startActivity(intent);
            }

            //跳转企业人才列表
            @JavascriptInterface
            public void qiyerencaiList(String eId, String estatus) {
                Intent toTalentRequire = new Intent(FairDetailH5Activity.this,
                        FairTalentEnterpriseRequireActivity.class);
                toTalentRequire.putExtra("fairId", fairId);
                if ("1".equals(estatus) || "2".equals(estatus) || "3".equals(estatus)) {
                    toTalentRequire.putExtra("isAdv", true);
                } else if ("4".equals(estatus)) {
                    toTalentRequire.putExtra("isAdv", false);
                }
                toTalentRequire.putExtra("actionTitle", title);
                startActivity(toTalentRequire);
            }

            //跳转企业人才列表内某个项目的详情
            @JavascriptInterface
            public void qiyerencaiDetail(String eId, String id, String estatus) {
                Intent toDetail = new Intent(FairDetailH5Activity.this,
                        FairTalentEnterRequireDetailActivity.class);
                toDetail.putExtra("id", id);
                toDetail.putExtra("fairId", fairId);
                toDetail.putExtra("actionTitle", title);
                toDetail.putExtra("type", 1);
                startActivity(toDetail);
            }

            //跳转园区列表
            @JavascriptInterface
            public void yuanquList(String eId, String estatus) {
                Intent toGovernmentPark = new Intent(FairDetailH5Activity.this,
                        FairTalentParkListActivity.class);
                toGovernmentPark.putExtra("fairId", fairId);
                if ("1".equals(estatus) || "2".equals(estatus) || "3".equals(estatus)) {
                    toGovernmentPark.putExtra("isAdv", true);
                } else if ("4".equals(estatus)) {
                    toGovernmentPark.putExtra("isAdv", false);
                }
                toGovernmentPark.putExtra("actionTitle", title);
                startActivity(toGovernmentPark);
            }

            //跳转园区列表内某个项目的详情
            @JavascriptInterface
            public void yuanquDetail(String eId, String id, String estatus) {
                Intent toDetail = new Intent(FairDetailH5Activity.this,
                        FairTalentParkDetailActivity.class);
                toDetail.putExtra("parkId", id);
                toDetail.putExtra("fairId", fairId);
                toDetail.putExtra("actionTitle", title);
                startActivity(toDetail);
            }

            //跳转创业人才列表
            @JavascriptInterface
            public void chuangyerencaiList(String eId, String estatus) {
                Intent toEntrepreneurialTalent = new Intent(FairDetailH5Activity.this,
                        FairTalentUndertakeListActivity.class);
                toEntrepreneurialTalent.putExtra("fairId", fairId);
                if ("1".equals(estatus) || "2".equals(estatus) || "3".equals(estatus)) {
                    toEntrepreneurialTalent.putExtra("isAdv", true);
                } else if ("4".equals(estatus)) {
                    toEntrepreneurialTalent.putExtra("isAdv", false);
                }
                toEntrepreneurialTalent.putExtra("actionTitle", title);
                startActivity(toEntrepreneurialTalent);
            }

            //跳转创业人才列表内某个项目的详情
            @JavascriptInterface
            public void chuangyerencaiDetail(String eId, String id, String estatus) {
                Intent toDetail = new Intent(FairDetailH5Activity.this,
                        FairTalentEnterRequireDetailActivity.class);
                toDetail.putExtra("id", id);
                toDetail.putExtra("fairId", fairId);
                toDetail.putExtra("actionTitle", title);
                toDetail.putExtra("type", 2);
                startActivity(toDetail);
            }

            //跳转创新人才列表
            @JavascriptInterface
            public void chuangxinrencaiList(String eId, String estatus) {
                Intent toInnovationTalent = new Intent(FairDetailH5Activity.this,
                        FairTalentInnovateListActivity.class);
                toInnovationTalent.putExtra("fairId", fairId);
                if ("1".equals(estatus) || "2".equals(estatus) || "3".equals(estatus)) {
                    toInnovationTalent.putExtra("isAdv", true);
                } else if ("4".equals(estatus)) {
                    toInnovationTalent.putExtra("isAdv", false);
                }
                toInnovationTalent.putExtra("actionTitle", title);
                startActivity(toInnovationTalent);
            }

            //跳转创新人才列表内某个项目的详情
            @JavascriptInterface
            public void chuangxinrencaiDetail(String eId, String id, String estatus) {
                Intent toDetail = new Intent(FairDetailH5Activity.this,
                        FairTalentEnterRequireDetailActivity.class);
                toDetail.putExtra("id", id);
                toDetail.putExtra("fairId", fairId);
                toDetail.putExtra("actionTitle", title);
                toDetail.putExtra("type", 3);
                startActivity(toDetail);
            }

            @JavascriptInterface
            public void personSpace(String knumber) {
                Intent intent = new Intent(FairDetailH5Activity.this,
                        ZoneActivity.class);
                intent.putExtra("userId", knumber);
                startActivity(intent);
            }
        }, "keyiJs");
        wb.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                isComplete = true;
                super.onPageFinished(view, url);
            }

        });
    }

    private void doAddFairLike() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", fairId);
        params.put("username", DataManager.getUserName());

        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(BaseResponse.class);
        pro.setUrl("http://webos.fairhall.example/action/addzan");
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int code, KyException exception, Bundle bundle) {
                closeProgressBar();

                if (code != 1) {
                    onException(code, exception);
                    return;
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ibTitlebarRight: {
                //展会交流
                Intent toTalk = new Intent(this, FairTalkActivity.class);
                toTalk.putExtra("eid", fairId);
                startActivity(toTalk);
                break;
            }
            case R.id.talkBtn: {
                if (talentDetailInfoReponse != null) {
                    toChatActivity(talentDetailInfoReponse.data.username, talentDetailInfoReponse.data.showname);
                }

                break;
            }
            case R.id.btn_container_like: {

                if (talentDetailInfoReponse != null) {
                    if (isComplete) {
                        if (talentDetailInfoReponse != null && talentDetailInfoReponse.data != null) {
                            if (!talentDetailInfoReponse.data.iszan) {
                                doAddFairLike();
                                findViewById(R.id.btn_container_like).setClickable(false);
                                talentDetailInfoReponse.data.zancount += 1;
                                tvZanCount.setText(talentDetailInfoReponse.data.zancount + "");
                                ivZan.setImageResource(R.drawable.ic_bottom_parise_icon2);
                            }
                        }
                    }
                } else {
                    if (isComplete) {
                        if (response != null && response.data != null) {
                            if (!response.data.iszan) {
                                doAddFairLike();
                                findViewById(R.id.btn_container_like).setClickable(false);
                                response.data.zancount += 1;
                                tvZanCount.setText(response.data.zancount + "");
                                ivZan.setImageResource(R.drawable.ic_bottom_parise_icon2);
                            }
                        }
                    }
                }
                break;
            }
            case R.id.share: {
                ShareUtil.showShare(this, title, title + "正在预告中！", shareUrl, shareImg);

                break;
            }


            case R.id.ll_fair_detail_bottom_chat_comment: {
                if (magpieBridgeDetailInfoResponse != null && magpieBridgeDetailInfoResponse.data != null) {
                    llBottomChat.setVisibility(View.GONE);
                    llBottomChatInput.setVisibility(View.VISIBLE);
                    etReply.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etReply, InputMethodManager.SHOW_FORCED);
                }

                break;
            }


            case R.id.ll_fair_detail_bottom_chat_btn: {
                if (4 == status) {
                    if (magpieBridgeDetailInfoResponse != null && magpieBridgeDetailInfoResponse.data != null) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("fairName", title);
                        map.put("username", DataManager.getUserName());
                        if ("3".equals(fairType)) {
                            TCAgent.onEvent(FairDetailH5Activity.this, getString(R.string.statistics_hall), getString(R.string.statistics_hall_fair_magpie_bridge_chat), map);
                        } else if ("8".equals(fairType)) {
                            TCAgent.onEvent(FairDetailH5Activity.this, getString(R.string.statistics_hall), getString(R.string.statistics_hall_fair_policy_chat), map);
                        }

                        toChatActivity(magpieBridgeDetailInfoResponse.data.username, magpieBridgeDetailInfoResponse.data.showname);

                    }
                } else {
                    if (magpieBridgeDetailInfoResponse != null && magpieBridgeDetailInfoResponse.data != null) {

                        Intent intent = new Intent(FairDetailH5Activity.this, ZoneActivity.class);
                        intent.putExtra("userId", magpieBridgeDetailInfoResponse.data.username);
                        intent.putExtra("action_title", title);

                        if ("3".equals(fairType)) {
                            intent.putExtra("event_id", getString(R.string.statistics_hall_fair_magpie_bridge_zone_chat));
                        } else if ("8".equals(fairType)) {
                            intent.putExtra("event_id", getString(R.string.statistics_hall_fair_policy_zone_chat));
                        }
                        startActivity(intent);

                    }
                }
                break;
            }
            case R.id.ll_fair_detail_bottom_chat_share: {
                if (magpieBridgeDetailInfoResponse != null && magpieBridgeDetailInfoResponse.data != null) {
                    ShareUtil.showShare(this, magpieBridgeDetailInfoResponse.data.ename, magpieBridgeDetailInfoResponse.data.ename + "正在进行中！", shareUrl, magpieBridgeDetailInfoResponse.data.logo);

                }
                break;
            }
            case R.id.sendBtn: {
                String content = etReply.getEditableText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    doAddActionComment(content);
                } else {
                    MyToast.show(getString(R.string.please_talk_something));
                }
                break;
            }
            default:
                break;
        }
    }

    private void toChatActivity(String username, String showname) {

        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatType", 1);
        intent.putExtra("userId", username);
        intent.putExtra("showName", showname);
        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        startActivity(intent);
    }

    private void updateZan() {
        if (response != null && response.data != null) {
            if (response.data.iszan) {
                ivZan.setImageResource(R.drawable.ic_bottom_parise_icon2);
            } else {
                ivZan.setImageResource(R.drawable.ic_bottom_parise_icon);
            }
            title = response.data.ename;
            if (response.data.pic != null) {
                shareImg = response.data.logo;
            }
            if (status == 4) {
                if (unReadCount > 0) {
                    setTitlebar(response.data.ename, R.drawable.fair_top_right_talk_un);
                } else {
                    setTitlebar(response.data.ename, R.drawable.fair_top_right_talk);
                }
            } else {
                setTitlebar(response.data.ename);
            }
            tvZanCount.setText(response.data.zancount + "");
        }
    }

    private void updateZanView() {
        if (talentDetailInfoReponse != null && talentDetailInfoReponse.data != null) {
            if (talentDetailInfoReponse.data.iszan) {
                ivZan.setImageResource(R.drawable.ic_bottom_parise_icon2);
            } else {
                ivZan.setImageResource(R.drawable.ic_bottom_parise_icon);
            }
            title = talentDetailInfoReponse.data.ename;
            if (talentDetailInfoReponse.data.pic != null) {
                shareImg = talentDetailInfoReponse.data.logo;
            }
            if (status == 4) {
                if (unReadCount > 0) {
                    setTitlebar(talentDetailInfoReponse.data.ename, R.drawable.fair_top_right_talk_un);
                } else {
                    setTitlebar(talentDetailInfoReponse.data.ename, R.drawable.fair_top_right_talk);
                }
            } else {
                setTitlebar(talentDetailInfoReponse.data.ename);
            }
            tvZanCount.setText(talentDetailInfoReponse.data.zancount + "");
        }
    }

    /**
     * 获取所有会话
     */
    private List<EMConversation> loadConversationsWithRecentChat() {
        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // 过滤掉messages size为0的conversation
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (EMConversation conversation : conversations.values()) {
            if (conversation.getAllMessages().size() != 0)
                list.add(conversation);
        }

        return list;
    }

    private void setUpRightView(GetFairTalkListResponse response) {
        LogUtils.e(TAG, "setUpRightView");
        if (status != 4) {
            return;
        }
        if (response != null) {
            LogUtils.e(TAG, "response != null");
            // 获取所有会话，包括陌生人
            List<EMConversation> conversations = loadConversationsWithRecentChat();
            unReadCount = 0;
            for (GetFairTalkListResponse.FairTalkListInfo listInfo : response.data) {
                LogUtils.e(TAG, "listInfo.username() = " + listInfo.username);
                LogUtils.e(TAG, "conversations.size() = " + conversations.size());
                for (EMConversation conversation : conversations) {
                    LogUtils.e(TAG, "conversation.getUserName() = " + conversation.getUserName());
                    if (conversation.getUserName().equals(listInfo.huanxinid)) {
                        EMMessage emMessage = conversation.getLastMessage();
                        if (emMessage.getType() == EMMessage.Type.TXT) {
                            listInfo.msgText = ((TextMessageBody) emMessage.getBody()).getMessage() + "";
                        } else if (emMessage.getType() == EMMessage.Type.IMAGE) {
                            listInfo.msgText = getString(R.string.fair_detail_h5_image_message);
                        }

                        listInfo.timestamp = emMessage.getMsgTime();
                        listInfo.unreadCount = conversation.getUnreadMsgCount();
                        unReadCount += conversation.getUnreadMsgCount();
                    }
                }

            }
            if (magpieBridgeDetailInfoResponse != null) {
                if (magpieBridgeDetailInfoResponse != null && magpieBridgeDetailInfoResponse.data != null && unReadCount > 0) {
                    setTitlebar(magpieBridgeDetailInfoResponse.data.ename, R.drawable.fair_top_right_talk_un);
                } else if (magpieBridgeDetailInfoResponse != null && magpieBridgeDetailInfoResponse.data != null) {
                    setTitlebar(magpieBridgeDetailInfoResponse.data.ename, R.drawable.fair_top_right_talk);
                }
            } else if (talentDetailInfoReponse != null) {
                if (talentDetailInfoReponse != null && talentDetailInfoReponse.data != null && unReadCount > 0) {
                    setTitlebar(talentDetailInfoReponse.data.ename, R.drawable.fair_top_right_talk_un);
                } else if (talentDetailInfoReponse != null && talentDetailInfoReponse.data != null) {
                    setTitlebar(talentDetailInfoReponse.data.ename, R.drawable.fair_top_right_talk);
                }
            } else {
                if (this.response != null && this.response.data != null && unReadCount > 0) {
                    setTitlebar(this.response.data.ename, R.drawable.fair_top_right_talk_un);
                } else if (this.response != null && this.response.data != null) {
                    setTitlebar(this.response.data.ename, R.drawable.fair_top_right_talk);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wb != null) {
            try {
                wb.getClass().getMethod("onPause").invoke(wb, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if ("3".equals(fairType) || "8".equals(fairType)) {
                    if (llBottomChat.getVisibility() != View.VISIBLE) {
                        hideInput();
                        return true;
                    }
                }

                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideInput() {
        // 隐藏软键盘
        InputMethodManager inputMethodManager =
                (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(findViewById(R.id.etReply).getWindowToken(), 0);
        if ("3".equals(fairType) || "8".equals(fairType)) {

            llBottomChatInput.setVisibility(View.GONE);

            llBottomChat.setVisibility(View.VISIBLE);
        } else {
            llBottomChatInput.setVisibility(View.GONE);
            llBottomChat.setVisibility(View.GONE);
        }
    }

    private void doAddActionComment(String content) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("eid", fairId);
        params.put("content", content);

        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://webos.fairhall.example/action/addActionComment");
        pro.setResponseClass(BaseResponse.class);
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int code, KyException exception, Bundle bundle) {
                closeProgressBar();
                if (code == 1) {
                    etReply.setText("");
                    MyToast.show(getString(R.string.send_successfully));
                    hideInput();
                    //刷新评论列表
                    wb.loadUrl("javascript:replyReload()");

                } else {
                    onException(code, exception);
                    return;
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }
}
