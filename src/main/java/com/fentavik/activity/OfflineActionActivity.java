/*
 * Hosts a single WebView that loads the page URL passed in by start() and lets that page drive
 * native features through a JavaScript bridge registered as "keyiJs". The page's bridge calls open
 * other screens: the QR scanner, login, phone binding, the image picker, chat, the share sheet and
 * the phone dialer. Those results flow back through onActivityResult or ShareListener, which push
 * them into the page by loading "javascript:" URLs that name page functions. onCreate must read
 * the URL before initViews runs, because initWebView loads it and the page-finished callback
 * compares each finished page with it. The back key and the isOnStartPage flag decide whether to
 * close the activity or hand navigation to the page's own back() function.
 */
package com.fentavik.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.imnjh.imagepicker.f;
import com.velmetia.middleplugin.imageupload.ImageUploader;
import com.velmetia.middleplugin.imageupload.UploadListener;
import com.velmetia.middleplugin.utils.ShareUtil;
import com.ky.syntask.utils.NetworkUtils;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.login.BindMobileActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.dialog.ConfirmDialog2;
import com.fentavik.listener.ConfirmListener;
import com.fentavik.myInterface.OfflineInterface;
import com.fentavik.utils.Logger;
import com.fentavik.utils.StoragePaths;
import com.netease.nim.uikit.api.NimUIKit;
import com.zxing.activity.CaptureActivity;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class OfflineActionActivity extends SideTransitionBaseActivity {

    private static String logTag = "OfflineActionActivity";

    private ImageView backButton3;

    /**
     * Start URL read from the intent extra in onCreate; onPageFinished compares every finished URL
     * against it to decide whether the WebView is still on its first page.
     */
    private String url;

    /**
     * Starts true so that pressing back before any page has finished loading closes the activity
     * instead of calling into a page that may not exist yet.
     */
    private boolean isOnStartPage = true;

    private WebView webView;

    /**
     * 启动扫描界面
     */
    private void startScanActivity() {
        Intent intent = new Intent();
        intent.setClass(this, CaptureActivity.class);

        intent.putExtra("from", CaptureActivity.G);
        // Request code 2 is matched in onActivityResult, which hands the scanned content to the
        // page.
        startActivityForResult(intent, 2);
    }

    /**
     * ACTION_CALL places the call directly without showing the dialer, so it depends on the
     * CALL_PHONE permission that callTellPhone requests first.
     */
    private void callPhone(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);

    }

    private void showCallConfirmDialog(final String phone) {
        ConfirmDialog2 mDialog = new ConfirmDialog2(OfflineActionActivity.this, "提示", "您将联系主办方：" + phone, "取消", "确定");
        mDialog.setButtonColor(ContextCompat.getColor(this, R.color.blue));
        // Only confirming dials the number; cancel does nothing, so the dialog just closes.
        mDialog.setConfirmListener(new ConfirmListener() {

            @Override
            public void onConfirm(Bundle args) {
                callPhone(phone);
            }

            @Override
            public void cancel() {
            }
        });
        mDialog.show();
    }

    /**
     * 启动
     */
    public static void start(Context act, String str) {

        // NEW_TASK lets start() be called from a non-Activity context, and SINGLE_TOP reuses an
        // instance already on top instead of stacking another; the string is read back in onCreate
        // as the page URL.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(act, OfflineActionActivity.class);
        intent.putExtra("com.fentavik.string", str);
        act.startActivity(intent);
    }

    private void initViews() {

        webView = (WebView) findViewById(R.id.wv_com_webview);
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }

        });
        // The native back button stays hidden while the page is online and is shown only when the
        // page may be unable to offer its own navigation: no network at start, no network after a
        // page finishes, or a load error.
        backButton3 = (ImageView) findViewById(R.id.iv_back);
        backButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initWebView();
        if (!(NetworkUtils.isNetworkAvailable(this))) {
            backButton3.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Online, the cache is bypassed so each load fetches fresh content; offline, the standard
        // cache rules apply so previously stored pages can still be served.
        if (NetworkUtils.isNetworkAvailable(this)) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        settings.setBuiltInZoomControls(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportZoom(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // setMixedContentMode exists only from API 21, so older versions keep their default
        // mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!NetworkUtils.isNetworkAvailable(OfflineActionActivity.this)) {
                    backButton3.setVisibility(View.VISIBLE);
                } else {
                    backButton3.setVisibility(View.GONE);
                }

                if (!OfflineActionActivity.this.url.equals(url)) {
                    isOnStartPage = false;
                } else {
                    isOnStartPage = true;
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.log(logTag, "onReceivedError");
                // This makes the back button visible, but a later onPageFinished with the network
                // available hides it again.
                backButton3.setVisibility(View.VISIBLE);
            }
        });

        // Page scripts reach these methods as window.keyiJs.<method>; getPhone and getUserId hand
        // their string straight back to the calling script, while the others act natively and
        // return nothing.
        webView.addJavascriptInterface(new OfflineInterface() {

            @Override
            @JavascriptInterface
            public void searchActList(String url) {
                // Returns the chosen list URL to whichever activity started this one for a result,
                // then closes; a caller that used start() receives no result.
                Intent intent = new Intent();
                intent.putExtra("url", url);
                setResult(RESULT_OK, intent);
                OfflineActionActivity.this.finish();
            }

            @Override
            @JavascriptInterface
            public void acceptSearchParam(String notifyType, String departmentId, String activityType, String activityNameOrLabels, String sort, String requirementType) {
            }

            @Override
            @JavascriptInterface
            public void acceptAreaSearchParam(String addr, String addrCode, String departmentId, String activityType, String activityNameOrLabels) {
            }

            @Override
            @JavascriptInterface
            public void actDetail(String actId) {
            }

            @Override
            @JavascriptInterface
            public String getPhone() {
                return UserSession.getMobile();
            }

            @Override
            @JavascriptInterface
            public void callTellPhone(final String phone) {
                // The call confirmation appears only when requestPermissionIfNeeded returns true
                // under request code 101; otherwise nothing else happens in this call.
                if (OfflineActionActivity.this.requestPermissionIfNeeded(OfflineActionActivity.this, Manifest.permission.CALL_PHONE, 101)) {
                    // The bridge runs off the main thread; the dialog is shown on it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCallConfirmDialog(phone);
                        }
                    });
                }
            }

            @Override
            @JavascriptInterface
            public String getUserId() {
                return UserSession.getUserId();
            }

            @Override
            @JavascriptInterface
            public void finish() {
                OfflineActionActivity.this.finish();
            }

            @Override
            @JavascriptInterface
            public void scanQRcode() {
                startScanActivity();
            }

            @Override
            @JavascriptInterface
            public void pickImage() {
                // API 23 and later use the runtime permission request with code 100, and a false
                // return stops the picker from opening; older versions instead check
                // isCameraAvailable and, if that fails, show the camera permission prompt and
                // stop.
                if (Build.VERSION.SDK_INT > 22) {
                    if (!requestPermissionIfNeeded(OfflineActionActivity.this, Manifest.permission.CAMERA, 100)) {
                        return;
                    }
                } else {
                    if (!isCameraAvailable()) {
                        checkSetPermissions(R.string.camera_permission_plugin, Manifest.permission.CAMERA);
                        return;
                    }
                }
                openImagePicker();
            }

            @Override
            @JavascriptInterface
            public void pickImageMulity() {
                // 暂不实现
            }

            @Override
            @JavascriptInterface
            public void share(String title, String linkUrl, String content, String imageUrl) {
                // When a share completes, ShareListener tells the page so it can update its share
                // count.
                ShareUtil.showShareWithCallback(OfflineActionActivity.this, title, linkUrl, content, imageUrl, new ShareListener());
            }

            @Override
            @JavascriptInterface
            public void toChat(String accId) {
                // A null or empty account id is ignored, so no chat session is opened.
                if (!TextUtils.isEmpty(accId)) {
                    NimUIKit.startP2PSession(OfflineActionActivity.this, accId);
                }
            }

            @Override
            @JavascriptInterface
            public void toLogin() {
                startLoginActivity();
            }

            @Override
            @JavascriptInterface
            public void toBindPhone() {
                startBindMobileActivity();
            }
        }, "keyiJs");

        webView.setWebChromeClient(new WebChromeClient());

        // The JavaScript interface and both clients are attached before this load, so the first
        // page can already use the bridge and trigger onPageFinished.
        webView.loadUrl(url);
    }

    private void startLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(OfflineActionActivity.this, LoginActivity.class);
        // Request code 1 makes onActivityResult call the page's refreshPage().
        startActivityForResult(intent, 1);
    }

    private void startBindMobileActivity() {
        Intent intent = new Intent();
        intent.setClass(OfflineActionActivity.this, BindMobileActivity.class);
        intent.putExtra("type", 3);
        // Request code 3 makes onActivityResult send the session's current mobile number to the
        // page's backPhone().
        startActivityForResult(intent, 3);
    }

    private void openImagePicker() {
        f picker = f.a(this);
        picker.d(R.string.common_confirm);
        picker.c(2);
        picker.e(3);
        picker.a(true);
        picker.a(StoragePaths.getFacePhotoPath());
        picker.a(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only request code 0 checks RESULT_OK; the branches for codes 1, 2 and 3 run whatever
        // result code comes back.
        if (resultCode == RESULT_OK && requestCode == 0) {
            ArrayList<String> selectList = intent.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
            boolean isSelectOriginal = intent.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);

            if (selectList != null && selectList.size() > 0) {

                // Only the first selected path is uploaded; any further selections are ignored.
                File imageFile = new File(selectList.get(0));

                ImageUploader.getInstance().uploadSingleImage(imageFile, null, true, new UploadListener() {

                    @Override
                    public void onSuccessList(ArrayList<String> imagePathList) {
                    }

                    @Override
                    public void onSuccess(String imageServerUrl) {
                        // The server URL of the uploaded image is handed to the page's
                        // getAppFacePhoto(); a failed upload tells the page nothing.
                        webView.loadUrl("javascript:getAppFacePhoto('" + imageServerUrl + "')");
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        } else if (requestCode == 1) {
            // Runs after the login screen returns, whether or not the login succeeded, so the page
            // can reload with the current session state.
            webView.loadUrl("javascript:refreshPage()");
        } else if (requestCode == 2) {//扫描成功后回调
            if (intent != null) {
                String qrCode = intent.getStringExtra(CaptureActivity.H);
                // 扫描内容转义为脚本字符串后再传给页面
                webView.loadUrl("javascript:getQRcodeContent(" + JSONObject.quote(qrCode) + ")");
            }
        } else if (requestCode == 3) {
            // Sends whatever mobile number the session holds after the bind screen closes, even if
            // binding was cancelled.
            webView.loadUrl("javascript:backPhone('" + UserSession.getMobile() + "')");
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        Intent intent = getIntent();
        // Must be read before initViews, because initWebView loads this URL and onPageFinished
        // compares against it.
        url = intent.getStringExtra("com.fentavik.string");
        setContentView(R.layout.single_webview_layout);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true in both branches stops the system default back handling, so leaving
            // the start page is left to the page's own back() script.
            if (isOnStartPage) {//在初始页，结束此activity
                finish();
            } else {
                webView.loadUrl("javascript:back()");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registered for each share that the bridge's share() starts; only a completed share is
     * reported to the page, while cancel and error are silent.
     */
    private class ShareListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            // addShareNum() is a page function called through a "javascript:" URL, the same way
            // the other results reach the page.
            webView.loadUrl("javascript:addShareNum()");
        }

        @Override
        public void onCancel(Platform arg0, int arg1) {
        }

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
        }
    }
}
