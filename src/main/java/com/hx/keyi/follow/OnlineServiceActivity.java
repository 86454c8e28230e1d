/*
 * Opens the online customer service page in a WebView with JavaScript on. The cache mode depends
 * on connectivity at the time the screen is built. Tapped links stay inside the same WebView, and
 * a slide gesture on the layout finishes the activity.
 */
package com.hx.keyi.follow;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.utils.NetUtils;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;

/**
 * D: 在线客服(热线)
 */
public class OnlineServiceActivity extends BaseActivity {

    private WebView webView;
    private SildingFinishLayout mSildingFinishLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_service_activity);
        setTitlebar(R.string.on_line_service);
        initView();
        initFinish();
    }

    private void initFinish() {
        mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.online_service_root);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                OnlineServiceActivity.this.finish();
            }
        });
        // The sliding layout tracks the separate touch_view, not the WebView itself.
        mSildingFinishLayout.setTouchView(findViewById(R.id.touch_view));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        webView = (WebView) findViewById(R.id.wv_online_service);
        WebSettings webSettings = webView.getSettings();
        // 支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // Network availability is checked only once, here. When online, pages always load fresh;
        // when offline, the default mode lets the WebView use cached content where it exists.
        if (NetUtils.isNetwork()) {
            // 有网络
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        } else {
            // 无网络
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webSettings.setBuiltInZoomControls(true); // 使用内置缩放机制
        webSettings.setPluginState(WebSettings.PluginState.ON); // 设置Plugin的状态
        webSettings.setSupportZoom(false); // 是否可以缩放
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // JS允许弹出窗口

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // 加载客服地址链接
        webView.loadUrl("http://m.53kf.com/ACCOUNT_ID/52/6");
    }

}
