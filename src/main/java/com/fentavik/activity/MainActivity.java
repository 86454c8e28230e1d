package com.fentavik.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velmetia.middleplugin.activity.StatusBarHelper;
import com.velmetia.middleplugin.helper.contact.ContactSelector;
import com.velmetia.middleplugin.helper.session.SessionNavigator;
import com.velmetia.middleplugin.utils.LoginExpiredHelper;
import com.velmetia.middleplugin.utils.StatusBarUtil;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.AppPrefs;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.adapter.FragmentListAdapter;
import com.fentavik.activity.login.LoginActivity;
import com.velmetia.middleplugin.dialog.BaseDialog;
import com.fentavik.fragment.CollectFragment;
import com.fentavik.fragment.HomeFragment;
import com.fentavik.fragment.MessageFragment;
import com.fentavik.fragment.MyFragment;
import com.fentavik.fragment.ResFragment;
import com.fentavik.protocol.data.LoadingResponse;
import com.fentavik.utils.FastClickGuard;
import com.fentavik.view.NoScrollViewPager;
import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.avchatkit.constant.AVChatExtras;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends UI implements View.OnClickListener, HomeFragment.ChannelTitleListener {

    private MessageFragment messageFragment;
    private ResFragment resFragment;
    private CollectFragment collectFragment;
    private MyFragment myFragment;
    private HomeFragment homeFragment;
    private int currentPage = 0;

    private MainReceiver receiver;

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    private LinearLayout titleBackLayout;
    private TextView titleText;
    private TextView rightText;
    private ImageView rightButton1;
    private ImageView rightButton2;


    private void updateTabUi(int index) {
        messageButton.setImageResource(index == 2 ? R.drawable.btn_message_selected : R.drawable.btn_message_nor);
        switch (index) {
            case 0: {
                if (!homeFragment.isGridVisible()) {
                    setTopVisible(false);
                    setTitleBarVisible(false);
                    return;
                } else {
                    setTopVisible(true);
                    titleText.setText(getString(R.string.city));
                    setTitleBarVisible(true);
                }
            }
            break;
            case 1: {
                setTopVisible(true);
                titleText.setText(getString(R.string.res_center));
                setTitleBarVisible(false);
                setRightButtonIcon(R.drawable.ic_search);
            }
            return;
            case 2: {
                setTopVisible(false);
                titleText.setText(getString(R.string.message));
                setTitleBarVisible(false);
                setRightText("");

            }
            break;
            case 3: {
                setTopVisible(true);
                titleText.setText(getString(R.string.collect_center));
                setTitleBarVisible(false);
                setRightText("");
                setRightButtonIcon(R.drawable.ic_search);
            }
            return;
            case 4: {
                setTopVisible(false);
                setRightText("");
                setTitleBarVisible(false);

            }
            break;
            default:
                return;
        }
        setRightButtonIcon(0);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            win.addFlags(bits);
        } else {
            win.clearFlags(bits);
        }
        win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private RadioButton resFragmentButton;
    /*直播*/
    private RadioButton liveFragmentButton;
    /*收藏*/
    private RadioButton collectFragmentButton;
    /*我的*/
    private RadioButton myFragmentButton;
    /*首页*/
    private RadioButton mainFragmentButton;

    private ImageView messageButton;

    private TextView unreadMsgNumber;

    /**
     * 获取未读消息数
     */
    private int unreadCount() {
        int unreadCount = NIMClient.getService(MsgService.class).getTotalUnreadCount() + AppPrefs.getUnreadArticleCount();
        return unreadCount;
    }

    private FragmentListAdapter fragmentAdapter;

    private void initTitleBar() {
        titleBackLayout = (LinearLayout) this.findViewById(R.id.ll_title_back);
        titleText = (TextView) this.findViewById(R.id.tv_title_bar_title);
        rightText = (TextView) this.findViewById(R.id.tv_title_bar_right);
        rightButton1 = (ImageView) this.findViewById(R.id.iv_title_bar_right_btn1);
        rightButton2 = (ImageView) this.findViewById(R.id.iv_title_bar_right_btn2);
        rightButton2.setVisibility(View.GONE);
        titleBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });

        rightButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClick();
            }
        });

    }

    private void initViews() {
        initTitleBar();
        viewPager = (NoScrollViewPager) this.findViewById(R.id.vp_main_viewpager);
        messageButton = (ImageView) this.findViewById(R.id.iv_message_btn);
        this.unreadMsgNumber = (TextView) this.findViewById(R.id.tv_chat_fragment_unread_msg_number);
        this.mainFragmentButton = (RadioButton) this.findViewById(R.id.rb_main_fragment);
        mainFragmentButton.setOnClickListener(this);

        this.resFragmentButton = (RadioButton) this.findViewById(R.id.rb_res_fragment);
        resFragmentButton.setOnClickListener(this);

        this.liveFragmentButton = (RadioButton) this.findViewById(R.id.rb_live_fragment);
        liveFragmentButton.setOnClickListener(this);

        this.collectFragmentButton = (RadioButton) this.findViewById(R.id.rb_collect_fragment);
        this.collectFragmentButton.setOnClickListener(this);

        this.myFragmentButton = (RadioButton) this.findViewById(R.id.rb_my_fragment);
        this.myFragmentButton.setOnClickListener(this);
        messageFragment = new MessageFragment();
        collectFragment = new CollectFragment();
        resFragment = new ResFragment();
        myFragment = new MyFragment();
        homeFragment = new HomeFragment();
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(homeFragment);
        fragments.add(resFragment);
        fragments.add(messageFragment);
        fragments.add(collectFragment);
        fragments.add(myFragment);
        fragmentAdapter = new FragmentListAdapter(getSupportFragmentManager());
        fragmentAdapter.setFragments(fragments);
        viewPager.setAdapter(fragmentAdapter);

        viewPager.setNoScroll(true);

        /*预加载页面*/
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {


            }

            @Override
            public void onPageScrolled(int arg0,
                                       float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                currentPage = arg0;
                updateTabUi(arg0);
                RadioButton radioButton;
                switch (arg0) {
                    case 0:
                        radioButton = mainFragmentButton;
                        break;
                    case 1:
                        radioButton = resFragmentButton;
                        break;
                    case 2:
                        radioButton = liveFragmentButton;
                        break;
                    case 3:
                        radioButton = collectFragmentButton;
                        break;
                    case 4:
                        radioButton = myFragmentButton;
                        break;
                    default:
                        return;
                }
                radioButton.setChecked(true);
            }

        });

        viewPager.setCurrentItem(currentPage);

        updateTabUi(currentPage);

        homeFragment.setOnTabSelectedListener(new HomeFragment.OnTabSelectedListener() {


            @Override
            public void onTabSelected(int tag) {
                viewPager.setCurrentItem(1);
                resFragment.selectTab(tag);
            }
        });

    }

    private void loadHomeData() {
        HashMap<String, String> params = new HashMap<String, String>();
        SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().rootUrl);
        request.setResponseClass(LoadingResponse.class);
        request.setParams(params);
        TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int type, KyException exception, Bundle resultData) {
                if (type == 1) {
                    LoadingResponse requestResult = (LoadingResponse) request.getResponse();
                    if (requestResult == null || requestResult.data == null) {
                        return;
                    }
                    if (!UserSession.isLoggedIn() && requestResult.data.videoInvitedAdMap != null && !TextUtils.isEmpty(requestResult.data.videoInvitedAdMap.link)) {
                        UserSession.setLoggedIn(true);
                    } else if (!AppPrefs.isMultiVideo() && requestResult.data.videoFirstAdMap != null && !TextUtils.isEmpty(requestResult.data.videoFirstAdMap.link)) {
                        AppPrefs.saveMultiVideo(true);
                    }
                    if (requestResult.data.user != null) {
                        if (!TextUtils.isEmpty(requestResult.data.user.userId)) {
                            requestResult.data.user.token = UserSession.getToken();
                            UserSession.setLoginInfo(requestResult.data.user);
                        }
                        if (myFragment != null && !TextUtils.isEmpty(UserSession.getUserId()) && UserSession.hasLoginInfo()) {
                            myFragment.refreshUserInfo();
                        }
                    }
                } else {
                    handleTaskError(type, exception);
                }
            }
        });
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            viewPager.setCurrentItem(2);
            IMMessage message = (IMMessage) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            switch (message.getSessionType()) {
                case P2P:
                    SessionNavigator.openP2PSession(this, message.getSessionId());
                    break;
                case Team:
                    SessionNavigator.openTeamSession(this, message.getSessionId());
                    break;
                default:
                    break;
            }
        } else if (intent.hasExtra("INTENT_ACTION_AVCHAT")) {
            viewPager.setCurrentItem(2);
            if (AVChatProfile.getInstance().isAVChatting()) {
                Intent localIntent = new Intent();
                localIntent.setClass(this, AVChatActivity.class);
                startActivity(localIntent);
            }

        } else if (intent.hasExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION)) {
            viewPager.setCurrentItem(2);
            String account = intent.getStringExtra(AVChatExtras.EXTRA_ACCOUNT);
            if (TextUtils.isEmpty(account)) {
                return;
            }
            SessionNavigator.openP2PSession(this, account);
        }

    }

    private void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivityForResult(intent, 5);
    }

    private void updateUnreadBadge() {
        if (unreadMsgNumber != null) {
            if (unreadCount() > 0) {
                unreadMsgNumber.setBackgroundResource(R.drawable.red_point);
            } else {
                unreadMsgNumber.setBackgroundResource(R.color.transparent);
            }
        }

    }

    public void handleTaskError(int type, KyException exception) {
        Intent intent = new Intent("com.velmetia.netexception");
        intent.putExtra("code", type);
        intent.putExtra("message", exception.getMessage());
        sendBroadcast(intent);
        if (type == -99) {
            LoginExpiredHelper.showLoginExpiredDialog(this, exception.getMessage());
        }
    }

    @Override
    public void onChannelTitleChanged(String title, boolean isGridVisble) {
        titleText.setText(title);
        setRightText("");
        setRightButtonIcon(0);
        setTopVisible(isGridVisble);
        setTitleBarVisible(currentPage == 0);
        if (myFragment != null) {
            myFragment.refreshUserInfo();
        }
    }

    protected void setTitleBarVisible(boolean isShow) {
        titleBackLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    protected void onBackClick() {
        if (currentPage == 0 && homeFragment != null) {
            homeFragment.showRefreshList();
        }
    }

    protected void setRightButtonIcon(int res) {
        if (res <= 0) {
            rightButton1.setVisibility(View.GONE);
        } else {
            rightButton1.setVisibility(View.VISIBLE);
            rightButton1.setImageResource(res);
        }
    }

    protected void setRightText(String text) {
        if (TextUtils.isEmpty(text)) {
            rightText.setVisibility(View.GONE);
        } else {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(text);
        }
    }

    /**
     * 设置顶部title是否显示
     *
     * @param isVisible 是否显示
     */
    protected void setTopVisible(boolean isVisible) {
        if (isVisible) {
            findViewById(R.id.top).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.top).setVisibility(View.GONE);
        }
    }

    private long lastBackTime = 0;

    protected void onSearchClick() {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        Intent intent;
        if (viewPager.getCurrentItem() == 2) {
            intent = new Intent();
            intent.setClass(this, LiveSearchActivity.class);
        } else {
            intent = new Intent();
            intent.setClass(this, SearchActivity.class);
        }

        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
                if (selected != null && !selected.isEmpty()) {
                    ContactSelector.addMembers(this, selected, false, null);
                } else {
                    Toast.makeText(this, "请选择至少一个联系人！", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 2) {
                ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
                ContactSelector.addAdvancedMembers(this, selected);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_main_fragment: {
                viewPager.setCurrentItem(0);
                break;
            }
            case R.id.rb_res_fragment: {
                viewPager.setCurrentItem(1);
                break;
            }
            case R.id.rb_live_fragment: {
                if (!UserSession.hasLoginInfo()) {
                    gotoLogin();
                    RadioButton radioButton = mainFragmentButton;
                    switch (currentPage) {
                        case 0:
                            radioButton = mainFragmentButton;
                            break;
                        case 1:
                            radioButton = resFragmentButton;
                            break;
                        case 2:
                            radioButton = liveFragmentButton;
                            break;
                        case 3:
                            radioButton = collectFragmentButton;
                            break;
                        case 4:
                            radioButton = myFragmentButton;
                            break;
                        default:
                            return;
                    }
                    radioButton.setChecked(true);
                    return;
                }
                viewPager.setCurrentItem(2);
                break;
            }
            case R.id.rb_collect_fragment: {
                viewPager.setCurrentItem(3);
                break;
            }
            case R.id.rb_my_fragment: {
                viewPager.setCurrentItem(4);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setTranslucent(true);
        statusBarHelper.setStatusBarColor(R.color.white);
        StatusBarHelper.setLightMode(this, true);
        StatusBarHelper.setFitsSystemWindows(this, true);

        setContentView(R.layout.main_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            StatusBarUtil.setImmersiveStatusBar(this);
        }
        initViews();
        this.receiver = new MainReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.refresh.home.redpoint");
        filter.addAction("action.refresh.appraise.count");
        filter.addAction("action.login.success");
        this.registerReceiver(this.receiver, filter);
        handleIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainActivity.this.unregisterReceiver(MainActivity.this.receiver);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                ToastUtil.showToast(this, getString(R.string.angain_to_exit));
                lastBackTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        handleIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadHomeData();
        updateUnreadBadge();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private BaseDialog dialog = null;
    private NoScrollViewPager viewPager;

    private class MainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.refresh.home.redpoint".equals(action)) {
                updateUnreadBadge();
            } else if ("action.refresh.appraise.count".equals(action)) {
                AppPrefs.saveUnApprise(intent.getIntExtra("com.fentavik.int", 0));
            } else if ("action.login.success".equals(action)) {
                if (messageFragment != null) {
                    messageFragment.refreshMessageList();
                }
            }
        }

    }
}
