/*
 * Runs one keyword search across several content categories and shows up to two hits per category
 * in fixed sections of a single scrolling layout. The IME search action and the side button both
 * store the trimmed box text in keyword and call doAllSearch, which may log an analytics event for
 * the launching channel and then posts the user name and keyword through BaseProtocol and
 * TaskUtil. Its completion callback stores the response data in allSearchInfo, and updateView
 * shows or hides each of eight sections, calling the matching init method. Each init method fills
 * two fixed slots through a subInit method, which binds fields and sets a click that opens a
 * detail screen. The "more" rows go through onClick, which forwards the last submitted keyword.
 * init must run before initFinish because initFinish hands the scroll view to the swipe layout.
 */
package com.hx.keyi.talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.chatbar.ChatBarDetailActivity;
import com.hx.keyi.hall.fair.FairDetailH5Activity;
import com.hx.keyi.hall.tribe.TopicDetailH5Activity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.AllSearchResponse;
import com.hx.keyi.task.protocol.data.AllSearchResponse.ActionInfo;
import com.hx.keyi.task.protocol.data.AllSearchResponse.AllSearchInfo;
import com.hx.keyi.task.protocol.data.AllSearchResponse.ArticleInfo;
import com.hx.keyi.task.protocol.data.AllSearchResponse.ChatInfo;
import com.hx.keyi.task.protocol.data.AllSearchResponse.DevInfo;
import com.hx.keyi.task.protocol.data.AllSearchResponse.ServiceInfo;
import com.hx.keyi.task.protocol.data.AllSearchResponse.TecInfo;
import com.hx.keyi.task.protocol.data.AllSearchResponse.TopicContent;
import com.hx.keyi.task.protocol.data.AllSearchResponse.TopicInfo;
import com.hx.keyi.task.protocol.data.AllSearchResponse.UserInfo;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.utils.ViewUtils;
import com.hx.keyi.view.SildingFinishLayout;
import com.ky.keyiimageview.CircleImageView;
import com.hx.keyi.widget.MySearchEditText;
import com.hx.keyi.zone.ZoneActivity;
import com.hx.keyi.zone.ZoneArticleDetailActivity;
import com.hx.keyi.zone.ZoneUserTecH5Activity;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 全部搜索
 */
public class SearchActivity extends BaseActivity {
    /**
     * Log tag; only initTecDeve uses it.
     */
    private String TAG = SearchActivity.class.getSimpleName();

    /**
     * Data from the latest successful response, or null after a failed request; updateView and
     * every init method read it, and the init methods assume it is non-null.
     */
    private AllSearchInfo allSearchInfo;
    /**
     * Last submitted, trimmed search text. onClick forwards this value rather than the box's
     * current text, so a user who edits the box without searching again still gets the old term in
     * the detail list.
     */
    private String keyword = "";//搜索关键字
    /**
     * Public, unlike the other views, and its clicks are routed to this activity's onClick.
     */
    public MySearchEditText etSearch;
    /**
     * Placeholder shown before the first search; updateView hides it on every call.
     */
    private LinearLayout llPreImg;
    /**
     * Layout shown when a search yields nothing or fails, despite being typed as a LinearLayout.
     */
    private LinearLayout mIvNotData;
    //点击的是取消还是搜索，true取消，false搜索
    private boolean isCancel = true;
    /**
     * Container for all result sections; it becomes visible only when at least one category has
     * hits.
     */
    private ScrollView sc;
    /**
     * Swipe-to-close container. Its touch view is switched between sc and mIvNotData so the
     * gesture follows whichever of the two is on screen.
     */
    private SildingFinishLayout mSildingFinishLayout;
    /**
     * Side button whose label and action follow isCancel: cancel closes the screen, search runs
     * doAllSearch.
     */
    private TextView tvSearch;
    /**
     * Intent extra key under which callers pass the analytics channel marker.
     */
    public static String INTENT_EVENT_ID = "event_id";
    /**
     * Compared with two string resources in doAllSearch to choose an analytics event; any other
     * value, including an empty one, logs nothing.
     */
    private String event_id = "";//统计的渠道标识
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init looks up views in it.
        setContentView(R.layout.search_activity);
        
        /**
		 * 获取渠道标识
		 */
        Bundle bundle = getIntent().getExtras();
        // Launching without extras leaves event_id empty, which turns off search analytics; a
        // missing key makes getString return null, and doAllSearch's TextUtils.isEmpty check
        // treats that the same way.
        if (bundle != null) {
        	event_id = bundle.getString(INTENT_EVENT_ID);
        }

        // Order matters: init assigns sc, and initFinish passes sc to setTouchView, so reversing
        // these calls would pass null.
        init();

