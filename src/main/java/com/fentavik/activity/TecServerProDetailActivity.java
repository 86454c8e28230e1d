/*
 * Shows a technical service's detail page in a WebView and lets the user share it or open a chat
 * with its provider. onCreate requires a product id extra and sets up the page, then loadDetail
 * posts that id in a background request. A successful response is kept in detail, and its url is
 * loaded into the WebView. Sharing and chatting both read that same detail, so they do nothing
 * before the response arrives. Chatting also needs a signed-in session; otherwise LoginActivity is
 * opened.
 */
package com.fentavik.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velmetia.middleplugin.utils.ShareUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.NetworkUtils;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.myInterface.JsWebViewInterface;
import com.fentavik.protocol.data.TecServerProDetailResponse;
import com.fentavik.protocol.data.mode.TecServerProDetail;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.HashMap;

/**
 * 技术服务详情页
 */
public class TecServerProDetailActivity extends SideTransitionBaseActivity {
    /**
     * Read from the "com.fentavik.int" extra; -1 marks a missing id and closes the screen at once.
     */
    private int productId;
    private WebView webView;
    private TextView talkButton;

    /**
     * Stays null until loadDetail succeeds; shareDetail, startChat and loadDetailUrl all check it
     * before use.
     */
    private TecServerProDetail detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productId = getIntent().getIntExtra("com.fentavik.int", -1);
        if (productId == -1) {
            finish();
            return;
        }
        setTitleBarWithIcon("", R.layout.tec_server_pro_detail_layout, getResources().getDrawable(R.drawable.share), false, 0);

        talkButton = (TextView) findViewById(R.id.tv_talk);
        webView = (WebView) findViewById(R.id.wv_com_webview);

        // 长按屏蔽
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling does not run.
                return true;
            }
        });

        talkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to the login screen while this activity stays open beneath
                // it, so they come back here afterwards.
                if (UserSession.hasLoginInfo()) {
                    startChat();
                } else {
                    openLogin();
                }
            }
        });

        initWebView();
        loadDetail();
    }

    @Override
    protected void onRightButton1Clicked() {
        shareDetail();//分享
    }

    /**
     * 请求服务详情
     */
    private void loadDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The id is sent as its decimal string; for example, 42 becomes "42".
        params.put("id", productId + "");

        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().tecServerProDetailUrl);
        request.setParams(params);
        request.setResponseClass(TecServerProDetailResponse.class);

        final TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int status, KyException exception, Bundle returnData) {
                cancelLoading();

                // A success with a null data field loads nothing; failures go to
                // broadcastNetException instead.
                if (status == 1) {
                    TecServerProDetailResponse response = (TecServerProDetailResponse) request.getResponse();
                    if (response != null && response.data != null) {
                        detail = response.data;
                        loadDetailUrl();
                    }
                } else {
                    broadcastNetException(status, exception);
                }
            }
        });
        trackThread(thread);
        trackThread(thread);
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // With a network the page is always fetched fresh; offline, LOAD_DEFAULT lets the WebView
        // use cached copies.
        settings.setCacheMode(NetworkUtils.isNetworkAvailable(TecServerProDetailActivity.this) ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        settings.setBuiltInZoomControls(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportZoom(false);
        // Lets page scripts open windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, HTTP resources do not load inside HTTPS pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            //网页证书校验失败时，停止加载
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });

        // Pages reach this object in JavaScript as keyiJs, and calling keyiJs.setTitle(...)
        // replaces the title bar text.
        webView.addJavascriptInterface(new JsWebViewInterface() {

            @Override
            @JavascriptInterface
            public void setTitle(String title) {
                TecServerProDetailActivity.super.setTitleText(title);
            }

        }, "keyiJs");

        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * 分享
     */
    private void shareDetail() {
        if (detail != null) {
            String content = detail.shareContent;
            // Share text is capped at 100 characters plus "...". For example, 150 characters
            // become the first 100 followed by "...", 103 in all. Null content is passed on as
            // null.
            if (content != null && content.length() > 100) {
                content = content.substring(0,100) + "...";
            }
            // Missing link and image values become empty strings, so the replace below never runs
            // on null.
            String string = TextUtils.isEmpty(detail.shareUrl) ? "" : detail.shareUrl;
            String imageUrl = TextUtils.isEmpty(detail.shareImg) ? "" : detail.shareImg;
            // For example, ".../a//upload/x.png" becomes ".../a/upload/x.png"; every occurrence is
            // replaced.
            imageUrl = imageUrl.replace("//upload/", "/upload/");//图片地址可能多一个/，去掉重复的斜杠
            ShareUtil.showShare(TecServerProDetailActivity.this, detail.shareTitle, content, string, imageUrl);
        }
    }

    private void startChat() {
        // Nothing happens until the detail has loaded with a non-empty provider user id.
        if (detail != null && !TextUtils.isEmpty(detail.userId)) {
            NimUIKit.startP2PSession(this, detail.userId);
        }
    }

    private void openLogin() {
        Intent intent = new Intent();
        intent.setClass(TecServerProDetailActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 加载服务详情
     */
    private void loadDetailUrl() {
        if (detail != null) {
            // Called only from the loadDetail callback, after detail has been set.
            webView.loadUrl(detail.url);
        }
    }
}
