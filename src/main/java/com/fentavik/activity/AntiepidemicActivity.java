/*
 * Hosts a single web page whose address and title arrive as intent extras, with JavaScript
 * enabled. A bridge named keyiJs lets the page call tecDetail to open a detail screen for a given
 * id. The WebView is paused and resumed together with the activity through reflective calls.
 */
package com.fentavik.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ky.syntask.utils.NetworkUtils;
import com.fentavik.R;
import com.fentavik.myInterface.AntiepidemicH5Interface;

import java.lang.reflect.InvocationTargetException;

public class AntiepidemicActivity extends SideTransitionBaseActivity {
    private WebView webView;
    private String pageUrl;
    private String pageTitle;

    /**
     * Opens the detail screen with type 0 for the id the page passed in.
     */
    private void openTecDetail(String id) {
        Intent intent = new Intent(this, ResultsAndDemandsDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // When a connection is available the page is always fetched fresh; offline, LOAD_DEFAULT
        // lets cached content be used.
        boolean isNetConnected = NetworkUtils.isNetworkAvailable(AntiepidemicActivity.this);
        int mode = isNetConnected ? WebSettings.LOAD_NO_CACHE
                : WebSettings.LOAD_DEFAULT;
        mWebSettings.setCacheMode(mode);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, insecure sub-resources on a secure page are always blocked.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });

        // Methods annotated with @JavascriptInterface are exposed to page scripts as
        // keyiJs.tecDetail(id). WebView delivers those calls on its own bridge thread, not the
        // main thread.
        webView.addJavascriptInterface(new AntiepidemicH5Interface() {
            @Override
            @JavascriptInterface
            public void tecDetail(String id) {
                openTecDetail(id);
            }
        }, "keyiJs");

        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(pageUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        pageTitle = bundle.getString("title");
        pageUrl = bundle.getString("com.fentavik.string");

        setTitleBar(pageTitle, R.layout.single_webview_layout, false, 0);

        webView = (WebView) findViewById(R.id.wv_com_webview);
        // Consuming every long press suppresses the WebView's default text-selection and context
        // behaviour.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        initWebView();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (null != webView) {
            try {
                // Calls WebView.onPause reflectively. Any reflective failure is printed and
                // ignored, so the page keeps running in that case.
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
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
    protected void onResume() {
        super.onResume();

        if (null != webView) {
            try {
                // Mirrors onPause, resuming the WebView with the same reflective call and the same
                // swallowed exceptions.
                webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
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
}
