/*
 * Shows one expert's profile, loaded by a signed POST that uses the id, type and optional channel
 * data passed in the launching intent's extras. On success the header is filled in and a
 * three-page pager is built. Each page is the same introduce fragment with a different "type"
 * argument. The user can keep this expert in a local favourites table. The add, delete and query
 * calls run on their own threads and post results to the main-thread handler, which holds the
 * collected flag, the icon and the refresh broadcasts. onCreate must build views, then the empty
 * view, then start the load, because the load callback writes to both.
 */
package com.fentavik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velmetia.middleplugin.utils.ShareUtil;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.indicator.CommonNavigator;
import com.ky.indicator.LinePagerIndicator;
import com.ky.indicator.MagicIndicator;
import com.ky.indicator.NavigatorAdapter;
import com.ky.indicator.PagerIndicator;
import com.ky.indicator.PagerTitleView;
import com.ky.indicator.ScaleTransitionPagerTitleView;
import com.ky.indicator.ViewPagerHelper;
import com.ky.keyiimageview.CircleImageView;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.NetworkUtils;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.adapter.FragmentTabAdapter;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.fragment.ExpertDetailIntroduceFragment;
import com.fentavik.protocol.data.ExpertDetailResponse;
import com.fentavik.protocol.data.mode.ExpertDetailInfor;
import com.fentavik.protocol.data.mode.ResExpertInfo;
import com.fentavik.utils.DisplayUtils;
import com.fentavik.utils.FastClickGuard;
import com.netease.nim.uikit.api.NimUIKit;
import data.local.base.dao.BaseDao;
import data.local.collect.CollectRecord;
import data.local.collect.dao.CollectDeleter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: ExpertDetailActivity
 * @Describe: 专家详情界面
 */
public class ExpertDetailActivity extends SideTransitionBaseActivity implements View.OnClickListener {

    private ImageView talkView;
    private ImageView backView;
    private ImageView collectionView;
    private ImageView shareView;
    private CircleImageView photoView;
    private TextView nameText;
    private TextView companyText;
    private MagicIndicator indicator;
    private ViewPager viewPager;
    /**
     * True when the current user has a stored favourite record for this expert; only the handler's
     * messages change it.
     */
    private boolean collected;
    private List<String> typeList;
    /**
     * The length-3 array is replaced in initIndicator by the resource string array, which supplies
     * the tab titles.
     */
    private String[] typeNames = new String[3];
    private int expertType;
    private String expertId;
    /**
     * Server data for the expert; null until initData succeeds, so sharing does nothing before
     * then.
     */
    private ExpertDetailInfor detailInfo;
    /**
     * Comes from the extras; it is serialised as the favourite record's content and, when
     * fromChannel is set, supplies the channel request fields.
     */
    private ResExpertInfo expertInfo;
    /**
     * Holds the result of the last favourite query; deleting removes only the first entry's id.
     */
    private List<CollectRecord> collectList = new ArrayList<CollectRecord>();
    /**
     * After a successful load this is true when a favourite query was started and false otherwise,
     * so a later login result queries only when the load did not.
     */
    private boolean collectChecked;
    private ImageButton retryButton;
    private View emptyView;
    private RelativeLayout rootLayout;
    private TextView noDataText;

    /**
     * Read from the "from" extra; when true the detail request carries channelId, channelUserId
     * and yunId from expertInfo and is enabled.
     */
    private boolean fromChannel = false;
    private RelativeLayout bgLayout;

