/*
 * Shows one technical service organization: it loads the organization's detail by id through a
 * signed POST request, fills a header with name, address and scores, and builds four ViewPager
 * pages bound to a tab indicator. A favourite toggle stores or removes a local CollectRecord of
 * type 7 on worker threads. Those threads report back through a main-thread Handler, which owns
 * isCollected and the collect icon. Actions that need a user (collect, chat, appraise) open login
 * for result first. Login and appraise results come back in onActivityResult, which re-queries
 * favourites, re-decides the appraise button and refreshes or extends the appraise list.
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
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velmetia.middleplugin.utils.ShareUtil;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.indicator.CommonNavigator;
import com.ky.indicator.IPagerIndicator;
import com.ky.indicator.IPagerTitleView;
import com.ky.indicator.LinePagerIndicator;
import com.ky.indicator.MagicIndicator;
import com.ky.indicator.NavigatorAdapter;
import com.ky.indicator.ScaleTransitionPagerTitleView;
import com.ky.indicator.ViewPagerHelper;
import com.ky.keyiimageview.CircleImageView;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.adapter.FragmentTabAdapter;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.fragment.ServerCompanyFragment;
import com.fentavik.fragment.ServerCompanyIntroFragment;
import com.fentavik.fragment.ServerCompanyProFragment;
import com.fentavik.fragment.TecServerAppraiseListFragment;
import com.fentavik.protocol.data.TecServerCompanyResponse;
import com.fentavik.protocol.data.mode.ProviderInfo;
import com.fentavik.protocol.data.mode.TecServerAppraiseInfo;
import com.fentavik.protocol.data.mode.TecServerCompanyDetail;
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
 * 技术服务机构
 */
