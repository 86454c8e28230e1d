/*
 * Shows a customer-service web chat in a WebView whose address carries a channel tag built from
 * the user id, app name and optional channel name. When the page asks for a file,
 * FileChooserClient calls openChooser, which stores the page's callback and runs checkPermission;
 * that either opens the image picker or answers the page with null. onActivityResult then hands
 * the first chosen image back as a file Uri. filePathCallback is the state shared by these three
 * steps, and page downloads are opened in an external browser.
 */
package com.fentavik.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.utils.UserSession;
import com.imnjh.imagepicker.f;
import com.fentavik.R;
import com.fentavik.utils.StoragePaths;
import com.fentavik.web.FileChooserClient;
import com.fentavik.web.JsBridge;

import java.io.File;
import java.util.ArrayList;

public class ServerActivity extends SideTransitionBaseActivity implements FileChooserClient.FileChooserHandler {
    private WebView webView;
    private String serviceUrl;
    private static final int REQUEST_PICTURE = 1;
    /**
     * web端选择图片
     */
    public ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> uploadMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String channel;
        if (TextUtils.isEmpty(UserSession.getChannelName())) {
            // Example: user id 42 and app name "Demo" give "42+Demoapp"; with a channel name "cn"
            // it becomes "42+Demoappcn".
            channel = UserSession.getUserId() + "+" + getResources().getString(R.string.app_name) + "app";
        } else {
            channel = UserSession.getUserId() + "+" + getResources().getString(R.string.app_name) + "app" + UserSession.getChannelName();
        }
        // A configured address wins over the built-in one; the channel is appended with "&", so
        // the configured address is expected to carry a query string already.
        if (!TextUtils.isEmpty(ApiConfig.getInstance().CusMob_URL)) {
            serviceUrl = ApiConfig.getInstance().CusMob_URL + "&custom_channel=" + channel;
        } else {
            // Without a configured address a built-in one is used, with the same custom_channel
            // parameter added.
            serviceUrl = "https://tb.53kf.com/code/client/YOUR_CLIENT_ID/6?u_cust_id=999&device=android&custom_channel=" + channel;
        }

        setTitleBar(getString(R.string.service), R.layout.server_activity_layout, true, R.id.ll_touch_view);
        setTitleBarVisible(false);
        webView = (WebView) findViewById(R.id.wv);
        // Consuming the long press stops the WebView's default long-press handling such as text
        // selection.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        setupWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 检测权限
     */
    private void checkPermission() {
        // The picker opens only when the storage check and then the camera check both report true;
        // on API 22 and below the camera is probed with isCameraAvailable and the user is sent to
        // the settings prompt if it fails. Every other path answers the page with null.
        if (requestPermissionIfNeeded(ServerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 103)) {
            boolean isCircling = false;
            if (Build.VERSION.SDK_INT > 22) {
                isCircling = requestPermissionIfNeeded(ServerActivity.this, Manifest.permission.CAMERA, 100);
            } else {
                isCircling = isCameraAvailable();
                if (!isCircling) {
                    checkSetPermissions(R.string.camera_permission_plugin, Manifest.permission.CAMERA);
                    // The page's chooser callback must be answered once per request, otherwise the
                    // WebView will not open a file chooser again.
                    answerChooserWithNull();
                    return;
                }
            }
            if (isCircling) {
                openImagePicker();
                return;
            }
        }
        answerChooserWithNull();
    }

    private void answerChooserWithNull() {
        // Clearing the field after answering ensures the same callback is not answered a second
        // time.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    private void openInBrowser(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * 设置Webview
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        // Used only for pages that declare no encoding of their own.
        settings.setDefaultTextEncodingName("gb2312");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources such as images.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new FileChooserClient(this));
        final JsBridge jsBridge = new JsBridge(ServerActivity.this);
        // Page scripts reach the JsBridge methods through the global name "Android".
        webView.addJavascriptInterface(jsBridge, "Android");
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are handed to an external browser; empty URLs are ignored.
                if (!TextUtils.isEmpty(url)){
                    openInBrowser(url);
                }
            }
        });
        webView.loadUrl(serviceUrl);
    }

    private void openImagePicker() {
        f picker = f.a(ServerActivity.this);
        picker.d(R.string.common_confirm);
        picker.c(1);
        picker.a(true);
        picker.a(StoragePaths.getFilesDir());
        picker.a(REQUEST_PICTURE);
    }

    @Override
    public boolean openChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                               WebChromeClient.FileChooserParams fileChooserParams) {
        // Stored before checkPermission because that call can answer and clear the callback
        // straight away; returning true tells the WebView the request is being handled.
        this.filePathCallback = filePathCallback;
        checkPermission();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result answers whichever callback is pending with null so the page
        // is not left waiting.
        if (resultCode != RESULT_OK) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            return;
        }
        if (REQUEST_PICTURE == requestCode) {
            try {
                // Only the first selected path is returned; on Lollipop and above it goes through
                // filePathCallback as an array, on older versions through uploadMessage as a
                // single Uri.
                ArrayList<String> imagePaths = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
                boolean isOrigin = data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
                if (imagePaths != null && imagePaths.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (filePathCallback == null) return;
                        Uri uri = Uri.fromFile(new File(imagePaths.get(0)));
                        filePathCallback.onReceiveValue(new Uri[]{uri});
                    } else {
                        if (uploadMessage == null) return;
                        Uri uri = Uri.fromFile(new File(imagePaths.get(0)));
                        uploadMessage.onReceiveValue(uri);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
