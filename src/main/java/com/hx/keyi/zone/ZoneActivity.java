/*
 * Shows the space page of one user, organisation, park or college, whose id and launch options
 * come from the starting intent. onCreate starts two requests side by side, one for the follow
 * status between the current user and the target and one for the target's info. When the info
 * arrives, the account type it returns picks the fragments, and initView fills the header, builds
 * the pager and sets up tabs with a sliding underline. Two flags let whichever request finishes
 * last close the progress bar. Clicks on the QR code, the follow button and the chat button all go
 * through the one onClick switch.
 */
package com.hx.keyi.zone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.hx.keyi.DataManager;
import com.hx.keyi.MyImageActivity;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseFragment;
import com.hx.keyi.base.BaseHandler;
import com.hx.keyi.hall.chatbar.adapter.MyFragmentPagerAdapter;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.FollowOperationProtocol;
import com.hx.keyi.task.protocol.data.FollowStatusResponse;
import com.hx.keyi.task.protocol.data.UserTypeInfoResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.CreateQRCode;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.utils.ViewUtils;
import com.hx.keyi.zone.fragment.ZoneOrgHomeFragment;
import com.hx.keyi.zone.fragment.ZoneParkHomeFragment;
import com.hx.keyi.zone.fragment.ZoneParkInfoFragment;
import com.hx.keyi.zone.fragment.ZoneServiceFragment;
import com.hx.keyi.zone.fragment.ZoneUnivExpertFragment;
import com.hx.keyi.zone.fragment.ZoneUnivHomeFragment;
import com.hx.keyi.zone.fragment.ZoneUserHomeFragment;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZoneActivity extends BaseActivity {

    /**
     * Shared arguments for every fragment: holds "username" from onCreate and "userTypeInfo" once
     * the info request succeeds, so it must be filled before the init* methods call setArguments.
     */
    Bundle bundle;
    ZoneOrgHomeFragment zoneOrgHomeFragment;
    ZoneParkHomeFragment zoneParkHomeFragment;
    ZoneUnivHomeFragment zoneUnivHomeFragment;
    ZoneUserHomeFragment zoneUserHomeFragment;
    ZoneUnivExpertFragment zoneUnivExpertFragment;
    ZoneServiceFragment zoneServiceFragment;
    ZoneParkInfoFragment zoneParkFragment;
    /**
     * Extra keys read from the launching intent in onCreate.
     */
    public static final String INTENT_KEY_USER_TYPE = "userType";
    public static final String INTENT_KEY_USER_ID = "userId";
    public static final String INTENT_KEY_SHOW_NAME = "showName";
    public static final String INTENT_KEY_ISKEFU = "iskefu";
    public static final String INTENT_KEY_EVENT_ID = "event_id";
    public static final String INTENT_KEY_ACTION_TITLE = "action_title";
    public static final String INTENT_KEY_FRIENDENTITY = "friendEntity";
    public static final int ACTION_TO_SERVICE_DETAIL = 190411;
    public static final int ACTION_TO_TECH_DETAIL = 200411;
    /**
     * Assigned in onCreate, so getInstance returns the most recently created ZoneActivity.
     */
    private static ZoneActivity zoneActivity;
    public static ZoneActivity getInstance() {

        return zoneActivity;
    }

    private String userId;
    private boolean isFollow;
    private String showName;
    private TextView follow;
    private TextView verify;
    private TextView followCount;
    private TextView fansCount;
    private ImageView levelTv;
    private ImageView ivQrCode;
    private Bitmap qrBitmap;
    private ImageView userImg;
    private TextView userShowName;
    /**
     * bottomLineWidth, offset and position_one..position_third are pixel x positions computed in
     * initWidth and used as start and end points of the underline animations.
     */
    private int bottomLineWidth;
    private int offset = 0;
    /**
     * Index of the page shown before the current change; onPageSelected reads it to choose where
     * the underline animation starts.
     */
    private int currIndex;
    private int position_one;
    private int position_two;
    private int position_third;
    private ImageView ivBottomLine;
    public ViewPager zonePager;
    private View mainPageLayout, serviceLayout, expertLayout, dynamicLayout;
    /**
     * Number of tabs; stays 3 until an init* method sets it to the fragment count, and initWidth
     * divides the screen width by it.
     */
    public int num = 3;
    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * Pages in tab order: index 0 is the home fragment, 1 the service or park info fragment, and 2
     * the expert fragment, which only colleges get.
     */
    ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
    int userType;
    private boolean isKefu = false;
    private FollowStatusResponse followStatusResponse;
    /**
     * Level badge drawables; explevel "1" maps to index 0 and "10" to index 9.
     */
    public static final int[] LEVELS = new int[]{R.drawable.ic_mainfrag4_level1, R.drawable.ic_mainfrag4_level2,
            R.drawable.ic_mainfrag4_level3, R.drawable.ic_mainfrag4_level4, R.drawable.ic_mainfrag4_level5,
            R.drawable.ic_mainfrag4_level6, R.drawable.ic_mainfrag4_level7, R.drawable.ic_mainfrag4_level8,
            R.drawable.ic_mainfrag4_level9, R.drawable.ic_mainfrag4_level10};

    private UserTypeInfoResponse.UserTypeInfo info;
    private BaseHandler baseHandler;

    TextView homeText;
    TextView serviceText;
    TextView expertText;
    /**
     * 用户
     */
    public static final int ZONE_TYPE_USER = 1;

    /**
     * 机构
     */
    public static final int ZONE_TYPE_ORG = 2;

    /**
     * 园区
     */
    public static final int ZONE_TYPE_PARK = 3;

    /**
     * 高校
     */
    public static final int ZONE_TYPE_COLLEGE = 4;

    /**
     * Set by the two request callbacks so that only the second one to finish closes the progress
     * bar.
     */
    private boolean loadUserInfo = false;
    private boolean loadFollowStatus = false;
    /**
     * getStringExtra returns null when the extra is missing and replaces this "", so later checks
     * use TextUtils.isEmpty, which accepts null.
     */
    private String event_id = "";
    private String action_title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zoneActivity = this;
        // A true value hides the follow button in initView even on another user's space.
        isKefu = getIntent().getBooleanExtra(INTENT_KEY_ISKEFU, false);
        setContentView(R.layout.zone_activity);

        setTitlebar(getString(R.string.user_space));
        follow = (TextView) findViewById(R.id.tv_zone_follow);
        verify = (TextView) findViewById(R.id.tv_zone_verify);
        followCount = (TextView) findViewById(R.id.tv_zone_followCount);
        fansCount = (TextView) findViewById(R.id.tv_zone_fansCount);
        levelTv = (ImageView) findViewById(R.id.iv_zone_levelTv);
        ivQrCode = (ImageView) findViewById(R.id.iv_zone_univ_head_qrcode);
        // Falls back to ZONE_TYPE_USER when no type is passed; dosetUserInfo overrides this with
        // the type returned by the server.
        userType = getIntent().getIntExtra(INTENT_KEY_USER_TYPE, ZONE_TYPE_USER);
        userId = getIntent().getStringExtra(INTENT_KEY_USER_ID);
        event_id = getIntent().getStringExtra(INTENT_KEY_EVENT_ID);
        action_title = getIntent().getStringExtra(INTENT_KEY_ACTION_TITLE);

        // Sends the chat button through the activity's own onClick so it shares the switch on view
        // ids.
        findViewById(R.id.tv_zone_chatBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZoneActivity.this.onClick(view);
            }
        });
        // Created before the requests start, so their callbacks can add the user info to it.
        bundle = new Bundle();
        bundle.putString("username",userId);

        // On the viewer's own space the follow and chat buttons are hidden; initView shows them
        // again only for another username.
        if (userId.equals(DataManager.getUserName())) {
            follow.setVisibility(View.GONE);
            findViewById(R.id.tv_zone_chatBtn).setVisibility(View.GONE);
        }

        // Both requests run at once; the loadUserInfo and loadFollowStatus flags make the order in
        // which they finish irrelevant to closing the progress bar.
        doGetFollowStatus(userId);
        doGetUserInfoByUserAs(userId);
    }

    private void doGetUserInfoByUserAs(String userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userId);
        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(UserTypeInfoResponse.class);
        pro.setUrl("http://webos.zonehost.example/personSpace/GetUserInfoByUserAs");

        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int errorCode, KyException exception, Bundle bundle) {
                // Marks this request done, then closes the progress bar only if the follow-status
                // request has already finished.
                loadUserInfo = true;
                if(loadFollowStatus){
                    closeProgressBar();
                }
                // An errorCode of 1 is the success case; any other code goes to onException.
                if (errorCode == 1) {
                    dosetUserInfo((UserTypeInfoResponse)pro.getResponse());
                } else {
                    onException(errorCode, exception);
                }
            }
        });
        registerThread(thread);
    }

    /**
     * Stores the response as info, refreshes the header, adds info to the shared bundle and builds
     * the pages; a null response or null data changes nothing and no pager is built.
     */
    private void dosetUserInfo(UserTypeInfoResponse infoResponse) {

        if (infoResponse != null && infoResponse.data != null) {
            info = infoResponse.data;
            setHeadInfo();
            bundle.putSerializable("userTypeInfo", info);
            // The pages are built only when useras is non-empty, and it must be numeric text
            // because Integer.parseInt throws NumberFormatException otherwise.
            if(info.useras != null && info.useras.length() > 0){
                this.userType = Integer.parseInt(info.useras);
                init(userType);
            }
        }
    }

    /**
     * Asks whether the logged-in user (username) and the target (followers) follow each other;
     * only this request starts the progress bar.
     */
    private void doGetFollowStatus(String userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", DataManager.getUserName());
        params.put("followers", userId);
        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(FollowStatusResponse.class);
        pro.setUrl("http://webos.zonehost.example/hxuser/GetFollowStatus");

        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int errorCode, KyException exception, Bundle bundle) {
                loadFollowStatus = true;
                if(loadUserInfo){
                    closeProgressBar();
                }
                if (errorCode == 1) {
                    // Keeps the response because the follow click later checks whether its data
                    // list has entries.
                    followStatusResponse = (FollowStatusResponse) pro.getResponse();
                    doSetFollow((FollowStatusResponse) pro.getResponse());
                } else {
                    onException(errorCode, exception);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }

    /**
     * Sets the follow button from the first status entry: status 1 shows "added", 2 shows "follow
     * each", and both mean followed; any other status shows "follow". With null or empty data the
     * button shows "follow" and has no tag. Every path registers the activity as the click
     * listener.
     */
    private void doSetFollow(FollowStatusResponse response) {
        if (response.data != null && response.data.size() > 0) {
            switch (response.data.get(0).status){
                case 1:
                    follow.setText(R.string.common_added);
                    follow.setOnClickListener(ZoneActivity.this);
                    follow.setTag(response.data.get(0));
                    isFollow = true;
                    break;
                case 2:
                    follow.setText(R.string.follow_each);
                    follow.setOnClickListener(ZoneActivity.this);
                    follow.setTag(response.data.get(0));
                    isFollow = true;
                    break;
                default:
                    follow.setText(R.string.common_follow);
                    follow.setTag(response.data.get(0));
                    isFollow = false;
                    follow.setOnClickListener(ZoneActivity.this);
                    break;
            }
        } else if (response.data != null && response.data.size() > 0) {
            follow.setText(R.string.common_follow);
            follow.setTag(response.data.get(0));
            isFollow = false;
            follow.setOnClickListener(ZoneActivity.this);
        } else {
            follow.setText(R.string.common_follow);
            isFollow = false;
            LogUtils.e("ZoneActivity","set click");
            follow.setOnClickListener(ZoneActivity.this);
        }
    }

    /**
     * Fills fragmentList and num for the given type, then builds the views; an unknown type adds
     * no fragments and num stays at its last value.
     */
    public void init(int userType) {
        switch (userType) {
            case ZONE_TYPE_USER:
                initUserZone();
                break;
            case ZONE_TYPE_ORG:
                initOrgniZone();
                break;
            case ZONE_TYPE_PARK:
                initPark();
                break;
            case ZONE_TYPE_COLLEGE:
                initCollegeZone();
                break;
            default:
                break;
        }
        initView(userType);
    }

    /**
     * A user gets two pages, home and service, and both receive the shared bundle.
     */
    public void initUserZone() {
        zoneUserHomeFragment = new ZoneUserHomeFragment();
        zoneUserHomeFragment.setArguments(bundle);
        zoneServiceFragment = new ZoneServiceFragment();
        zoneServiceFragment.setArguments(bundle);
        fragmentList.add(zoneUserHomeFragment);
        fragmentList.add(zoneServiceFragment);
        num = fragmentList.size();
    }

    /**
     * A college gets three pages; the expert fragment is third, which matches the tab listener for
     * index 2.
     */
    public void initCollegeZone(){
        zoneUnivExpertFragment = new ZoneUnivExpertFragment();
        zoneUnivHomeFragment = new ZoneUnivHomeFragment();
        zoneServiceFragment = new ZoneServiceFragment();
        fragmentList.add(zoneUnivHomeFragment);
        fragmentList.add(zoneServiceFragment);
        fragmentList.add(zoneUnivExpertFragment);


        zoneUnivHomeFragment.setArguments(bundle);
        zoneServiceFragment.setArguments(bundle);
        zoneUnivExpertFragment.setArguments(bundle);

        // Shows the third tab header that only colleges have.
        findViewById(R.id.rl_zone_expertLayout).setVisibility(View.VISIBLE);

        num = fragmentList.size();
    }

    public void initOrgniZone(){
        zoneOrgHomeFragment = new ZoneOrgHomeFragment();
        zoneServiceFragment = new ZoneServiceFragment();
        fragmentList.add(zoneOrgHomeFragment);
        fragmentList.add(zoneServiceFragment);
        zoneOrgHomeFragment.setArguments(bundle);
        zoneServiceFragment.setArguments(bundle);
        num = fragmentList.size();
    }

    /**
     * A park gets home and park info pages and no service fragment, so zoneServiceFragment stays
     * null for this type.
     */
    public void initPark(){
        zoneParkHomeFragment = new ZoneParkHomeFragment();
        zoneParkFragment = new ZoneParkInfoFragment();
        zoneParkHomeFragment.setArguments(bundle);
        zoneParkFragment.setArguments(bundle);
        fragmentList.add(zoneParkHomeFragment);
        fragmentList.add(zoneParkFragment);
        // The second tab header is relabelled for the park info page.
        TextView tvServiceText = (TextView) findViewById(R.id.tv_zone_serviceText);
        tvServiceText.setText(R.string.mine_park_title);
        num = fragmentList.size();
    }

    /**
     * Requires info to be set, because it reads info fields directly; dosetUserInfo sets info
     * before it calls init.
     */
    public void initView(int type) {
        String title;
        // The display name prefers showname and falls back to truename when showname is null or
        // empty.
        if(TextUtils.isEmpty(info.showname)){
            title = info.truename;
        }else{
            title = info.showname;
        }
        // Parks have no service fragment, so the name is passed only for the other types.
        if(type != ZONE_TYPE_PARK){
            zoneServiceFragment.showName = title;
        }
        setTitlebar(title + "的空间");
        userShowName = (TextView) findViewById(R.id.tv_zone_userShowName);
        findViewById(R.id.ll_zone_fansLayout).setVisibility(View.VISIBLE);
        levelTv.setVisibility(View.VISIBLE);

        // explevel is 1-based: "3" gives index 2 and the level-3 badge. Values outside 1–10 leave
        // the image unchanged, and a parse failure is caught with no effect.
        try{
            int levleIndex = Integer.parseInt(info.explevel) - 1;
            if(levleIndex >= 0 &&levleIndex < LEVELS.length){
                levelTv.setImageResource(LEVELS[levleIndex]);
            }
        }catch (Exception e){
        }

        //生成二维码图片
        String content ="http://webim.zonehost.example/keyi/space/"+ userId;
        qrBitmap = CreateQRCode.createImage(ZoneActivity.this, content);
        // If no bitmap is created the image view keeps its layout content; the click handler also
        // checks qrBitmap for null before opening it.
        if(qrBitmap != null){
            ivQrCode.setImageBitmap(qrBitmap);
        }
        ivQrCode.setOnClickListener(this);
        userImg = (ImageView) findViewById(R.id.iv_zone_userImg);
        ivBottomLine = (ImageView) findViewById(R.id.iv_zone_bottomLine);
        zonePager = (ViewPager) findViewById(R.id.vp_zone_pager);

        serviceLayout = findViewById(R.id.rl_zone_serviceLayout);
        mainPageLayout = findViewById(R.id.rl_zone_mainPageLayout);
        dynamicLayout = findViewById(R.id.rl_zone_dynamicLayout);
        expertLayout = findViewById(R.id.rl_zone_expertLayout);


        userShowName.setText(title);
        if (!TextUtils.isEmpty(info.facephoto)) {
            KeyiImageLoader.getInstance().displayFacePhoto(info.facephoto,userImg);
        }

        findViewById(R.id.ll_zone_fragment).setVisibility(View.VISIBLE);

        // These calls depend on earlier steps: initWidth needs num from the init* methods,
        // initViePager needs zonePager, and initListener needs the tab layouts found above.
        initWidth();
        initViePager();
        initListener();

        // For another user's space, the follow button is shown unless the page was opened with the
        // kefu flag or the username matches a fixed account; the chat button is always shown
        // there.
        if(info.username != null && !info.username.equals(DataManager.getUserName())){

            if (isKefu || "8433249".equals(info.username)) {
                follow.setVisibility(View.GONE);
            } else {
                follow.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.tv_zone_chatBtn).setVisibility(View.VISIBLE);
        }

        // Slides the underline from the fourth slot to the first tab; with fill-after it then
        // rests over tab 0.
        TranslateAnimation animation = new TranslateAnimation(position_third, offset, 0, 0);

        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        ivBottomLine.startAnimation(animation);
    }

    /**
     * 初始化底线宽度
     */
    public void initWidth() {

        ivBottomLine.setVisibility(View.VISIBLE);
        // Each tab slot is window width / num, and the underline is 40dp narrower than the slot.
        ivBottomLine.getLayoutParams().width = ViewUtils.getWindowWidth(this)
                / num - ViewUtils.dip2px(this, 40);
        // Setting the params again makes the view apply the changed width.
        ivBottomLine.setLayoutParams(ivBottomLine.getLayoutParams());

        bottomLineWidth = ivBottomLine.getLayoutParams().width;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Half of the spare slot space, which centres the underline within its tab.
        offset = (screenW / num - bottomLineWidth) / 2;// 计算偏移量
        // 视图滑动的距离偏移量
        int avg = screenW/num;
        position_one = avg + offset;
        position_two = avg*2 + offset;
        position_third = avg*3+ offset;
    }

    /**
     * 初始化ViewPager
     */
    public void initViePager() {
        // The adapter takes fragmentList as built by init*, so page indices match the tab indices
        // 0, 1 and 2 given to TabOnClickListener.
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        zonePager.setAdapter(pagerAdapter);
        zonePager.setOnPageChangeListener(new ZoneOnPageChangeListener());
    }

    /**
     * 初始化监听
     */
    public void initListener() {
        // The expert tab and its text exist only for colleges; for other types expertText stays
        // null, which is why onPageSelected checks it.
        if(userType == ZONE_TYPE_COLLEGE){
            expertLayout.setVisibility(View.VISIBLE);
            expertLayout.setOnClickListener(new TabOnClickListener(2));
            expertText = (TextView) expertLayout.findViewById(R.id.tv_zone_expertText);
        }

        mainPageLayout.setOnClickListener(new TabOnClickListener(0));
        homeText = (TextView) mainPageLayout.findViewById(R.id.tv_zone_homeText);
        serviceLayout.setOnClickListener(new TabOnClickListener(1));
        serviceText = (TextView) serviceLayout.findViewById(R.id.tv_zone_serviceText);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * View点击事件处理
     */
    @Override
    public void onClick(View v) {

        // The base class sees every click first, then the switch handles this screen's ids.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_zone_univ_head_qrcode:
                if(qrBitmap != null){
                    // The bitmap goes to MyImageActivity through its static field rather than in
                    // the intent.
                    MyImageActivity.bitmap = qrBitmap;
                    startActivity(new Intent(ZoneActivity.this, MyImageActivity.class));
                }

                break;
            case R.id.tv_zone_follow:
                // Unfollow path: the label and isFollow change at once and the request is sent
                // with status "2". The request callback is empty, so the server result is not read
                // and the label stays as set here.
                if (info != null && isFollow && !userId.equals(DataManager.getUserName())) {
                    follow.setText(R.string.common_follow);
                    isFollow = false;
                    doFollowOperation(userId, "2");
                    MyToast.show(R.string.cancel_follow_successfully);
                } else {
                    LogUtils.e("ZoneActivity","follow click");
                    // Follow path: runs only after the info has loaded and never on the viewer's
                    // own space.
                    if (info != null && !userId.equals(DataManager.getUserName())) {
                        // Sends the analytics event only when the page was opened with the
                        // scan-success event id.
                        if(!TextUtils.isEmpty(event_id) && getString(R.string.statistics_follow_scan_success).equals(event_id)){
                            TCAgent.onEvent(this, getString(R.string.statistics_follow), getString(R.string.statistics_follow_scan_success_follow));
                        }
                        // Shows "follow each" when the earlier status response had any entry and
                        // "added" when it had none, then sends the request with status "1".
                        if (followStatusResponse.data != null && followStatusResponse.data.size() > 0) {
                            follow.setText(R.string.follow_each);
                        } else {
                            follow.setText(R.string.common_added);
                        }

                        isFollow = true;
                        doFollowOperation(userId, "1");
                        MyToast.show(R.string.follow_successfully);
                    }
                }
                break;
            case R.id.tv_zone_chatBtn:
                // Chat opens only after the info has loaded, since the title below reads info
                // fields.
                if (info != null) {
                    // Chooses the analytics event to match the event id the page was opened with;
                    // the two hall events also send the fair title and the current username.
                    if(!TextUtils.isEmpty(event_id)){
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("fairName",action_title);
                        map.put("username", DataManager.getUserName());
                        if(getString(R.string.statistics_hall_fair_magpie_bridge_zone_chat).equals(event_id)){
                            TCAgent.onEvent(this, getString(R.string.statistics_hall), getString(R.string.statistics_hall_fair_magpie_bridge_zone_chat),map);
                        }else if(getString(R.string.statistics_hall_fair_policy_zone_chat).equals(event_id)){
                            TCAgent.onEvent(this, getString(R.string.statistics_hall), getString(R.string.statistics_hall_fair_policy_zone_chat),map);
                        }else if(getString(R.string.statistics_follow_scan_success).equals(event_id)){
                            TCAgent.onEvent(this, getString(R.string.statistics_follow), getString(R.string.statistics_follow_scan_success_chat));
                        }
                    }
                    Intent toChat = new Intent(ZoneActivity.this, ChatActivity.class);
                    toChat.putExtra("chatType", 1);
                    toChat.putExtra("userId", userId);
                    // The caller's "from" extra is passed on to the chat screen only when it is
                    // present.
                    String from = getIntent().getStringExtra("from");
                    if(!TextUtils.isEmpty(from)){
                        toChat.putExtra("from",from);
                    }
                    String title;
                    // The chat title prefers the friend remark for this username, then showname,
                    // then truename.
                    if(!TextUtils.isEmpty(DataManager.getFriendRemark(info.username))){
                        title = DataManager.getFriendRemark(info.username);
                    }else if(TextUtils.isEmpty(info.showname)){
                        title = info.truename;
                    }else{
                        title = info.showname;
                    }
                    toChat.putExtra("showName", title);
                    startActivity(toChat);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a follow change for the given username; in this file "1" means follow and "2" means
     * unfollow. The parameter named follow hides the button field of the same name inside this
     * method.
     */
    private void doFollowOperation(String follow, String status) {
        final FollowOperationProtocol pro = new FollowOperationProtocol(follow, status);
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int errorCode, KyException exception, Bundle bundle) {
            }
        });
        registerThread(thread);
    }

    /**
     * 头标点击监听
     */
    public class TabOnClickListener implements View.OnClickListener {
        int index;

        public TabOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            zonePager.setCurrentItem(index);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the QR bitmap's pixels when the activity is destroyed.
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    /**
     * ViewPager切换监听方法
     *
     */
    private class ZoneOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {
            // Set by the case for the new page from currIndex; each page has a start point for
            // every other page index from 0 to 3.
            Animation animation = null;
            switch (arg0) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, offset, 0, 0);
                    }

                    if(currIndex == 2){
                        animation = new TranslateAnimation(position_two, offset, 0, 0);
                    }

                    if(currIndex == 3){
                        animation = new TranslateAnimation(position_third, offset, 0, 0);
                    }

                    // The selected tab uses the highlight colour and the others black; the null
                    // checks cover expertText, which only colleges set.
                    if(homeText != null){
                        homeText.setTextColor(getResources().getColor(R.color.cb_bottom_line_img));
                    }

                    if(serviceText != null){
                        serviceText.setTextColor(getResources().getColor(R.color.my_text_black));
                    }

                    if(expertText != null){
                        expertText.setTextColor(getResources().getColor(R.color.my_text_black));
                    }

                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, position_one, 0, 0);
                    }

                    if(currIndex == 2){
                        animation = new TranslateAnimation(position_two, position_one, 0, 0);
                    }

                    if(currIndex == 3){
                        animation = new TranslateAnimation(position_third, position_one, 0, 0);
                    }

                    if(homeText != null){
                        homeText.setTextColor(getResources().getColor(R.color.my_text_black));
                    }

                    if(serviceText != null){
                        serviceText.setTextColor(getResources().getColor(R.color.cb_bottom_line_img));
                    }

                    if(expertText != null){
                        expertText.setTextColor(getResources().getColor(R.color.my_text_black));
                    }

                    break;
                case 2:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, position_two, 0, 0);
                    }
                    if(currIndex == 0){
                        animation = new TranslateAnimation(offset, position_two, 0, 0);
                    }
                    if(currIndex == 3){
                        animation = new TranslateAnimation(position_third, position_two, 0, 0);
                    }
                    if(homeText != null){
                        homeText.setTextColor(getResources().getColor(R.color.my_text_black));
                    }

                    if(serviceText != null){
                        serviceText.setTextColor(getResources().getColor(R.color.my_text_black));
                    }

                    if(expertText != null){
                        expertText.setTextColor(getResources().getColor(R.color.cb_bottom_line_img));
                    }
                    break;
                // Page 3 only moves the underline and changes no text colours.
                case 3:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, position_third, 0, 0);
                    }

                    if(currIndex == 0){
                        animation = new TranslateAnimation(offset, position_third, 0, 0);
                    }
                    if(currIndex == 2){
                        animation = new TranslateAnimation(position_two, position_third, 0, 0);
                    }
                    break;
                default:
                    break;

            }

            // The new index is saved after the animation is chosen, so the next change starts from
            // this page's slot.
            currIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            ivBottomLine.startAnimation(animation);

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    /**
     * Fills the verified badge and follower and fan counts from info, and does nothing while info
     * is null.
     */
    public void setHeadInfo(){
        if(info != null){
            // A renzheng of 0 hides the verified badge; any other value shows it.
            if(info.renzheng == 0){
                verify.setVisibility(View.GONE);
            }else{
                verify.setVisibility(View.VISIBLE);
            }
            // The counts are joined with "" to make the strings the TextViews show.
            followCount.setText(info.followcount + "");
            fansCount.setText(info.fensicount + "");
        }

    }
}
