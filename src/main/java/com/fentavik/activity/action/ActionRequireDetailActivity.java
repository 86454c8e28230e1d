/*
 * Shows one fair entry as a web page, with buttons to chat with its owner, open a video page and
 * share it; the int "type" extra chooses whether the entry is a project, a requirement or an
 * expert. onCreate reads the extras, builds the title bar and calls initViews, which wires the
 * buttons and starts the single request that matches type. That request's callback stores the
 * returned record in one of three fields, sets the title and hands the record's url to
 * loadWebPage. startChat and showShareDialog later read whichever of those fields matches type, so
 * both do nothing until that request has returned data. Pages shown in the web view can call back
 * through a JavaScript bridge to open another copy of this screen for a project.
 */
package com.fentavik.activity.action;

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
import android.widget.TextView;

import com.velmetia.middleplugin.utils.ShareUtil;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.velmetia.multivideo.activity.MultiVideoDetailActivity;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.NetworkUtils;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.myInterface.ActionDetailH5Interface;
import com.fentavik.protocol.data.GetExpertDetailResponse;
import com.fentavik.protocol.data.GetProjectDetailResponse;
import com.fentavik.protocol.data.GetRequireDetailResponse;
import com.fentavik.utils.FastClickGuard;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.keyi.ActionEntity;

import java.util.HashMap;

public class ActionRequireDetailActivity extends SideTransitionBaseActivity {
    /**
     * Of these three records, only the one matching type is ever assigned; each stays null until
     * its request succeeds with non-null data.
     */
    private GetRequireDetailResponse.RequireDetailInfo requireDetail;
    private GetProjectDetailResponse.ProjectDetailInfo projectDetail;
    private GetExpertDetailResponse.ExpertInfor expertDetail;
    private WebView webView;
    /**
     * Filled from the loaded record's url just before loadWebPage reads it.
     */
    private String webUrl = "";
    /**
     * Only the value 4 makes the talk button visible; when the extra is absent it defaults to 1,
     * which hides the button.
     */
    private int status;
    private String fairId = "";
    private TextView talkButton;
    private TextView dockButton;
    /**
     * Sent to the server as "id" for projects and requirements but as "expertUserId" for experts;
     * defaults to 0 when the extra is absent.
     */
    private int detailId;
    private String title;
    /**
     * 1 selects the project request, 2 the requirement request and 3 the expert request; any other
     * value starts no request, so the page stays empty.
     */
    private int type;
    private int videoId;

    public ActionRequireDetailActivity() {
        this.videoId = 0;
    }

