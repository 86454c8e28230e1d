/*
 * Shows an achievement (contentType 0) or a demand (1 or 2) as a web page, and lets the user
 * collect or uncollect it, share it, or chat with its author. onCreate reads the id, type, link
 * flag and serialized list item from the intent extras, then initData sends a signed detail
 * request. Its callback loads the returned URL, queries collect state once and fetches the
 * author's info. Collect save, query and delete each run on a new thread and report back to
 * uiHandler with codes 0, 1 and 2, which set the collected flag and toolbar icon on the main
 * thread.
 */
package com.fentavik.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.velmetia.middleplugin.utils.ShareUtil;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.NetworkUtils;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.protocol.data.DemandsDetailResponse;
import com.fentavik.protocol.data.GetUserInfoResponse;
import com.fentavik.protocol.data.ResultDetailResponse;
import com.fentavik.protocol.data.mode.AchievementInfo;
import com.fentavik.protocol.data.mode.DemandInfo;
import com.fentavik.protocol.data.mode.DemandsDetailInfor;
import com.fentavik.protocol.data.mode.ResultDetailInfor;
import com.fentavik.view.ContentView;
import com.netease.nim.uikit.api.NimUIKit;
import data.local.collect.CollectRecord;
import data.local.collect.dao.CollectDeleter;
import data.local.base.dao.BaseDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 成果、需求详情界面
 **/
public class ResultsAndDemandsDetailActivity extends SideTransitionBaseActivity {
    /**
     * Set up in initViews; the detail callbacks load the server-supplied page URL into it.
     */
    private WebView webView;
    private Button talkButton;

    /**
     * Current collect state behind the toolbar icon; written only inside uiHandler and read by
     * onRightButton1Clicked to choose between saving and deleting.
     */
    private boolean collected = false;
    /**
     * Limits collect queries from the detail callbacks and onActivityResult to one; each detail
     * callback sets it true when it queries, but resets it to false when not logged in or when a
     * query already ran.
     */
    private boolean collectionLoaded = false;
    /**
     * Records matching this item from the latest query; handler case 1 replaces the whole list,
     * and uncollecting deletes only the first entry's id.
     */
    private List<CollectRecord> collectionRecords = new ArrayList<CollectRecord>();

    /**
     * Read from extra "id"; sent as the request id, stored as the record's typeId, and parsed with
     * Integer.parseInt when building achievementInfo.
     */
    private String resultId; // 数据id
    /**
     * Read from extra "type"; 0 selects the result path, 1 and 2 the demand path, and initData
     * loads nothing for any other value.
     */
    private int contentType; // 数据内容类型

    /**
     * Server detail for contentType 0; it supplies share fields, the page URL and the author id.
     */
    private ResultDetailInfor resultDetail;
    /**
     * List item passed in the extras, or built from resultDetail; saveCollection serializes this,
     * or demandInfo, into the record.
     */
    private AchievementInfo achievementInfo;
    private DemandsDetailInfor demandsDetail;
    private DemandInfo demandInfo;

    /**
     * Set only by loadUserInfo's callback; startChat returns early until it is set.
     */
    private GetUserInfoResponse.BaseInfo userInfo;
    /**
     * Read from extra "from" with default false; when true, both detail requests add the passed
     * item's channelId, channelUserId and yunId and call setEnabled(true).
     */
    private boolean fromLink = false;
    /**
     * Collect record type derived from contentType in onCreate: 0 gives 0, 2 gives 12, anything
     * else gives 3. queryCollectRecords repeats this mapping, and the two must stay equal or saved
     * records will never be found again.
     */
    private int recordType;

