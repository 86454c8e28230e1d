/*
 * Shows one government park's talent page as a web page for a given fair and park, and lets the
 * user open a chat with the park's contact. onCreate reads the ids and title from the intent,
 * loads the page into the WebView, and also requests the park detail from the server. The page
 * drives further navigation through the JavaScript bridge. The request's result sets the screen
 * title and stores fairTalentParkInfo, which the talk button needs before it can open a chat.
 */
package com.hx.keyi.hall.fair;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.FairTalentParkDetailResponse;
import com.hx.keyi.task.protocol.data.FairTalentParkListResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.utils.NetUtils;
import com.fentavik.R;

import java.util.HashMap;

/**
 * @Description:园区人才详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class FairTalentParkDetailActivity extends BaseActivity {
    public static final String INTENT_KEY_FAIR_ID = "fairId";
    public static final String INTENT_KEY_PARK_ID = "parkId";
    public static final String INTENT_KEY_FAIR_TTITLE = "actionTitle";

    private String parkId;
    private String fairId;
    private String actionTitle = "";
    private FairTalentParkDetailResponse response;
    /**
     * Filled only by a successful detail request and null until then, so the talk button does
     * nothing before that.
     */
    private FairTalentParkListResponse.FairTalentParkInfo fairTalentParkInfo;
    private String url;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fair_talent_park_detail);
        parkId = getIntent().getStringExtra(INTENT_KEY_PARK_ID);
        fairId = getIntent().getStringExtra(INTENT_KEY_FAIR_ID);
        actionTitle = getIntent().getStringExtra(INTENT_KEY_FAIR_TTITLE);

        initView();
        doGetFairParkTalentDetail();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.wb_fair_government_park_h5);
        // The page address takes fairId and then parkId as path segments, so both must already be
        // read from the intent when initView runs.
        url = "https://" + "www.fairhall.example" + "/bbs/apppage/yuanquDetail/" + fairId + "/" + parkId;
        LogUtils.e("FairTalentEnterRequireDetailActivity", "url = " + url);

        initWebView(webView);
        webView.loadUrl(url);
    }

    private void initWebView(WebView webView){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // When online the page is always fetched fresh; offline, the default mode lets cached
        // content be used.
        if(NetUtils.isNetwork()) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The annotated methods of this object can be called from the page's script under the name
        // keyiJs. WebView runs them on a background thread, not the UI thread.
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void yuanqurencaiList(String eId,String yuanquId,String estatus,String username,String showname){

                Intent toTalentRequire = new Intent(FairTalentParkDetailActivity.this, FairTalentEnterpriseRequireActivity.class);
                toTalentRequire.putExtra("fairId", fairId);
                toTalentRequire.putExtra("parkId",yuanquId);
                // An estatus of 1, 2 or 3 sets isAdv to true and 4 sets it to false. Any other
                // value adds no isAdv extra, so the receiving screen uses its own default.
                if("1".equals(estatus) || "2".equals(estatus) || "3".equals(estatus)){
                    toTalentRequire.putExtra("isAdv",true);
                }else if("4".equals(estatus)){
                    toTalentRequire.putExtra("isAdv",false);
                }
                toTalentRequire.putExtra("actionTitle", actionTitle);
                toTalentRequire.putExtra("username",username);
                toTalentRequire.putExtra("showname",showname);
                startActivity(toTalentRequire);
            }

            @JavascriptInterface
            public void yuanqurencaiDetail(String eId, String id,String estatus,String username,String showname){

                Intent toDetail = new Intent(FairTalentParkDetailActivity.this,FairTalentEnterRequireDetailActivity.class);
                toDetail.putExtra("id",id);
                toDetail.putExtra("fairId",eId);
                toDetail.putExtra("actionTitle", actionTitle);
                toDetail.putExtra("type",4);
                toDetail.putExtra("username",username);
                toDetail.putExtra("showname",showname);
                startActivity(toDetail);
            }
        },"keyiJs");
    }
    /**
     * Requests the park detail using parkId alone. The completion gets whatTask 1 on success, and
     * any other value goes to onException.
     */
    private void doGetFairParkTalentDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", parkId);

        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(FairTalentParkDetailResponse.class);
        pro.setUrl("http://webos.fairhall.example/action/GetYuanQuDetail");
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int whatTask, KyException e, Bundle resultData) {
                // The progress bar is closed first, so it is dismissed on both success and
                // failure.
                closeProgressBar();
                if (whatTask == 1) {
                    response = (FairTalentParkDetailResponse) pro.getResponse();
                    // A successful response without data leaves the title and fairTalentParkInfo
                    // unchanged.
                    if (response.data != null) {
                        fairTalentParkInfo =  response.data;
                        setTitle(fairTalentParkInfo.name);
                    }
                } else {
                    onException(whatTask, e);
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
            // 洽谈
            case R.id.talkBtn:
                // A chat can only open once the detail request has filled fairTalentParkInfo,
                // because its username, showname and name fill the chat intent.
                if (fairTalentParkInfo != null) {
                    toChatActivity();
                }
                break;
        }
    }

    /**
     * Opens a one-to-one chat with the park's user and attaches an ActionEntity for this park in
     * this fair. The current user is the sender, the park's username is the receiver, parkId is
     * the info id and fairId is the other id.
     */
    private void toChatActivity() {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("hasAction", true);
        ActionEntity actionType = new ActionEntity();
        actionType.channelcode = "act";
        actionType.fromuser = DataManager.getUserName();
        actionType.touser = fairTalentParkInfo.username;
        actionType.infoid = parkId;
        actionType.typecode = 49;
        actionType.otherid = fairId;
        actionType.title = fairTalentParkInfo.name;
        actionType.actionType = 0;
        actionType.actionTitle = actionTitle;
        intent.putExtra("actionType", actionType);

        intent.putExtra("chatType", 1);
        intent.putExtra("userId", fairTalentParkInfo.username);
        intent.putExtra("showName",fairTalentParkInfo.showname);
        intent.putExtra("actionName",fairTalentParkInfo.name);
        startActivity(intent);
    }

}