    private void startLogin() {
        final Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Checks the network first and shows a toast instead when offline; the id goes under the same
     * "com.fentavik.int" key that this screen reads its own detailId from.
     */
    private void openVideoDock(final int n) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.net_no_work);
            return;
        }
        final Intent intent = new Intent();
        intent.setClass(this, MultiVideoDetailActivity.class);
        intent.putExtra("com.fentavik.int", n);
        this.startActivity(intent);
    }

    private void requestRequireDetail() {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        // The "" + prefix turns a missing fairId (null from getStringExtra) into the text "null"
        // rather than throwing.
        hashMap.put("eId", "" + this.fairId);
        hashMap.put("id", "" + this.detailId);
        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(hashMap);
        request.setUrl(ApiConfig.getInstance().requireUrl);
        request.setResponseClass(GetRequireDetailResponse.class);
        final TaskUtil.TaskThread startTask = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(final int n, final KyException ex, final Bundle bundle) {
                // The loading indicator is cleared before the result is checked, so it also goes
                // away on failure.
                cancelLoading();
                // Only result code 1 is handled as success; every other code goes to
                // broadcastNetException.
                if (n == 1) {
                    final GetRequireDetailResponse getRequireDetailResponse = (GetRequireDetailResponse) request.getResponse();
                    if (getRequireDetailResponse != null && getRequireDetailResponse.data != null) {
                        requireDetail = getRequireDetailResponse.data;
                        if (!TextUtils.isEmpty(requireDetail.name)) {
                            setTitleText(requireDetail.name);
                        }
                        // With an empty url the title is still set, but no page is loaded.
                        if (!TextUtils.isEmpty(requireDetail.url)) {
                            webUrl = requireDetail.url;
                            loadWebPage();
                        }
                    }
                } else {
                    ActionRequireDetailActivity.this.broadcastNetException(n, ex);
                }
            }
        });
        // The task is already running when the indicator is attached to it; the callback's
        // cancelLoading clears that indicator again.
        this.showLoadingForThread(startTask);
        this.trackThread(startTask);
    }

    /**
     * Same flow as requestRequireDetail, but it uses projectUrl and stores the result in
     * projectDetail.
     */
    private void requestProjectDetail() {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("eId", "" + this.fairId);
        hashMap.put("id", "" + this.detailId);
        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(hashMap);
        request.setUrl(ApiConfig.getInstance().projectUrl);
        request.setResponseClass(GetProjectDetailResponse.class);
        final TaskUtil.TaskThread startTask = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(final int n, final KyException ex, final Bundle bundle) {
                cancelLoading();
                if (n == 1) {
                    final GetProjectDetailResponse getProjectDetailResponse = (GetProjectDetailResponse) request.getResponse();
                    if (getProjectDetailResponse != null && getProjectDetailResponse.data != null) {
                        projectDetail = getProjectDetailResponse.data;
                        if (!TextUtils.isEmpty(projectDetail.name)) {
                            setTitleText(projectDetail.name);
                        }
                        if (!TextUtils.isEmpty(projectDetail.url)) {
                            webUrl = projectDetail.url;
                            loadWebPage();
                        }
                    }
                } else {
                    ActionRequireDetailActivity.this.broadcastNetException(n, ex);
                }
            }
        });
        this.showLoadingForThread(startTask);
        this.trackThread(startTask);
    }

    /**
     * Same flow as the other two requests, except that the id goes under "expertUserId" and the
     * title comes from showName instead of name.
     */
    private void requestExpertDetail() {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("eId", "" + this.fairId);
        hashMap.put("expertUserId", "" + this.detailId);
        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(hashMap);
        request.setUrl(ApiConfig.getInstance().expertUrl);
        request.setResponseClass(GetExpertDetailResponse.class);
        final TaskUtil.TaskThread startTask = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(final int n, final KyException ex, final Bundle bundle) {
                cancelLoading();
                if (n == 1) {
                    final GetExpertDetailResponse getExpertDetailResponse = (GetExpertDetailResponse) request.getResponse();
                    if (getExpertDetailResponse != null && getExpertDetailResponse.data != null) {
                        expertDetail = getExpertDetailResponse.data;
                        if (!TextUtils.isEmpty(expertDetail.showName)) {
                            setTitleText(expertDetail.showName);
                        }
                        if (!TextUtils.isEmpty(expertDetail.url)) {
                            webUrl = expertDetail.url;
                            ActionRequireDetailActivity.this.loadWebPage();
                        }
                        // Experts never get the dock button or the line view beside it; both are
                        // hidden whenever data arrives, even if there is no url.
                        ActionRequireDetailActivity.this.findViewById(R.id.line).setVisibility(View.GONE);
                        dockButton.setVisibility(View.GONE);
                    }
                } else {
                    ActionRequireDetailActivity.this.broadcastNetException(n, ex);
                }
            }
        });
        this.showLoadingForThread(startTask);
        this.trackThread(startTask);
    }

    /**
     * Must run after setTitleBarWithIcon has inflated the layout, because every findViewById here
     * looks up a view from that layout.
     */
    private void initViews() {
        webView = (WebView) this.findViewById(R.id.wv_action_require_detail);
        // Returning true consumes long presses, so the web view's own long-press handling does not
        // run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(final View view) {
                return true;
            }
        });
        talkButton = (TextView) this.findViewById(R.id.tv_action_require_detail_talk);
        dockButton = (TextView) this.findViewById(R.id.tv_enter_dock);
        TextView talkButton;
        int visibility;
        if (this.status == 4) {
            talkButton = this.talkButton;
            visibility = View.VISIBLE;
        } else {
            talkButton = this.talkButton;
            visibility = View.GONE;
        }
        talkButton.setVisibility(visibility);
        this.talkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Rapid repeat taps are dropped before the login check.
                if (FastClickGuard.isFastClick()) {
                    return;
                }
                if (UserSession.hasLoginInfo()) {
                    startChat();
                } else {
                    startLogin();
                }
            }
        });
        this.dockButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // A videoId of 0 means the tap is ignored.
                if (videoId != 0) {
                    openVideoDock(videoId);
                }
            }
        });
        // Only one request is started, chosen by type.
        switch (this.type) {
            case 1: {
                this.requestProjectDetail();
                break;
            }
            case 2: {
                this.requestRequireDetail();
                break;
            }
            case 3: {
                this.requestExpertDetail();
                break;
            }
        }
    }

    /**
     * Takes the recipient user id and a title from the record that matches type, then opens a
     * one-to-one chat session that carries an ActionEntity describing this entry.
     */
    private void startChat() {
        String otherid = "";
        String showName = "";
        String toUserId = "";
        switch (this.type) {
            case 1: {
                if (this.projectDetail == null) {
                    return;
                }
                toUserId = this.projectDetail.userId;
                showName = this.projectDetail.showName;
                otherid = this.projectDetail.name;
                break;
            }
            case 2: {
                if (this.requireDetail == null) {
                    return;
                }
                toUserId = this.requireDetail.userId;
                showName = this.requireDetail.showName;
                otherid = this.requireDetail.name;
                break;
            }
            case 3: {
                if (this.expertDetail == null) {
                    return;
                }
                toUserId = this.expertDetail.userId;
                showName = this.expertDetail.showName;
                // For experts the chat title is shareTitle, whereas the other two types use name.
                otherid = this.expertDetail.shareTitle;
                break;
            }
        }
        if (this.projectDetail == null && this.requireDetail == null && this.expertDetail == null) {
            return;
        }
        // This also stops any type outside 1 to 3, because no case runs for it and toUserId stays
        // empty.
        if (TextUtils.isEmpty(toUserId)) {
            return;
        }
        // A user cannot open a chat with their own id; a toast explains the refusal instead.
        if (UserSession.getUserId().equals(toUserId)) {
            ToastUtil.showToast(this, R.string.can_not_chat_whit_yourselft);
            return;
        }
        final ActionEntity actionEntity = new ActionEntity();
        actionEntity.channelcode = "act";
        actionEntity.fromuser = UserSession.getUserId();
        actionEntity.touser = toUserId;
        // The entity links the chat back to this entry: infoid is detailId as text, otherid is the
        // fair id, and actionTitle is the title this screen was opened with.
        actionEntity.infoid = String.valueOf(this.detailId);
        actionEntity.typecode = 49;
        actionEntity.otherid = this.fairId;
        actionEntity.title = otherid;
        actionEntity.actionType = 0;
        actionEntity.actionTitle = this.title;
        NimUIKit.startP2PSessionWithAction(this, toUserId, actionEntity);
    }

    /**
     * Builds share text from the record that matches type and passes it to ShareUtil; nothing
     * happens while that record is still null. Content longer than 100 characters is cut to its
     * first 100 plus "...", so 150 characters become 103. Null content is passed through
     * unchanged, and an empty url or image becomes "".
     */
    private void showShareDialog() {
        switch (this.type) {
            case 1: {
                if (this.projectDetail != null) {
                    String content = this.projectDetail.shareContent;
                    if (content != null && content.length() > 100) {
                        content = this.projectDetail.shareContent.substring(0, 100) + "...";
                    }
                    String url = "";
                    if (!TextUtils.isEmpty(this.projectDetail.shareUrl)) {
                        url = this.projectDetail.shareUrl;
                    }
                    String image = "";
                    if (!TextUtils.isEmpty(this.projectDetail.shareImg)) {
                        // Collapses a doubled slash before "upload/"; for example,
                        // "a.com//upload/x.png" becomes "a.com/upload/x.png".
                        image = this.projectDetail.shareImg.replace("//upload/", "/upload/");
                    }
                    ShareUtil.showShare(this, this.projectDetail.shareTitle, content, url, image);
                    return;
                }
                break;
            }
            case 2: {
                if (this.requireDetail != null) {
                    String content = this.requireDetail.shareContent;
                    if (content != null && content.length() > 100) {
                        content = this.requireDetail.shareContent.substring(0, 100) + "...";
                    }
                    String image = "";
                    if (!TextUtils.isEmpty(this.requireDetail.shareImg)) {
                        image = this.requireDetail.shareImg.replace("//upload/", "/upload/");
                    }
                    String url = "";
                    if (!TextUtils.isEmpty(this.requireDetail.shareUrl)) {
                        url = this.requireDetail.shareUrl;
                    }
                    ShareUtil.showShare(this, this.requireDetail.shareTitle, content, url, image);
                    return;
                }
                break;
            }
            case 3: {
                if (this.expertDetail != null) {
                    String content = this.expertDetail.shareContent;
                    if (content != null && content.length() > 100) {
                        content = this.expertDetail.shareContent.substring(0, 100) + "...";
                    }
                    String image = "";
                    if (!TextUtils.isEmpty(this.expertDetail.shareImg)) {
                        image = this.expertDetail.shareImg.replace("//upload/", "/upload/");
                    }
                    String url = "";
                    if (!TextUtils.isEmpty(this.expertDetail.shareUrl)) {
                        url = this.expertDetail.shareUrl;
                    }
                    ShareUtil.showShare(this, this.expertDetail.shareTitle, content, url, image);
                    return;
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Without any extras the screen finishes at once and sends no request.
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // fairId and detailId are read from the intent directly while the rest come from the
            // bundle; both read the same extras.
            this.fairId = this.getIntent().getStringExtra("com.fentavik.fairId");
            this.detailId = this.getIntent().getIntExtra("com.fentavik.int", 0);
            this.status = extras.getInt("com.fentavik.status", 1);
            this.title = extras.getString("com.fentavik.title");
            this.type = extras.getInt("type", 1);
            // Passing the layout id here inflates the content, which is why initViews has to
            // follow it.
            this.setTitleBarWithIcon(this.title, R.layout.action_require_detail_activity, this.getResources().getDrawable(R.drawable.share), false, 0);
            this.initViews();
        } else {
            this.finish();
        }
    }

    /**
     * Called from the request callbacks once webUrl has been set; each call applies the settings
     * again and registers the clients and the bridge again.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    public void loadWebPage() {
        this.webView.loadUrl(this.webUrl);
        final WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Online, the cache is skipped; offline, it falls back to the default so cached copies
            // can be shown.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        settings.setBuiltInZoomControls(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportZoom(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The mixed-content setting only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        this.webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(final WebView webView, final String s) {
                super.onPageFinished(webView, s);
            }

            public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
                // Any certificate error cancels the load rather than letting it proceed.
                sslErrorHandler.cancel();
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient());
        // Exposes exhProjectDetail to page scripts under the name "keyiJs"; it opens a new copy of
        // this screen with type 1 for the given fair id and detail id, and carries over the
        // current title and status.
        this.webView.addJavascriptInterface(new ActionDetailH5Interface() {
            @Override
            @JavascriptInterface
            public void exhProjectDetail(final String s, final String detailId) {
                final Intent intent = new Intent(ActionRequireDetailActivity.this, ActionRequireDetailActivity.class);
                intent.putExtra("com.fentavik.title", ActionRequireDetailActivity.this.title);
                // A detailId that is not numeric makes Integer.parseInt throw
                // NumberFormatException.
                intent.putExtra("com.fentavik.int", Integer.parseInt(detailId));
                intent.putExtra("com.fentavik.fairId", s);
                intent.putExtra("com.fentavik.status", ActionRequireDetailActivity.this.status);
                intent.putExtra("type", 1);
                ActionRequireDetailActivity.this.startActivity(intent);
            }
        }, "keyiJs");
    }

    /**
     * The share icon in the title bar lands here; the fast-click guard stops a double tap from
     * opening two share dialogs.
     */
    @Override
    protected void onRightButton1Clicked() {
        super.onRightButton1Clicked();
        if (!FastClickGuard.isFastClick()) {
            this.showShareDialog();
        }
    }
}
