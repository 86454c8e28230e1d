/*
 * Shows a technology, device or service entry in a WebView. A logged-in user can chat with the
 * entry's owner, comment on it, share it, collect it or praise it. onCreate reads the item id and
 * type and closes at once when the id is empty. Otherwise it derives the page address and info
 * endpoint from the type, loads the page and fetches the entry's details into techInfo. Chat,
 * collect and the pop-up menu do nothing until that fetch succeeds. Collect and praise update
 * techInfo and the menu icon right away, and finish hands the collect state back to the caller.
 */
package com.fentavik.activity.hall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.fentavik.dialog.ActionPopupMenu;
import com.fentavik.myInterface.TecDetailH5Interface;
import com.fentavik.protocol.data.UserTechComInfoResponse;
import com.fentavik.utils.DisplayUtils;
import com.fentavik.utils.Logger;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.keyi.ActionEntity;

import java.util.HashMap;

/**
 * 科技详情
 */
public class TecDetailActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    private WebView webView;//h5
    /**
     * Both start empty, but onCreate overwrites them with the intent extras, which may be null.
     */
    private String techId = "";
    private String techType = "";
    /**
     * This three-slot placeholder is replaced in onCreate by the tec_option string array. Menu
     * positions are handled as 0 share, 1 collect and 2 praise, each paired with the icon at the
     * same index.
     */
    private String[] menuItems = new String[3];
    private ActionPopupMenu popupMenu;
    /**
     * requestPath is the info endpoint that loadTecInfo posts to. detailUrl is the full page
     * address, which is also sent with collect and praise. Both are filled by buildDetailUrl.
     */
    private String requestPath = "";
    private String detailUrl = "";
    private String shareTitle = "";
    /**
     * Stays null until loadTecInfo succeeds; every action that reads the owner, title or collect
     * and praise flags checks it first.
     */
    private UserTechComInfoResponse.UserTechComInfo techInfo;
    private Button chatButton;
    private Button commentButton;

    private void initViews() {
        webView = (WebView) findViewById(R.id.wv_tec_detail);
        // Returning true marks the long press as handled, so the WebView's own long-press
        // behaviour does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        chatButton = (Button) findViewById(R.id.bt_zone_tech_detail_chatBtn);
        commentButton = (Button) findViewById(R.id.bt_zone_tech_detail_comment);
        chatButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);

        // The settings and clients are installed before the first loadUrl so that they apply to
        // it.
        setupWebView();
        // buildDetailUrl also sets requestPath, so it has to run before loadTecInfo reads that
        // field.
        Logger.log("initView()", "getUrlByChannel() = " + buildDetailUrl());
        webView.loadUrl(buildDetailUrl());
        loadTecInfo();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // 支持js
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //设置页面缓存加载策略。有网络时不使用缓存，否则使用默认策略
        settings.setCacheMode(NetworkUtils.isNetworkAvailable(this) ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        // support zoom 支持缩放
        settings.setBuiltInZoomControls(true);
        // Built-in zoom controls are switched on, but zoom support itself is turned off.
        settings.setSupportZoom(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // Allow passive mixed content (e.g. HTTP images) on HTTPS pages, but block HTTP scripts.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Page completion only falls through to the default behaviour.
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书无效时停止加载
            }
        });
        // 当js调用ator的办法时，会回调此方法
        webView.addJavascriptInterface(new TecDetailH5Interface() {
            // Pages can call topicSpace on the keyiJs object, but the call has no effect here.
            @Override
            @JavascriptInterface
            public void topicSpace(String id) {
            }
        }, "keyiJs");
    }

    /**
     * 打开评论界面
     */
    private void openComment() {
        // The extras use the keys AddCommentActivity reads: tecId becomes its infoId, tecType its
        // channel, and title carries shareTitle. shareTitle is empty until the details have
        // loaded.
        Intent intent = new Intent(this, AddCommentActivity.class);
        intent.putExtra("com.fentavik.tecId", techId);
        intent.putExtra("com.fentavik.tecType", techType);
        intent.putExtra("title", shareTitle);
        // Request code 0. onActivityResult checks only the result code, so a successful comment
        // makes the page run its reloadDiv script.
        startActivityForResult(intent, 0);
    }

    // 跳转聊天
    private void startChat() {
        // Without loaded details there is no owner to message, so the tap is ignored.
        if (techInfo == null) {
            return;
        }
        ActionEntity entity = new ActionEntity();
        entity.channelcode = techType;
        entity.fromuser = UserSession.getUserId();
        entity.touser = techInfo.userId;
        // typecode and actionType are fixed values passed on as they are. The chat session opens
        // with the owner's user id as the peer.
        entity.typecode = 49;
        entity.otherid = "";
        entity.title = techInfo.title;
        entity.actionTitle = "";
        entity.actionType = 2;
        NimUIKit.startP2PSessionWithAction(this, techInfo.userId, entity);
    }

    // 跳转登录页面
    private void goToLogin() {
        // The login screen is started without waiting for a result, so this screen does not react
        // when the user comes back.
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 收藏
     */
    private void collect() {
        // Collect needs the loaded entry because its title goes into the request.
        if (techInfo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", UserSession.getUserId());
        params.put("channel", techType);
        params.put("infoId", techId);
        params.put("title", techInfo.title);
        // url is the full page address, including the id, as built by buildDetailUrl.
        params.put("url", detailUrl);

        SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiConfig.getInstance().collectUrl);
        TaskUtil.TaskThread taskThread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int id, KyException e, Bundle extra) {
                cancelLoading();
                // Callback id 1 means success. Every other id, with its exception, goes to
                // broadcastNetException.
                if (id == 1) {
                    ToastUtil.showToast(TecDetailActivity.this, R.string.tribe_collect_success);
                } else {
                    broadcastNetException(id, e);
                }
            }
        });
        showLoadingForThread(taskThread);
        trackThread(taskThread);
    }

    /**
     * 点赞
     */
    private void praise() {
        // Unlike collect, this method does not check techInfo. It is reached only from the menu,
        // and the menu is built only after techInfo is set.
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", UserSession.getUserId());
        params.put("channel", techType);
        params.put("infoId", techId);
        params.put("url", detailUrl);

        SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiConfig.getInstance().praiseUrl);
        TaskUtil.TaskThread taskThread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int id, KyException e, Bundle extra) {
                cancelLoading();
                if (id == 1) {
                    // Success only shows a toast, because the menu has already set isZan and
                    // swapped the icon.
                    ToastUtil.showToast(TecDetailActivity.this, R.string.you_praised);
                } else {
                    broadcastNetException(id, e);
                }

            }

        });
        showLoadingForThread(taskThread);
        trackThread(taskThread);
    }

    /**
     * 取消收藏
     */
    private void cancelCollect() {
        HashMap<String, String> params = new HashMap<>();
        // This request identifies the user under the key knumber rather than userName.
        params.put("knumber", UserSession.getUserId());
        params.put("infoId", techId);
        params.put("channel", techType);

        SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiConfig.getInstance().cancelCollectUrl);
        TaskUtil.TaskThread taskThread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int id, KyException e, Bundle extra) {
                cancelLoading();
                if (id == 1) {
                    // Success only shows a toast, because the menu has already cleared isCollect
                    // and reset the icon.
                    ToastUtil.showToast(TecDetailActivity.this, R.string.tribe_cancel_collect_success);
                } else {
                    broadcastNetException(id, e);
                }
            }
        });
        showLoadingForThread(taskThread);
        trackThread(taskThread);
    }

    /**
     * 获取科技信息
     */
    private void loadTecInfo() {

        HashMap<String, String> params = new HashMap<>();
        params.put("userName", UserSession.getUserId());
        // The entry is requested by id from requestPath, which buildDetailUrl must already have
        // set for the current type.
        params.put("id", techId);
        SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(UserTechComInfoResponse.class);
        request.setUrl(requestPath);
        TaskUtil.TaskThread taskThread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int id, KyException e, Bundle extra) {
                cancelLoading();
                if (id == 1) {
                    // The request object captured by the callback holds the parsed
                    // UserTechComInfoResponse.
                    UserTechComInfoResponse response = (UserTechComInfoResponse) request.getResponse();
                    if (response != null) {
                        techInfo = response.data;
                        // shareTitle is what openComment later passes as the comment title. The
                        // title bar switches from empty to the entry title.
                        shareTitle = techInfo.title;
                        setTitleText(techInfo.title);
                    }
                } else {
                    broadcastNetException(id, e);
                }
            }
        });
        showLoadingForThread(taskThread);
        trackThread(taskThread);
    }

    /**
     * 根据分类转换路径
     */
    private String buildDetailUrl() {

        // Each recognised type picks an info endpoint and a page prefix. A type other than dev,
        // tec or service leaves both fields as they were.
        if (techType.equals("dev")) {
            requestPath = ApiConfig.getInstance().devInfoUrl;
            detailUrl = ApiConfig.getInstance().devDetailUrl;
        }
        if (techType.equals("tec")) {
            requestPath = ApiConfig.getInstance().tecInfoUrl;
            detailUrl = ApiConfig.getInstance().tecDetailUrl;
        }
        if (techType.equals("service")) {
            requestPath = ApiConfig.getInstance().serviceInfoUrl;
            detailUrl = ApiConfig.getInstance().serviceDetailUrl;
        }
        // The id is appended to the prefix; for example, type tec with id 42 yields tecDetailUrl
        // followed by 42.
        detailUrl += techId;
        return detailUrl;
    }

    /**
     * Builds the menu only once, with collect and praise icons that match the current flags. Later
     * openings refresh those icons in onRightButton1Clicked instead of rebuilding the menu.
     */
    private void createPopupMenu() {
        if (techInfo == null) {
            return;
        }
        if (popupMenu == null) {
            // 点赞
            int parise_resource_id = techInfo.isZan ? R.drawable.ic_bottom_parise_icon2 : R.drawable.ic_bottom_parise_icon;
            // 收藏
            int collect_resource_id = techInfo.isCollect ? R.drawable.ic_bottom_collect_icon2 : R.drawable.ic_bottom_collect_icon;

            popupMenu = new ActionPopupMenu(this, menuItems,
                    new int[]{R.drawable.ic_com_share, collect_resource_id, parise_resource_id});

            popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Every menu action needs a logged-in user. Otherwise the login screen opens
                    // and nothing else happens.
                    if (!UserSession.hasLoginInfo()) {
                        goToLogin();
                        return;
                    }
                    switch (position) {
                        case 0:
                            //分享
                            if (techInfo != null) {
                                String imagePath = "";
                                if (techInfo.shareImg != null) {
                                    // A double slash before upload is collapsed to a single one,
                                    // and the cleaned value is written back into techInfo.
                                    techInfo.shareImg = techInfo.shareImg.replace("//upload/", "/upload/");
                                }
                                // A null or empty share image leaves imagePath as the empty
                                // string.
                                if (!TextUtils.isEmpty(techInfo.shareImg)) {
                                    imagePath = techInfo.shareImg;
                                }
                                ShareUtil.showShare(TecDetailActivity.this, techInfo.shareTitle,
                                        techInfo.shareContent, techInfo.shareUrl, imagePath);
                            }
                            break;
                        case 1:
                            // 收藏
                            if (!techInfo.isCollect) {
                                // The collect flag flips immediately, before the server answers,
                                // and the request's outcome does not change it.
                                collect();
                                techInfo.isCollect = true;

                                // The icon is found by walking the item view: its first child must
                                // be a LinearLayout whose first child is an ImageView. Any other
                                // layout shape leaves the icon unchanged.
                                if (view instanceof LinearLayout) {
                                    LinearLayout v = (LinearLayout) view;
                                    if (v.getChildCount() <= 0) {
                                        return;
                                    }
                                    View temp = v.getChildAt(0);
                                    if (temp instanceof LinearLayout) {
                                        LinearLayout ll = (LinearLayout) temp;
                                        if (ll.getChildCount() <= 0) {
                                            return;
                                        }
                                        View tmp = ll.getChildAt(0);
                                        if (tmp instanceof ImageView) {
                                            ImageView imgv = (ImageView) tmp;
                                            imgv.setImageResource(R.drawable.ic_bottom_collect_icon2);

                                        }
                                    }
                                }
                            } else {
                                // Un-collecting mirrors collecting: the flag is cleared first,
                                // then the cancel request is sent and the plain icon is restored.
                                techInfo.isCollect = false;
                                cancelCollect();
                                if (view instanceof LinearLayout) {
                                    LinearLayout v = (LinearLayout) view;
                                    if (v.getChildCount() <= 0) {
                                        return;
                                    }
                                    View temp = v.getChildAt(0);
                                    if (temp instanceof LinearLayout) {
                                        LinearLayout ll = (LinearLayout) temp;
                                        if (ll.getChildCount() <= 0) {
                                            return;
                                        }
                                        View tmp = ll.getChildAt(0);
                                        if (tmp instanceof ImageView) {
                                            ImageView imgv = (ImageView) tmp;
                                            imgv.setImageResource(R.drawable.ic_bottom_collect_icon);

                                        }
                                    }
                                }
                            }
                            break;
                        case 2:
                            // 点赞
                            if (techInfo.isZan) {
                                // Praise works in one direction only. Once isZan is set, further
                                // taps just show a toast.
                                ToastUtil.showToast(TecDetailActivity.this, R.string.you_have_praised);
                            } else {
                                praise();
                                // isZan is set before the request answers, so a second tap while
                                // the request is in flight already gets the toast.
                                techInfo.isZan = true;
                                if (view instanceof LinearLayout) {
                                    LinearLayout v = (LinearLayout) view;
                                    if (v.getChildCount() <= 0) {
                                        return;
                                    }
                                    View temp = v.getChildAt(0);
                                    if (temp instanceof LinearLayout) {
                                        LinearLayout ll = (LinearLayout) temp;
                                        if (ll.getChildCount() <= 0) {
                                            return;
                                        }
                                        View tmp = ll.getChildAt(0);
                                        if (tmp instanceof ImageView) {
                                            ImageView imgv = (ImageView) tmp;
                                            imgv.setImageResource(R.drawable.ic_bottom_parise_icon2);
                                        }
                                    }
                                }
                                break;
                            }
                    }
                }
            });
        }
    }

    /**
     * The decor view is emptied before closing, and the caller always gets RESULT_OK. The collect
     * flag is added under com.fentavik.boolean only when details have loaded, so the early close
     * from onCreate sends no flag.
     */
    @Override
    public void finish() {
        ((ViewGroup) this.getWindow().getDecorView()).removeAllViews();
        Intent intent = new Intent();
        if (techInfo != null) {
            intent.putExtra("com.fentavik.boolean", techInfo.isCollect);
        }

        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onRightButton1Clicked() {
        // Nothing happens until details have loaded.
        if (techInfo == null) {
            return;
        }

        // The first tap builds the menu. Later taps only swap the collect and praise icons so they
        // match techInfo, which may have changed since the last opening.
        if (popupMenu == null) {
            createPopupMenu();
        } else {

            // 点赞
            int parise_resource_id = techInfo.isZan ? R.drawable.ic_bottom_parise_icon2 : R.drawable.ic_bottom_parise_icon;
            // 收藏
            int collect_resource_id = techInfo.isCollect ? R.drawable.ic_bottom_collect_icon2 : R.drawable.ic_bottom_collect_icon;

            popupMenu.setIcons(new int[]{R.drawable.ic_zone_share, collect_resource_id, parise_resource_id});
        }

        // The menu drops below the title bar, shifted 125 dp to the left, and is made
        // non-focusable once shown.
        popupMenu.showAsDropDown(getTitleBar(), -DisplayUtils.dpToPxWithContext(this, 125.0F), 0);
        popupMenu.setFocusable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result, whatever the request code, asks the loaded page to run its reloadDiv
        // function.
        if (resultCode == RESULT_OK) {
            webView.loadUrl("javascript:reloadDiv()");
        }
    }

    @Override
    public void onClick(View v) {
        // Both the chat and comment buttons require a logged-in user and otherwise lead to the
        // login screen.
        if (!UserSession.hasLoginInfo()) {
            goToLogin();
            return;
        }
        switch (v.getId()) {
            case R.id.bt_zone_tech_detail_chatBtn:// 发消息
                startChat();
                break;
            case R.id.bt_zone_tech_detail_comment:// 打开评论界面
                openComment();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        techId = intent.getStringExtra("com.fentavik.tecId");
        techType = intent.getStringExtra("com.fentavik.tecType");

        // Without an item id the screen closes before any layout is set or request is made. The
        // return keeps initViews from running on a finishing activity.
        if (TextUtils.isEmpty(techId)) {
            finish();
            return;
        }

        // menuItems has to be loaded here, before createPopupMenu can use it.
        menuItems = getResources().getStringArray(R.array.tec_option);
        // The layout must be in place before initViews looks up its views. The empty title is
        // replaced once the details arrive.
        setTitleBar("", R.layout.tec_detail_activity, false, 0);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
