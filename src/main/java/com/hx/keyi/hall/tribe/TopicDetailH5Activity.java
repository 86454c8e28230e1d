/*
 * Shows one topic: a WebView renders the topic page for the current user and topicId, while a
 * native bottom bar shows reply, praise and collect counts from a separate summary request. The
 * page calls back through the keyiJs bridge to report the topic, open a user's zone, or start a
 * floor reply. typeReply and replyId carry the chosen reply mode from the tap that opens the input
 * bar to the send button. Floor replies go back into the page's replyfloor script, while topic
 * replies are posted natively and then reloadDiv refreshes the page. The bottom bar and the input
 * bar are toggled so that one replaces the other.
 */
package com.hx.keyi.hall.tribe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseHandler;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.ContentData;
import com.hx.keyi.task.protocol.data.TopicAbsInfoResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.utils.NetUtils;
import com.hx.keyi.utils.ShareUtil;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.view.KeyboardLayout;
import com.hx.keyi.zone.ZoneActivity;
import com.fentavik.R;

import org.json.JSONObject;

import java.util.HashMap;

public class TopicDetailH5Activity extends BaseActivity implements BaseHandler.BaseHandlerInterface {

    private TextView tv1, tv2, tv3;
    private ImageView tv_collect, tv_praise;

    public final static String INTENT_KEY_TOPIC_ID = "topicId";

    private WebView myWebView;
    private SildingFinishLayout mSildingFinishLayout;

    private View mLayInput;

    private String TAG = TopicDetailH5Activity.class.getSimpleName();

    private Button mBtnSend;

    /**
     * Summary of the topic, filled by setUpView. It stays null until the first request succeeds,
     * which is why every click handler except send checks it first.
     */
    private TopicAbsInfoResponse.TopicAbsInfo info;
    private TopicAbsInfoResponse absInfoResponse;

    private int topicId;

    /**
     * 回复话题
     */
    public static final int REPLY_TOPIC = 1;
    /**
     * 回复楼层
     */
    public static final int REPLY_FLOOR = 2;

    /**
     * 显示回复的输入框
     */
    public static final int SHOW_REPLY_VIEW = 3;

    /**
     * Created in onCreate before initView, because the page loaded there can call topiclcreply,
     * which posts to this handler at once.
     */
    private BaseHandler baseHandler;

    /**
     * 1-回复话题，2-回复楼层
     */
    private int typeReply;

    /**
     * 楼层回复的Id
     */
    String replyId;

