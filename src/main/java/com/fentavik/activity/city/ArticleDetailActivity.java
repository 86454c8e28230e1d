/*
 * Shows one article in a WebView and lets the user reply, praise, collect, share or send a receipt
 * for it. onCreate reads the article id from the intent and closes at once when it is missing;
 * otherwise it builds the views and the WebView before loadArticleDetail fetches the detail, and
 * refreshDetailViews fills the page URL, icons and counts. The articleDetail field is the shared
 * state: click handlers and request callbacks read it and change its flags and counts, and most
 * actions do nothing until it has loaded. finish hands the final collect flag back to the caller.
 */
package com.fentavik.activity.city;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmetia.middleplugin.utils.ShareUtil;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.NetworkUtils;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.protocol.data.ArticleDetailResponse;
import com.fentavik.utils.FastClickGuard;
import com.fentavik.view.KeyboardLayout;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * 新闻资讯
 */
public class ArticleDetailActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    private View replyInputLayout;
    private TextView replyCountView;
    private TextView praiseView, collectView;
    private ImageView shareView;
    private WebView webView;
    /**
     * Set in onCreate before any request is built and sent as the articleId parameter with every
     * request; onCreate closes the screen when the extra is missing or empty.
     */
    private String articleId = "";
    /**
     * Null until loadArticleDetail succeeds; its isCollect and isPraise flags are strings compared
     * with "1", and its counts and flags are changed locally after successful requests instead of
     * being fetched again.
     */
    private ArticleDetailResponse.ArticleDetail articleDetail;

    private EditText replyEditText;

    /**
     * Closes the keyboard and the reply bar and brings back the bottom controls; onKeyDown uses it
     * so that a back press with the reply bar open only closes the input.
     */
    private void hideReplyInput() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
        replyInputLayout.setVisibility(View.GONE);
        findViewById(R.id.ll_article_bottom_control).setVisibility(View.VISIBLE);
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.wv_com_webview);
        replyCountView = (TextView) findViewById(R.id.tv_article_recomment);
        praiseView = (TextView) findViewById(R.id.tv_article_parise);
        collectView = (TextView) findViewById(R.id.tv_article_collect);
        shareView = (ImageView) findViewById(R.id.iv_article_share);
        replyInputLayout = findViewById(R.id.rl_article_detail_input);
        replyInputLayout.setVisibility(View.GONE);
        replyEditText = (EditText) replyInputLayout.findViewById(R.id.etReply);

        // When the soft keyboard hides by any means, the reply bar hides with it and the bottom
        // controls return, so the screen is never left with neither shown.
        KeyboardLayout layRoot = (KeyboardLayout) findViewById(R.id.atricle_detail_layRoot);
        layRoot.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
            @Override
            public void onSoftInputHide() {
                replyInputLayout.setVisibility(View.GONE);
                findViewById(R.id.ll_article_bottom_control).setVisibility(View.VISIBLE);
            }

            @Override
            public void onSoftInputShow() {
                //获得焦点
                replyEditText.requestFocus();
            }
        });

        replyCountView.setOnClickListener(this);
        praiseView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        findViewById(R.id.btn_article_receipt).setOnClickListener(this);
        replyInputLayout.findViewById(R.id.sendBtn).setOnClickListener(this);
    }

    /**
     * 跳转登录
     */
    private void gotoLogin() {
        Intent intent = new Intent(ArticleDetailActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 刷新视图
     */
    private void refreshDetailViews() {
        // Called only after a successful load; the null check covers a response without data.
        if (articleDetail == null) {
            return;
        }
        // The article body is the page at the detail's URL; the counts and icons are drawn by the
        // native views below.
        webView.loadUrl(articleDetail.articleDetailUrl);

        // A null flag leaves the icon from the layout in place; any value other than "1" selects
        // the not-collected icon.
        String type =articleDetail.isCollect;
        if (type != null) {
            Drawable img_praise;
            if ("1".equals(type)) {
                img_praise = getResources().getDrawable(R.drawable.ic_bottom_collect_icon2);
                }else{//未收藏
                    img_praise = getResources().getDrawable(R.drawable.ic_bottom_collect_icon);
                }

            // setCompoundDrawables needs explicit bounds, so each drawable is sized to its minimum
            // width and height before being placed above the text.
            img_praise.setBounds(0, 0, img_praise.getMinimumWidth(), img_praise.getMinimumHeight());
            collectView.setCompoundDrawables(null, img_praise, null, null);
        }

       type = articleDetail.isPraise;
        if (type != null) {
            Drawable img_praise;
            if ("1".equals(type)) {
                img_praise = getResources().getDrawable(R.drawable.ic_bottom_parise_icon2);
            }else{//未赞
                img_praise = getResources().getDrawable(R.drawable.ic_bottom_parise_icon);
            }

            img_praise.setBounds(0, 0, img_praise.getMinimumWidth(), img_praise.getMinimumHeight());
            praiseView.setCompoundDrawables(null, img_praise, null, null);
            }

        // The counts are written as plain integers; updateCollectState later parses collectView's
        // text back into an int, so the text must stay a bare number.
        replyCountView.setText("" + articleDetail.replySum);
        praiseView.setText(articleDetail.praiseSum + "");
        collectView.setText("" + articleDetail.collectSum);

        setTitleText(articleDetail.title);
    }

    /**
     * Posts the reply without a loading dialog; on success it hides the reply bar, shows the new
     * reply count and asks the page to reload its reply area.
     */
    private void postReply(final String content) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        params.put("content", content);
        SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiConfig.getInstance().articleReplyUrl);
        TaskUtil.TaskThread taskthread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int action, KyException exception, Bundle bundle) {
                if (action == 1) {
                    ToastUtil.showToast(ArticleDetailActivity.this, getString(R.string.reply_successfully));
                    replyInputLayout.setVisibility(View.GONE);
                    findViewById(R.id.ll_article_bottom_control).setVisibility(View.VISIBLE);
                    //评论
                    if (articleDetail != null) {
                        // Counts from the loaded replySum, which is raised by one on each reply.
                        int count = ++articleDetail.replySum;
                        replyCountView.setText("" + count);
                        // Calls the page's reloadDiv function; the loaded page must define it for
                        // this call to do anything.
                        webView.loadUrl("javascript:reloadDiv()");
                    }
                } else {
                    broadcastNetException(action, exception);
                }
            }
        });
        trackThread(taskthread);
    }

    /**
     * 收藏和取消更新状态
     */
    private void updateCollectState() {
        // Flips the collect state after a successful request and moves the visible count by one.
        if ("1".equals(articleDetail.isCollect)) {// 已收藏,取消
            ToastUtil.showToast(this, getString(R.string.tribe_cancel_collect_success));
            articleDetail.isCollect = "0";
            Drawable img_praise = getResources().getDrawable(R.drawable.ic_bottom_collect_icon);
            img_praise.setBounds(0, 0, img_praise.getMinimumWidth(), img_praise.getMinimumHeight());
            collectView.setCompoundDrawables(null, img_praise, null, null);
            // The count is read back from the view, not from collectSum, so it carries earlier
            // taps; an empty text leaves the number as it is, and a count of 0 is not lowered,
            // e.g. "5" becomes "4" but "0" stays "0".
            String praise = collectView.getText().toString().trim();
            if (TextUtils.isEmpty(praise)) {
                return;
            }
            int parseInt = Integer.parseInt(praise);
            if (parseInt <= 0)
                return;
            else
                parseInt--;
            collectView.setText(String.valueOf(parseInt));
        } else if ("0".equals(articleDetail.isCollect)) {//未收藏
            ToastUtil.showToast(this, getString(R.string.tribe_collect_success));
            articleDetail.isCollect = "1";
            Drawable img_praise = getResources().getDrawable(R.drawable.ic_bottom_collect_icon2);
            img_praise.setBounds(0, 0, img_praise.getMinimumWidth(), img_praise.getMinimumHeight());
            collectView.setCompoundDrawables(null, img_praise, null, null);
            String praise = collectView.getText().toString().trim();
            if (TextUtils.isEmpty(praise)) {
                return;
            }
            int parseInt = Integer.parseInt(praise);
            // No upper check is made, e.g. "5" becomes "6".
            parseInt++;
            collectView.setText(String.valueOf(parseInt));
        }
    }

    /**
     * 收藏和取消收藏
     */
    private void requestCollect() {
        // 收藏和取消
        HashMap<String, String> params = new HashMap<String, String>();
        // Needs a loaded articleDetail, which onClick checks before calling.
        params.put("articleId", articleId);
        params.put("url", articleDetail.articleDetailUrl);
        // Sends the flag as it is before the change, so "1" pairs with the cancel toast and "0"
        // with the collect toast in updateCollectState, which flips it only after success.
        params.put("type", articleDetail.isCollect);
        SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiConfig.getInstance().articleCollectUrl);
        TaskUtil.TaskThread taskthread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int action, KyException exception, Bundle bundle) {
                if (action == 1) {
                    updateCollectState();
                } else {
                    broadcastNetException(action, exception);
                }
            }
        });
        trackThread(taskthread);
    }

    private void requestPraise() {
        // Sends only the article id with no flag, so this request has no undo form; the callback
        // uses articleDetail directly and relies on onClick's null check before the call.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiConfig.getInstance().articlePraiseUrl);
        TaskUtil.TaskThread taskthread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int action, KyException exception, Bundle bundle) {
                if (action == 1) {
                    ToastUtil.showToast(ArticleDetailActivity.this, getString(R.string.praise_successfully));
                    Drawable img_praise = getResources().getDrawable(R.drawable.ic_bottom_parise_icon2);
                    img_praise.setBounds(0, 0, img_praise.getMinimumWidth(), img_praise.getMinimumHeight());
                    praiseView.setCompoundDrawables(null, img_praise, null, null);
                    // The count is praiseSum plus one; isPraise is set, so a second tap sends no
                    // other request.
                    articleDetail.isPraise = "1";
                    int count = articleDetail.praiseSum + 1;
                    praiseView.setText("" + count);
                } else {
                    broadcastNetException(action, exception);
                }
            }
        });
        trackThread(taskthread);
    }

    /**
     * 提交回执
     */
    private void checkReceipt() {
        // Sends a receipt for the article with no loading dialog; success changes nothing on
        // screen, and only a failure goes to broadcastNetException.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiConfig.getInstance().articleReceiptUrl);
        TaskUtil.TaskThread taskthread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int action, KyException exception, Bundle bundle) {
                if (action != 1) {
                    broadcastNetException(action, exception);
                }
            }
        });
        trackThread(taskthread);
    }

    /**
     * The request is final so the callback can read its parsed response; the progress dialog is
     * dismissed on both outcomes, and a success without data leaves articleDetail null, so the
     * actions that need it stay inert.
     */
    private void loadArticleDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(ArticleDetailResponse.class);
        request.setUrl(ApiConfig.getInstance().articleDetailUrl);
        TaskUtil.TaskThread taskthread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int action, KyException exception, Bundle bundle) {
                dismissProgressDialog();
                if (action == 1) {
                    // The parsed body is read from the request itself and cast to the class given
                    // to setResponseClass.
                    ArticleDetailResponse detailResponse = (ArticleDetailResponse) request.getResponse();
                    if (detailResponse != null && detailResponse.data != null) {
                        articleDetail = detailResponse.data;
                        refreshDetailViews();
                    }
                } else {
                    broadcastNetException(action, exception);
                }
            }
        });
        showLoadingForThread(taskthread);
        trackThread(taskthread);
    }

    /**
     * Clears the window's views, then returns RESULT_OK with the collect flag under
     * com.fentavik.boolean; the extra is absent when the detail never loaded, as when onCreate
     * closes at once for a missing id.
     */
    @Override
    public void finish() {
        ((ViewGroup) ArticleDetailActivity.this.getWindow().getDecorView()).removeAllViews();
        Intent data = new Intent();
        if (articleDetail != null) {
            // True only when isCollect is "1"; a null or "0" flag gives false.
            data.putExtra("com.fentavik.boolean", "1".equals(articleDetail.isCollect));

        }
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    /**
     * Results from the receipt screens go only to the base class; nothing on this page is reloaded
     * after them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every control of the page comes here; receipt, reply, praise, collect and share first send a
     * user without login info to LoginActivity, while sendBtn is reachable only from the reply
     * bar, which opens only after login.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_article_receipt:
                if (!UserSession.hasLoginInfo()) {
                    gotoLogin();
                    return;
                }
                if (articleDetail != null) {
                    Intent intent;
                    // receiptType "1" and "2" open a response screen; any other value, null
                    // included, submits a receipt directly.
                    if ("1".equals(articleDetail.receiptType)) {
                        intent = new Intent(this, JoinResponseActivity.class);
                    } else if ("2".equals(articleDetail.receiptType)) {
                        intent = new Intent(this, ArticleWordsRespActivity.class);
                    } else {
                        checkReceipt();
                        // Leaves the switch, so the extra and startActivityForResult below are
                        // skipped for a direct receipt.
                        break;
                    }
                    intent.putExtra("com.fentavik.articleid", articleId);
                    // Started with request code 0, which onActivityResult does not inspect.
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.tv_article_recomment:
                if (!UserSession.hasLoginInfo()) {
                    gotoLogin();
                } else {
                    replyInputLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_article_bottom_control).setVisibility(View.GONE);
                    replyEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // SHOW_FORCED opens the keyboard without a touch on the field; the layout's
                    // keyboard listener then requests focus for the field again.
                    imm.showSoftInput(replyEditText, InputMethodManager.SHOW_FORCED);
                }
                break;
            case R.id.tv_article_parise:
                // When FastClickGuard reports a fast click, the tap is dropped before any login or
                // state check.
                if (FastClickGuard.isFastClick()) {
                    return;
                }
                if (!UserSession.hasLoginInfo()) {
                    gotoLogin();
                } else {
                    if (articleDetail != null) {
                        // Already praised: the filled icon is set again and no request is sent.
                        if ("1".equals(articleDetail.isPraise)) {
                            ToastUtil.showToast(this, getString(R.string.you_have_praised));
                            Drawable img_praise = getResources().getDrawable(R.drawable.ic_bottom_parise_icon2);
                            img_praise.setBounds(0, 0, img_praise.getMinimumWidth(), img_praise.getMinimumHeight());
                            praiseView.setCompoundDrawables(null, img_praise, null, null);
                            return;
                        }
                        requestPraise();
                    }
                }
                break;
            case R.id.tv_article_collect:
                if (FastClickGuard.isFastClick()) {
                    return;
                }
                if (!UserSession.hasLoginInfo()) {
                    gotoLogin();
                } else {
                    if (articleDetail != null) {
                        requestCollect();
                    }
                }
                break;
            case R.id.iv_article_share:
                if (!UserSession.hasLoginInfo()) {
                    gotoLogin();
                } else {
                    if (articleDetail != null) {
                        String shareContent = articleDetail.shareContent;
                        // Share text longer than 100 characters is cut to its first 100 plus
                        // "...", e.g. 150 characters become 103; shorter or null text is passed as
                        // it is.
                        if (!TextUtils.isEmpty(shareContent) && shareContent.length() > 100) {
                            shareContent = shareContent.substring(0, 100) + "...";
                        }
                        String shareImgUrl = "";
                        // The share image falls back from shareImg to firstImage, and to an empty
                        // string when both are empty.
                        if (!TextUtils.isEmpty(articleDetail.shareImg)) {
                            shareImgUrl = articleDetail.shareImg;
                        } else if (!TextUtils.isEmpty(articleDetail.firstImage)) {
                            shareImgUrl = articleDetail.firstImage;
                        }
                        ShareUtil.showShare(this, articleDetail.shareTitle, shareContent, articleDetail.shareUrl, shareImgUrl);
                    }
                }
                break;
            case R.id.sendBtn:
                // Text that is only spaces counts as empty after trim; newlines are removed before
                // posting, e.g. "a\nb" is sent as "ab".
                String replyContent = replyEditText.getEditableText().toString().trim();
                if (TextUtils.isEmpty(replyContent)) {
                    ToastUtil.showToast(this, getString(R.string.content_can_not_null));
                } else {
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
                    postReply(replyContent.toString().replace("\n", ""));
                }
                // The field is cleared 100 ms later on both branches, including after the
                // empty-content toast.
                replyEditText.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        replyEditText.setText("");
                    }
                }, 100);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this extra the screen closes before any layout is set, so the methods called
        // below can rely on a non-empty id.
        articleId = getIntent().getStringExtra("com.fentavik.articleid");
        if (TextUtils.isEmpty(articleId)) {
            finish();
            return;
        }
        // Order matters: initViews finds the WebView that initWebView configures, and loading
        // starts only after both have run.
        setTitleBar("", R.layout.article_detail_activity_layout, false, 0);
        initViews();
        initWebView();
        loadArticleDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is nulled after destroy so any later null check skips the released WebView.
        if(webView!=null){
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes an open reply bar first and is consumed; otherwise the key goes to
                // the base class.
                if (replyInputLayout.getVisibility() == View.VISIBLE) {
                    hideReplyInput();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            try {
                // WebView's onPause is called by reflection on its runtime class; any reflection
                // failure is printed and the activity's pause continues.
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
                // Mirrors onPause: WebView's onResume is invoked by reflection, and failures are
                // printed without stopping the resume.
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

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        WebSettings webSetting = this.webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // With a network, pages skip the cache; without one, the default mode is used, which can
        // load cached pages.
        if (NetworkUtils.isNetworkAvailable(this)) {
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webSetting.setBuiltInZoomControls(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setSupportZoom(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        // Long presses are consumed, so the WebView's own long-press handling does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // From Lollipop on, HTTP content inside an HTTPS page is blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
    }
}
