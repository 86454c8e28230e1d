/*
 * Runs the home screen: it picks a channel, then fills a pull-to-refresh page with that channel's
 * content. The channel comes from the JSON saved in AppPrefs, from a location match sent to the
 * server, or from a grid the user taps. applyChannel stores the choice, sets the API base URL in
 * ApiConfig and shows or hides channel-specific sections, and every path calls it before
 * loadHomeInfo and loadTabData. loadHomeInfo feeds bindHomeData, which fills the banner, notices,
 * actions and section images. loadTabData advances tabIndex and sends the typed response through
 * dispatchResponse to one renderer, which rebuilds the rows of guessListLayout. The channel grid
 * and the refresh page take turns on screen, and each switch also tells the host activity, which
 * must implement ChannelTitleListener, how to title its header.
 */
package com.fentavik.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.velmetia.middleplugin.utils.LoginHelper;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.keyiimageview.CircleImageView;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.DuliAppResponse;
import com.ky.syntask.utils.AppPrefs;
import com.ky.syntask.utils.NetworkUtils;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.ActionActivity;
import com.fentavik.activity.CollegeDetailActivity;
import com.fentavik.activity.ExpertDetailActivity;
import com.fentavik.activity.InformationCenterActivity;
import com.fentavik.activity.NoticeActivity;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.activity.SearchActivity;
import com.fentavik.activity.TecServiceListActivity;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.activity.hall.AllActionActivity;
import com.fentavik.adapter.DuliAppAdapter;
import com.fentavik.protocol.data.AppMatchResponse;
import com.fentavik.protocol.data.ChangeAchievementResponse;
import com.fentavik.protocol.data.ChangeCollegeResponse;
import com.fentavik.protocol.data.ChangeDemandResponse;
import com.fentavik.protocol.data.ChangeExpertResponse;
import com.fentavik.protocol.data.KeYiHomeResponse;
import com.fentavik.protocol.data.ResearchPlatformResponse;
import com.fentavik.protocol.data.mode.AchievementInfo;
import com.fentavik.protocol.data.mode.AdsInfo;
import com.fentavik.protocol.data.mode.CollegeInfo;
import com.fentavik.protocol.data.mode.DemandInfo;
import com.fentavik.protocol.data.mode.KeYiActionListInfor;
import com.fentavik.protocol.data.mode.KeYiHomeInfor;
import com.fentavik.protocol.data.mode.KeYiNoticeListInfor;
import com.fentavik.protocol.data.mode.ResExpertInfo;
import com.fentavik.protocol.data.mode.ResearchPlatformInfo;
import com.fentavik.utils.AdUtils;
import com.fentavik.utils.DisplayUtils;
import com.fentavik.utils.FastClickGuard;
import com.fentavik.view.SmoothMarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends LazyBaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BGABanner.Delegate, BGABanner.Adapter {
    /**
     * Grid of selectable channels. It takes turns on screen with refreshLayout: every path that
     * shows one of them hides the other.
     */
    private GridView cityGrid;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Holds the DuliApp items delivered by ChannelRequestListener; onItemClick reads the tapped
     * item back by its position.
     */
    private DuliAppAdapter adapter;
    private ImageView informationImage, serviceImage, fairImage;
    /**
     * guessListLayout receives the rows built by the show* renderers; each non-empty response
     * replaces all of its children.
     */
    private LinearLayout fairListLayout, achievementsLayout, collegeLayout,
            expertLayout, requireLayout, guessListLayout;
    /**
     * Filled by bindActionItems, which bindHomeData calls only when the channel id is "Kjdsc".
     */
    private LinearLayout tianchangActionLayout;

    /**
     * "Change" text; each tap calls loadTabData, which moves on to the next content kind.
     */
    private TextView changeText;//换一换
    private TextView searchText;//搜索
    private BGABanner banner;//轮播图
    private ImageView achievementsImage, collegeImage, expertImage, requireImage;
    /**
     * channelNameText shows the current channel name set in applyChannel, and tapping it opens the
     * channel grid.
     */
    private TextView channelNameText, actionMoreText;
    private SmoothMarqueeView marqueeView;
    private ImageView multiVideoAdImage;
    /**
     * Set to the host activity in onAttach. Every use is null-checked, so the header is simply not
     * updated when it is absent.
     */
    private ChannelTitleListener channelListener;
    /**
     * Latest non-null payload from loadHomeInfo. bindHomeData and its helpers read it and are only
     * called after it has been assigned.
     */
    private KeYiHomeInfor homeInfo;

    /**
     * adPics is a working copy of homeInfo.adPics. linkUrls and picUrls are filled from it in the
     * same loop, so banner position n opens linkUrls[n] and shows picUrls[n].
     */
    private ArrayList<AdsInfo> adPics = new ArrayList<>();
    private List<String> picUrls = new ArrayList<>(), linkUrls = new ArrayList<>();
    /**
     * Titles shown by the marquee; they are rebuilt from homeInfo.noticeList on every bind.
     */
    private ArrayList<String> noticeTitles = new ArrayList<>();
    private ArrayList<Integer> noticeIds = new ArrayList<>();

    /**
     * Created in startLocation and stopped by LocationReceiver after the first fix, so each start
     * yields one location.
     */
    private LocationClient locationClient = null;
    public BDLocationListener locationListener = new LocationReceiver();
    /**
     * Filled by LocationReceiver, with nulls replaced by "", and read by requestChannelByLocation
     * as the province, city and area parameters.
     */
    private String province, city, district;

    /**
     * Set after the first loadCachedChannel run, so later calls return at once and the cached
     * channel or the location lookup is started only once per fragment instance.
     */
    private boolean initialized = false;
    /**
     * Stays 0 until the first loadTabData. cycleTabIndex then keeps it in 1..3, or in 1..4 for
     * channel "xkx". It chooses both the request URL and the renderer.
     */
    private int tabIndex = 0;
    /**
     * Counts consecutive empty list responses, so that loadNextTabIfAny stops after one full round
     * of kinds.
     */
    private int emptyTabCount = 0;

    /**
     * Images in the ll_qixia_res section, which applyChannel shows instead of ll_home_res for
     * channel "xkx".
     */
    private ImageView qixiaResultsImage, qixiaPlatformImage, qixiaExpertImage, qixiaDemandImage;
    /**
     * Receives tab indexes 0 to 3 from the section taps; it stays null unless
     * setOnTabSelectedListener is called.
     */
    private OnTabSelectedListener listener;

    /**
     * 首页标题改变回调接口
     */
    public interface ChannelTitleListener {
        /**
         * city is the header text to show and cityChange tells whether the channel grid is open.
         * Callers pass ("", false) when the content page is shown and the R.string.city text with
         * true when the grid is shown.
         */
        void onChannelTitleChanged(String city, boolean cityChange);
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout_ attributes are not resolved here;
        // rootView must exist before initViews runs its lookups.
        rootView = inflater.inflate(R.layout.home_fragment_layout, null, false);

    }

    @Override
    protected void initViews() {
        // Every view used by the click, location and request callbacks is looked up here, so none
        // of those callbacks can run safely before initViews.
        cityGrid = (GridView) rootView.findViewById(R.id.gv_city);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.rv_home_list);
        adapter = new DuliAppAdapter(getActivity());
        cityGrid.setAdapter(adapter);
        cityGrid.setOnItemClickListener(this);

        policyLayout = (LinearLayout) rootView.findViewById(R.id.ll_home_s_policy);
        informationLayout = (LinearLayout) rootView.findViewById(R.id.ll_home_s_information);
        serviceLayout = (LinearLayout) rootView.findViewById(R.id.ll_home_s_service);
        fairListLayout = (LinearLayout) rootView.findViewById(R.id.ll_home_fair_list);
        achievementsLayout = (LinearLayout) rootView.findViewById(R.id.ll_home_science_achievements);
        collegeLayout = (LinearLayout) rootView.findViewById(R.id.ll_home_college);
        expertLayout = (LinearLayout) rootView.findViewById(R.id.ll_home_expert);
        requireLayout = (LinearLayout) rootView.findViewById(R.id.ll_home_require);
        guessListLayout = (LinearLayout) rootView.findViewById(R.id.ll_home_guess_list);
        noticeLayout = (LinearLayout) rootView.findViewById(R.id.ll_home_notice);

        policyImage = (ImageView) rootView.findViewById(R.id.iv_home_s_policy);
        informationImage = (ImageView) rootView.findViewById(R.id.iv_home_s_information);
        serviceImage = (ImageView) rootView.findViewById(R.id.iv_home_s_service);
        fairImage = (ImageView) rootView.findViewById(R.id.iv_home_fair);
        achievementsImage = (ImageView) rootView.findViewById(R.id.iv_home_science_achievements);
        collegeImage = (ImageView) rootView.findViewById(R.id.iv_home_college);
        expertImage = (ImageView) rootView.findViewById(R.id.iv_home_expert);
        requireImage = (ImageView) rootView.findViewById(R.id.iv_home_require);

        changeText = (TextView) rootView.findViewById(R.id.tv_home_change);
        channelNameText = (TextView) rootView.findViewById(R.id.tv_home_channel_name);
        searchText = (TextView) rootView.findViewById(R.id.tv_home_search);
        banner = (BGABanner) rootView.findViewById(R.id.banner_qa_accordion);
        marqueeView = (SmoothMarqueeView) rootView.findViewById(R.id.marquee_notification);
        multiVideoAdImage = (ImageView) rootView.findViewById(R.id.iv_multi_video_ad);

        // Width is the screen width minus 10dp, and height keeps a 68:13 ratio. With a 1080px
        // screen and dpToPx(10f) returning 30, the width is 1050 and the height is 1050*13/68 =
        // 200 after integer division.
        ViewGroup.LayoutParams lp = multiVideoAdImage.getLayoutParams();
        lp.width = DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dpToPx(10f);
        lp.height = lp.width * 13 / 68;
        multiVideoAdImage.setLayoutParams(lp);

        qixiaResultsImage = (ImageView) rootView.findViewById(R.id.iv_qixia_results);
        qixiaPlatformImage = (ImageView) rootView.findViewById(R.id.iv_qixia_platform);
        qixiaExpertImage = (ImageView) rootView.findViewById(R.id.iv_qixia_expert);
        qixiaDemandImage = (ImageView) rootView.findViewById(R.id.iv_qixia_demand);

        tianchangActionLayout = (LinearLayout) rootView.findViewById(R.id.ll_tianchang_action_item);
        actionMoreText = (TextView) rootView.findViewById(R.id.tv_tianchang_action_more);

        // These helpers read fields looked up above, such as policyLayout and fairImage, so they
        // must stay after the findViewById calls.
        setupRefresh();
        bindClickListeners();
        adjustFairImageSize();
    }

    /**
     * Stores the receiver of section taps; a later call replaces it.
     */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void loadData() {
        // Loading is delegated to loadCachedChannel, whose initialized flag turns repeated calls
        // into no-ops.
        loadCachedChannel();
    }

    /**
     * 城市列表是否显示
     */
    public boolean isGridVisible() {
        // Null-safe so callers may ask before initViews has run; it is false in that case.
        return cityGrid != null && cityGrid.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示刷新列表
     */
    public void showRefreshList() {
        // Returns from the channel grid to the content page without changing the channel, and
        // resets the header through ("", false).
        cityGrid.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        if (channelListener != null) {
            channelListener.onChannelTitleChanged("", false);
        }
    }

    /**
     * 初始化按钮和图片的点击事件
     */
    private void bindClickListeners() {
        // Every view registered here reaches the onClick switch by its id, except the banner,
        // whose taps go to onBannerItemClick.
        achievementsLayout.setOnClickListener(this);
        collegeLayout.setOnClickListener(this);
        expertLayout.setOnClickListener(this);
        requireLayout.setOnClickListener(this);
        policyLayout.setOnClickListener(this);
        informationLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        changeText.setOnClickListener(this);
        searchText.setOnClickListener(this);
        channelNameText.setOnClickListener(this);
        fairImage.setOnClickListener(this);
        banner.setOnItemClickListener(this);
        noticeLayout.setOnClickListener(this);
        multiVideoAdImage.setOnClickListener(this);
        actionMoreText.setOnClickListener(this);

        // These qixia containers are not kept as fields; their taps are told apart only by their
        // ids in onClick.
        rootView.findViewById(R.id.ll_qixia_results).setOnClickListener(this);
        rootView.findViewById(R.id.ll_qixia_platform).setOnClickListener(this);
        rootView.findViewById(R.id.ll_qixia_expert).setOnClickListener(this);
        rootView.findViewById(R.id.ll_qixia_demand).setOnClickListener(this);
        rootView.findViewById(R.id.ll_qixia_tec_service).setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ChannelTitleListener, or this cast throws
        // ClassCastException when the fragment is attached.
        channelListener = (ChannelTitleListener) getActivity();
    }

    /**
     * 初始化SwipeRefreshLayout
     */
    private void setupRefresh() {
        // Pull distance is 100; the spinner scales while moving from offset 100 to 200.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setProgressViewOffset(true, 100, 200);
    }

    @Override
    public void onRefresh() {
        // An empty saved channel means none was chosen yet, so the refresh retries the location
        // match with the last known province, city and district. Otherwise it reloads the home
        // payload and the next list kind.
        if (TextUtils.isEmpty(AppPrefs.getCityName())) {
            requestChannelByLocation();
        } else {
            loadHomeInfo();
            loadTabData();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickGuard reports as too quick are dropped, so one double tap cannot open
        // two screens or send two requests.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_home_channel_name://城市列表
                showChannelSwitcher();
                break;
            case R.id.ll_home_s_policy://政策辅导
                openInformationCenter(1);
                break;
            case R.id.ll_home_s_information://项目信息
                openInformationCenter(2);
                break;
            case R.id.ll_home_s_service:
                openInformationCenter(0);
                break;
            case R.id.ll_home_science_achievements:
            case R.id.ll_qixia_results:
                // The plain home section and the qixia section send the same index for the same
                // content kind: 0 results, 1 college or platform, 2 experts, 3 demands.
                notifyTabSelected(0);
                break;
            case R.id.ll_home_college:
            case R.id.ll_qixia_platform:
                notifyTabSelected(1);
                break;
            case R.id.ll_home_expert:
            case R.id.ll_qixia_expert:
                notifyTabSelected(2);
                break;
            case R.id.ll_home_require:
            case R.id.ll_qixia_demand:
                notifyTabSelected(3);
                break;
            case R.id.tv_home_change://换一换
                // Each tap advances to the next content kind through cycleTabIndex instead of
                // reloading the current one.
                loadTabData();
                break;
            case R.id.tv_home_search://搜索按钮
                startSearch();
                break;
            case R.id.ll_qixia_tec_service://科技服务
                startActivity(new Intent(getActivity(), TecServiceListActivity.class));
                break;
            case R.id.ll_home_notice:
                openNotice();
                break;
            case R.id.iv_multi_video_ad:
                openMultiVideo();
                break;
            case R.id.tv_tianchang_action_more:
            case R.id.iv_home_fair:
                openActionList();
                break;
        }
    }

    private void openActionList() {
        Intent intent = new Intent();
        // The same tap opens a different activity list depending on the current channel id.
        if ("Kjdsc".equals(UserSession.getChannelId())) {
            intent.setClass(getActivity(), ActionActivity.class);
        } else {
            intent.setClass(getActivity(), AllActionActivity.class);
        }
        startActivity(intent);
    }

    private void openMultiVideo() {
        try {
            Intent intent = new Intent();
            // Starts an activity by class name inside this app's package; any exception, for
            // example when no such activity is declared, is only printed and the tap does nothing.
            intent.setComponent(new ComponentName(getActivity().getPackageName(), "com.velmetia.multivideo.activity.MultiVideoActivity"));
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void openNotice() {
        startActivity(new Intent(getContext(), NoticeActivity.class));
    }

    /**
     * 点击城市列表item
     *
     * @param parent   listView
     * @param view     itemView
     * @param position 列表的位置
     * @param id       列表的ID
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Channel selection. applyChannel runs first, so the saved channel, its channel id and the
        // ApiConfig base URL are in place before loadHomeInfo and loadTabData build their
        // requests.
        if (adapter != null) {
            DuliAppResponse.DuliApp app = (DuliAppResponse.DuliApp) adapter.getItem(position);
            applyChannel(app);

            cityGrid.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            if (channelListener != null) {
                channelListener.onChannelTitleChanged("", false);
            }
            loadHomeInfo();
            loadTabData();
            // These three broadcasts ask other screens to reload their data for the newly chosen
            // channel; any registered receiver for each action string gets it.
            sendCollectChangeBroadcast();
            //切换城市时，资源tab刷新页面
            sendResRefreshBroadcast();
            sendMyActionRefreshBroadcast();
        }
    }

    /**
     * Sent with no extras; receivers get only the action "action.refresh.collect_change".
     */
    private void sendCollectChangeBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect_change");
        getContext().sendBroadcast(intent);
    }

    /**
     * Uses the activity instead of getContext() to send; the broadcast itself carries only its
     * action.
     */
    private void sendMyActionRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.my.action");
        getActivity().sendBroadcast(intent);

    }

    /**
     * Tells the resource tab to refresh after a channel switch.
     */
    private void sendResRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.res");
        getContext().sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 轮播图点击回调
     *
     * @param position
     */
    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
        // linkUrls and picUrls are built in the same loop, so position indexes the link of the
        // picture that was tapped. An empty link makes the tap do nothing, with no fast-click
        // check and no toast.
        String url = linkUrls.get(position);
        if (!TextUtils.isEmpty(url)) {
            if (FastClickGuard.isFastClick()) {
                return;
            }
            // With no network a toast is shown and AdUtils is not called.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtil.showToast(getActivity(), getString(R.string.exception_net_error));
                return;
            }
            AdUtils.openLink(getActivity(), url);
        }
    }

    private void startSearch() {
        Intent intent = new Intent();
        intent.setClass(getContext(), SearchActivity.class);
        startActivity(intent);
    }

    /**
     * 加载轮播图片的回调
     *
     * @param position
     */
    @Override
    public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
        // model is one of the picUrls strings passed to banner.setData. The same failure image is
        // shown while loading and on error, and the image is fit centered into the item view.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.img_down_fail)
                .error(R.drawable.img_down_fail).fitCenter();
        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(getContext()).load(model);
        requestBuilder.apply(options);
        requestBuilder.into((ImageView) itemView);
    }

    /**
     * 定位回调，定位返回有城市信息的话，请求频道列表
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The client is stopped on the first fix, so even a late second callback does not
            // start a new match request.
            locationClient.stop();
            province = location.getProvince();
            city = location.getCity();
            district = location.getDistrict();
            // Null parts become "" so that requestChannelByLocation always sends strings for all
            // three parameters.
            if (province == null) {
                province = "";
            }
            if (city == null) {
                city = "";
            }
            if (district == null) {
                district = "";
            }
            // The content page is shown while the match runs; LocationRequestListener switches
            // back to the grid if no channel matches.
            cityGrid.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            requestChannelByLocation();
        }
    }

    /**
     * 显示频道列表
     */
    private void showChannelSwitcher() {
        // Opening the grid hides the content page, so any running refresh spinner is stopped
        // first. The header switches to the city title with cityChange true, and a fresh default
        // list is requested to fill the grid.
        cityGrid.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (channelListener != null) {
            channelListener.onChannelTitleChanged(getString(R.string.city), true);
        }
        loadDefaultChannels();
    }

    /**
     * index is the value captured when the request was built, so each cast matches the response
     * class set for that request: 1 experts, 2 achievements, 3 platforms or colleges, 4 demands.
     * Index 3 checks the current channel id again at delivery time to pick between platforms and
     * colleges.
     */
    private void dispatchResponse(int index, BaseResponse response) {
        switch (index) {
            case 2:
                showAchievements((ChangeAchievementResponse) response);
                break;
            case 1:
                showExperts((ChangeExpertResponse) response);
                break;
            case 3:
                if ("xkx".equals(UserSession.getChannelId())) {
                    showResearchPlatforms((ResearchPlatformResponse) response);
                } else {
                    showColleges((ChangeCollegeResponse) response);
                }
                break;
            case 4:
                showDemands((ChangeDemandResponse) response);
                break;
        }
    }

    private void applyChannel(DuliAppResponse.DuliApp app) {
        //如果选择的是历史城市是龙岗通通车 则清除缓存重新登录
        if ("lgttc".equals(app.channelId) || "lgttc".equals(UserSession.getChannelId())) {
            //非龙岗通通车切换城市则退出登录
            if (!UserSession.getChannelId().equals(app.channelId)) {
                if (UserSession.hasLoginInfo())
                    LoginHelper.logout2();
            }
        }
        // The whole app is saved as JSON. loadCachedChannel parses this string back with Gson on
        // the next start, and onRefresh treats an empty value as "no channel chosen".
        Gson gson = new Gson();
        String str = gson.toJson(app);
        AppPrefs.saveCity(str == null ? "" : str);
        UserSession.setChannelApp(app);
        // Each channel id maps to its own API base URL; any id other than "Kjdsc" or "lgttc" gets
        // the third one.
        if ("Kjdsc".equals(app.channelId)) {
            ApiConfig.getInstance().setBaseUrl("https://api.alpha.example/");
        } else if ("lgttc".equals(app.channelId)) {
            ApiConfig.getInstance().setBaseUrl("https://api.beta.example/APP/");
        } else {
            ApiConfig.getInstance().setBaseUrl("https://www.gamma.example/");
        }
        // The channel name is written only when a title listener exists, and the header is then
        // reset to its content-page state.
        if (channelListener != null) {
            channelNameText.setText(app.channelName);
            channelListener.onChannelTitleChanged("", false);
        }
        // Channel "xkx" shows the qixia resource entries and hides the regular ones; every other
        // channel gets the opposite.
        if ("xkx".equals(app.channelId)) {
            rootView.findViewById(R.id.ll_home_res).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_qixia_res).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.ll_home_res).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_qixia_res).setVisibility(View.GONE);
        }

        //调整天长首页活动显示和隐藏
        if ("Kjdsc".equals(app.channelId)) {
            rootView.findViewById(R.id.iv_home_fair).setVisibility(View.GONE);
            fairListLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_tianchang_action).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.iv_home_fair).setVisibility(View.VISIBLE);
            fairListLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_tianchang_action).setVisibility(View.GONE);
        }
    }

    /**
     * 刷新频道列表
     *
     * @param apps
     */
    private void updateChannelAdapter(ArrayList<DuliAppResponse.DuliApp> apps) {
        // The grid is redrawn with the new list; this does nothing if initViews has not created
        // the adapter.
        if (adapter != null) {
            adapter.setData(apps);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 频道列表数据请求回调
     */
    class ChannelRequestListener implements TaskUtil.TaskCallback {
        private SignedPostRequest request;

        public ChannelRequestListener(SignedPostRequest request) {
            this.request = request;
        }

        @Override
        public void onComplete(int status, KyException e, Bundle bundle) {
            // Status 1 is treated as success. An empty or missing list leaves the grid's previous
            // items in place; other statuses go to handleNetException.
            if (status == 1) {
                DuliAppResponse response = (DuliAppResponse) request.getResponse();
                if (response != null && response.data != null && response.data.size() > 0) {
                    updateChannelAdapter(response.data);
                }
            } else {
                handleNetException(status, e);
            }
        }
    }

    /**
     * 每次进入应用时：
     * 1、如果本地有用户上次保存的城市，不使用定位，默认请求上次使用过的城市
     * 2、如果本地没有用户上次保存的城市，使用定位，定位成功，请求频道列表
     * 3、如果没有定位城市，或者定位城市不是已上线城市，请求默认频道列表
     */
    private void loadCachedChannel() {
        // Runs only once. The saved channel is used without locating; otherwise a one-shot
        // location fix starts the server match in LocationReceiver.
        if (initialized)
            return;
        String cityName = AppPrefs.getCityName();
        if (!TextUtils.isEmpty(cityName)) {
            Gson gson = new Gson();
            // Rebuilds the DuliApp written by applyChannel and reapplies it, so the base URL and
            // section visibility are restored before the first requests.
            DuliAppResponse.DuliApp app = gson.fromJson(cityName, DuliAppResponse.DuliApp.class);
            applyChannel(app);
            loadHomeInfo();
            loadTabData();
            cityGrid.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            startLocation();
        }
        initialized = true;
    }

    /**
     * 加载默认频道列表
     */
    private void loadDefaultChannels() {
        // Empty parameters fetch the full channel list for the grid.
        SignedPostRequest request = new SignedPostRequest();
        request.setParams(new HashMap<String, String>());
        request.setResponseClass(DuliAppResponse.class);
        request.setUrl(ApiConfig.getInstance().appListUrl);
        addThread(TaskUtil.startTask(request, new ChannelRequestListener(request)));
    }

    private void requestChannelByLocation() {
        // Sends the located province, city and district (as "area") so the server can match a
        // channel to the user's position.
        HashMap<String, String> params = new HashMap<>();
        params.put("province", province);
        params.put("city", city);
        params.put("area", district);
        SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(AppMatchResponse.class);
        request.setUrl(ApiConfig.getInstance().appMatchUrl);
        addThread(TaskUtil.startTask(request, new LocationRequestListener(request)));
    }

    class LocationRequestListener implements TaskUtil.TaskCallback {
        private SignedPostRequest request;

        public LocationRequestListener(SignedPostRequest request) {
            this.request = request;
        }

        @Override
        public void onComplete(int status, KyException e, Bundle bundle) {
            // A match counts only when it carries a non-empty channelName. That case applies the
            // channel and loads content; any other success opens the grid with the default list so
            // the user can pick one.
            if (status == 1) {
                AppMatchResponse response = (AppMatchResponse) request.getResponse();
                if (response != null && response.data != null && !TextUtils.isEmpty(response.data.channelName)) {
                    applyChannel(response.data);
                    cityGrid.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    loadHomeInfo();
                    loadTabData();
                } else {
                    cityGrid.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    if (channelListener != null) {
                        channelListener.onChannelTitleChanged(getString(R.string.city), true);
                    }
                    loadDefaultChannels();
                }
            } else {
                handleNetException(status, e);
            }
        }
    }

    /**
     * The index is wrapped before it is incremented. A non-"xkx" channel cycles 1,2,3,1, because 3
     * > 2 resets it to 0 and then it becomes 1; channel "xkx" cycles 1,2,3,4,1. A higher value
     * left over from "xkx" (4) wraps to 1 after a switch.
     */
    private void cycleTabIndex() {
        if ("xkx".equals(UserSession.getChannelId())) {
            if (tabIndex > 3) {
                tabIndex = 0;
            }
        } else {
            if (tabIndex > 2) {
                tabIndex = 0;
            }
        }

        tabIndex++;
    }

    private void loadTabData() {
        cycleTabIndex();
        // Captured as a final copy because tabIndex may advance again before this response
        // arrives; dispatchResponse needs the index this request was built for.
        final int index = tabIndex;
        HashMap<String, String> params = new HashMap<>();
        SignedPostRequest request = new SignedPostRequest();
        // The URL and response class chosen here must agree with the casts in dispatchResponse for
        // the same index.
        switch (tabIndex) {
            case 2:
                request.setUrl(ApiConfig.getInstance().changeAchievementUrl);
                request.setResponseClass(ChangeAchievementResponse.class);
                break;
            case 1:
                request.setUrl(ApiConfig.getInstance().changeExpertUrl);
                request.setResponseClass(ChangeExpertResponse.class);
                break;
            case 3:
                if ("xkx".equals(UserSession.getChannelId())) {
                    request.setUrl(ApiConfig.getInstance().researchPlatformUrl);
                    request.setResponseClass(ResearchPlatformResponse.class);
                } else {
                    request.setUrl(ApiConfig.getInstance().changeCollegeUrl);
                    request.setResponseClass(ChangeCollegeResponse.class);
                }
                break;
            case 4:
                request.setUrl(ApiConfig.getInstance().changeDemandUrl);
                request.setResponseClass(ChangeDemandResponse.class);
                break;
            default:
                break;
        }
        request.setParams(params);
        final TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int taskId, KyException err, Bundle attachment) {
                cancelTask();
                // Either of the two parallel loads may end the pull-to-refresh, so each callback
                // stops the spinner if it is still showing.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (taskId == 1) {
                    dispatchResponse(index, request.getResponse());
                } else {
                    handleNetException(taskId, err);
                }
            }
        });
        addThread(thread);
        runTask(thread);
    }

    private void loadNextTabIfAny() {
        // A full cycle of empty kinds ends the chain. With a non-"xkx" channel, the first two
        // empty responses each load the next kind and the third resets the counter and stops.
        emptyTabCount++;
        int tabCount = "xkx".equals(UserSession.getChannelId()) ? 4 : 3;
        if (emptyTabCount < tabCount) {
            loadTabData();
        } else {
            emptyTabCount = 0;
        }
    }

    /**
     * 显示科研成果
     *
     * @param response
     */
    private void showAchievements(ChangeAchievementResponse response) {
        // An empty or missing list does not clear the rows on screen; it asks loadNextTabIfAny to
        // try the next kind.
        if (response == null || response.data == null || response.data.size() == 0) {
            loadNextTabIfAny();
            return;
        }
        // A non-empty list breaks any run of empty responses.
        emptyTabCount = 0;
        ArrayList<AchievementInfo> infos = response.data;
        int size = infos.size();

        if (size > 0) {
            guessListLayout.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        for (int i = 0; i < size; i++) {
            final AchievementInfo mInfo = infos.get(i);
            View view = inflater.inflate(R.layout.res_achievement_item_layout, null, false);
            LinearLayout mCon = (LinearLayout) view.findViewById(R.id.touch_helper_item);
            TextView nameText = (TextView) view.findViewById(R.id.tv_achievements_title);
            TextView fieldText = (TextView) view.findViewById(R.id.tv_achievements_type);
            TextView stageText = (TextView) view.findViewById(R.id.tv_achievements_maturity);
            TextView provinceText = (TextView) view.findViewById(R.id.tv_province);
            TextView cityText = (TextView) view.findViewById(R.id.tv_city);
            mCon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAchievementDetail(mInfo);
                }
            });
            cityText.setText(mInfo.city);
            provinceText.setText(mInfo.province);

            // The province view is hidden only when both province and city are empty; the city
            // text is set either way.
            if (TextUtils.isEmpty(mInfo.province) && TextUtils.isEmpty(mInfo.city)) {
                provinceText.setVisibility(View.GONE);
            } else {
                provinceText.setVisibility(View.VISIBLE);
            }

            nameText.setText(mInfo.title);
            stageText.setText(mInfo.maturityDesc);
            fieldText.setText(mInfo.patentTypeDesc);
            guessListLayout.addView(view);
        }
    }

    /**
     * 显示高校院所
     */
    private void showColleges(ChangeCollegeResponse response) {
        if (response == null || response.data == null || response.data.size() == 0) {
            loadNextTabIfAny();
            return;
        }
        emptyTabCount = 0;
        ArrayList<CollegeInfo> infos = response.data;
        int size = infos.size();
        if (size > 0) {
            guessListLayout.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < size; i++) {
            final CollegeInfo info = infos.get(i);
            View v = inflater.inflate(R.layout.res_college_item_layout, null, false);
            View con = (View) v.findViewById(R.id.touch_helper_item);
            CircleImageView iconView = (CircleImageView) v.findViewById(R.id.iv_college_icon);
            TextView nameText = (TextView) v.findViewById(R.id.tv_college_name);
            TextView fieldText = (TextView) v.findViewById(R.id.tv_research_field);
            TextView provinceText = (TextView) v.findViewById(R.id.tv_province);
            TextView cityText = (TextView) v.findViewById(R.id.tv_city);
            TextView achievementText = (TextView) v.findViewById(R.id.tv_achievement_num);
            TextView expertText = (TextView) v.findViewById(R.id.tv_expert_num);
            TextView platformText = (TextView) v.findViewById(R.id.tv_test_num);
            // Channel "xkx" uses its own highlight color for the name and the three counts; every
            // other channel uses the theme color.
            int color;
            if ("xkx".equals(UserSession.getChannelId())) {
                color = getResources().getColor(R.color.qixia_color);
            } else {
                color = getResources().getColor(R.color.theme_color);
            }
            nameText.setTextColor(color);
            achievementText.setTextColor(color);
            expertText.setTextColor(color);
            platformText.setTextColor(color);
            con.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 0 marks a detail opened from a college row; platform rows pass 3.
                    openCollegeDetail(info, 0);
                }
            });
            ImageLoader.getInstance().loadFaceImage(info.facePhoto, iconView);
            nameText.setText(info.collegeName);
            fieldText.setText(info.subject);
            achievementText.setText(info.tecNum);
            expertText.setText(info.expertNum + "");
            platformText.setText(info.labNum + "");
            provinceText.setText(info.province);
            cityText.setText(info.city);
            guessListLayout.addView(v);
        }
    }

    /**
     * 显示研究平台
     */
    private void showResearchPlatforms(ResearchPlatformResponse response) {
        if (response == null || response.data == null || response.data.size() == 0) {
            loadNextTabIfAny();
            return;
        }
        emptyTabCount = 0;
        ArrayList<ResearchPlatformInfo> infos = response.data;
        int size = infos.size();
        if (size > 0) {
            guessListLayout.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < size; i++) {
            final ResearchPlatformInfo platform = infos.get(i);
            View view = inflater.inflate(R.layout.research_platform_list_item_layout, null, false);
            LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.ll_mechanism_item_view);
            ImageView photoImage = (ImageView) view.findViewById(R.id.iv_meachanism_list_photo);
            TextView titleText = (TextView) view.findViewById(R.id.tv_meachanism_list_title);
            TextView numberText = (TextView) view.findViewById(R.id.tv_mechanism_list_number);
            TextView levelText = (TextView) view.findViewById(R.id.tv_mechanism_list_institutional_level);
            TextView focusText = (TextView) view.findViewById(R.id.tv_mechanism_list_focus_on_research_areas);
            // Empty or null fields are written as "" so that each row's text is set explicitly.
            if (!TextUtils.isEmpty(platform.labName)) {
                titleText.setText(platform.labName);
            } else {
                titleText.setText("");
            }
            if (!TextUtils.isEmpty(platform.labLevel)) {
                levelText.setText(platform.labLevel);
            } else {
                levelText.setText("");
            }
            if (!TextUtils.isEmpty(platform.labSubject)) {
                focusText.setText(platform.labSubject);
            } else {
                focusText.setText("");
            }
            ImageLoader.getInstance().loadImageCached(platform.facePhoto, photoImage);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A platform row opens the college detail screen, so a CollegeInfo is built
                    // from the platform's fields with the counts and userId left empty.
                    CollegeInfo college = new CollegeInfo();
                    college.province = platform.province;
                    college.city = platform.city;
                    college.userId = "";
                    college.facePhoto = platform.facePhoto;
                    college.collegeName = platform.collegeName;
                    college.expertNum = "";
                    college.labNum = "";
                    college.subject = platform.subject;
                    college.tecNum = "";
                    college.collegeUserId = platform.collegeUserId;
                    openCollegeDetail(college, 3);
                }
            });
            guessListLayout.addView(view);
        }
    }

    /**
     * 显示专家
     */
    private void showExperts(ChangeExpertResponse response) {
        if (response == null || response.data == null || response.data.size() == 0) {
            loadNextTabIfAny();
            return;
        }
        emptyTabCount = 0;
        ArrayList<ResExpertInfo> infos = response.data;
        int size = infos.size();
        if (size > 0) {
            guessListLayout.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < size; i++) {
            final ResExpertInfo expert = infos.get(i);
            View view = inflater.inflate(R.layout.experts_list_item, null, false);
            View maskLayout = (View) view.findViewById(R.id.touch_helper_item);
            CircleImageView iconImage = (CircleImageView) view.findViewById(R.id.cv_experts_list_photo);
            TextView nameText = (TextView) view.findViewById(R.id.tv_experts_list_name);
            TextView workRangeText = (TextView) view.findViewById(R.id.tv_experts_list_works);
            TextView addressText = (TextView) view.findViewById(R.id.tv_experts_list_adress);
            int color;
            if ("xkx".equals(UserSession.getChannelId())) {
                color = getResources().getColor(R.color.qixia_color);
            } else {
                color = getResources().getColor(R.color.theme_color);
            }
            nameText.setTextColor(color);
            ImageLoader.getInstance().loadFaceImage(expert.facePhoto, iconImage);
            nameText.setText(expert.showName);
            workRangeText.setText(expert.subject);

            // The address line is hidden only when province and city are both empty; otherwise it
            // shows "province city", separated by a space.
            if (TextUtils.isEmpty(expert.province) && TextUtils.isEmpty(expert.city)) {
                addressText.setVisibility(View.GONE);
            } else {
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(expert.province + " " + expert.city);
            }

            maskLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openExpertDetail(expert);
                }
            });
            guessListLayout.addView(view);
        }
    }

    /**
     * 专家详情
     */
    private void openExpertDetail(ResExpertInfo expert) {
        Intent intent = new Intent();
        // The detail screen gets the expert type, the expert user id and the whole expert object
        // under "com.fentavik.content".
        intent.putExtra("type", expert.expertType);
        intent.putExtra("id", expert.expertUserId);
        intent.putExtra("com.fentavik.content", expert);
        intent.setClass(getActivity(), ExpertDetailActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * 显示需求
     */
    private void showDemands(ChangeDemandResponse response) {
        emptyTabCount = 0;
        if (response == null || response.data == null || response.data.size() == 0) {
            loadCachedChannel();
            return;
        }
        ArrayList<DemandInfo> infos = response.data;
        int size = infos.size();
        if (size > 0) {
            guessListLayout.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < size; i++) {
            final DemandInfo demand = infos.get(i);
            View view = inflater.inflate(R.layout.demands_list_item, null, false);
            View itemContainer = (View) view.findViewById(R.id.touch_helper_item);
            TextView titleText = (TextView) view.findViewById(R.id.tv_demands_list_title);
            TextView addressText = (TextView) view.findViewById(R.id.tv_demands_list_adress);
            TextView priceText = (TextView) view.findViewById(R.id.tv_demands_list_price);
            int color;
            if ("xkx".equals(UserSession.getChannelId())) {
                color = getResources().getColor(R.color.qixia_color);
            } else {
                color = getResources().getColor(R.color.theme_color);
            }
            priceText.setTextColor(color);
            // Province and city are joined with a space and shown as they are.
            addressText.setText(demand.province + " " + demand.city);
            titleText.setText(demand.title);
            priceText.setText("\u00a5" + demand.price);
            Drawable img = null;
            // demandType 1 to 4 each pick an icon; any other value leaves img null, and the title
            // then has no leading drawable.
            switch (demand.demandType) {
                case 1:
                    img = getResources().getDrawable(R.drawable.ic_problem_require);
                    break;
                case 2:
                    img = getResources().getDrawable(R.drawable.ic_investment_require);
                    break;
                case 3:
                    img = getResources().getDrawable(R.drawable.ic_consultation_require);
                    break;
                case 4:
                    img = getResources().getDrawable(R.drawable.ic_patent_require);
                    break;
            }
            if (img != null) {
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first; without them the icon would not show.
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                titleText.setCompoundDrawables(img, null, null, null);
                titleText.setCompoundDrawablePadding(10);
            } else {
                titleText.setCompoundDrawables(null, null, null, null);
            }
            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDemandDetail(demand);
                }
            });
            guessListLayout.addView(view);
        }
    }

    private void openDemandDetail(DemandInfo demand) {
        // A null demand is ignored, so its row opens nothing.
        if (demand == null)
            return;
        Intent intent = new Intent(getContext(), ResultsAndDemandsDetailActivity.class);
        intent.putExtra("id", demand.id + "");
        // The same detail activity serves achievements (type 0) and demands (type 1); the id is
        // passed as a String.
        intent.putExtra("type", 1);
        intent.putExtra("com.fentavik.content", demand);
        startActivity(intent);
    }

    /**
     * 项目、政策、服务信息
     *
     * @param type 0：服务 1：政策 2：项目
     */
    private void openInformationCenter(int type) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), InformationCenterActivity.class);
        intent.putExtra("com.fentavik.int", type);
        startActivity(intent);
    }

    /**
     * Forwards a section tap to the registered listener; it does nothing when none is set.
     */
    private void notifyTabSelected(int index) {
        if (listener != null) {
            listener.onTabSelected(index);
        }
    }

    /**
     * Receives the indexes 0 to 3 sent from onClick.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    /**
     * These views are assigned in initViews like the fields above, and bindClickListeners and
     * bindHomeData use them.
     */
    private LinearLayout policyLayout;
    private LinearLayout informationLayout;
    private LinearLayout serviceLayout;
    private LinearLayout noticeLayout;
    private ImageView policyImage;

    private void openAchievementDetail(AchievementInfo info) {
        Intent intent = new Intent(getContext(), ResultsAndDemandsDetailActivity.class);
        intent.putExtra("id", info.id + "");
        intent.putExtra("type", 0);
        intent.putExtra("com.fentavik.content", info);
        startActivity(intent);
    }

    private void openCollegeDetail(CollegeInfo college, int type) {
        // Sends the college user id as "id", and separately the college's ID field as "ID", along
        // with the entry type under "com.fentavik.int".
        Intent intent = new Intent(getActivity(), CollegeDetailActivity.class);
        intent.putExtra("id", college.collegeUserId);
        intent.putExtra("com.fentavik.content", college);
        intent.putExtra("com.fentavik.int", type);
        intent.putExtra("ID", college.ID);
        getActivity().startActivity(intent);
    }

    /**
     * home接口获取首页信息
     */
    private void loadHomeInfo() {
        // Empty parameters; the home payload comes from ApiConfig's homeUrl for the current
        // channel.
        HashMap<String, String> params = new HashMap<>();
        SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().homeUrl);
        request.setResponseClass(KeYiHomeResponse.class);
        request.setParams(params);
        final TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int taskId, KyException err, Bundle attachment) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (taskId == 1) {
                    KeYiHomeResponse response = (KeYiHomeResponse) request.getResponse();
                    // A response without data leaves homeInfo and the screen as they were.
                    if (response != null && response.data != null) {
                        homeInfo = response.data;
                        bindHomeData();
                    }
                } else {
                    handleNetException(taskId, err);
                }
            }
        });
        addThread(thread);
    }

    /**
     * 绑定首页各种数据
     */
    private void bindHomeData() {
        if (TextUtils.isEmpty(homeInfo.multiVideoAd)) {
            multiVideoAdImage.setVisibility(View.GONE);
        } else {
            multiVideoAdImage.setVisibility(View.GONE);
            ImageLoader.getInstance().loadImageCached(homeInfo.multiVideoAd, multiVideoAdImage);
        }
        // The notice bar appears only when there is at least one notice.
        if (homeInfo.noticeList == null || homeInfo.noticeList.size() == 0) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            noticeLayout.setVisibility(View.VISIBLE);
            bindNoticeTitles();
        }

        // Channel "Kjdsc" shows actions in the vertical action section. Other channels use the
        // fair list, and the fair list is emptied when there are no actions so that old items do
        // not remain.
        if ("Kjdsc".equals(UserSession.getChannelId())) {
            bindActionItems();
        } else {
            if (homeInfo.actionList != null && homeInfo.actionList.size() > 0) {
                fillActionList();
            } else {
                fairListLayout.removeAllViews();
            }
        }

        // With no banner pictures the banner keeps its previous data.
        if (homeInfo.adPics != null && homeInfo.adPics.size() > 0) {
            fillAdBanner();
        }

        // Both the regular and the qixia section images are loaded from the same picture set, so
        // either section is ready whichever one applyChannel shows.
        if (homeInfo.pics != null) {
            ImageLoader.getInstance().loadImageCached(homeInfo.pics.policy, policyImage);
            ImageLoader.getInstance().loadImageCached(homeInfo.pics.news, informationImage);
            ImageLoader.getInstance().loadImageCached(homeInfo.pics.service, serviceImage);
            ImageLoader.getInstance().loadImageCached(homeInfo.pics.college, collegeImage);
            ImageLoader.getInstance().loadImageCached(homeInfo.pics.demand, requireImage);
            ImageLoader.getInstance().loadImageCached(homeInfo.pics.expert, expertImage);
            ImageLoader.getInstance().loadImageCached(homeInfo.pics.tec, achievementsImage);

            ImageLoader.getInstance().loadImageCached(homeInfo.pics.tec, qixiaResultsImage);
            ImageLoader.getInstance().loadImageCached(homeInfo.pics.college, qixiaPlatformImage);
            ImageLoader.getInstance().loadImageCached(homeInfo.pics.expert, qixiaExpertImage);
            ImageLoader.getInstance().loadImageCached(homeInfo.pics.demand, qixiaDemandImage);
        }
    }

    private void bindNoticeTitles() {
        // Both lists are cleared so that titles from an earlier bind do not pile up.
        noticeTitles.clear();
        noticeIds.clear();
        for (KeYiNoticeListInfor noticeListInfor : homeInfo.noticeList) {
            noticeTitles.add(noticeListInfor.title);
        }
        marqueeView.updateTitles(noticeTitles);
        // Every title opens the notice list; the tapped position is not used.
        marqueeView.setTitleClickListener(new SmoothMarqueeView.TitleClickListener() {
            @Override
            public void click(int position) {
                openNotice();
            }
        });
    }

    /**
     * 绑定天长首页活动列表
     */
    private void bindActionItems() {
        // Old items are removed first, so repeated binds do not stack rows; an empty list shows
        // the placeholder background instead.
        tianchangActionLayout.removeAllViews();
        if (homeInfo.actionList != null && homeInfo.actionList.size() > 0) {
            rootView.findViewById(R.id.iv_tianchang_action_bg).setVisibility(View.GONE);
            for (int i = 0; i < homeInfo.actionList.size(); i++) {
                final KeYiActionListInfor action = homeInfo.actionList.get(i);
                // Null entries in the action list are skipped rather than drawn.
                if (action == null) {
                    continue;
                }
                View actionView = LayoutInflater.from(getActivity()).inflate(R.layout.home_action_item_layout, null);
                ImageView mActionImage = (ImageView) actionView.findViewById(R.id.iv_action_img);
                TextView mNameText = (TextView) actionView.findViewById(R.id.tv_action_title);
                TextView mSponsorText = (TextView) actionView.findViewById(R.id.tv_action_content);
                TextView mTimeText = (TextView) actionView.findViewById(R.id.tv_action_time);
                TextView mStatuesText = (TextView) actionView.findViewById(R.id.tv_action_state);

                ImageLoader.getInstance().loadImageCached(action.eLogo, mActionImage);
                if (!TextUtils.isEmpty(action.eName)) {
                    mNameText.setText(action.eName);
                } else {
                    mNameText.setText("");
                }
                if (!TextUtils.isEmpty(action.eSponsor)) {
                    // The sponsor line is shown as "主办：" followed by the sponsor, or empty when
                    // there is no sponsor.
                    mSponsorText.setText("主办：" + action.eSponsor);
                } else {
                    mSponsorText.setText("");
                }
                if (!TextUtils.isEmpty(action.eTime)) {
                    mTimeText.setText(action.eTime);
                } else {
                    mTimeText.setText("");
                }

                // Status 5 is drawn as ended in gray, 2 and 3 as registration open in blue, and 4
                // as started in blue. Other values keep the look of the freshly inflated layout.
                switch (action.eStatus) {
                    case 5:
                        mStatuesText.setTextColor(getResources().getColor(R.color.domain_word_color));
                        mStatuesText.setText(getResources().getString(R.string.action_status_end));
                        mStatuesText.setBackgroundResource(R.drawable.shape_gray_border_gray_bg_3dp);
                        break;
                    case 2:
                    case 3:
                        mStatuesText.setText(getResources().getString(R.string.action_status_registrate));
                        mStatuesText.setTextColor(getResources().getColor(R.color.white));
                        mStatuesText.setBackgroundResource(R.drawable.shape_blue_border_blue_bg_3dp);
                        break;

                    case 4:
                        mStatuesText.setTextColor(getResources().getColor(R.color.white));
                        mStatuesText.setText(getResources().getString(R.string.action_status_starting));
                        mStatuesText.setBackgroundResource(R.drawable.shape_blue_border_blue_bg_3dp);
                        break;
                }
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFairDetail(action);
                    }
                });
                tianchangActionLayout.addView(actionView);
            }
        } else {
            rootView.findViewById(R.id.iv_tianchang_action_bg).setVisibility(View.VISIBLE);
        }
    }

    private void fillActionList() {
        // Each call rebuilds the fair list. The layout depends on the count: one item, two items,
        // or the first three of a longer list.
        fairListLayout.removeAllViews();
        ArrayList<KeYiActionListInfor> actions = homeInfo.actionList;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (actions.size() == 1) {
            KeYiActionListInfor info = actions.get(0);
            View view = createFairItemView(inflater, info);

            fairListLayout.addView(view);
            FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) fairListLayout.getLayoutParams();
            // A single item is centered in the fair area.
            fp.gravity = Gravity.CENTER;
            fairListLayout.setLayoutParams(fp);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            fp.setMargins(0, DisplayUtils.dpToPx(5), 0, DisplayUtils.dpToPx(5));
            view.setLayoutParams(lp);
        } else if (actions.size() == 2) {
            for (KeYiActionListInfor info : actions) {
                View view = createFairItemView(inflater, info);
                fairListLayout.addView(view);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                // With two items, both side margins grow with the screen. For a 1080px screen with
                // dpToPx(20) = 60 and dpToPx(5) = 15, the margin is (1080-60)/28 + 15 = 36 + 15 =
                // 51px on each side.
                int margin = ((DisplayUtils.getScreenWidth(getContext())-DisplayUtils.dpToPx(20))/28 + DisplayUtils.dpToPx(5));
                lp.setMargins(margin, DisplayUtils.dpToPx(5), margin, DisplayUtils.dpToPx(5));
                view.setLayoutParams(lp);
            }
        } else {
            // Only the first three actions are shown; this branch runs only for lists of three or
            // more, so indexes 0 to 2 exist.
            for (int i = 0; i < 3; i++) {
                KeYiActionListInfor info = actions.get(i);
                View view = createFairItemView(inflater, info);
                FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) fairListLayout.getLayoutParams();
                // Gravity is reset because the fair area's params persist across binds, and an
                // earlier single-item bind may have centered it.
                fp.gravity = Gravity.NO_GRAVITY;
                fairListLayout.setLayoutParams(fp);
                fairListLayout.addView(view);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                lp.setMargins(DisplayUtils.dpToPx(4), DisplayUtils.dpToPx(5), DisplayUtils.dpToPx(4), DisplayUtils.dpToPx(5));
                view.setLayoutParams(lp);
            }
        }
    }


    private void fillAdBanner() {
        // The working lists are rebuilt from the payload on each bind, so stale links cannot line
        // up with new pictures.
        adPics.clear();
        adPics.addAll(homeInfo.adPics);
        linkUrls.clear();
        picUrls.clear();
        if (adPics == null || adPics.size() == 0)
            return;
        for (int j = 0; j < adPics.size(); j++) {
            linkUrls.add(adPics.get(j).link);
            picUrls.add(adPics.get(j).pic);
        }
        // The fragment itself fills each banner page through fillBannerItem, and setData passes
        // picUrls as the models.
        banner.setAdapter(this);
        if (picUrls.size() != 0) {
            banner.setData(picUrls, null);
        }
    }

    private View createFairItemView(LayoutInflater inflater, final KeYiActionListInfor info) {
        // Builds one fair card whose picture is sized from the screen width and whose tap opens
        // the fair detail.
        View fairView = inflater.inflate(R.layout.home_fair_item, null, false);
        ImageView iconImage = (ImageView) fairView.findViewById(R.id.iv_home_fair_item_pic);
        TextView titleText = (TextView) fairView.findViewById(R.id.tv_home_fair_item_title);
        TextView timeText = (TextView) fairView.findViewById(R.id.tv_home_fair_item_time);
        ImageLoader.getInstance().loadImageCached(info.eLogo, iconImage);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconImage.getLayoutParams();
        // The picture takes 3/7 of the screen width minus 20dp, at a 3:2 ratio. For 1080px and
        // dpToPx(20) = 60, the width is 1020/7*3 = 145*3 = 435 and the height is 435/3*2 = 290,
        // with integer division at each step.
        lp.width = (DisplayUtils.getScreenWidth(getContext())-DisplayUtils.dpToPx(20))/7*3;
        lp.height = lp.width / 3 * 2;
        iconImage.setLayoutParams(lp);
        // Empty names or times keep whatever text the layout defines.
        if (!TextUtils.isEmpty(info.eName)) {
            titleText.setText(info.eName);
        }
        if (!TextUtils.isEmpty(info.eTime)) {
            timeText.setText(info.eTime);
        }
        fairView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFairDetail(info);
            }
        });
        return fairView;
    }

    private void openFairDetail(KeYiActionListInfor info) {
        Intent intent = new Intent();
        intent.setClass(getContext(), FairDetailActivity.class);
        // The fair id is passed as a String, together with its name as the title.
        intent.putExtra("com.fentavik.fairId", info.eId + "");
        intent.putExtra("com.fentavik.title", info.eName);
        startActivity(intent);
    }

    /**
     * 调整展会图片显示大小
     */
    private void adjustFairImageSize() {
        // Full screen width at a 21:9 ratio, dividing first. For 1080px the height is 1080/21*9 =
        // 51*9 = 459.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fairImage.getLayoutParams();
        lp.width = DisplayUtils.getScreenWidth(getContext());
        lp.height = DisplayUtils.getScreenWidth(getContext()) / 21 * 9;
        fairImage.setLayoutParams(lp);
    }

    private void startLocation() {
        // A client that is still running is reused; otherwise a new one is created and registered
        // with LocationReceiver.
        if (locationClient != null && locationClient.isStarted()) {
            return;
        }
        locationClient = new LocationClient(getActivity());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Results come in "bd09ll" coordinates with an address, so LocationReceiver can read
        // province, city and district.
        option.setCoorType("bd09ll");
        option.setScanSpan(0);  //设置发起定位请求的间隔，非0表示连续定位
        option.setIsNeedAddress(true); //需要定位结果中包含地址位置
        option.setOpenGps(true);   // 设置是否需要gps定位结果
        option.setLocationNotify(false);  //设置是否当GPS有效时按照1s或1s以上的间隔来进行定位
        option.setIsNeedLocationDescribe(true); //职位位置语义化结果
        option.setIsNeedLocationPoiList(false); //设置是否返回POI结果
        option.setIgnoreKillProcess(false);  //是否需要注销Service
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }
}
