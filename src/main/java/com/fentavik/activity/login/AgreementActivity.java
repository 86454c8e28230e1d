/*
 * Shows one of two agreement web pages, chosen by the integer "type" extra. onCreate reads that
 * value and the "title" extra, sets up the title bar around the agreement layout, and only then
 * calls initWebView, which needs agreementType already set to pick the page and load it.
 */
package com.fentavik.activity.login;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;

/**
 * <p>类描述：客户端服务条款Activity</p>
 */
public class AgreementActivity extends SideTransitionBaseActivity
{

    private WebView webView;

    private void initWebView()
    {

        webView = (WebView) findViewById(R.id.wv_agreement_activity);
        // Returning true consumes every long press on the page, so the WebView's own long-press
        // handling never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                return true;
            }
        });

        String url = "";
        // Types 1 and 2 map to the two pages; any other value leaves url as it was initialized.
        switch (agreementType)
        {
            case 1:
                url = "https://www.portal.example/bbs/disclaimer.html";
                break;
            case 2:
                url = "https://www.portal.example/bbs/service.html";
                break;
        }
        WebSettings webSettings = webView.getSettings();
        // 5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // 证书无效时中止加载
                handler.cancel();
            }
        });

        webView.loadUrl(url);
    }

    /**
     * Defaults to 1, and getIntExtra also falls back to 1, so the first page is used when no
     * "type" extra is given.
     */
    private int agreementType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        agreementType = intent.getIntExtra("type", 1);
        String title = intent.getStringExtra("title");
        setTitleBar(title, R.layout.agreement_activity, true, R.id.topic_view);
        initWebView();
    }

}