public class TecServiceCompanyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImage;
    private ImageView shareImage;
    private ImageView collectImage;

    private CircleImageView companyImage;
    private TextView companyNameText;
    private RatingBar scoreBar;
    private TextView scoreText;
    private TextView effectScoreText;
    private TextView attitudeScoreText;
    private TextView professionScoreText;
    private TextView commentNumText;
    private TextView addressText;

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    private ServerCompanyIntroFragment introFragment;
    private ServerCompanyFragment companyFragment;
    private TecServerAppraiseListFragment appraiseListFragment;

    /**
     * Read from the intent in onCreate, where -1 means absent and closes the screen. It is sent as
     * the detail request id, passed to the product page, and stored as the typeId of favourite
     * records.
     */
    private int companyId;
    /**
     * Null until the detail request succeeds. Share, chat, appraise and addCollect return without
     * acting while it is null.
     */
    private TecServerCompanyDetail companyDetail;

    /**
     * Optional intent extra, copied only into the JSON of a new favourite record.
     */
    private String serviceRecom;

    private String[] indicatorTitles;
    private List<String> titleList;

    /**
     * Mirrors whether a favourite record exists for this user and company. It is written only
     * inside the handler and read by the collect click to choose between adding and cancelling.
     */
    private boolean isCollected;
    /**
     * Holds the favourite records matching this company, replaced by each query result.
     * cancelCollect deletes the id of the first one, so a query must have filled it before a
     * cancel can work.
     */
    private List<CollectRecord> collectList = new ArrayList<>();

    /**
     * Built without a Looper argument, so it uses the looper of the thread creating the activity,
     * the main thread. The three worker threads below send it their results, so collect state and
     * icon change only on the main thread: what 0 carries the insert outcome, 1 the query result
     * list, 2 a finished delete.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A true result is followed by a re-query, because the inserted record's id
                    // must be in collectList for a later cancel.
                    isCollected = (boolean) msg.obj;
                    if (isCollected) {
                        sendRefreshCollectBroadcast();
                        queryCollect();
                        ToastUtil.showToast(TecServiceCompanyActivity.this, getString(R.string.tribe_collect_success));
                    } else {
                        ToastUtil.showToast(TecServiceCompanyActivity.this, getString(R.string.collect_fail));
                    }
                    break;
                case 1:
                    collectList.clear();
                    List<CollectRecord> collectRecords2 = (List<CollectRecord>) msg.obj;
                    // An empty list means not collected. For example, one matching record sets
                    // isCollected true and becomes the record a cancel will delete.
                    if (collectRecords2.size() > 0) {
                        isCollected = true;
                    } else {
                        isCollected = false;
                    }
                    collectList.addAll(collectRecords2);
                    break;
                // Updates the icon itself and returns early, skipping the shared updateCollectIcon
                // after the switch.
                case 2:
                    sendRefreshCollectBroadcast();
                    isCollected = false;
                    updateCollectIcon();
                    ToastUtil.showToast(TecServiceCompanyActivity.this, getString(R.string.tribe_cancel_collect_success));
                    return false;
                default:
                    return false;
            }
            // Reached only after cases 0 and 1, so the icon follows isCollected after an insert
            // attempt or a query.
            updateCollectIcon();
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        companyId = getIntent().getIntExtra("com.fentavik.int", -1);
        serviceRecom = getIntent().getStringExtra("serviceRecom");
        // Without an id the detail cannot be requested, so the screen finishes before inflating
        // any layout.
        if (companyId == -1) {
            finish();
            return;
        }
        setContentView(R.layout.tec_service_company_layout);
        initView();
        // The favourite query filters by user id, so it runs only when a session exists; a later
        // login triggers it from onActivityResult instead.
        if (UserSession.hasLoginInfo()) {
            queryCollect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        backImage = (ImageView) findViewById(R.id.iv_back);
        collectImage = (ImageView) findViewById(R.id.iv_collect);
        shareImage = (ImageView) findViewById(R.id.iv_share);
        backImage.setOnClickListener(this);
        collectImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);

        companyImage = (CircleImageView) findViewById(R.id.iv_company_img);
        companyNameText = (TextView) findViewById(R.id.iv_company_name);
        scoreBar = (RatingBar) findViewById(R.id.rb_score);
        scoreText = (TextView) findViewById(R.id.tv_score);
        effectScoreText = (TextView) findViewById(R.id.tv_effect_score);
        attitudeScoreText = (TextView) findViewById(R.id.tv_attitude_score);
        professionScoreText = (TextView) findViewById(R.id.tv_profession_score);
        commentNumText = (TextView) findViewById(R.id.tv_comment_num);
        addressText = (TextView) findViewById(R.id.tv_company_address);

        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_my_action);
        viewPager = (ViewPager) findViewById(R.id.vp_viewpager);

        findViewById(R.id.tv_appraise_btn).setOnClickListener(this);

        // The indicator is set up before the request starts, while the pager gets its adapter only
        // once the detail arrives.
        initIndicator();
        loadCompanyDetail();
    }

    private void initIndicator() {
        // Tab titles come from a string array resource. The navigator's count follows this list,
        // and titles are matched to the pages built in showCompanyDetail by index.
        indicatorTitles = getResources().getStringArray(R.array.indicator_server_company);
        titleList = Arrays.asList(indicatorTitles);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.content_text_gray));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                // Tapping a title moves the pager to the same index; pager swipes are reflected
                // back to the titles by ViewPagerHelper.bind below.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                indicator.setLineHeight(DisplayUtils.dpToPxWithContext(context, 1));
                indicator.setColors(getResources().getColor(R.color.theme_color));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color set is transparent, so this divider only adds a 5dp gap
        // between titles, converted to pixels for the current density.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return DisplayUtils.dpToPxWithContext(TecServiceCompanyActivity.this, 5);
            }
        });
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void loadCompanyDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "" + companyId);

        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().serverCompanyDetailUrl);
        request.setParams(params);
        request.setResponseClass(TecServerCompanyResponse.class);
        // In the callback, result 1 means success and anything else goes to broadcastNetException
        // with the exception. The loading indicator is cancelled on both paths.
        TaskUtil.TaskThread task = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int result, KyException exception, Bundle extras) {
                cancelLoading();
                if (result == 1) {
                    TecServerCompanyResponse response = (TecServerCompanyResponse) request.getResponse();
                    // A success with a null response or null data leaves the header and pager
                    // empty with no message.
                    if (response != null && response.data != null) {
                        companyDetail = response.data;
                        showCompanyDetail();
                    }
                } else {
                    broadcastNetException(result, exception);
                }
            }
        });
        trackThread(task);
        showLoadingForThread(task);
    }

    private void showCompanyDetail() {
        if (companyDetail != null) {
            // Page order matters: intro, case text, products (given the company id under "id"),
            // then appraisals (given the owner's userId under "username"). The indicator titles
            // are matched to these by index.
            ArrayList<Fragment> fragmentList = new ArrayList<>();
            introFragment = new ServerCompanyIntroFragment();
            companyFragment = new ServerCompanyFragment();
            ServerCompanyProFragment serverCompanyProFragment = new ServerCompanyProFragment();
            fragmentList.add(introFragment);
            fragmentList.add(companyFragment);
            Bundle bundle = new Bundle();
            bundle.putInt("id", companyId);
            serverCompanyProFragment.setArguments(bundle);
            fragmentList.add(serverCompanyProFragment);

            appraiseListFragment = new TecServerAppraiseListFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("username", companyDetail.userId);
            appraiseListFragment.setArguments(bundle2);
            fragmentList.add(appraiseListFragment);

            FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList);
            viewPager.setAdapter(adapter);
            // With a limit of 3 on each side, all four pages stay alive once created, so switching
            // tabs does not rebuild them.
            viewPager.setOffscreenPageLimit(3);

            // A company cannot rate itself, so the appraise button is hidden when the logged-in
            // user owns this detail. A missing userId counts as not owned.
            if (companyDetail.userId != null && companyDetail.userId.equals(UserSession.getUserId())) {
                findViewById(R.id.tv_appraise_btn).setVisibility(View.GONE);
            } else {
                findViewById(R.id.tv_appraise_btn).setVisibility(View.VISIBLE);
            }

            introFragment.setDetail(companyDetail);
            companyFragment.setText(companyDetail.caseX);
            ImageLoader.getInstance().loadFaceImage(companyDetail.facePhoto, companyImage);
            companyNameText.setText(companyDetail.companyName);
            addressText.setText(companyDetail.province + " " + companyDetail.city + " " + companyDetail.area);

            // The average is on a scale twice that of the rating bar, so "8.6" is shown as "8.6分"
            // and sets a rating of 4.3. A non-empty value must parse as a float. An empty value
            // hides the bar and clears the text.
            if (!TextUtils.isEmpty(companyDetail.evaluatescoreavg)) {
                scoreText.setText(companyDetail.evaluatescoreavg + "分");
                scoreBar.setVisibility(View.VISIBLE);
                scoreBar.setRating(Float.parseFloat(companyDetail.evaluatescoreavg) / 2);
            } else {
                scoreText.setText("");
                scoreBar.setVisibility(View.GONE);
                scoreBar.setRating(0);
            }

            if (!TextUtils.isEmpty(companyDetail.effectscoreavg)) {
                // Html.fromHtml renders the value in the given red between the label and the unit.
                // An empty value clears the text rather than showing a bare label, and the next
                // two scores follow the same pattern.
                String text = "效果<font color=\"#f7504b\">" + companyDetail.effectscoreavg + "</font>分";
                effectScoreText.setText(Html.fromHtml(text));
            } else {
                effectScoreText.setText("");
            }

            if (!TextUtils.isEmpty(companyDetail.attitudescoreavg)) {
                String text = "态度<font color=\"#f7504b\">" + companyDetail.attitudescoreavg + "</font>分";
                attitudeScoreText.setText(Html.fromHtml(text));
            } else {
                attitudeScoreText.setText("");
            }

            if (!TextUtils.isEmpty(companyDetail.professionalscoreavg)) {
                String text = "专业性<font color=\"#f7504b\">" + companyDetail.professionalscoreavg + "</font>分";
                professionScoreText.setText(Html.fromHtml(text));
            } else {
                professionScoreText.setText("");
            }

            if (!TextUtils.isEmpty(companyDetail.commentnum)) {
                // The rater count uses the same coloured markup as the scores, but with no unit
                // after the number.
                String text = "评分人数：<font color=\"#f7504b\">" + companyDetail.commentnum + "</font>";
                commentNumText.setText(Html.fromHtml(text));
            } else {
                commentNumText.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving too soon after the previous one are dropped before any branch runs.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                onTitleBackClicked();
                break;
            case R.id.iv_collect:
                // Guests are sent to login with request code 1 instead of collecting. For a
                // logged-in user, the current isCollected decides between removing and adding.
                if (UserSession.hasLoginInfo()) {
                    if (isCollected) {
                        cancelCollect();
                    } else {
                        addCollect();
                    }
                } else {
                    startLogin();
                }
                break;
            case R.id.iv_share:
                share();
                break;
            // Chat also requires login; startChat opens a one-to-one session with the owner's user
            // id only when that id is non-empty.
            case R.id.iv_talk:
                if (UserSession.hasLoginInfo()) {
                    startChat();
                } else {
                    startLogin();
                }
                break;
            case R.id.tv_appraise_btn:
                if (UserSession.hasLoginInfo()) {
                    // Checks run in a fixed order: verified identity first, then a loaded detail,
                    // then whether the user has already appraised. Only a first appraisal opens
                    // the form; the other cases fall through to a toast giving the reason.
                    String message = "";
                    if (!UserSession.isAuthorized()) {
                        message = "只有实名认证用户才可以评价，请到PC端实名认证";
                    } else {
                        // A click before the detail arrives is ignored without a toast.
                        if (companyDetail == null) {
                            return;
                        }
                        if (!companyDetail.iscomment) {
                            startAppraise();
                            return;
                        } else {
                            message = "您已评过！";
                        }
                    }
                    ToastUtil.showToast(this, message);
                } else {
                    startLogin();
                }
                break;
        }
    }

    private void startChat() {
        if (companyDetail != null && !TextUtils.isEmpty(companyDetail.userId)) {
            NimUIKit.startP2PSession(this, companyDetail.userId);
        }
    }

    private void sendRefreshCollectBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect");
        // setAction replaces the action set on the previous line, so the broadcast goes out with
        // action.refresh.collect.list only.
        intent.setAction("action.refresh.collect.list");
        sendBroadcast(intent);
    }

    private void share() {
        if (companyDetail != null) {
            String desc = companyDetail.shareContent;
            // Descriptions over 100 characters are cut and marked: a 150-character text becomes
            // its first 100 characters plus "...", 103 in all. A null description stays null.
            if (desc != null && desc.length() > 100) {
                desc = desc.substring(0, 100) + "...";
            }
            String url = "";
            if (!TextUtils.isEmpty(companyDetail.shareUrl)) {
                url = companyDetail.shareUrl;
            }
            String imageUrl = "";
            if (!TextUtils.isEmpty(companyDetail.shareImg)) {
                // A doubled slash before upload/ is collapsed to one; an empty or null image
                // leaves the URL empty.
                imageUrl = companyDetail.shareImg.replace("//upload/", "/upload/");
            }
            ShareUtil.showShare(this, companyDetail.shareTitle, desc, url, imageUrl);
        }
    }

    private void startAppraise() {
        if (companyDetail == null || TextUtils.isEmpty(companyDetail.userId)) {
            return;
        }
        // Uses request code 2. The appraise screen receives the owner's user id and the company
        // name, and a successful result returns here with the new appraisal.
        Intent intent = new Intent(this, TecServiceAppraiseActivity.class);
        intent.putExtra("username", companyDetail.userId);
        intent.putExtra("title", companyDetail.companyName);
        startActivityForResult(intent, 2);
    }

    private void startLogin() {
        // Uses request code 1, which onActivityResult handles to reload the state that depends on
        // login.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After login, favourites are queried for the new user, and the appraise button is
        // re-decided because the new user may own this company.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            queryCollect();
            // the detail may not be loaded yet; it sets the button itself once loaded
            if (companyDetail != null) {
                if (companyDetail.userId != null && companyDetail.userId.equals(UserSession.getUserId())) {
                    findViewById(R.id.tv_appraise_btn).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tv_appraise_btn).setVisibility(View.VISIBLE);
                }
            }
            // The list fragment exists only after the detail has loaded.
            if (appraiseListFragment != null) {
                appraiseListFragment.refresh();
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The new appraisal comes back as a serializable extra. Marking iscomment makes
                // the next appraise click show the already-rated toast instead of opening the form
                // again.
                TecServerAppraiseInfo info = (TecServerAppraiseInfo) data.getSerializableExtra("com.fentavik.object");
                companyDetail.iscomment = true;

                if (appraiseListFragment != null && info != null) {
                    appraiseListFragment.addAppraise(info);
                }
            }
        }
    }

    private void addCollect() {
        // The database insert runs off the main thread, and the result reaches the handler as what
        // 0.
        new Thread(new Runnable() {
            @Override
            public void run() {

                com.google.gson.Gson gson = new com.google.gson.Gson();
                if (companyDetail == null) {
                    return;
                }
                // The stored content is a JSON snapshot of the company's id, summary, photo and
                // name plus the serviceRecom extra, so a favourites list can show it without a
                // request.
                ProviderInfo companyBean = new ProviderInfo();
                companyBean.id = companyDetail.id;
                companyBean.summary = companyDetail.summary;
                companyBean.facePhoto = companyDetail.facePhoto;
                companyBean.serviceRecom = serviceRecom;
                companyBean.companyName = companyDetail.companyName;
                String content = gson.toJson(companyBean);

                BaseDao<CollectRecord> dao = new CollectDeleter(TecServiceCompanyActivity.this);

                CollectRecord record = new CollectRecord();
                // Type 7 and typeId are the keys queryCollect filters on, together with the user
                // id.
                record.type = 7;
                record.channelId = UserSession.getChannelId();
                record.userId = UserSession.getUserId();
                record.content = content;
                record.typeId = companyId + "";

                long collectId = dao.insert(record);

                Message msg = handler.obtainMessage();
                msg.what = 0;
                // A positive row id counts as success; any other value is reported as failure.
                msg.obj = (collectId > 0) ? true : false;
                msg.sendToTarget();


            }
        }).start();
    }

    private void cancelCollect() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                BaseDao<CollectRecord> dao = new CollectDeleter(TecServiceCompanyActivity.this);

                // Without a record from an earlier query, nothing is deleted and no message is
                // sent, so the icon stays as it is.
                if (collectList.size() > 0 && collectList != null) {
                    // Only the first matching record is deleted, by its row id. Handler case 2
                    // then marks the company as not collected.
                    int id = collectList.get(0).id;
                    dao.delete(id);

                    // 发送消息 取消收藏删除成功
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.sendToTarget();
                }

            }
        }).start();
    }

    private void queryCollect() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                CollectDeleter dao = new CollectDeleter(TecServiceCompanyActivity.this);

                // Matches favourites of type 7 for the current user and this company, with the
                // three placeholders bound from selectArg in order.
                String where = "type=? and userId =? and typeId=?";

                String[] selectArg = new String[]{"7", UserSession.getUserId(), companyId + ""};
                List<CollectRecord> collectRecordList = dao.query(null, where, selectArg, null, null, null, null);
                // 发送消息 获取成功
                Message msg = handler.obtainMessage();
                msg.what = 1;
                // The list, possibly empty, goes to handler case 1, which sets isCollected and
                // replaces collectList.
                msg.obj = collectRecordList;
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Chooses the selected or plain favourite icon from isCollected. As a view update it must run
     * on the main thread, so it is called only from the handler.
     */
    private void updateCollectIcon() {
        if (isCollected) {
            collectImage.setImageResource(R.drawable.collection_selected);
        } else {
            collectImage.setImageResource(R.drawable.collection);
        }
    }

}
