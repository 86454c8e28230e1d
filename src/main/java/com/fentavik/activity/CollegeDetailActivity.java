/*
 * Shows one college's profile screen: a header with photo, name and address, a four-tab pager, and
 * title-bar buttons for chat, favourite and share. onCreate reads the ids and a serialized
 * CollegeInfo from the intent extras, builds the views and a hidden error view, then asks the
 * server for the college detail. A successful reply fills the header, creates the tab fragments
 * and, for a signed-in user, starts a favourite lookup. Saving, deleting and querying favourites
 * run on plain background threads. Each reports back through the handler with message code 0, 1 or
 * 2, which updates the collected flag, the cached record list and the favourite icon on the main
 * thread.
 */
package com.fentavik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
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
import com.fentavik.fragment.CollegeDetailFragment;
import com.fentavik.protocol.data.CollegeDetailResponse;
import com.fentavik.protocol.data.mode.CollegeInfo;
import com.fentavik.utils.DisplayUtils;
import com.fentavik.utils.FastClickGuard;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import data.local.base.dao.BaseDao;
import data.local.collect.CollectRecord;
import data.local.collect.dao.CollectDeleter;

public class CollegeDetailActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private RelativeLayout bgLayout;
    private CircleImageView photoView;
    private ImageView talkButton;
    private TextView nameView;
    private TextView addressView;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private ImageView backButton2;
    private ImageView collectionButton;
    private ImageView shareButton;
    private String[] typeArray;
    private List<String> typeList;
    private String collegeUserId;
    private int collegeId;
    private CollegeDetailResponse.CollegeDetailInfor detailInfo;
    private View emptyView;
    private TextView noDataView;
    private ImageButton retryButton;
    private boolean collected;//是否收藏过
    /**
     * Holds the favourite rows found by the last query. deleteCollectRecord removes only the first
     * entry.
     */
    private List<CollectRecord> collectList = new ArrayList();
    /**
     * Set once a favourite query has been started, so that a detail reload or a login result does
     * not start a second one. The detail callback sets it back to false when it skips the query.
     */
    private boolean collectLoaded;
    /**
     * Index of the tab the pager opens on, taken from the intent extras. It defaults to the first
     * tab.
     */
    private int initialTab = 0;
    /**
     * When true, the detail request also sends the channel ids held in collegeInfo.
     */
    private boolean fromChannel;
    private CollegeInfo collegeInfo;


    /**
     * The Handler is built with the no-Looper constructor, so it binds to the thread that creates
     * the activity. Worker threads post here so that views and fields are only touched on that
     * thread.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The codes come from three workers: 0 is the insert result from saveCollect, 1 is the
            // row list from queryCollectRecords, and 2 means deleteCollectRecord removed a row.
            switch (msg.what) {
                case 0:
                    collected = ((boolean) msg.obj);
                    // After a successful save, other screens are told to refresh and the rows are
                    // queried again. The cached list then holds the new row, so a later delete can
                    // find its id.
                    if (collected) {
                        sendCollectRefreshBroadcast();
                        sendCollectListRefreshBroadcast();
                        queryCollectRecords();
                        ToastUtil.showToast(CollegeDetailActivity.this, CollegeDetailActivity.this.getString(R.string.tribe_collect_success));
                    } else {
                        ToastUtil.showToast(CollegeDetailActivity.this, CollegeDetailActivity.this.getString(R.string.collect_fail));
                    }
                    updateCollectIcon();
                    break;
                case 1:
                    // This clears the field. The local variable declared on the next line shadows
                    // it, so the field has to be named with CollegeDetailActivity.this when the
                    // new rows are added.
                    collectList.clear();
                    List<CollectRecord> collectList = (List<CollectRecord>) msg.obj;
                    // Any matching row means the college counts as a favourite. For example, zero
                    // rows gives collected = false and the plain icon.
                    if (collectList.size() > 0) {
                        collected = true;
                    } else {
                        collected = false;
                    }
                    CollegeDetailActivity.this.collectList.addAll(collectList);
                    updateCollectIcon();
                    break;
                case 2:
                    // Only a successful delete posts this code. It resets the flag directly and
                    // does not query again, so the cached list still holds the deleted row until
                    // the next query.
                    sendCollectRefreshBroadcast();
                    sendCollectListRefreshBroadcast();
                    collected = false;
                    updateCollectIcon();
                    ToastUtil.showToast(CollegeDetailActivity.this, CollegeDetailActivity.this.getString(R.string.tribe_cancel_collect_success));
                    break;
            }
            // Returning false reports the message as not handled by this callback.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The activity needs its extras to know which college to show. Without them it closes
        // before any layout is set.
        if (bundle == null) {
            finish();
            return;
        }
        initialTab = bundle.getInt("com.fentavik.int");
        collegeId = bundle.getInt("ID");
        collegeUserId = bundle.getString("id");
        collegeInfo = (CollegeInfo) bundle.getSerializable("com.fentavik.content");
        fromChannel = bundle.getBoolean("from");

        setContentView(R.layout.college_detail_activity);

        // The order matters. initEmptyView adds its view to rootLayout, which initViews looks up.
        // initData can call showError, which uses the empty view.
        initViews();
        initEmptyView();
        initData();
    }

    /**
     * Builds four instances of the same fragment, told apart by the "type" argument 0 to 3. Type 0
     * gets the downloaded detail object. Types 1 to 3 get the college ids so that they can load
     * their own data.
     */
    private void setupFragments() {
        ArrayList<Fragment> fragmentList = new ArrayList<>();

        Fragment fragment1 = new CollegeDetailFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putInt("type", 0);
        bundle0.putSerializable("com.fentavik.object", detailInfo);
        fragment1.setArguments(bundle0);
        fragmentList.add(fragment1);

        Fragment fragment2 = new CollegeDetailFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        bundle1.putString("id", collegeUserId);
        bundle1.putInt("ID", collegeId);
        fragment2.setArguments(bundle1);
        fragmentList.add(fragment2);

        Fragment fragment3 = new CollegeDetailFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        bundle2.putString("id", collegeUserId);
        bundle2.putInt("ID", collegeId);
        fragment3.setArguments(bundle2);
        fragmentList.add(fragment3);

        Fragment fragment4 = new CollegeDetailFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 3);
        bundle3.putString("id", collegeUserId);
        bundle3.putInt("ID", collegeId);
        fragment4.setArguments(bundle3);
        fragmentList.add(fragment4);


        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(tabAdapter);
        viewPager.setCurrentItem(initialTab);
        // A limit of 3 keeps all four pages alive, the current page plus three others, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(3);
    }

    private void initViews() {

        rootLayout = (RelativeLayout) findViewById(R.id.college_detail_activity);
        bgLayout = (RelativeLayout) findViewById(R.id.rl_college_detail_bg);
        // The header band is as wide as the screen and one third as tall. For example, a width of
        // 1080 px gives a height of 360 px.
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
        bgParams.width = DisplayUtils.getScreenWidth(this);
        bgParams.height = DisplayUtils.getScreenWidth(this) / 3;
        bgLayout.setLayoutParams(bgParams);

        photoView = (CircleImageView) findViewById(R.id.cv_college_detail_photo);
        talkButton = (ImageView) findViewById(R.id.iv_college_detail_talk);
        nameView = (TextView) findViewById(R.id.tv_college_detail_name);
        addressView = (TextView) findViewById(R.id.tv_college_detail_adress);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_college_detail);
        viewPager = (ViewPager) findViewById(R.id.vp_college_detail);

        backButton2 = (ImageView) findViewById(R.id.iv_college_detail_titlebar_back);
        collectionButton = (ImageView) findViewById(R.id.iv_college_detail_titlebar_collection);
        shareButton = (ImageView) findViewById(R.id.iv_college_detail_titlebar_share);

        // Listeners are bound and the indicator is built after every findViewById call, because
        // initIndicator binds to the viewPager found above.
        bindClickListeners();
        initIndicator();
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Runs off the main thread because it writes to the local database. If collegeInfo is null it
     * returns without posting a message, so nothing changes on screen.
     */
    private void saveCollect() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                Gson gson = new Gson();
                if (collegeInfo == null) {
                    return;
                }
                // Copies the current session ids into the shared collegeInfo before it is
                // serialized, so the stored JSON records who saved it.
                collegeInfo.channelUserId = UserSession.getChannelUserId();
                collegeInfo.channelId = UserSession.getChannelId();
                collegeInfo.yunId = UserSession.getYunId();
                String content = gson.toJson(collegeInfo);

                BaseDao<CollectRecord> collectDao = new CollectDeleter(CollegeDetailActivity.this);
                CollectRecord detailInfor = new CollectRecord();
                // The record type depends on the app channel: 13 for "xkx", 2 otherwise. The query
                // in queryCollectRecords must use the same rule or saved rows will not be found.
                detailInfor.type = ("xkx".equals(UserSession.getAppChannel()) ? 13 : 2);
                detailInfor.channelId = UserSession.getAppChannel();
                detailInfor.userId = UserSession.getUserId();
                detailInfor.content = content;
                // Concatenating with "" turns the id into a string, and a null id becomes the text
                // "null". The query builds its typeId the same way, so the two values match.
                detailInfor.typeId = "" + collegeUserId;
                long collectId = collectDao.insert(detailInfor);
                Message msg = handler.obtainMessage();
                msg.what = 0;
                // A row id above zero means the insert succeeded. Zero or a negative value is
                // reported as a failure.
                msg.obj = collectId > 0 ? true : false;
                msg.sendToTarget();

            }
        }).start();

    }

    private void sendCollectRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect");
        sendBroadcast(intent);
    }

    private void sendCollectListRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect.list");
        sendBroadcast(intent);
    }

    /**
     * Does nothing until the detail has loaded. Missing URL and image fields are passed as empty
     * strings.
     */
    private void shareCollege() {
        if (detailInfo != null) {
            String desc = detailInfo.shareContent;
            // Long share text is cut to its first 100 characters plus "...". For example, a
            // 150-character text becomes 103 characters.
            if (desc != null && desc.length() > 100) {
                desc = desc.substring(0, 100) + "...";
            }
            String url = "";
            if (!TextUtils.isEmpty(detailInfo.shareUrl)) {
                url = detailInfo.shareUrl;
            }

            String imageUrl = "";
            if (!TextUtils.isEmpty(detailInfo.shareImg)) {
                imageUrl = detailInfo.shareImg;
                imageUrl = imageUrl.replace("//upload/", "/upload/");
            }
            ShareUtil.showShare(this, detailInfo.shareTitle, desc, url, imageUrl);
        }
    }

    private void startChat() {
        NimUIKit.startP2PSession(CollegeDetailActivity.this, collegeUserId);

    }

    private void startLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Request code 1 is the value onActivityResult checks before it loads favourites after
        // login.
        startActivityForResult(intent, 1);
    }

    /**
     * Expects detailInfo to be set. The only caller runs it after a successful reply.
     */
    private void showDetail() {
        ImageLoader.getInstance().loadFaceImage(detailInfo.facePhoto, photoView);
        if (!TextUtils.isEmpty(detailInfo.collegeName)) {
            nameView.setText(detailInfo.collegeName);
        }
        // Joins the non-empty parts with a space. For example, a province and a city give
        // "province city", one part alone is shown as is, and none clears the text.
        if (!TextUtils.isEmpty(detailInfo.province) && !TextUtils.isEmpty(detailInfo.city)) {
            addressView.setText(detailInfo.province + " " + detailInfo.city);
        } else if (!TextUtils.isEmpty(detailInfo.province)) {
            addressView.setText(detailInfo.province);
        } else if (!TextUtils.isEmpty(detailInfo.city)) {
            addressView.setText(detailInfo.city);
        } else {
            addressView.setText("");
        }


    }

    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        final SignedPostRequest request = new SignedPostRequest();
        params.put("collegeUserId", collegeUserId);//高校key
        // An id of zero means no numeric id came in the extras, so only collegeUserId is sent.
        if (collegeId != 0) {
            params.put("collegeId", collegeId + "");//高校key
        }
        if (fromChannel) {
            params.put("channelId", collegeInfo.channelId);
            params.put("channelUserId", collegeInfo.channelUserId);
            params.put("yunId", collegeInfo.yunId);
        }


        request.setUrl(ApiConfig.getInstance().collegeDetailUrl);
        request.setResponseClass(CollegeDetailResponse.class);
        if (fromChannel) {
            // setEnabled(true) is only called for requests that come from a channel.
            request.setEnabled(true);
        }
        request.setParams(params);
        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int code, KyException error, Bundle headers) {
                cancelLoading();

                // A code of 1 is the success value. Any other code shows the error view with the
                // message from the exception.
                if (code == 1) {
                    CollegeDetailResponse response = (CollegeDetailResponse) request.getResponse();
                    if (response != null) {
                        CollegeDetailResponse.CollegeDetailInfor data = response.data;
                        if (data != null) {
                            detailInfo = data;
                            if (collegeInfo != null) {
                                collegeInfo.facePhoto = detailInfo.facePhoto;
                                collegeInfo.collegeName = detailInfo.collegeName;
                                if (TextUtils.isEmpty(collegeInfo.tecNum)) {
                                    collegeInfo.tecNum = detailInfo.tecNum;
                                }

                                if (TextUtils.isEmpty(collegeInfo.expertNum)) {
                                    collegeInfo.expertNum = detailInfo.expertNum;
                                }
                                if (TextUtils.isEmpty(collegeInfo.labNum)) {
                                    collegeInfo.labNum = detailInfo.labNum;
                                }
                            }
                            showDetail();
                            setupFragments();
                            emptyView.setVisibility(View.GONE);
                            //获取收藏项列表
                            if (UserSession.hasLoginInfo() && !collectLoaded) {
                                queryCollectRecords();
                                collectLoaded = true;
                            } else {
                                collectLoaded = false;
                            }
                        }
                    }
                } else {
                    showError(error.getMessage());
                    CollegeDetailActivity.this.broadcastNetException(code, error);
                }
            }

        });
        // The thread is tracked and given a loading indicator. cancelLoading at the top of the
        // callback hides that indicator whatever the outcome.
        trackThread(thread);
        showLoadingForThread(thread);
    }

    /**
     * Removes the favourite: it deletes the first stored record for this college off the main
     * thread and then posts message 2. With an empty list nothing is sent and the icon stays
     * selected. The size check runs before the null check, so a null list would throw.
     */
    private void deleteCollectRecord() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseDao<CollectRecord> collectDao = new CollectDeleter(CollegeDetailActivity.this);
                if (collectList.size() > 0 && collectList != null) {
                    collectDao.delete(collectList.get(0).id);
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Loads this user's saved records for the college and posts them as
     * message 1. The filter must mirror the type and channel rule in saveCollect.
     */
    private void queryCollectRecords() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The row filter depends on the app channel. The "xkx" channel matches on type 13
                // only. Every other channel also matches on its channelId with type 2.
                List<CollectRecord> tempList = null;
                BaseDao<CollectRecord> collectDao = new CollectDeleter(CollegeDetailActivity.this);
                if ("xkx".equals(UserSession.getAppChannel())) {
                    tempList = collectDao.query(null, "type=? and userId =? and typeId=?", new String[]{"13", UserSession.getUserId(), collegeUserId + ""}, null, null, null, null);
                } else {
                    tempList = collectDao.query(null, "channelId=? and type=? and userId =? and typeId=?", new String[]{
                            UserSession.getAppChannel(), 2 + "", UserSession.getUserId(), collegeUserId + ""}, null, null, null, null);
                    Log.e("initCollect", "===" + tempList);
                }

                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = tempList;
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * The icon always follows the collected flag. Every handler branch calls this after it changes
     * the flag.
     */
    private void updateCollectIcon() {
        if (collected) {
            collectionButton.setImageResource(R.drawable.collection_selected);
        } else {
            collectionButton.setImageResource(R.drawable.collection);
        }
    }

    private void initEmptyView() {
        // The error layout is inflated without a parent and added to rootLayout at full size. It
        // stays hidden until showError runs.
        emptyView = getLayoutInflater().inflate(R.layout.pull_to_refresh_empty, null);

        RelativeLayout rl_no_data = (RelativeLayout) emptyView.findViewById(R.id.rl_no_data);
        retryButton = (ImageButton) emptyView.findViewById(R.id.imageButton1);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_no_data.getLayoutParams();
        // The message block is pushed down by one sixth of the screen height. For example, 1920 px
        // gives a top margin of 320 px.
        int top = DisplayUtils.getScreenHeight(this) / 6;
        layoutParams.setMargins(0, top, 0, 0);
        rl_no_data.setLayoutParams(layoutParams);

        noDataView = (TextView) emptyView.findViewById(R.id.no_data);

        emptyView.findViewById(R.id.iv_back).setOnClickListener(this);
        emptyView.setVisibility(View.GONE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry sends the whole detail request again. On success the callback hides this
                // view.
                initData();
            }
        });

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(emptyView, params);
    }

    private void initIndicator() {
        // The tab titles come from a string array resource. getCount uses its length, so it should
        // match the four fragments made in setupFragments.
        typeArray = getResources().getStringArray(R.array.college_detial_type);
        typeList = Arrays.asList(typeArray);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return typeList == null ? 0 : typeList.size();
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(typeList.get(position));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.content_text_gray));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                // A line height of 0 dp gives the indicator line no visible thickness. Only the
                // title scale and colour show which tab is selected.
                indicator.setLineHeight(DisplayUtils.dpToPxWithContext(context, 0));
                indicator.setColors(getResources().getColor(R.color.content_text_gray));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable has no intrinsic width of its own. This override makes each middle
        // divider 10 dp wide, which puts space between the titles.
        ColorDrawable drawable = new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return DisplayUtils.dpToPxWithContext(CollegeDetailActivity.this, 10.0f);
            }
        };

        titleContainer.setDividerDrawable(drawable);
        // Binding forwards the pager's scroll and selection events to the indicator. Tapping a
        // title moves the pager through its own listener.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void bindClickListeners() {
        talkButton.setOnClickListener(this);

        backButton2.setOnClickListener(this);
        collectionButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    public void showError(String error) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        noDataView.setText(error);
        // The icon tells a missing network apart from a server or data error. The text comes from
        // the caller.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            retryButton.setImageResource(R.drawable.ic_no_service);
        } else {
            retryButton.setImageResource(R.drawable.ic_no_data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            // The outer check already ensures RESULT_OK. The inner check adds the collectLoaded
            // guard, so a query the detail reply already started is not repeated.
            if (RESULT_OK == resultCode && !collectLoaded) {
                queryCollectRecords();
                collectLoaded = true;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Repeated taps that come too quickly are dropped, so a double tap cannot start two saves
        // or two deletes.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_college_detail_talk:
                if (UserSession.hasLoginInfo()) {
                    startChat();
                } else {
                    startLogin();
                }
                break;
            case R.id.iv_college_detail_titlebar_back:
            // The title-bar back button and the error view's back button both close the screen.
            case R.id.iv_back:
                closeActivity();
                break;
            case R.id.iv_college_detail_titlebar_collection:
                if (UserSession.hasLoginInfo()) {
                    // The button toggles the favourite: it saves when the flag is false and
                    // deletes otherwise. The handler then updates the flag and the icon.
                    if (!collected) {
                        saveCollect();
                    } else {
                        deleteCollectRecord();
                    }
                } else {
                    startLogin();
                }
                break;
            case R.id.iv_college_detail_titlebar_share:
                shareCollege();
                break;
        }
    }
}