    private String topicUrl;
    EditText etReply1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to -1 when the extra is missing. That value is then used unchanged in the page
        // address and in every request.
        topicId = getIntent().getIntExtra(INTENT_KEY_TOPIC_ID, -1);
        LogUtils.e(TAG, "topicId = " + topicId);
        setContentView(R.layout.tribe_topic_detail_h5_activity);
        baseHandler = new BaseHandler(this);
        initView();
        initFinish();
    }

    private void initFinish() {
        mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.layRoot);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                finish();
            }
        });
        mSildingFinishLayout.setTouchView(findViewById(R.id.touch_view));
    }

    private void initView() {
        setTitlebar(getString(R.string.topic_detail));

        myWebView = (WebView) findViewById(R.id.myWebView);
        initWebView(myWebView);

        mLayInput = findViewById(R.id.layInput);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);

        tv_praise = (ImageView) findViewById(R.id.tv_praise);
        tv_collect = (ImageView) findViewById(R.id.tv_collect);

        etReply1 = (EditText) mLayInput.findViewById(R.id.etReply);
        mBtnSend = ((Button) mLayInput.findViewById(R.id.sendBtn));

        // The button starts as cancel. afterTextChanged switches the label, and onClick uses the
        // same empty-text test to decide between closing the bar and sending.
        mBtnSend.setText(getResources().getString(R.string.common_cancel));

        etReply1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label looks at the raw length, so whitespace-only text shows send. onClick
                // then rejects that text with a toast.
                if (etReply1.getText().toString().length() != 0) {
                    mBtnSend.setText(getResources().getString(R.string.common_send));
                } else {
                    mBtnSend.setText(getResources().getString(R.string.common_cancel));
                }
            }
        });
        // This is the same touch_view given to the sliding layout. Whenever the soft keyboard
        // hides, the input bar is closed and the bottom bar comes back, so dismissing the keyboard
        // always leaves reply mode.
        KeyboardLayout layRoot = (KeyboardLayout) findViewById(R.id.touch_view);
        layRoot.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
            @Override
            public void onSoftInputShow() {

            }

            @Override
            public void onSoftInputHide() {
                mLayInput.setVisibility(View.GONE);
                findViewById(R.id.layBottom).setVisibility(View.VISIBLE);
            }
        });


        // The summary request and the page load below run independently; neither waits for the
        // other.
        doGetTopicAbsInfo();

        topicUrl = "https://www.forum-site.example/bbs/topicapp/detail/" + DataManager.getUserName() + "/" + topicId;

        LogUtils.e(TAG, "topicUrl = " + topicUrl);
        myWebView.loadUrl(topicUrl);

    }

    /**
     * 获取话题详情
     */
    private void doGetTopicAbsInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", topicId + "");
        params.put("username", DataManager.getUserName());
        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(TopicAbsInfoResponse.class);
        // Posts id and username and parses the reply as TopicAbsInfoResponse. The parsed object is
        // read back from pro, not from the bundle.
        pro.setUrl("http://webos.forum-site.example/app/tribe/getTopicDetail");
        XThread thread = TaskUtil.executeProtocol(pro,
                new TaskUtil.ProtocolCompletion() {

                    @Override
                    public void onComplete(int what, KyException e, Bundle bundle) {
                        // The progress bar is closed on both paths. A completion code of 1 takes
                        // the success path; any other code goes to onException.
                        closeProgressBar();
                        if (what == 1) {
                            absInfoResponse = (TopicAbsInfoResponse) pro.getResponse();
                            setUpView(absInfoResponse);
                        } else {
                            onException(what, e);
                        }
                    }
                });
        startProgressBarThread(thread);
        registerThread(thread);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView(WebView webView) {
        WebSettings seting = webView.getSettings();

        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        seting.setJavaScriptEnabled(true);

        // With a network, the cache is bypassed so the page is always fetched fresh. Offline,
        // default mode lets cached resources be used.
        if (NetUtils.isNetwork()) {
            seting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            seting.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        seting.setBuiltInZoomControls(true);
        seting.setSupportZoom(true);

        seting.setJavaScriptCanOpenWindowsAutomatically(true);// 允许弹出javascript

        // Registered under the name keyiJs, so script in the page calls keyiJs.topiclzJb and the
        // other methods. These methods are invoked off the UI thread, so topiclcreply hands its
        // view changes to baseHandler.
        webView.addJavascriptInterface(new Object() {
            /**
             * 举报
             */
            @JavascriptInterface
            public void topiclzJb(String text1, String text2) {
                // Both arguments are ignored. The report screen receives only topicId, as a string
                // under "data".
                Intent i = new Intent(TopicDetailH5Activity.this, ReportTribeActivity.class);
                i.putExtra("data", String.valueOf(topicId));
                startActivity(i);
            }

            @JavascriptInterface
            public void topiclcreply(String text3) {
                // Stores the floor id and mode for onClick(sendBtn). The input bar is shown
                // through SHOW_REPLY_VIEW on the main thread.
                replyId = text3;
                typeReply = REPLY_FLOOR;
                baseHandler.obtainMessage(SHOW_REPLY_VIEW).sendToTarget();
            }

            @JavascriptInterface//如果target 大于 API 17，则需要加上这个
            public void topicSpace(String userId) {
                Intent i = new Intent(TopicDetailH5Activity.this, ZoneActivity.class);
                i.putExtra("userId", userId);
                // The caller's "from" extra is forwarded only when it is non-empty.
                String str = getIntent().getStringExtra("from");
                if (!TextUtils.isEmpty(str)) {
                    i.putExtra("from", str);
                }
                startActivity(i);

            }

        }, "keyiJs");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Set once any page finishes loading and never reset to false.
                isLoadingFinished = true;
                super.onPageFinished(view, url);
            }
        });

    }

    private boolean isLoadingFinished = false;

    private void setUpView(TopicAbsInfoResponse response) {
        if (response != null && response.data != null) {
            info = response.data;
            // Only isEditable == 1 adds the edit button, which leads to the btnTitlebarRight case
            // in onClick.
            if (1 == info.isEditable) {
                setTitlebar(info.title, getString(R.string.common_edit));
            } else {
                setTitlebar(info.title);
            }

            tv1.setText(String.valueOf(info.replycount));
            tv2.setText(String.valueOf(info.praisenum));
            tv3.setText(String.valueOf(info.collectnum));

            // Any nonzero ispraise counts as praised, whereas only iscollect == 1 counts as
            // collected.
            if (info.ispraise == 0) {
                tv_praise.setImageResource(R.drawable.ic_bottom_parise_icon);
            } else {
                tv_praise.setImageResource(R.drawable.ic_bottom_parise_icon2);
            }

            if (info.iscollect == 1) {
                tv_collect.setImageResource(R.drawable.ic_bottom_collect_icon2);
            } else {
                tv_collect.setImageResource(R.drawable.ic_bottom_collect_icon);
            }

        }

    }

    /**
     * 添加话题点赞
     */
    private void doAddTopicPrise() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("knumber", DataManager.getUserName());
        params.put("id", String.valueOf(topicId));
        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://webos.forum-site.example/app/tribe/topicPraise");

        // Only the completion code matters. On failure onException runs, but the count already
        // raised in onClick is not lowered again.
        pro.setResponseClass(BaseResponse.class);
        XThread thread = TaskUtil.executeProtocol(pro,
                new TaskUtil.ProtocolCompletion() {

                    @Override
                    public void onComplete(int what, KyException e, Bundle bundle) {
                        if (what != 1) {
                            onException(what, e);
                        }
                    }
                });
        registerThread(thread);
    }

    private void doCollectTopic() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("knumber", DataManager.getUserName());
        params.put("topicId", String.valueOf(topicId));
        // Sends iscollect as it was before the tap, because lay3 calls this before
        // updateCollection flips it. So the type is 0 when collecting and 1 when uncollecting.
        // info must be non-null here.
        params.put("type", String.valueOf(info.iscollect));
        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://webos.forum-site.example/app/tribe/addMyTopicCollect");
        pro.setResponseClass(BaseResponse.class);
        XThread thread = TaskUtil.executeProtocol(pro,
                new TaskUtil.ProtocolCompletion() {

                    @Override
                    public void onComplete(int what, KyException e, Bundle bundle) {
                        if (what != 1) {
                            onException(what, e);
                        }
                    }
                });
        registerThread(thread);
    }

    /**
     * 判断该话题是否可回复
     *
     * @return
     */
    private boolean isCanReply() {
        // Flags are checked in order and the first match wins, with only its toast shown. For
        // example, isCloseReply = 1 together with isBlackList = 1 shows only the closed-reply
        // message.
        boolean isCanReply = true;
        if (info.isCloseReply == 1) {
            isCanReply = false;
            MyToast.show(getString(R.string.topic_has_close_reply));
        } else if (info.isShield == 1) {
            isCanReply = false;
            MyToast.show(getString(R.string.you_had_be_shielded));
        } else if (info.isBlackList == 1) {
            isCanReply = false;
            MyToast.show(getString(R.string.you_have_be_added_into_black));
        }
        return isCanReply;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.sendBtn: {
                String string = etReply1.getEditableText().toString();
                // Empty text means the button reads cancel, so the input bar is closed and the
                // bottom bar is restored instead of sending.
                if (string.length() == 0) {
                    mLayInput.setVisibility(View.GONE);
                    hideInput();
                    break;
                }
                if (TextUtils.isEmpty(string.trim())) {
                    // There is no break here, so the delayed clear below still runs and the
                    // whitespace is wiped.
                    MyToast.show(getString(R.string.please_talk_something));
                } else {
                    InputMethodManager imm = (InputMethodManager) getApplicationContext()
                            .getSystemService(INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(etReply1.getWindowToken(), 0);

                    if (typeReply == REPLY_FLOOR) {
                        // JSONObject.quote turns the text into a quoted, escaped script string
                        // literal, so quotes and newlines cannot end the call early. The page
                        // pairs the reply with the floor it requested; replyId is not sent from
                        // here. Hiding the keyboard above fires onSoftInputHide, which closes the
                        // input bar.
                        myWebView.loadUrl("javascript:replyfloor(" + JSONObject.quote(string) + ")");
                        findViewById(R.id.layBottom).setVisibility(View.VISIBLE);
                        // This break skips the delayed clear, so floor reply text stays in the
                        // field.
                        break;
                    }
                    // Newlines are removed and the text is wrapped in one paragraph; for example
                    // "a\nb" is sent as "<p>ab</p>".
                    String strMsg = string.toString().replace("\n", "");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", String.valueOf(topicId));
                    map.put("knumber", DataManager.getUserName());
                    map.put("content", "<p>" + strMsg + "</p>");

                    final BaseProtocol pro = new BaseProtocol();
                    pro.setParams(map);
                    pro.setUrl("http://webos.forum-site.example/app/tribe/topicReply");

                    pro.setResponseClass(BaseResponse.class);
                    XThread thread = TaskUtil.executeProtocol(pro,
                            new TaskUtil.ProtocolCompletion() {

                                @Override
                                public void onComplete(int what, KyException e, Bundle bundle) {
                                    if (what == 1) {
                                        MyToast.show(getString(R.string.send_successfully));
                                        findViewById(R.id.layBottom).setVisibility(View.VISIBLE);
                                        // After a successful post, the page's reloadDiv script is
                                        // run so the new reply shows without reloading the whole
                                        // page.
                                        myWebView.loadUrl("javascript:reloadDiv()");
                                    } else {
                                        onException(what, e);
                                    }
                                }
                            });
                    registerThread(thread);
                }

                // Clears the field 100 ms later. The request above has already captured the text.
                etReply1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        etReply1.setText("");
                    }
                }, 100);

                break;
            }

            case R.id.btnTitlebarRight: {
                if (info != null) {
                    Intent toEdit = new Intent(this, PublishTopicActivity.class);
                    toEdit.putExtra("isEdit", true);
                    toEdit.putExtra("tribeId", info.tribe + "");
                    toEdit.putExtra("tribeName", info.tribename);

                    toEdit.putExtra("tag", info.tag);

                    ContentData contentData = new ContentData();
                    contentData.content = info.content;
                    contentData.imgs = info.imgs;

                    PublishTopicActivity.TopicSimpleData topicSimpleData
                            = new PublishTopicActivity.TopicSimpleData(topicId + "", info.title, info.tribename, info.tribe, contentData);

                    toEdit.putExtra("topicData", topicSimpleData);
                    // Request code 1; onActivityResult ignores the code and reacts only to the
                    // "rslt" extra.
                    startActivityForResult(toEdit, 1);
                }
                break;
            }
            case R.id.lay1: {
                if (info != null) {
                    if (isCanReply()) {
                        typeReply = REPLY_TOPIC;
                        findViewById(R.id.layBottom).setVisibility(View.GONE);
                        mLayInput.setVisibility(View.VISIBLE);
                        etReply1.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Forced showing, because the field has only just been made visible and
                        // focused.
                        imm.showSoftInput(etReply1, InputMethodManager.SHOW_FORCED);
                    }
                }
                break;
            }
            case R.id.lay2: {
                if (info != null) {
                    // Praise only goes one way. Once ispraise is set, further taps do nothing, and
                    // the count and icon change before the request returns.
                    if (info.ispraise == 0) {
                        info.praisenum += 1;
                        info.ispraise = 1;
                        tv2.setText(String.valueOf(info.praisenum));
                        tv_praise.setImageResource(R.drawable.ic_bottom_parise_icon2);

                        doAddTopicPrise();
                    }
                }
                break;
            }
            case R.id.lay3: {
                if (info != null) {
                    // This order matters: the request must read iscollect before updateCollection
                    // flips it.
                    doCollectTopic();
                    updateCollection();
                }
                break;
            }
            case R.id.lay4: {
                if (info != null) {
                    String shareUrl = "http://www.forum-site.example/bbs/topicapp/detail/" + topicId + "?share=keyi";

                    String content;

                    // Keeps at most the first 140 characters; a 200-character body is cut to 140.
                    // Null content is passed on as null.
                    if (info.content != null && info.content.length() > 140) {
                        content = info.content.substring(0, 140);
                    } else {
                        content = info.content;
                    }

                    ShareUtil.showShare(this, info.title, content, shareUrl, info.img);
                }
                break;
            }
        }
    }

    private void updateCollection() {
        LogUtils.e(TAG, "info.iscollect 1= " + info.iscollect);
        // Toggles the collected state. The count is never allowed below zero; for example,
        // iscollect 1 with collectnum 0 becomes iscollect 0 with collectnum 0.
        if (info.iscollect == 0) {
            info.collectnum = info.collectnum + 1;
            info.iscollect = 1;
        } else {
            if (info.collectnum > 0) {
                info.collectnum = info.collectnum - 1;
            } else {
                info.collectnum = 0;
            }
            info.iscollect = 0;
        }
        tv3.setText(String.valueOf(info.collectnum));
        LogUtils.e(TAG, "info.iscollect 2= " + info.iscollect);
        if (info.iscollect == 1) {
            MyToast.show(getResources().getString(R.string.tribe_collect_success));
            tv_collect.setImageResource(R.drawable.ic_bottom_collect_icon2);
        } else {
            MyToast.show(getResources().getString(R.string.tribe_cancel_collect_success));
            tv_collect.setImageResource(R.drawable.ic_bottom_collect_icon);
        }

    }

    @Override
    public void onHandleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_REPLY_VIEW:
                findViewById(R.id.layBottom).setVisibility(View.GONE);
                mLayInput.setVisibility(View.VISIBLE);
                // Unlike the lay1 path, this neither focuses the field nor opens the keyboard.
                // bringToFront keeps the bar above the WebView.
                mLayInput.bringToFront();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A hidden bottom bar means the input bar is up. Back then only hides the keyboard
                // and restores the bar, and the event is consumed. Otherwise control falls through
                // to default.
                if (findViewById(R.id.layBottom).getVisibility() != View.VISIBLE) {
                    hideInput();
                    ret = true;
                    break;
                }
            default:
                ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(findViewById(R.id.etReply).getWindowToken(), 0);
        findViewById(R.id.layBottom).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Only an editor result carrying rslt = true reloads the summary. That flag is passed
            // on to this screen's caller with RESULT_OK.
            if (data.getBooleanExtra("rslt", false)) {
                doGetTopicAbsInfo();
                Intent intent = new Intent();
                intent.putExtra("rslt", true);
                setResult(RESULT_OK, intent);
            }
        }
    }

}
