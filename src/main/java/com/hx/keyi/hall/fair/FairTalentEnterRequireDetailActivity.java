/*
 * Shows one talent entry from a fair as a web page and lets the user open a chat about it.
 * onCreate reads the entry id, fair id and a type code from the Intent. The type picks a detail
 * request and a page address built from the two ids. The request runs on an XThread. When it
 * succeeds, it stores one of four detail objects and may set the title, while the WebView loads
 * the page separately. onClick later reads whichever detail object is set to fill the chat Intent,
 * so chat opens only after a detail request has succeeded.
 */
package com.hx.keyi.hall.fair;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.EnterTalentReqListResponse;
import com.hx.keyi.task.protocol.data.FairInnovateTalentListResponse;
import com.hx.keyi.task.protocol.data.FairParkTalentDetailResponse;
import com.hx.keyi.task.protocol.data.FairTalentCreateListResponse;
import com.hx.keyi.task.protocol.data.FairTalentCretorDetailResponse;
import com.hx.keyi.task.protocol.data.FairTalentInnovateDetailResponse;
import com.hx.keyi.task.protocol.data.FairTalentRequireDetailResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.utils.NetUtils;
import com.fentavik.R;

import java.util.HashMap;

public class FairTalentEnterRequireDetailActivity extends BaseActivity {
	/**
	 * 需求ID
	 */
	public static final String INTENT_KEY_INF_ID = "id";
    /**
     * Intent extra keys under which callers pass the fair id, type code, fair title and chat peer
     * names.
     */
    public static final String INTENT_KEY_FAIR_ID = "fairId";
    public static final String INTENT_KEY_TYPE = "type";
    public static final String INTENT_KEY_FAIR_TTITLE = "actionTitle";
    public static final String INTENT_KEY_USERNAME = "username";
    public static final String INTENT_KEY_SHOWNAME = "showname";

    /**
     * Values for INTENT_KEY_TYPE. Each one picks a request method and a page path in onCreate. A
     * missing type extra falls back to INTENT_ENTERPRISE.
     */
    public static final int INTENT_ENTERPRISE = 1;
    public static final int INTENT_ENTREPRENEURIAL = 2;
    public static final int INTENT_INNOVATION = 3;
    public static final int INTENT_PARK = 4;

    /**
     * Overwritten in onCreate from the Intent; the initial 1 matches INTENT_ENTERPRISE.
     */
    private int type = 1;
	/**
	 * 依据需求ID 读取到的需求详情
	 */
	private FairTalentRequireDetailResponse detailResponse;
    /**
     * Only the request that matches type fills one of these four detail objects. onClick checks
     * them in this order to choose the chat title and peer.
     */
    private EnterTalentReqListResponse.EnterpriseTalentReqInfo enterpriseTalentReqInfo;
    private FairTalentCreateListResponse.FairCreateTalentInfo fairCreateTalentInfo;
    private FairInnovateTalentListResponse.InnovateTalentInfo innovateTalentInfo;
    private FairParkTalentDetailResponse.FairParkTalentDetailInfo parkTalentDetailInfo;

    private String infoId;
    private String fairId;
    private String actionTitle="";
    private String username;   //聊天对方的用户名
    /**
     * Read only for the park type, where the chat peer comes from the Intent rather than from the
     * detail reply.
     */
    private String showname;

