/*
 * Shows one college's fair page in a WebView loaded from shareUrl, with sharing from the title
 * bar's icon. All display and share values arrive as extras from the list screen. The page's
 * script can call back through the "keyiJs" bridge to open a project detail that carries this
 * fair's title and status. A missing shareUrl closes the screen, because it is both the page to
 * load and the link to share.
 */
package com.fentavik.activity.action;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmetia.middleplugin.utils.ShareUtil;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.myInterface.FairCollegeDetailH5Interface;
import com.fentavik.utils.FastClickGuard;

/**
 * 展会中一个高校院所的页面：网页展示，可分享，页面里的项目打开项目详情
 */
public class FairCollegeDetailActivity extends SideTransitionBaseActivity {
    private String title;
    private String content;
    private String shareImage;
    private String shareUrl;
    private String fairTitle;
    /**
     * getInt gives 0 when the extra is absent; the value is only passed on to the project detail.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null || TextUtils.isEmpty(bundle.getString("shareUrl"))) {
            finish();
            return;
        }
        title = bundle.getString("title");
        content = bundle.getString("com.fentavik.string");
        shareImage = bundle.getString("shareImage");
        shareUrl = bundle.getString("shareUrl");
        fairTitle = bundle.getString("com.fentavik.title");
        status = bundle.getInt("com.fentavik.status");
        setTitleBarWithIcon(title, R.layout.single_webview_layout, getResources().getDrawable(R.drawable.share), false, 0);
        initWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        WebView webView = (WebView) findViewById(R.id.wv_com_webview);
        WebSettings settings = webView.getSettings();
        // Script must be enabled for the page to reach the bridge added below.
        settings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // The page opens a project of this college as the fair's project detail (type 1).
        webView.addJavascriptInterface(new FairCollegeDetailH5Interface() {
            @Override
            @JavascriptInterface
            public void exhProjectDetail(String fairId, String projectId) {
                Intent intent = new Intent(FairCollegeDetailActivity.this, ActionRequireDetailActivity.class);
                intent.putExtra("com.fentavik.title", fairTitle);
                // projectId comes from the page as a string and must be a decimal integer for
                // parseInt.
                intent.putExtra("com.fentavik.int", Integer.parseInt(projectId));
                intent.putExtra("com.fentavik.fairId", fairId);
                intent.putExtra("com.fentavik.status", status);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        }, "keyiJs");
        webView.loadUrl(shareUrl);
    }

    @Override
    protected void onRightButton1Clicked() {
        super.onRightButton1Clicked();
        if (!FastClickGuard.isFastClick()) {
            // A "//upload/" segment is collapsed to "/upload/" before sharing, so
            // "x//upload/a.png" becomes "x/upload/a.png". A missing image is shared as an empty
            // string.
            String image = TextUtils.isEmpty(shareImage) ? "" : shareImage.replace("//upload/", "/upload/");
            ShareUtil.showShare(this, title, content, shareUrl, image);
        }
    }
}