    /**
     * 保存收藏记录
     */
    private void saveCollection() {
        // The DAO insert runs on a new thread, and the outcome reaches the main thread as message
        // 0 carrying a Boolean.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                BaseData temp = null;
                // With neither item present, nothing is inserted and no message is posted, so the
                // icon and toast stay unchanged.
                if ((achievementInfo != null) || (demandInfo != null)) {
                    // Type 0 stamps achievementInfo with the session's channel ids; type 1 stamps
                    // demandInfo; any other nonzero type stores demandInfo as it came.
                    if (contentType == 0) {
                        temp = achievementInfo;
                        achievementInfo.channelUserId = UserSession.getChannelUserId();
                        achievementInfo.channelId = UserSession.getChannelId();
                        achievementInfo.yunId = UserSession.getYunId();
                    } else if (contentType != 0) {
                        if (contentType == 1) {
                            demandInfo.channelUserId = UserSession.getChannelUserId();
                            demandInfo.channelId = UserSession.getChannelId();
                            demandInfo.yunId = UserSession.getYunId();
                        }
                        temp = demandInfo;
                    } else {
                        temp = achievementInfo;
                    }
                    // The item's JSON becomes record.info, the payload kept with the collect
                    // record.
                    String result = gson.toJson(temp);

                    BaseDao<CollectRecord> dao = new CollectDeleter(
                            ResultsAndDemandsDetailActivity.this);
                    CollectRecord record = new CollectRecord();
                    // Type, channelId, userId and typeId are the four columns queryCollectRecords
                    // filters on, so they must be written with the same values.
                    record.type = recordType;
                    record.channelId = UserSession.getAppChannel();
                    record.userId = UserSession.getUserId();
                    record.info = result;
                    // String concatenation turns a null id into the text "null" rather than
                    // throwing.
                    record.typeId = "" + resultId;
                    long count = dao.insert(record);
                    Message msg = uiHandler.obtainMessage();
                    msg.what = 0;
                    // A positive return from insert counts as success; zero or below leads to the
                    // failure toast.
                    msg.obj = (count > 0) ? true : false;
                    msg.sendToTarget();
                }
            }
        });
        thread.start();
    }

    /**
     * Request code 1 is the one onActivityResult checks before re-querying collect state.
     */
    private void goToLogin() {
        Intent it = new Intent(ResultsAndDemandsDetailActivity.this, LoginActivity.class);
        startActivityForResult(it, 1);
    }

    /**
     * Sent after a successful save or delete so other screens holding this action can refresh
     * collect state.
     */
    private void sendRefreshCollectBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect");
        sendBroadcast(intent);
    }

    private void sendRefreshCollectListBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect.list");
        sendBroadcast(intent);
    }

    /**
     * 分享成果或需求
     */
    private void shareResult() {
        // Starting from empty strings means ShareUtil receives "" when the detail lacks a URL or
        // image.
        String shareTitle = "";
        String shareContent = "";
        String shareUrl = "";
        String shareImg = "";

        // Sharing needs the detail that matches the type; if it has not arrived yet, the method
        // returns without showing the share sheet.
        if ((contentType == 1
                || contentType == 2) && demandsDetail != null) {
            shareTitle = demandsDetail.shareTitle;
            shareContent = demandsDetail.shareContent;
            // Text over 100 characters is cut to its first 100 plus "...", so 150 characters
            // become 103.
            if (shareContent != null && shareContent.length() > 100) {
                shareContent = demandsDetail.shareContent.substring(0, (100)) + "...";
            } else {
                shareContent = demandsDetail.shareContent;
            }

            if (!TextUtils.isEmpty(demandsDetail.shareUrl)) {
                shareUrl = demandsDetail.shareUrl;
            }
            if (!TextUtils.isEmpty(demandsDetail.shareImg)) {
                // Collapses a doubled slash before the upload path, e.g. "host//upload/a.png"
                // becomes "host/upload/a.png".
                shareImg = demandsDetail.shareImg.replace("//upload/", "/upload/");
            }
        } else if (contentType == 0 && resultDetail != null) {
            shareTitle = resultDetail.shareTitle;
            shareContent = resultDetail.shareContent;
            if (shareContent != null && shareContent.length() > 100) {
                shareContent = resultDetail.shareContent.substring(0, (100)) + "...";
            } else {
                shareContent = resultDetail.shareContent;
            }
            if (!TextUtils.isEmpty(resultDetail.shareUrl)) {
                shareUrl = resultDetail.shareUrl;
            }

            if (!TextUtils.isEmpty(resultDetail.shareImg)) {
                shareImg = resultDetail.shareImg.replace("//upload/", "/upload/");
            }
        } else {
            return;
        }

        ShareUtil.showShare(this, shareTitle, shareContent, shareUrl, shareImg);
    }

    private void startChat() {
        // userInfo is set only after a detail callback has stored the detail for this type, so
        // that detail is present past this check.
        if (userInfo == null) {
            return;
        }
        String leadId = "";
        if (contentType == 0) {
            // The chat target is the author's userId from the detail, not a field of userInfo.
            leadId = resultDetail.userId;
        } else {
            leadId = demandsDetail.userId;
        }
        NimUIKit.startP2PSession(ResultsAndDemandsDetailActivity.this, leadId);
    }

    /**
     * Callers pass the detail's userId as the "userName" parameter.
     */
    private void loadUserInfo(String userName) {
        HashMap<String, String> params = new HashMap<String, String>();
        final SignedPostRequest request = new SignedPostRequest();
        params.put("userName", userName);
        request.setParams(params);
        request.setResponseClass(GetUserInfoResponse.class);
        request.setUrl(ApiConfig.getInstance().getUserInfo);
        TaskUtil.TaskThread taskThread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int state, KyException exception, Bundle data) {
                // State 1 is the success state in every callback here; other states go to
                // broadcastNetException.
                if (state == 1) {
                    GetUserInfoResponse result = (GetUserInfoResponse) request.getResponse();
                    if (result == null) {
                        return;
                    }
                    // A response without data leaves userInfo as it was, so chat stays
                    // unavailable.
                    if (result.data != null) {
                        userInfo = result.data;
                    }
                } else {
                    broadcastNetException(state, exception);
                }
            }
        });
        // Registers the task with the base activity.
        trackThread(taskThread);
    }

    private void initData() {
        // Chooses which detail endpoint to call from contentType.
        switch (contentType) {
            case 0:
                loadResultDetail();
                break;
            case 1:
            case 2:
                loadDemandsDetail();
                break;
        }
    }

    /**
     * 删除当前内容的收藏记录
     */
    private void deleteCollectRecord() {
        // Deletion runs on a new thread and posts message 2 only if a record was found earlier.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                BaseDao<CollectRecord> dao = new CollectDeleter(
                        ResultsAndDemandsDetailActivity.this);
                // An empty list deletes nothing and posts no message, so the icon keeps showing
                // collected.
                if (collectionRecords.size() > 0 && collectionRecords != null) {
                    // Only the first matching record is deleted, using the id the last query
                    // returned.
                    dao.delete(collectionRecords.get(0).id);
                    Message msg = uiHandler.obtainMessage();
                    msg.what = 2;
                    msg.sendToTarget();
                }
            }
        });
        thread.start();
    }

    /**
     * 查询当前内容的收藏记录
     */
    private void queryCollectRecords() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Same mapping as recordType: 0 to 0, 2 to 12, anything else to 3.
                int type = 0;
                if (contentType == 0) {
                    type = 0;
                } else if (contentType == 2) {
                    type = 12;
                } else {
                    type = 3;
                }
                BaseDao<CollectRecord> dao = new CollectDeleter(
                        ResultsAndDemandsDetailActivity.this);
                String whereClause = "channelId=? and type=? and userId =? and typeId=?";
                // Values follow the placeholder order in whereClause: channel, type, user, then
                // id.
                String[] selectionArgs = {
                        UserSession.getAppChannel(), "" + type, UserSession.getUserId(), "" + resultId
                };
                List<CollectRecord> records = dao.query(null, whereClause, selectionArgs, null,
                        null, null, null);
                Message msg = uiHandler.obtainMessage();
                msg.what = 1;
                // The list is posted even when empty so case 1 can reset the state to not
                // collected.
                msg.obj = records;
                msg.sendToTarget();

            }
        });
        thread.start();
    }

    /**
     * Built with no Looper argument during construction, so it runs callbacks on the thread that
     * created the activity; the worker threads use it to get back to that thread.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // On success, a re-query fetches the new record so a later uncollect has an id
                    // to delete.
                    collected = (Boolean) msg.obj;
                    if (collected) {
                        sendRefreshCollectBroadcast();
                        sendRefreshCollectListBroadcast();
                        queryCollectRecords();
                        ToastUtil.showToast(ResultsAndDemandsDetailActivity.this,
                                getString(R.string.tribe_collect_success));
                    } else {
                        ToastUtil.showToast(ResultsAndDemandsDetailActivity.this,
                                getString(R.string.collect_fail));
                    }

                    break;
                case 1:
                    // The list is replaced rather than merged, so a repeat query does not pile up
                    // duplicates.
                    collectionRecords.clear();
                    List<CollectRecord> records = (List<CollectRecord>) msg.obj;
                    // Any matching record, even more than one, marks the item as collected.
                    if (records.size() > 0) {
                        collected = true;

                    } else {
                        collected = false;
                    }

                    collectionRecords.addAll(records);

                    break;

                case 2:
                    sendRefreshCollectBroadcast();
                    sendRefreshCollectListBroadcast();

                    // After deletion the state is set directly to not collected, with no re-query.
                    collected = false;

                    ToastUtil.showToast(ResultsAndDemandsDetailActivity.this,
                            getString(R.string.tribe_cancel_collect_success));
                    break;

                default:
                    // Unknown codes skip the icon update.
                    return false;
            }
            updateCollectIcon();
            return false;
        }
    });

    private void updateCollectIcon() {
        // Collected shows the selected icon; otherwise the plain one set in onCreate.
        setRightButton1Icon(collected ?
                R.drawable.collection_selected : R.drawable.collection);

    }

    private void loadDemandsDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", resultId);
        // The link path reads demandInfo's fields, so it needs the serialized item in the extras.
        if (fromLink) {
            params.put("channelId", demandInfo.channelId);
            params.put("channelUserId", demandInfo.channelUserId);
            params.put("yunId", demandInfo.yunId);

        }
        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setUrl(ApiConfig.getInstance().getDemandsDetail);

        if (fromLink) {
            request.setEnabled(true);

        }
        request.setResponseClass(DemandsDetailResponse.class);
        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int state, KyException exception, Bundle data) {
                // Called before the state check so the loading indicator is cleared on failure
                // too.
                cancelLoading();
                if (state == 1) {
                    DemandsDetailResponse result = (DemandsDetailResponse) request.getResponse();
                    if (result == null) {
                        return;
                    }
                    if (result.data != null) {
                        demandsDetail = result.data;
                        // An empty URL leaves the WebView blank while the remaining steps still
                        // run.
                        if (!TextUtils.isEmpty(demandsDetail.url)) {
                            webView.loadUrl(demandsDetail.url);
                        }

                        // Collect state is queried only for a logged-in user; guests see the
                        // default icon.
                        if (UserSession.hasLoginInfo() && !collectionLoaded) {
                            queryCollectRecords();
                            collectionLoaded = true;
                        } else {
                            collectionLoaded = false;
                        }

                        // Fetching the author's info is what later enables startChat.
                        if (!TextUtils.isEmpty(demandsDetail.userId)) {
                            loadUserInfo(demandsDetail.userId);
                        }
                    }
                } else {
                    broadcastNetException(state, exception);
                }
            }
        });
        // Registers the task with the base activity.
        trackThread(thread);
        trackThread(thread);
    }

    private void loadResultDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", resultId);
        // The link path reads achievementInfo's fields, so it needs the serialized item in the
        // extras.
        if (fromLink) {
            params.put("channelId", achievementInfo.channelId);
            params.put("channelUserId", achievementInfo.channelUserId);
            params.put("yunId", achievementInfo.yunId);

        }
        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setUrl(ApiConfig.getInstance().getResultDetail);

        if (fromLink) {
            request.setEnabled(true);

        }
        request.setResponseClass(ResultDetailResponse.class);
        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int state, KyException exception, Bundle data) {
                // Called before the state check so the loading indicator is cleared on failure
                // too.
                cancelLoading();
                if (state == 1) {
                    ResultDetailResponse result = (ResultDetailResponse) request.getResponse();
                    if (result == null) {
                        return;
                    }
                    if (result.data != null) {
                        resultDetail = result.data;
                        if (!TextUtils.isEmpty(resultDetail.url)) {
                            webView.loadUrl(resultDetail.url);
                        }
                        if (UserSession.hasLoginInfo() && !collectionLoaded) {
                            queryCollectRecords();
                            collectionLoaded = true;
                        } else {
                            collectionLoaded = false;
                        }
                        if (!TextUtils.isEmpty(resultDetail.userId)) {
                            loadUserInfo(resultDetail.userId);
                        }

                        // When no list item was passed, one is built from the detail so
                        // saveCollection has something to store; a non-numeric id such as "12a"
                        // makes parseInt throw.
                        if (achievementInfo == null) {
                            achievementInfo = new AchievementInfo();
                            achievementInfo.id = Integer.parseInt(resultId) ;
                            achievementInfo.title = resultDetail.title;
                            achievementInfo.patentTypeDesc = resultDetail.patentTypeDesc;
                            achievementInfo.maturityDesc = resultDetail.maturityDesc;
                            achievementInfo.transferTypeDesc = resultDetail.transferTypeDesc;
                            achievementInfo.province = resultDetail.province;
                            achievementInfo.city = resultDetail.city;
                        }

                    }
                } else {
                    broadcastNetException(state, exception);
                }
            }
        });
        trackThread(thread);
        trackThread(thread);
    }

    /**
     * 初始化页面布局
     */
    private void initViews() {
        webView = (WebView) findViewById(R.id.wv_com_webview);
        // Returning true consumes long presses, so the WebView's own long-press handling never
        // runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        // Online it bypasses the cache; offline it uses the default cache mode.
        ws.setCacheMode(NetworkUtils.isNetworkAvailable(this) ? WebSettings.LOAD_NO_CACHE
                : WebSettings.LOAD_DEFAULT);

        ws.setBuiltInZoomControls(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setSupportZoom(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        //https页面中不加载http的脚本和框架等主动内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode exists from Lollipop on, hence the version check.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate check fails.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // The bottom bar holding the talk button is shown for both content types.
        LinearLayout bottomLinear = (LinearLayout) findViewById(R.id.ll_bottom);
        bottomLinear.setVisibility(View.VISIBLE);
        talkButton = (Button) findViewById(R.id.talkBtn);
        talkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guests go to login instead of the chat.
                if (UserSession.hasLoginInfo()) {
                    startChat();
                } else {
                    goToLogin();
                }

            }
        });
    }

    /**
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle paramsBundle = getIntent().getExtras();
        // Without extras there is no id or type to load, so the screen closes.
        if (paramsBundle == null) {
            finish();
            return;
        }
        resultId = paramsBundle.getString("id");
        // A missing "type" reads as 0, the result path.
        contentType = paramsBundle.getInt("type");
        fromLink = paramsBundle.getBoolean("from", false);
        // Cast to the class matching contentType; a missing extra leaves the field null.
        Serializable temp = paramsBundle.getSerializable("com.fentavik.content");
        if (contentType == 0) {
            achievementInfo = (AchievementInfo) temp;
        } else {
            demandInfo = (DemandInfo) temp;
        }
        if (contentType == 0) {
            recordType = 0;
        } else if (contentType == 2) {
            recordType = 12;
        } else {
            recordType = 3;
        }
        // The first drawable is the collect button (right button 1) and the second is share (right
        // button 2).
        ContentView cv = new ContentView.ContentViewBuilder().hasBackBtn(true)
                .setlayout(R.layout.single_webview_layout).setFirstDrawableId(R.drawable.collection)
                .setSecondDrawableId(R.drawable.share).build();

        // The layout must be applied before initViews looks up its views, and initViews must run
        // before initData because the callbacks use webView.
        applyContentView(cv);
        initViews();
        initData();
    }

    @Override
    protected void onRightButton1Clicked() {
        super.onRightButton1Clicked();
        // Offline clicks do nothing, with no toast.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }

        // Guests are sent to login; onActivityResult then reloads collect state.
        if (!UserSession.hasLoginInfo()) {
            goToLogin();
            return;
        }

        // 未收藏, 当前收藏
        if (!collected) {
            saveCollection();
            // 已收藏 , 取消收藏
        } else {
            deleteCollectRecord();
        }
    }

    @Override
    protected void onRightButton2Clicked() {
        super.onRightButton2Clicked();
        // Share uses whichever detail has loaded; before that it does nothing.
        shareResult();
    }

    /**
     * 登录成功后刷新数据
     *
     * @see Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed logins leave the collect state untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Queries only if no query has run yet, so a login after the detail loaded as a guest
            // fetches the real state.
            if (!collectionLoaded) {
                queryCollectRecords();
                collectionLoaded = true;
            }
        }
    }

}