    private WebView webView;
    /**
     * Chosen in onCreate and loaded by initView, so it must be set before initView runs.
     */
    private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fair_talent_enter_require_detail);

		// 得到传递过来的需求ID
		infoId = getIntent().getStringExtra(INTENT_KEY_INF_ID);
        fairId=getIntent().getStringExtra(INTENT_KEY_FAIR_ID);
        actionTitle=getIntent().getStringExtra(INTENT_KEY_FAIR_TTITLE);
        type=getIntent().getIntExtra(INTENT_KEY_TYPE, INTENT_ENTERPRISE);

        username=getIntent().getStringExtra(INTENT_KEY_USERNAME);
        showname = getIntent().getStringExtra(INTENT_KEY_SHOWNAME);

        // A missing title extra becomes empty, so the actionTitle passed to the chat entity is not
        // null.
        if(actionTitle==null)actionTitle="";

        // The enterprise and park branches set a fixed title at once. The entrepreneurial and
        // innovation branches leave the title to their request callbacks, which use the person's
        // name.
        if(type==INTENT_ENTERPRISE){
            setTitlebar(R.string.fair_talent_require_detail_title);
            doGetFairEnterpriseRequireDetail();
            // Uri.encode escapes each id so that it stays a single path segment; for example,
            // fairId "7" and infoId "a b" end the path with /7/a%20b.
            url="http://www.talentfair.example/bbs/apppage/companyRenCaiDetail/"+Uri.encode(fairId)+"/"+Uri.encode(infoId);

        }else if(type==INTENT_ENTREPRENEURIAL){
            doGetFairCreatorTalentDetail();
            url="http://www.talentfair.example/bbs/apppage/chuangyerencaiDetail/"+Uri.encode(fairId)+"/"+Uri.encode(infoId);
        }else if(type==INTENT_INNOVATION){
            doGetFairInnovateTalentDetail();
            url="http://www.talentfair.example/bbs/apppage/chuangxinrencaiDetail/"+Uri.encode(fairId)+"/"+Uri.encode(infoId);
        }else if(type==INTENT_PARK){
            setTitlebar(R.string.fair_park_talent_require_title);
            doGetYuanQuRenCaiXuQiuDetail();
            url="http://www.talentfair.example/bbs/apppage/yuanquRenCaiDetail/"+Uri.encode(fairId)+"/"+Uri.encode(infoId);
        }

		// Runs after the branch so that url is already chosen. It does not wait for the detail
		// request started above.
		initView();
	}

	/**
	 * 加载布局，初始化组件
	 */
	private void initView() {
        webView=(WebView)findViewById(R.id.wb_talent_enter_require_h5);

        LogUtils.e("FairTalentEnterRequireDetailActivity","url = "+url);

        initWebView(webView);

        webView.loadUrl(url);
	}

    /**
     * 初始化webview设置
     * @param wb
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView wb) {

        WebSettings settings = wb.getSettings();

        settings.setJavaScriptEnabled(true);

        if (NetUtils.isNetwork()) {
            // 有网络时不使用缓存:
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            // 默认缓存策略:
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        settings.setBuiltInZoomControls(true);

        settings.setSupportZoom(true);


        settings.setJavaScriptCanOpenWindowsAutomatically(true);

    }

	/**
	 * 获取企业人才需求详情（根据id）
	 */
	private void doGetFairEnterpriseRequireDetail() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", infoId);

		final BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setUrl("http://webos.talentfair.example/action/GetCompanyRenCaiDetail");
		pro.setResponseClass(FairTalentRequireDetailResponse.class);

		// executeProtocol runs the request on an XThread and reports back through onComplete with
		// a status code. The returned thread is then handed to the progress bar and registered
		// with the activity.
		XThread thread = TaskUtil.executeProtocol(pro,
				new TaskUtil.ProtocolCompletion() {

					@Override
					public void onComplete(int status, KyException e, Bundle data) {
						// The progress bar is closed before the status check, so it also closes
						// when the request fails.
						closeProgressBar(); // 收到网络回调请求

						// Status 1 is the success case. Any other status is passed with its
						// exception to onException.
						if (status == 1) {
							detailResponse = (FairTalentRequireDetailResponse) pro
									.getResponse();
							// Only the first element is kept. An empty or missing list leaves
							// enterpriseTalentReqInfo null, so the chat button does nothing.
							if (detailResponse.data != null && detailResponse.data.size() > 0) {
                                enterpriseTalentReqInfo=detailResponse.data.get(0);
							}

						} else {
							onException(status, e);
						}

					}
				});

		startProgressBarThread(thread);

		registerThread(thread);
	}

    /**
     * 获取创业人才详情
     */
    private void doGetFairCreatorTalentDetail(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", infoId);

        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://webos.talentfair.example/action/GetChuangYeRenCaiDetail");
        pro.setResponseClass(FairTalentCretorDetailResponse.class);

        XThread thread = TaskUtil.executeProtocol(pro,
                new TaskUtil.ProtocolCompletion() {

                    @Override
                    public void onComplete(int status, KyException e, Bundle data) {
                        closeProgressBar(); // 收到网络回调请求

                        if (status == 1) {
                            FairTalentCretorDetailResponse creatorResponse = (FairTalentCretorDetailResponse) pro
                                    .getResponse();
                            if (creatorResponse.data != null && creatorResponse.data.size() > 0) {
                                fairCreateTalentInfo = creatorResponse.data.get(0);
                                // An empty name falls back to the fixed entrepreneurial talent
                                // title string.
                                if(!TextUtils.isEmpty(fairCreateTalentInfo.name)){
                                    setTitlebar(fairCreateTalentInfo.name);
                                }else{
                                    setTitlebar(R.string.fair_entrepreneurial_talent_title);
                                }
                            }

                        } else {
                            onException(status, e);
                        }

                    }
                });

        startProgressBarThread(thread);

        registerThread(thread);
    }

    /**
     * 获取创新人才详情
     */
    private void doGetFairInnovateTalentDetail(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", infoId);

        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://webos.talentfair.example/action/GetChuangXinRenCaiDetail");
        pro.setResponseClass(FairTalentInnovateDetailResponse.class);

        XThread thread = TaskUtil.executeProtocol(pro,
                new TaskUtil.ProtocolCompletion() {

                    @Override
                    public void onComplete(int status, KyException e, Bundle data) {
                        closeProgressBar(); // 收到网络回调请求

                        if (status == 1) {
                            FairTalentInnovateDetailResponse innovateResponse = (FairTalentInnovateDetailResponse) pro
                                    .getResponse();
                            // Here data is a single object rather than a list, so it is used
                            // directly without indexing.
                            if (innovateResponse.data != null ) {
                                innovateTalentInfo = innovateResponse.data;
                                if(!TextUtils.isEmpty(innovateTalentInfo.name)){
                                    setTitlebar(innovateTalentInfo.name);
                                }else{
                                    setTitlebar(R.string.fair_innovation_talent_title);
                                }
                            }

                        } else {
                            onException(status, e);
                        }

                    }
                });

        startProgressBarThread(thread);

        registerThread(thread);
    }

    /**
     * 获取园区人才需求详情
     */
    private void doGetYuanQuRenCaiXuQiuDetail(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", infoId);

        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://webos.talentfair.example/action/GetYuanQuRenCaiXuQiuDetail");
        pro.setResponseClass(FairParkTalentDetailResponse.class);

        XThread thread = TaskUtil.executeProtocol(pro,
                new TaskUtil.ProtocolCompletion() {

                    @Override
                    public void onComplete(int status, KyException e, Bundle data) {
                        closeProgressBar(); // 收到网络回调请求

                        if (status == 1) {
                            // This local shadows the detailResponse field, which this request
                            // leaves untouched.
                            FairParkTalentDetailResponse detailResponse = (FairParkTalentDetailResponse) pro
                                    .getResponse();
                            if (detailResponse.data != null ) {
                                parkTalentDetailInfo = detailResponse.data;
                                // With an empty title, the fixed park title set in onCreate stays.
                                if(!TextUtils.isEmpty(parkTalentDetailInfo.title)){
                                    setTitlebar(parkTalentDetailInfo.title);
                                }
                            }

                        } else {
                            onException(status, e);
                        }

                    }
                });

        startProgressBarThread(thread);

        registerThread(thread);
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.talkBtn:
            // The first non-null detail object wins. If no reply has succeeded yet, the click has
            // no effect.
            if(enterpriseTalentReqInfo!=null){
                toChatActivity(enterpriseTalentReqInfo.username,enterpriseTalentReqInfo.title, enterpriseTalentReqInfo.username,enterpriseTalentReqInfo.showname, enterpriseTalentReqInfo.title);
            }else if(fairCreateTalentInfo!=null){
                // Title and action name are the name followed by the education field in brackets;
                // for example, name "X" and xueli "Y" give X【Y】.
                toChatActivity(fairCreateTalentInfo.username,fairCreateTalentInfo.name+"【"+fairCreateTalentInfo.xueli+"】", fairCreateTalentInfo.username,fairCreateTalentInfo.showname,fairCreateTalentInfo.name+"【"+fairCreateTalentInfo.xueli+"】");
            }else if(innovateTalentInfo!=null){
                toChatActivity(innovateTalentInfo.username,innovateTalentInfo.name+"【"+innovateTalentInfo.xueli+"】", innovateTalentInfo.username,innovateTalentInfo.showname,innovateTalentInfo.name+"【"+innovateTalentInfo.xueli+"】");
            }else if(parkTalentDetailInfo !=null){
                // For a park entry the chat peer comes from the username and showname extras, and
                // the title is the fixed park string.
                toChatActivity( username,getString(R.string.fair_park_talent_require_title), username,showname,getString(R.string.fair_park_talent_require_title));
            }
			break;

		default:
			break;
		}
	}
	
	/**
	 * touser goes into the ActionEntity, while username and showname go into the chat extras.
	 * Every caller here passes the same value for touser and username.
	 */
	private void toChatActivity(String touser,String title,String username,String showname,String actionname){
		Intent intent = new Intent(FairTalentEnterRequireDetailActivity.this, ChatActivity.class);

		intent.putExtra("hasAction", true);
		// The entity carries the chat's context: the sender from DataManager, this activity's
		// entry id and fair id, the given title and the fair title. The channel code, type code
		// and action type are fixed values.
		ActionEntity entity = new ActionEntity();
		entity.channelcode = "act";
		entity.fromuser = DataManager.getUserName();
		entity.touser = touser;
		entity.infoid = infoId;
		entity.typecode = 49;
		entity.otherid = fairId;
		entity.title = title;
		entity.actionType = 0;
		entity.actionTitle = actionTitle;
		intent.putExtra("actionType", entity);

		intent.putExtra("chatType", 1);
		intent.putExtra("userId", username);
		intent.putExtra("showName", showname);
		intent.putExtra("actionName", actionname);
		startActivity(intent);
	}
}