    /**
     * Needs detailInfo set, since each fragment gets the same object under "com.fentavik.content"
     * and differs only by type 0, 1 or 2.
     */
    private void setupViewPager() {
        ArrayList list = new ArrayList();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 0);
        bundle1.putSerializable("com.fentavik.content", detailInfo);
        Fragment frag1 = new ExpertDetailIntroduceFragment();
        frag1.setArguments(bundle1);
        list.add(frag1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 1);
        bundle2.putSerializable("com.fentavik.content", detailInfo);
        Fragment frag2 = new ExpertDetailIntroduceFragment();
        frag2.setArguments(bundle2);
        list.add(frag2);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putSerializable("com.fentavik.content", detailInfo);
        Fragment frag3 = new ExpertDetailIntroduceFragment();
        frag3.setArguments(bundle);
        list.add(frag3);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // A limit of 2 keeps both neighbours of any page alive, so all three pages stay built
        // while swiping.
        viewPager.setOffscreenPageLimit(2);
    }

    private void initViews() {
        rootLayout= (RelativeLayout) findViewById(R.id.expert_detail_activity);
        bgLayout = (RelativeLayout) findViewById(R.id.rl_expert_detail_bg);
        // The header background is full screen width and one third of it high, e.g. 1080 px wide
        // gives 360 px tall.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
        params.width = DisplayUtils.getScreenWidth(this);
        params.height = DisplayUtils.getScreenWidth(this) / 3;
        bgLayout.setLayoutParams(params);
        photoView = (CircleImageView) findViewById(R.id.cv_expert_detail_photo);
        talkView = (ImageView) findViewById(R.id.iv_expert_detail_talk);
        nameText = (TextView) findViewById(R.id.tv_expert_detail_name);
        companyText = (TextView) findViewById(R.id.tv_expert_detail_company);
        indicator = (MagicIndicator) findViewById(R.id.magic_indicator_expert_detail);
        viewPager = (ViewPager) findViewById(R.id.vp_expert_detail);
        backView = (ImageView) findViewById(R.id.iv_expert_detail_titlebar_back);
        collectionView = (ImageView) findViewById(R.id.iv_expert_detail_titlebar_collection);
        shareView = (ImageView) findViewById(R.id.iv_expert_detail_titlebar_share);
        // Runs after viewPager is found, because initIndicator binds the indicator to it.
        initIndicator();
        bindClickListeners();
    }

    private void finishActivity() {
        finish();
    }

    /**
     * On a worker thread, stamps expertInfo with the type and session ids, stores its JSON as a
     * type-1 record keyed by expertId, and reports the outcome to the handler as message 0.
     */
    private void addCollect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                if (expertInfo == null)
                    return;
                expertInfo.expertType = expertType;
                expertInfo.channelUserId = UserSession.getChannelUserId();
                expertInfo.channelId = UserSession.getAppChannel();
                expertInfo.yunId = UserSession.getYunId();
                String jsonBody = gson.toJson(expertInfo);
                BaseDao<CollectRecord> dao = new CollectDeleter(ExpertDetailActivity.this);
                CollectRecord r = new CollectRecord();
                r.type = 1;
                r.channelId = UserSession.getChannelId();
                r.userId = UserSession.getUserId();
                r.content = jsonBody;
                // The expert id is stored as text. A null expertId becomes the string "null", and
                // queryCollectRecords matches it the same way.
                r.typeId = "" + expertId;
                long result = dao.insert(r);
                Message msg = handler.obtainMessage();
                msg.what = 0;
                // A positive insert result counts as saved; zero or a negative value becomes false
                // and the handler shows the failure toast.
                if (result > 0) {
                    msg.obj = true;
                } else {
                    msg.obj = false;
                }
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Sent with the list broadcast after every add or remove, so receivers of either action can
     * reload.
     */
    private void broadcastRefreshCollect() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect");
        sendBroadcast(intent);
    }

    private void broadcastRefreshCollectList() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect.list");
        sendBroadcast(intent);
    }

    /**
     * The summary is cut to 100 characters plus "...", e.g. 150 characters become 103. A missing
     * link or image becomes an empty string.
     */
    private void shareExpert() {
        if (detailInfo == null)
            return;
        String summary = detailInfo.shareContent;
        if (summary != null && summary.length() > 100) {
            summary = detailInfo.shareContent.substring(0, 100) + "...";
        }
        String link = "";
        if (!TextUtils.isEmpty(detailInfo.shareUrl)) {
            link = detailInfo.shareUrl;
        }
        String imgUrl = "";
        if (!TextUtils.isEmpty(detailInfo.shareImg)) {
            // Collapses a doubled slash before "upload/" in the image path.
            imgUrl = detailInfo.shareImg.replace("//upload/", "/upload/");
        }
        ShareUtil.showShare(this, detailInfo.shareTitle, summary, link, imgUrl);
    }

    private void startChat() {
        // The expert id is used as the chat account for the peer-to-peer session.
        NimUIKit.startP2PSession(this, expertId);
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Request code 1 is the one onActivityResult checks after login.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1 acts; it then checks favourite state for the newly
        // logged-in user unless that was already started.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1:
                        switch (resultCode) {
                            case Activity.RESULT_OK:
                                if (!collectChecked) {
                                    queryCollectRecords();
                                    collectChecked = true;
                                }
                                break;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Needs detailInfo non-null; an empty name or unit keeps the layout's existing text.
     */
    private void fillViews() {
        if (!TextUtils.isEmpty(detailInfo.showName))
            nameText.setText(detailInfo.showName);
        if (!TextUtils.isEmpty(detailInfo.unit))
            companyText.setText(detailInfo.unit);
        ImageLoader.getInstance().loadFaceImage(detailInfo.facePhoto,
                photoView);
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        final SignedPostRequest request = new SignedPostRequest();
        params.put("expertUserId", expertId);
        // The type int is sent as its decimal string, e.g. 2 becomes "2".
        params.put("expertType", "" + expertType);
        if (fromChannel) {
            params.put("channelId", expertInfo.channelId);
            params.put("channelUserId", expertInfo.channelUserId);
            params.put("yunId", expertInfo.yunId);
        }

        request.setUrl(ApiConfig.getInstance().expertDetailUrl);
        request.setResponseClass(ExpertDetailResponse.class);
        if (fromChannel) {
            request.setEnabled(true);
        }

        request.setParams(params);
        // The callback dismisses this dialog first, whatever the result.
        showProgressDialog();
        Thread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int result, KyException exception, Bundle data) {
                dismissProgressDialog();
                // Result 1 is success; a null response or null data leaves the screen as it is,
                // without the error view.
                if (result == 1) {
                    ExpertDetailResponse response = (ExpertDetailResponse) request
                            .getResponse();
                    if (response != null) {
                        ExpertDetailInfor info = response.data;
                        if (info != null) {
                            detailInfo = info;
                            fillViews();
                            setupViewPager();
                            // Hides an error view left from an earlier failed attempt once a retry
                            // succeeds.
                            emptyView.setVisibility(View.GONE);
                            if (UserSession.hasLoginInfo() && !collectChecked) {
                                queryCollectRecords();
                                collectChecked = true;
                            } else {
                                collectChecked = false;
                            }
                        }
                    }
                } else {
                    // Any other result shows the error view with the exception message and passes
                    // the failure to the base activity's broadcast.
                    showError(exception.getMessage());
                    broadcastNetException(result, exception);
                }
            }
        });
        // Registers the worker thread with the base activity.
        trackThread(thread);
    }

    /**
     * Deletes the first record from the last query on a worker thread; message 2 is sent only when
     * the list had an entry, otherwise nothing changes.
     */
    private void deleteCollectRecord() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseDao<CollectRecord> dao = new CollectDeleter(ExpertDetailActivity.this);
                if (collectList.size() > 0 && collectList != null) {
                    dao.delete(collectList.get(0).id);
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.sendToTarget();
                }
            }
        }).start();

    }

    private void queryCollectRecords() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The filter matches the fields addCollect stores: session channel and user, type
                // "1" and the expert id as text.
                List<CollectRecord> list = new CollectDeleter(ExpertDetailActivity.this).query(null, "channelId=? and type=? and userId =? and typeId=?", new String[]{UserSession.getChannelId(), "1", UserSession.getUserId(), "" + expertId}, null, null, null, null);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = list;
                msg.sendToTarget();
            }
        }).start();
    }

    private void updateCollectionIcon() {
        collectionView.setImageResource(collected ? R.drawable.collection_selected : R.drawable.collection);
    }

    // 0: collect saved or not, 1: collect records queried, 2: collect removed
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The handler was created on the main thread, so these cases run there and may touch
            // views that the worker threads must not.
            switch (msg.what) {
                case 0:
                    collected = (boolean) msg.obj;
                    if (collected) {
                        broadcastRefreshCollect();
                        broadcastRefreshCollectList();
                        // Re-queries after a save so collectList holds the new record's id, which
                        // a following delete needs.
                        queryCollectRecords();
                        ToastUtil.showToast(ExpertDetailActivity.this, getString(R.string.tribe_collect_success));
                    } else {
                        ToastUtil.showToast(ExpertDetailActivity.this, getString(R.string.collect_fail));
                    }
                    updateCollectionIcon();
                    break;
                case 1:
                    // The list is replaced, not merged; any matching row marks the expert as
                    // collected.
                    collectList.clear();
                    List<CollectRecord> list = (List<CollectRecord>) msg.obj;
                    if (list.size() > 0) {
                        collected = true;
                    } else {
                        collected = false;
                    }
                    collectList.addAll(list);
                    updateCollectionIcon();
                    break;
                case 2:
                    broadcastRefreshCollect();
                    broadcastRefreshCollectList();
                    collected = false;
                    updateCollectionIcon();
                    ToastUtil.showToast(ExpertDetailActivity.this, getString(R.string.tribe_cancel_collect_success));
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * The empty view is added over the whole root layout and stays hidden until showError.
     */
    private void initEmptyView() {
        emptyView = getLayoutInflater().inflate(R.layout.pull_to_refresh_empty, null, false);
        RelativeLayout rl = (RelativeLayout) emptyView.findViewById(R.id.rl_no_data);
        retryButton = (ImageButton) emptyView.findViewById(R.id.imageButton1);
        // Its top margin is one sixth of the screen height, e.g. 1920 px gives 320 px.
        int space = DisplayUtils.getScreenHeight(this) / 6;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
        params.setMargins(0, space, 0, 0);
        rl.setLayoutParams(params);
        noDataText = (TextView) emptyView.findViewById(R.id.no_data);
        emptyView.setVisibility(View.GONE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the whole detail load, including its progress dialog.
                initData();
            }
        });
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(emptyView,layoutParams);
        // Its back button goes through onClick and is handled by the iv_back case.
        emptyView.findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * typeList is set before the adapter is attached, and its size sets the tab count.
     */
    private void initIndicator() {
        typeNames = getResources().getStringArray(R.array.expert_detial_type);
        typeList = Arrays.asList(typeNames);
        final CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return typeList == null ? 0 : typeList.size();
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                // A line height of 0 dp leaves the indicator line with no visible height, so only
                // title colour and scale mark the selected tab.
                indicator.setLineHeight(DisplayUtils.dpToPxWithContext(context,0));
                indicator.setColors(getResources().getColor(R.color.content_text_gray));
                return indicator;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(typeList.get(index));
                titleView.setTextSize(16);
                titleView.setNormalColor(getResources().getColor(R.color.content_text_gray));
                titleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title jumps the pager to that index.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        indicator.setNavigator(navigator);
        LinearLayout titleContainer = navigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The divider reports a width of 20 dp, which spaces the titles apart.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return DisplayUtils.dpToPxWithContext(ExpertDetailActivity.this,20);
            }
        });
        // Keeps the indicator and pager in step in both directions.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void bindClickListeners() {
        talkView.setOnClickListener(this);
        backView.setOnClickListener(this);
        collectionView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without extras there is no expert to show, so the screen closes before any layout is
        // set.
        if (extras == null) {
            finish();
            return;
        }
        expertType = extras.getInt("type");
        expertId = extras.getString("id");
        expertInfo = (ResExpertInfo) extras
                .getSerializable("com.fentavik.content");
        fromChannel = extras.getBoolean("from",false);
        // The layout must exist before initViews, and initEmptyView must run before initData
        // because its callback uses emptyView.
        setContentView(R.layout.expert_detail_activity);
        initViews();
        initEmptyView();
        initData();
    }

    /**
     * Also reached from the load callback; the retry icon shows no-service when there is no
     * network and no-data otherwise.
     */
    public void showError(String msg) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        noDataText.setText(msg);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            retryButton.setImageResource(R.drawable.ic_no_service);

        } else {
            retryButton.setImageResource(R.drawable.ic_no_data);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored before any action.
        if (FastClickGuard.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.iv_expert_detail_talk:
                if (UserSession.hasLoginInfo()) {
                    startChat();
                } else {
                    gotoLogin();
                }
                break;
            case R.id.iv_expert_detail_titlebar_back:
                finishActivity();
                break;
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_expert_detail_titlebar_collection:
                // When logged in, a tap removes a stored favourite or adds a new one; otherwise it
                // opens login.
                if (UserSession.hasLoginInfo()) {
                    if (collected) {
                        deleteCollectRecord();
                    } else {
                        addCollect();
                    }
                } else {
                    gotoLogin();
                }
                break;
            case R.id.iv_expert_detail_titlebar_share:
                shareExpert();
                break;
        }
    }

}