        initFinish();

    }

    /**
     * Wires the swipe gesture to finish the activity. The touch view starts as sc even though sc
     * is hidden until results arrive; updateView reassigns it later.
     */
    private void initFinish() {
        mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.search_root);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                finish();
            }
        });
        mSildingFinishLayout.setTouchView(sc);
    }

    private void init() {
    	// setTitlebar comes from BaseActivity and sets the screen title to the generic search
    	// label.
    	setTitlebar(getString(R.string.common_search));

        sc = (ScrollView) findViewById(R.id.search_sc);
        etSearch = (MySearchEditText) findViewById(R.id.et_search_edit);
        tvSearch = (TextView) findViewById(R.id.tv_search_activity_search);
        llPreImg = (LinearLayout) findViewById(R.id.ll_search_pre_img);
        mIvNotData = (LinearLayout) findViewById(R.id.ll_search_not_data);
        // Starting state: placeholder visible, no-data view and results hidden, until the first
        // response calls updateView.
        mIvNotData.setVisibility(View.GONE);
        llPreImg.setVisibility(View.VISIBLE);
        sc.setVisibility(View.GONE);
        // Clicks on the box reach onClick, whose default branch returns without launching
        // anything.
        etSearch.setOnClickListener(this);

        //设置搜索框监听
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flag = false;
				// Only the keyboard's search action is handled and consumed (true); any other
				// action returns false so the system's default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					keyword = etSearch.getText().toString().trim();
					if(keyword == null){
						keyword = "";
					}
					// An empty box still triggers a request with an empty keyword; no minimum
					// length is enforced.
					doAllSearch(keyword);
					flag = true;
				}
				return flag;
			}
        	
        });
        //设置搜索框文字变化监听
        etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			// Runs after every edit so the side button always matches the box. TextUtils.isEmpty
			// does not trim, so "   " makes the button read search; pressing it then trims to ""
			// and searches with an empty keyword.
			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(etSearch.getText().toString())){
					tvSearch.setText(R.string.common_cancel);
					isCancel = true;
				}else{
					tvSearch.setText(R.string.common_search);
					isCancel = false;
				}
			}
		});
        //旁边搜索Text的点击效果，点击则触发相应搜索或者取消事件
        tvSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isCancel is true while the box is empty, so an empty box closes the screen
				// rather than searching.
				if(isCancel){
					finish();
				}else{
					keyword = etSearch.getText().toString().trim();
					if(keyword == null){
						keyword = "";
					}
					doAllSearch(keyword);
				}
				
			}
		});
    }

    /**
     * Sends the search request and shows a progress bar until it completes. Before the request it
     * logs an analytics event when event_id equals one of two channel resource strings; each
     * channel has its own event label, and both carry the keyword under "key".
     */
    private void doAllSearch(String keyword) {
    	/**
    	 * 搜索事件统计
    	 */
    	if(!TextUtils.isEmpty(event_id) && getString(R.string.statistics_talk).equals(event_id)){
    	    // A new map for each event, holding only the keyword.
    	    Map<String, Object> map = new HashMap<String, Object>();
    	    map.put("key", keyword);
    		TCAgent.onEvent(this, getString(R.string.statistics_talk), getString(R.string.statistics_search), map);
    	} else if(!TextUtils.isEmpty(event_id) && getString(R.string.statistics_hall).equals(event_id)){
    		Map<String, Object> map = new HashMap<String, Object>();
    	    map.put("key", keyword);
    		TCAgent.onEvent(this, getString(R.string.statistics_hall), getString(R.string.statistics_hall_search), map);
    	}
        // Request body: the logged-in user's name from DataManager as knumber, plus the keyword.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("knumber", DataManager.getUserName());
        params.put("keyword", keyword);//从文本框中获取keyword

        // Final so the completion callback can read the parsed response from the same protocol
        // object.
        final BaseProtocol pro = new BaseProtocol();
        pro.setUrl("https://search.example/common/searchNew");
        // The response body is parsed into AllSearchResponse, which the callback reads back
        // through pro.getResponse().
        pro.setResponseClass(AllSearchResponse.class);
        pro.setParams(params);
        // executeProtocol returns the worker thread and later calls onComplete with a result code,
        // where 1 is treated as success.
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {

            @Override
            public void onComplete(int code, KyException exception, Bundle bundle) {
                // The progress bar is closed first, on every outcome.
                closeProgressBar();
                if (code == 1) {
                    AllSearchResponse searchResponse = (AllSearchResponse) pro.getResponse();
                    // Success with no response or no data shows the no-data view but keeps the
                    // previous allSearchInfo and does not call updateView, so only these two views
                    // change.
                    if (searchResponse != null && searchResponse.data != null) {
                        allSearchInfo = searchResponse.data;
                        updateView();
                    } else {
                        mIvNotData.setVisibility(View.VISIBLE);
                        llPreImg.setVisibility(View.GONE);
                    }

                } else {
                    //清除数据
                    allSearchInfo = null;
                    // allSearchInfo was just cleared, so updateView hides the result block and
                    // shows the no-data view; onException in BaseActivity then reports the error
                    // code and exception.
                    updateView();
                    onException(code, exception);
                }

            }
        });
        // The thread goes to BaseActivity both for its progress display and for registration.
        startProgressBarThread(thread);
        registerThread(thread);
    }

    /**
     * The same handler serves the search box and the "more" rows of each section. For a row it
     * opens the detail list with a channel name, a title and a numeric type; any other id, such as
     * the search box itself, opens nothing.
     */
    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs first for every id, including ids this switch
        // ignores.
        super.onClick(v);
        // The intent is built before the switch; the default branch returns and simply drops it.
        Intent intent = new Intent();
        intent.setClass(this, MySearchDetailActivity.class);
        switch (v.getId()) {
            case R.id.rl_search_lv_item1:
                intent.putExtra("channel", "tec");
                intent.putExtra("title", getString(R.string.search_tec_tran));
                intent.putExtra("type", 4);
                break;
            case R.id.rl_search_lv_item2:
                intent.putExtra("channel", "user");
                intent.putExtra("title", getString(R.string.search_member));
                intent.putExtra("type", 1);
                break;
            case R.id.rl_search_lv_item4:
                intent.putExtra("channel", "action");
                intent.putExtra("title", getString(R.string.search_fair));
                intent.putExtra("type", 2);
                break;
            case R.id.rl_search_lv_item_8:
                intent.putExtra("channel", "dev");
                intent.putExtra("title", getString(R.string.search_tec_develop));
                intent.putExtra("type", 3);
                break;
            case R.id.rl_search_lv_item5:
                intent.putExtra("channel", "service");
                intent.putExtra("title", getString(R.string.search_tec_service));
                intent.putExtra("type", 5);
                break;
            case R.id.rl_search_lv_item6:
            	intent.putExtra("channel", "chat");
                intent.putExtra("title", getString(R.string.search_chatbar));
                intent.putExtra("type", 6);
            	break;
            case R.id.rl_search_lv_item7:
            	intent.putExtra("channel", "topic");
                intent.putExtra("title", getString(R.string.search_topic));
                intent.putExtra("type", 7);
            	break;
            case R.id.rl_search_lv_item3:
                intent.putExtra("channel", "article");
                intent.putExtra("title", getString(R.string.search_article));
                intent.putExtra("type", 8);
                break;

            default: // 搜索框等其他控件不打开详情列表
                return;
        }
        // Every matched row also carries the last submitted keyword, which is empty if no search
        // has run yet.
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }

	/**
	 * Rebuilds the result area from allSearchInfo. A null value hides the whole result block and
	 * shows the no-data view, leaving sc and the touch view as they were. Otherwise each of the
	 * eight sections is shown and filled only when its list is non-null and non-empty. For
	 * example, no users and one article leaves the member section hidden and shows the article
	 * section with one slot.
	 */
	private void updateView() {
        llPreImg.setVisibility(View.GONE);
        if (allSearchInfo == null) {
            findViewById(R.id.ll_search_activity).setVisibility(View.GONE);
            mIvNotData.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_search_activity).setVisibility(View.VISIBLE);
            // Each section uses the same test: show and fill when the list has items, otherwise
            // hide, so a section left over from an earlier search disappears when the new result
            // lacks it.
            if (allSearchInfo.user != null && allSearchInfo.user.size() > 0) {
                findViewById(R.id.ll_search_member).setVisibility(View.VISIBLE);
                initMember();
            } else {
                findViewById(R.id.ll_search_member).setVisibility(View.GONE);
            }
            if (allSearchInfo.action != null && allSearchInfo.action.size() > 0) {
                findViewById(R.id.ll_search_fair).setVisibility(View.VISIBLE);
                initFair();
            } else {
                findViewById(R.id.ll_search_fair).setVisibility(View.GONE);
            }
            if (allSearchInfo.tec != null && allSearchInfo.tec.size() > 0) {
                findViewById(R.id.ll_search_tec_tran).setVisibility(View.VISIBLE);
                initTecTran();
            } else {
                findViewById(R.id.ll_search_tec_tran).setVisibility(View.GONE);
            }
            if (allSearchInfo.dev != null && allSearchInfo.dev.size() > 0) {
                findViewById(R.id.ll_search_tec_deve).setVisibility(View.VISIBLE);
                initTecDeve();
            } else {
                findViewById(R.id.ll_search_tec_deve).setVisibility(View.GONE);
            }
            if (allSearchInfo.service != null && allSearchInfo.service.size() > 0) {
                findViewById(R.id.ll_search_tec_service).setVisibility(View.VISIBLE);
                initTecService();
            } else {
                findViewById(R.id.ll_search_tec_service).setVisibility(View.GONE);
            }
            if (allSearchInfo.chat != null && allSearchInfo.chat.size() > 0) {
                findViewById(R.id.ll_search_chatbar).setVisibility(View.VISIBLE);
                initChatbar();
            } else {
                findViewById(R.id.ll_search_chatbar).setVisibility(View.GONE);
            }
            if (allSearchInfo.topic != null && allSearchInfo.topic.size() > 0) {
                findViewById(R.id.ll_search_topic).setVisibility(View.VISIBLE);
                initTopic();
            } else {
                findViewById(R.id.ll_search_topic).setVisibility(View.GONE);
            }
            if (allSearchInfo.article != null && allSearchInfo.article.size() > 0) {
                findViewById(R.id.ll_search_article).setVisibility(View.VISIBLE);
                initArticle();
            } else {
                findViewById(R.id.ll_search_article).setVisibility(View.GONE);
            }
            // Repeats the eight per-section tests. If any category has hits, the scroll view is
            // shown and made the swipe touch view; if all are empty, the no-data view takes both
            // roles.
            if ((allSearchInfo.user != null && allSearchInfo.user.size() > 0)
                    || (allSearchInfo.action != null && allSearchInfo.action.size() > 0)
                    || (allSearchInfo.tec != null && allSearchInfo.tec.size() > 0)
                    || (allSearchInfo.dev != null && allSearchInfo.dev.size() > 0)
                    || (allSearchInfo.service != null && allSearchInfo.service.size() > 0)
                    || (allSearchInfo.chat != null && allSearchInfo.chat.size() > 0)
                    || (allSearchInfo.topic != null && allSearchInfo.topic.size() > 0)
                    || (allSearchInfo.article != null && allSearchInfo.article.size() > 0)) {
                mIvNotData.setVisibility(View.GONE);
                sc.setVisibility(View.VISIBLE);
            	mSildingFinishLayout.setTouchView(sc);
            } else {
            	// The touch view is switched before the visibility change so the swipe gesture
            	// stays attached to the view being shown.
            	mSildingFinishLayout.setTouchView(mIvNotData);
                mIvNotData.setVisibility(View.VISIBLE);
                sc.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the two fixed member slots from the first two users; a third or later entry is never
     * shown. With one user, slot 1 is bound and slot 2 is hidden.
     */
    private void initMember() {
        ArrayList<UserInfo> users = allSearchInfo.user;
        if (users != null) {
            View view;
            // Each slot is shown or hidden explicitly so a slot filled by an earlier search is
            // cleared when the new list is shorter.
            if (users.size() > 0) {
                view = findViewById(R.id.ic_search_lv_item2_member_1);
                view.setVisibility(View.VISIBLE);
                subInitMember(view, users.get(0));
            } else {
                view = findViewById(R.id.ic_search_lv_item2_member_1);
                view.setVisibility(View.GONE);
            }
            if (users.size() > 1) {
                view = findViewById(R.id.ic_search_lv_item2_member_2);
                view.setVisibility(View.VISIBLE);
                subInitMember(view, users.get(1));
            } else {
                view = findViewById(R.id.ic_search_lv_item2_member_2);
                view.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Binds one member slot: avatar, display name and a click that opens that user's zone page. A
     * null entry leaves the slot as it was.
     */
    private void subInitMember(View view, final UserInfo userInfo) {
        if (userInfo != null) {
            CircleImageView ivFace = (CircleImageView) view.findViewById(R.id.iv_search_lv_item_photo);
            // The image loader fetches the avatar into the view asynchronously.
            KeyiImageLoader.getInstance().displayFacePhoto(userInfo.facephoto, ivFace);

            TextView tvName = (TextView) view.findViewById(R.id.tv_search_lv_item_name);
            // Names are parsed as HTML, so markup in showname is rendered rather than shown as
            // literal tags.
            tvName.setText(Html.fromHtml(userInfo.showname));
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click uses username, not showname, as the zone page's user id.
                    toZoneActivity(userInfo.username);
                }
            });

        }
    }

    /**
     * Opens ZoneActivity for the given user id under the "userId" extra.
     */
    private void toZoneActivity(String userId) {
        Intent intent = new Intent();
        intent.setClass(this, ZoneActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    /**
     * Same two-slot pattern as initMember, applied to fair entries.
     */
    private void initFair() {
        ArrayList<ActionInfo> actions = allSearchInfo.action;
        if (actions != null) {
            View view;
            if (actions.size() > 0) {
                view = findViewById(R.id.ic_search_lv_item4_fair1);
                view.setVisibility(View.VISIBLE);
                subInitFair(view, actions.get(0));
            } else {
                view = findViewById(R.id.ic_search_lv_item4_fair1);
                view.setVisibility(View.GONE);
            }
            if (actions.size() > 1) {
                view = findViewById(R.id.ic_search_lv_item4_fair2);
                view.setVisibility(View.VISIBLE);
                subInitFair(view, actions.get(1));
            } else {
                view = findViewById(R.id.ic_search_lv_item4_fair2);
                view.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Binds one fair card: banner image, status artwork, labels, counts and a click that opens the
     * fair detail page.
     */
    private void subInitFair(View view, final ActionInfo actionInfo) {
        if (actionInfo != null) {

            ImageView ivImg = (ImageView) view.findViewById(R.id.fairImg);
            ViewGroup.LayoutParams params = ivImg.getLayoutParams();
            // Banner height is two thirds of the window width, computed in integers with the
            // multiplication first: a 1080-pixel-wide window gives 2160 / 3 = 720, and 1081 gives
            // 2162 / 3 = 720.
            params.height = ViewUtils.getWindowWidth(this) * 2 / 3;
            ivImg.setLayoutParams(params);
            ivImg.setVisibility(View.VISIBLE);
            
            KeyiImageLoader.getInstance().displayImage(actionInfo.logo1, ivImg);

            ImageView ivTag = (ImageView) view.findViewById(R.id.tag);
            ImageView ivLeft = (ImageView) view.findViewById(R.id.corpLeft);
            ImageView ivRight = (ImageView) view.findViewById(R.id.corpRight);
            TextView tvNumber = (TextView) view.findViewById(R.id.amount);
            TextView tvFairTitle = (TextView) view.findViewById(R.id.tv_fair_title);
            TextView tvHost = (TextView) view.findViewById(R.id.fairUnit);
            TextView tvTime1 = (TextView) view.findViewById(R.id.fairTime);
            TextView tvTime2 = (TextView) view.findViewById(R.id.endTime);
            TextView tvGood = (TextView) view.findViewById(R.id.tv_fair_lv_item_zan_value);
            TextView tvChild = (TextView) view.findViewById(R.id.fairUnit_title);
            
            // actionType 1 or 2 picks the host label text; any other value leaves the label as the
            // layout defined it.
            if (actionInfo.actionType == 1){
            	tvChild.setText(R.string.fair_insitute_unit_item_unit_label);
            } else if (actionInfo.actionType == 2) {
            	tvChild.setText(R.string.fair_insitute_unit_item_unit_label_small);
            }
            // estatus picks the status tag and corner images: 3 uses a single tag and clears both
            // corners with resource 0, while 2, 4 and 5 each set a matching tag and corner pair.
            // Other values leave the images as the layout or an earlier binding set them.
            if (actionInfo.estatus == 3){
                ivTag.setImageResource(R.drawable.ic_fair_ready);
                ivLeft.setImageResource(0);
                ivRight.setImageResource(0);
            } else if (actionInfo.estatus == 2) {
                ivTag.setImageResource(R.drawable.ic_fair_adv_bg);
                ivLeft.setImageResource(R.drawable.ic_fair_adv_lv_corp);
                ivRight.setImageResource(R.drawable.ic_fair_adv_lv_corp);
            } else if (actionInfo.estatus == 4) {
                ivTag.setImageResource(R.drawable.ic_fair_pro_lv_bg);
                ivLeft.setImageResource(R.drawable.ic_fair_pro_lv_corp);
                ivRight.setImageResource(R.drawable.ic_fair_pro_lv_corp);
            } else if (actionInfo.estatus == 5) {
                ivTag.setImageResource(R.drawable.ic_fair_fall_lv_bg);
                ivLeft.setImageResource(R.drawable.ic_fair_fall_lv_corp);
                ivRight.setImageResource(R.drawable.ic_fair_fall_lv_corp);
            }
            

            // Counts are concatenated with "" because TextView.setText(int) would treat a bare int
            // as a string resource id.
            tvGood.setText(actionInfo.zancount + "");
            tvNumber.setText(actionInfo.bmcount + "");
            tvFairTitle.setText(Html.fromHtml(actionInfo.ename));
            tvHost.setText(actionInfo.zhuban);
            tvTime1.setText(actionInfo.ebegintime);
            tvTime2.setText(actionInfo.eendtime);

            // The listener captures this actionInfo, so each slot keeps opening its own fair even
            // after the other slot is rebound.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toFairDetailActivity(actionInfo);
                }
            });

        }
    }

    /**
     * Starts the fair detail page with id and exhtype as strings, the HTML-bearing ename as title,
     * and estatus as a number; a null fair opens nothing.
     */
    private void toFairDetailActivity(ActionInfo actionInfo) {
        if (actionInfo == null) return;
        Intent intent = new Intent();
        intent.setClass(this, FairDetailH5Activity.class);
        intent.putExtra("fairId", actionInfo.id + "");
        intent.putExtra("fairType", actionInfo.exhtype + "");
        intent.putExtra("title", actionInfo.ename);
        intent.putExtra("status", actionInfo.estatus);
        startActivity(intent);
    }

    /**
     * Same two-slot pattern, applied to technology-transfer entries.
     */
    private void initTecTran() {
        ArrayList<TecInfo> tecs = allSearchInfo.tec;
        if (tecs != null) {
            View view;
            if (tecs.size() > 0) {
                view = findViewById(R.id.ic_search_lv_item_tec_tran_1);
                view.setVisibility(View.VISIBLE);
                subInitTecTran(view, tecs.get(0));
            } else {
                view = findViewById(R.id.ic_search_lv_item_tec_tran_1);
                view.setVisibility(View.GONE);
            }
            if (tecs.size() > 1) {
                view = findViewById(R.id.ic_search_lv_item_tec_tran_2);
                view.setVisibility(View.VISIBLE);
                subInitTecTran(view, tecs.get(1));
            } else {
                view = findViewById(R.id.ic_search_lv_item_tec_tran_2);
                view.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Binds one technology-transfer card: title, patent type, joined transfer types, maturity, and
     * a click that opens the "tec" detail page.
     */
    private void subInitTecTran(View view, final TecInfo tecInfo) {
        if (tecInfo != null) {
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_zone_tech_tran_title);
            TextView tvType1 = (TextView) view.findViewById(R.id.tv_tech_trans_lv_item_patenttype);
            TextView tvType2 = (TextView) view.findViewById(R.id.tv_tech_trans_lv_item_trantype);
            TextView tvPro = (TextView) view.findViewById(R.id.tv_tech_trans_lv_item_maxure);

            tvTitle.setText(Html.fromHtml(tecInfo.tecname));
            tvType1.setText(tecInfo.patenttype);
            // Transfer type names are joined with commas, and the trailing comma is removed
            // afterwards; names A and B build "A,B," and then "A,B".
            if (tecInfo.transfer != null && tecInfo.transfer.size() > 0) {
                String str = "";
                for (int i = 0; i < tecInfo.transfer.size(); i++) {
                    str += tecInfo.transfer.get(i).name + ",";
                }
                if (str.length() > 0) {
                    str = str.substring(0, str.length() - 1);
                }
                // A null or empty transfer list sets "" so text from an earlier binding is
                // cleared.
                tvType2.setText(str);
            } else {
                tvType2.setText("");
            }
            tvPro.setText(tecInfo.mature);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toZoneUserTecH5Activity(tecInfo);
                }
            });

        }
    }

    /**
     * Same two-slot pattern, applied to development entries; the list size is written to the error
     * log first.
     */
    private void initTecDeve() {
        ArrayList<DevInfo> devs = allSearchInfo.dev;
        if (devs != null) {
            LogUtils.e(TAG, "devInfos.size() = " + devs.size());
            View view;
            if (devs.size() > 0) {
                view = findViewById(R.id.ic_search_lv_item_tec_deve_1);
                view.setVisibility(View.VISIBLE);
                subInitTecDeve(view, devs.get(0));
            } else {
                view = findViewById(R.id.ic_search_lv_item_tec_deve_1);
                view.setVisibility(View.GONE);
            }
            if (devs.size() > 1) {
                view = findViewById(R.id.ic_search_lv_item_tec_deve_2);
                view.setVisibility(View.VISIBLE);
                subInitTecDeve(view, devs.get(1));
            } else {
                view = findViewById(R.id.ic_search_lv_item_tec_deve_2);
                view.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Binds one development card and sets a click that opens the "dev" detail page.
     */
    private void subInitTecDeve(View view, final DevInfo devInfo) {
        if (devInfo != null) {
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_zone_tech_deve_lv_item_title);
            TextView tvType1 = (TextView) view.findViewById(R.id.tv_zone_tech_deve_lv_item_hangye);
            TextView tvType2 = (TextView) view.findViewById(R.id.tv_zone_tech_deve_lv_item_type);
            TextView tvCompany = (TextView) view.findViewById(R.id.tv_zone_tech_deve_lv_item_companyName);

            tvTitle.setText(Html.fromHtml(devInfo.title));
            tvType1.setText(devInfo.hangye);
            tvType2.setText(devInfo.devtype);
            // The company line shows companyname, and falls back to showname when that is null or
            // empty.
            if (!TextUtils.isEmpty(devInfo.companyname)) {
                tvCompany.setText(devInfo.companyname);
            } else {
                tvCompany.setText(devInfo.showname);
            }

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toZoneUserTecH5Activity(devInfo);
                }
            });

        }
    }

    /**
     * Same two-slot pattern, applied to service entries.
     */
    private void initTecService() {
        ArrayList<ServiceInfo> services = allSearchInfo.service;
        if (services != null) {
            View view;
            if (services.size() > 0) {
                view = findViewById(R.id.ic_search_lv_item5_tec_service_1);
                view.setVisibility(View.VISIBLE);
                subInitTecService(view, services.get(0));
            } else {
                view = findViewById(R.id.ic_search_lv_item5_tec_service_1);
                view.setVisibility(View.GONE);
            }
            if (services.size() > 1) {
                view = findViewById(R.id.ic_search_lv_item5_tec_service_2);
                view.setVisibility(View.VISIBLE);
                subInitTecService(view, services.get(1));
            } else {
                view = findViewById(R.id.ic_search_lv_item5_tec_service_2);
                view.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Binds one service card (HTML title and showname) and sets a click that opens the "service"
     * detail page.
     */
    private void subInitTecService(View view, final ServiceInfo serviceInfo) {
        if (serviceInfo != null) {
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_search_service_title);
            TextView tvName = (TextView) view.findViewById(R.id.tv_search_service_name_value);
            tvTitle.setText(Html.fromHtml(serviceInfo.title));
            tvName.setText(serviceInfo.showname);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toZoneUserTecH5Activity(serviceInfo);
                }
            });

        }
    }

    /**
     * The three overloads open the same H5 page and differ only in channelTag ("dev", "tec" or
     * "service"), which tells the page which kind of id info_id holds; the id is always sent as a
     * string.
     */
    private void toZoneUserTecH5Activity(DevInfo devInfo) {
        Intent intent = new Intent();
        intent.setClass(this, ZoneUserTecH5Activity.class);
        intent.putExtra("info_id", devInfo.id + "");
        intent.putExtra("channelTag", "dev");
        startActivity(intent);
    }

    private void toZoneUserTecH5Activity(TecInfo tecInfo) {
        Intent intent = new Intent();
        intent.setClass(this, ZoneUserTecH5Activity.class);
        intent.putExtra("info_id", tecInfo.id + "");
        intent.putExtra("channelTag", "tec");
        startActivity(intent);
    }

    private void toZoneUserTecH5Activity(ServiceInfo serviceInfo) {
        Intent intent = new Intent();
        intent.setClass(this, ZoneUserTecH5Activity.class);
        intent.putExtra("info_id", serviceInfo.id + "");
        intent.putExtra("channelTag", "service");
        startActivity(intent);
    }
    /**
     * Same two-slot pattern, applied to chat-bar entries.
     */
    private void initChatbar() {
    	ArrayList<ChatInfo> chatInfos = allSearchInfo.chat;
    	if(chatInfos != null){
    		View view;
    		if(chatInfos.size() > 0){
    			view = findViewById(R.id.ic_search_lv_item6_chatbar_1);
    			view.setVisibility(View.VISIBLE);
        		subInitChatbar(view, chatInfos.get(0));
    		}else{
    			view = findViewById(R.id.ic_search_lv_item6_chatbar_1);
    			view.setVisibility(View.GONE);
    		}
    		
    		if(chatInfos.size() > 1){
    			view = findViewById(R.id.ic_search_lv_item6_chatbar_2);
    			view.setVisibility(View.VISIBLE);
        		subInitChatbar(view, chatInfos.get(1));
    		}else{
    			view = findViewById(R.id.ic_search_lv_item6_chatbar_2);
    			view.setVisibility(View.GONE);
    		}
    	}
		
	}
	/**
	 * Binds one chat-bar card: photo, HTML name, member count, intro, and a click that opens its
	 * detail page.
	 */
	private void subInitChatbar(View root,final ChatInfo chatInfo){
		if(chatInfo != null){
			ImageView iv = (ImageView) root.findViewById(R.id.iv_search_lv_item6_photo);
			TextView tvName = (TextView) root.findViewById(R.id.tv_search_lv_item6_name);
			TextView tvSum = (TextView) root.findViewById(R.id.tv_search_lv_item6_sum);
			TextView tvDescri = (TextView) root.findViewById(R.id.tv_search_lv_item6_descri);
			
			KeyiImageLoader.getInstance().displayImage(chatInfo.facephoto, iv);
			tvName.setText(Html.fromHtml(chatInfo.name));
			// The member count is inserted into the search_has_added format resource, so the
			// resource must hold a placeholder that fits the type of persons.
			tvSum.setText(String.format(getString(R.string.search_has_added), chatInfo.persons));
			tvDescri.setText(chatInfo.intro);
			
			root.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toChatBarDetailActivity(chatInfo);
				}
			});
		}
	}
	/**
	 * Opens the chat-bar detail with isFromChat set to true and the id as a string.
	 */
	private void toChatBarDetailActivity(ChatInfo chatInfo) {
		Intent intent = new Intent();
		intent.setClass(this, ChatBarDetailActivity.class);
		intent.putExtra("isFromChat", true);
		intent.putExtra("chatId", chatInfo.id + "");
		startActivity(intent);
		
	}
	/**
	 * Same two-slot pattern, applied to topic entries.
	 */
	private void initTopic() {
    	ArrayList<TopicInfo> topicInfos = allSearchInfo.topic;
    	if(topicInfos != null){
    		View view;
    		if(topicInfos.size() > 0){
    			view = findViewById(R.id.ic_search_lv_item7_topic_1);
    			view.setVisibility(View.VISIBLE);
        		subInitTopic(view, topicInfos.get(0));
    		}else{
    			view = findViewById(R.id.ic_search_lv_item7_topic_1);
    			view.setVisibility(View.GONE);
    		}
    		
    		if(topicInfos.size() > 1){
    			view = findViewById(R.id.ic_search_lv_item7_topic_2);
    			view.setVisibility(View.VISIBLE);
        		subInitTopic(view, topicInfos.get(1));
    		}else{
    			view = findViewById(R.id.ic_search_lv_item7_topic_2);
    			view.setVisibility(View.GONE);
    		}
    	}
		
	}
	/**
	 * Binds one topic card: title, badges, source group, preview text, up to two images and three
	 * counters. If content is null, the preview text and images are left as they were.
	 */
	private void subInitTopic(View root,final TopicInfo topicInfo){
		if(topicInfo != null){
			TextView tvTitle = (TextView) root.findViewById(R.id.tv_search_lv_item7_title);
			TextView tvCream = (TextView) root.findViewById(R.id.tv_search_lv_item7_iscream);
			TextView tvTop = (TextView) root.findViewById(R.id.tv_search_lv_item7_istop);
			TextView tvFrom = (TextView) root.findViewById(R.id.tv_search_lv_item7_from);
			TextView tvDescri = (TextView) root.findViewById(R.id.tv_search_lv_item7_content);
			ImageView iv1 = (ImageView) root.findViewById(R.id.iv_search_lv_item7_1);
			ImageView iv2 = (ImageView) root.findViewById(R.id.iv_search_lv_item7_2);
			TextView tvZan = (TextView) root.findViewById(R.id.tv_search_lv_item7_zan);
			TextView tvReply = (TextView) root.findViewById(R.id.tv_search_lv_item7_reply_count);
			TextView tvBrowse = (TextView) root.findViewById(R.id.tv_search_lv_item7_browse_number);
			
			tvTitle.setText(Html.fromHtml(topicInfo.title));
			// The badges show only when their flag equals exactly 1; any other value hides them.
			if(topicInfo.iscream == 1){
				tvCream.setVisibility(View.VISIBLE);
			}else{
				tvCream.setVisibility(View.GONE);
			}
			if(topicInfo.istop == 1){
				tvTop.setVisibility(View.VISIBLE);
			}else{
				tvTop.setVisibility(View.GONE);
			}
			// The group name is inserted into the my_topic_has_from format resource.
			tvFrom.setText(String.format(getString(R.string.my_topic_has_from), topicInfo.tribename));
			if(topicInfo.content != null){
				TopicContent topicContent = topicInfo.content;
				tvDescri.setText(topicContent.content);
				String img = topicContent.img;
				// A null or empty image string hides both thumbnails.
				if(TextUtils.isEmpty(img)){
					iv1.setVisibility(View.GONE);
					iv2.setVisibility(View.GONE);
				}else{
					// img is a comma-separated list of URLs and only the first two are shown.
					// "a,b,c" puts a in iv1 and b in iv2 and ignores c. String.split drops
					// trailing empty parts, so "a," yields one URL.
					String[] imgs = img.split(",");
					if(imgs.length > 0){
						iv1.setVisibility(View.VISIBLE);
						KeyiImageLoader.getInstance().displayImage(imgs[0], iv1);
					}
					// With a single URL, iv2 keeps whatever visibility it already had.
					if(imgs.length > 1){
						iv2.setVisibility(View.VISIBLE);
						KeyiImageLoader.getInstance().displayImage(imgs[1], iv2);
					}
				}
			}
			// Each counter is concatenated with "" so setText receives text rather than a resource
			// id.
			tvZan.setText(topicInfo.praise + "");
			tvReply.setText(topicInfo.replysum + "");
			tvBrowse.setText(topicInfo.browsesum + "");
			root.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toTopicDetailH5Activity(topicInfo);
				}
			});
		}
	}
	/**
	 * Opens the topic H5 page. Unlike the other launchers it passes the id as its own type rather
	 * than as a string, so the receiver must read it with the matching getter.
	 */
	private void toTopicDetailH5Activity(TopicInfo topicInfo) {
		Intent intent=new Intent(this, TopicDetailH5Activity.class);
		intent.putExtra("topicId", topicInfo.id);
		startActivity(intent);
		
	}
	/**
	 * Same two-slot pattern, applied to article entries.
	 */
	private void initArticle() {
    	ArrayList<ArticleInfo> articleInfos = allSearchInfo.article;
    	if(articleInfos != null){
    		View view;
    		if(articleInfos.size() > 0){
    			view = findViewById(R.id.ic_search_lv_item3_article_1);
    			view.setVisibility(View.VISIBLE);
        		subInitArticle(view, articleInfos.get(0));
    		}else{
    			view = findViewById(R.id.ic_search_lv_item3_article_1);
    			view.setVisibility(View.GONE);
    		}
    		
    		if(articleInfos.size() > 1){
    			view = findViewById(R.id.ic_search_lv_item3_article_2);
    			view.setVisibility(View.VISIBLE);
        		subInitArticle(view, articleInfos.get(1));
    		}else{
    			view = findViewById(R.id.ic_search_lv_item3_article_2);
    			view.setVisibility(View.GONE);
    		}
    	}
		
	}
	/**
	 * Binds one article card and sets a click that opens the article detail.
	 */
	private void subInitArticle(View root,final ArticleInfo articleInfo){
		if(articleInfo != null){
			TextView tvTitle = (TextView) root.findViewById(R.id.tv_search_item3_article_title);
			TextView tvContent = (TextView) root.findViewById(R.id.tv_search_item3_article_content);
			TextView tvTime = (TextView) root.findViewById(R.id.tv_search_item3_article_time);
			
			tvTitle.setText(Html.fromHtml(articleInfo.title));
			// The content line shows the article's showname field, not an excerpt of the article.
			tvContent.setText(articleInfo.showname);
			tvTime.setText(articleInfo.createtime);
			root.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toZoneArticleDetailActivity(articleInfo);
				}
			});
		}
	}
	/**
	 * Opens the article detail with the id as a string under the key "articelId", spelled exactly
	 * as the receiving screen must read it.
	 */
	private void toZoneArticleDetailActivity(ArticleInfo articleInfo) {
		Intent intent = new Intent();
		intent.setClass(this, ZoneArticleDetailActivity.class);
		intent.putExtra("articelId", articleInfo.id + "");
		startActivity(intent);
		
	}
}
