/*
 * Displays a web page in a WebView with JavaScript enabled, taking the page's title and URL from
 * the launching intent and finishing at once if it has no extras. A bottom consult bar is shown
 * only for two specific titles, and its button opens ServerActivity with the configured service
 * URL. The WebView's own onPause and onResume are looked up by reflection and called from the
 * matching activity callbacks; any lookup or call failure is only printed.
 */
package com.fentavik.activity;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.utils.NetworkUtils;
import com.fentavik.R;
import com.fentavik.myInterface.JsWebViewInterface;
import com.fentavik.utils.FastClickGuard;

import java.lang.reflect.InvocationTargetException;

/**
 * Shows the page from the "com.fentavik.string" extra and lets the page set the title bar through
 * the "keyiJs" JavaScript bridge.
 */
public class WebViewActivity extends SideTransitionBaseActivity implements View.OnClickListener {

  private String url;
  private String title;
  private WebView webView;

  @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
  private void initWebView() {
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    // With a network the page always loads fresh (LOAD_NO_CACHE); offline, LOAD_DEFAULT lets the
    // WebView fall back on cached content.
    settings.setCacheMode(
        NetworkUtils.isNetworkAvailable(this) ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
    settings.setBuiltInZoomControls(true);
    settings.setPluginState(WebSettings.PluginState.ON);
    settings.setSupportZoom(false);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
    if (Build.VERSION.SDK_INT >= 21) {
      //https页面中不加载http资源
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load instead of proceeding, so the page does not show.
        handler.cancel();
      }
    });

    // Registered before loadUrl below, so the bridge is already present when the page's scripts
    // run.
    webView.addJavascriptInterface(new JsWebViewInterface() {
      @JavascriptInterface
      @Override
      public void setTitle(final String name) {
        // Called from JavaScript, off the main thread, with the page's title; the base class title
        // setter runs on the main thread.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // WebViewActivity.super selects the base activity's setTitleText from inside the
            // anonymous Runnable.
            WebViewActivity.super.setTitleText(name);
          }
        });
      }
    }, "keyiJs");

    webView.setWebChromeClient(new WebChromeClient());
    webView.loadUrl(url);
  }

  private LinearLayout bottomLayout;
  private TextView consultButton;

  private void openOnlineService() { //在线咨询
    Intent intent = new Intent();
    intent.setClass(this, ServerActivity.class);
    // Reuses the same extra key this activity reads its own URL from, so ServerActivity gets the
    // service URL the same way.
    intent.putExtra("com.fentavik.string", ApiConfig.getInstance().serviceUrl);
    intent.putExtra("title", getString(R.string.service));
    startActivity(intent);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.talkBtn) {
      // Repeated taps caught by FastClickGuard are dropped so only one consult screen opens.
      if (FastClickGuard.isFastClick()) return;
      openOnlineService();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      title = bundle.getString("title");
      url = bundle.getString("com.fentavik.string");
      setTitleBar(title, R.layout.single_webview_layout, false, 0);
      webView = (WebView) findViewById(R.id.wv_com_webview);
      // Returning true consumes the long press, so the WebView does not run its own long-press
      // handling.
      webView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return true;
        }
      });

      bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
      consultButton = (TextView) findViewById(R.id.talkBtn);
      consultButton.setText(getString(R.string.consultation));
      consultButton.setOnClickListener(this);
      //登记平台咨询
      if (!TextUtils.isEmpty(title) && (getResources().getString(R.string.patent_apply).equals(title) ||
          getResources().getString(R.string.salary_apply).equals(title))) {
        bottomLayout.setVisibility(View.VISIBLE);
      } else {
        bottomLayout.setVisibility(View.GONE);
      }
      // Runs last because it needs the webView reference and url read above.
      initWebView();
    } else {
      finish();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (webView != null) {
      try {
        // The method is found by name on the runtime class and called with no arguments; a failure
        // is printed and the pause is skipped.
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
    if (webView != null) {
      try {
        // Same reflective lookup as in onPause, here resuming the WebView after the activity
        // resumes.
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
