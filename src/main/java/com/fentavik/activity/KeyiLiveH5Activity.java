/*
 * Shows a live-stream web page in a WebView, loading the URL passed as the string extra and
 * closing at once if that extra is missing or empty. onCreate checks the URL, inflates the layout
 * and then calls initWebView, which sets up the WebView's settings and clients and finally loads
 * the page. FullscreenChromeClient swaps the page for the fullscreen view the page asks for,
 * placing it in a separate container. It uses the activity's customView field to tell whether
 * fullscreen is active, and forces landscape while that view shows and portrait when it hides.
 * onPause reloads the page and then pauses the WebView by reflection.
 */
package com.fentavik.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ky.syntask.utils.NetworkUtils;
import com.fentavik.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 直播H5页面
 */
public class KeyiLiveH5Activity extends SideTransitionBaseActivity {
    /**
     * Container for the page's fullscreen view; it stays hidden unless onShowCustomView adds a
     * view to it.
     */
    private FrameLayout fullscreenContainer;
    private WebView webView;
    private String url = "";
    /**
     * Non-null only while a fullscreen view is showing; both chrome-client callbacks test it to
     * decide whether to act.
     */
    private View customView = null;
    private FullscreenChromeClient chromeClient;

    /**
     * Must run after setContentView, since it looks up both views, and after url is set, since the
     * last step loads it.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        fullscreenContainer = (FrameLayout) findViewById(R.id.fl_webview_full);
        webView = (WebView) findViewById(R.id.wv_live_detail);
        // Returning true consumes the long press, so the WebView does not run its own long-press
        // handling.
        webView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // When online the page is always fetched fresh. When offline, LOAD_DEFAULT lets the
        // WebView use cached content where it has any.
        if (NetworkUtils.isNetworkAvailable(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        // 设置默认编码
        webSettings.setDefaultTextEncodingName("gb2312");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webSettings.setBuiltInZoomControls(true);

        // setMixedContentMode exists only from API 21, so older devices skip it; ALWAYS_ALLOW lets
        // an https page load http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
        // 设置webViewClient
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
                // Cancelling stops any load whose certificate check fails, so such a page is not
                // shown.
                handler.cancel();
            }
        });

        chromeClient = new FullscreenChromeClient();
        webView.setWebChromeClient(chromeClient);

        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The URL arrives in the string extra; initWebView loads it unchanged.
        url = intent.getStringExtra("com.fentavik.string");
        // isEmpty covers both a missing extra (null) and an empty string, so loadUrl is never
        // reached without a URL.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setContentView(R.layout.single_webview_layout);
        initWebView();

    }

    /**
     * Passes every key through to the base class unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // 重新加载页面
        if (webView != null) {
            // Reloads the current page each time the activity pauses, before the WebView itself is
            // paused below.
            webView.reload();
        }

        super.onPause();

        if (webView != null) {
            try {
                // WebView.onPause is looked up and invoked by reflection; each of the four
                // reflective failures is only logged, so the activity still pauses normally.
                Method method = webView.getClass().getMethod("onPause");
                method.invoke(webView, (Object[]) null);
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
    }


    /**
     * Moves the page's fullscreen view in and out of fullscreenContainer, hiding the WebView while
     * it shows.
     */
    private class FullscreenChromeClient extends WebChromeClient {
        private CustomViewCallback customViewCallback = null;

        @Override
        public void onHideCustomView() {
            if (customView == null) { // 不是全屏播放状态
                return;
            }

            // Hiding happens in a fixed order: the view is removed and the field cleared, then the
            // page's callback is notified, and only then is the WebView made visible again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            customView.setVisibility(View.GONE);
            fullscreenContainer.removeView(customView);
            customView = null;
            fullscreenContainer.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横竖屏控制
            webView.setVisibility(View.INVISIBLE);

            // A second show request while one view is active is refused: its callback is told at
            // once that the view is hidden, and it is not added. Orientation and WebView
            // visibility were already set just above.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            fullscreenContainer.addView(view);
            customView = view;
            // The callback is kept so onHideCustomView can tell the page when the fullscreen view
            // goes away.
            customViewCallback = callback;
            fullscreenContainer.setVisibility(View.VISIBLE);
        }
    }


}
