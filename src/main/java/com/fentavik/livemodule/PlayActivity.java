/*
 * Plays the live stream whose URL arrives in the launching Intent into a SurfaceView, with a
 * two-tab pager (introduction and chat) beneath it. onCreate reads the Intent extras, builds the
 * views and tabs, and then sets up LivePlayer. The player's event callback is sent through
 * messageHandler, where a size event updates srcWidth/srcHeight and refits the SurfaceView. Those
 * source dimensions and the fullScreen flag are shared by every layout path: rotation, the
 * full-screen buttons and Back all switch between the portrait and full-screen sizings. Playback
 * starts in onResume and stops in onPause.
 */
package com.fentavik.livemodule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.nodemedia.LivePlayer;
import cn.nodemedia.LivePlayerDelegate;

import com.ky.indicator.CommonNavigator;
import com.ky.indicator.LinePagerIndicator;
import com.ky.indicator.MagicIndicator;
import com.ky.indicator.NavigatorAdapter;
import com.ky.indicator.PagerIndicator;
import com.ky.indicator.PagerTitleView;
import com.ky.indicator.ScaleTransitionPagerTitleView;
import com.ky.indicator.ViewPagerHelper;
import com.fentavik.livemodule.adapter.PageFragmentAdapter;
import com.fentavik.livemodule.utils.DisplayUtils;
import com.fentavik.livemodule.fragment.ChatFragment;
import com.fentavik.livemodule.fragment.IntroduceFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayActivity extends FragmentActivity implements View.OnClickListener {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private SurfaceView surfaceView;
    private LinearLayout bottomLayout;
    private ImageView fullScreenButton;
    private ImageView fullScreenButton2;

    /**
     * Tab titles loaded from resources; titleList is a fixed-size list view over this array and
     * feeds the navigator adapter.
     */
    private String[] titles;
    private List<String> titleList;
    /**
     * Source video size, defaulting to a 360x640 portrait frame until the player reports the real
     * size; every fit calculation divides by these two values.
     */
    private float srcWidth = 360.f;
    private float srcHeight = 640.f;

    /**
     * Set to true by setFullScreenLayout and to false by setPortraitLayout; it decides what the
     * toggle buttons and the Back key do.
     */
    private boolean fullScreen = false;
    private boolean playerInited = false;
    private String userId;
    private String userName = "";
    private String facePhoto = "";
    private String roomId = "";
    private String playUrl;
    private TextView fairTitle;
    private TextView liveDate;
    private TextView liveTime;
    private String title = "";
    private String content = "";
    private String date = "";
    private String time = "";

    // 播放回调处理
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String msgStr = "";
            switch (msg.what) {
                case 1104:
                    msgStr = msg.getData().getString("msg");
                    // Expects "WxH", e.g. "1280x720" gives srcWidth 1280 and srcHeight 720; a
                    // string without an 'x' would throw on the second index.
                    String[] arrayWxH = msgStr.split("x");
                    srcWidth = Integer.valueOf(arrayWxH[0]);
                    srcHeight = Integer.valueOf(arrayWxH[1]);
                    Log.e("1104", "srcWidth:" + srcWidth + "===" + "srcHeight:" + srcHeight);
                    // Refits the surface as soon as the real aspect ratio is known, replacing the
                    // 360x640 default.
                    updateVideoLayout();
                    break;
                case 1000:
                case 1001:
                case 1003:
                case 1004:
                    break;
                // Only these two flags give user feedback; the other listed flags and any unlisted
                // flag are ignored.
                case 1002:
                    msgStr = "视频连接失败";
                    Toast.makeText(PlayActivity.this, msgStr, Toast.LENGTH_SHORT).show();
                    break;
                case 1005:
                    msgStr = "网络异常,播放中断";
                    Toast.makeText(PlayActivity.this, msgStr, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //根据播放的视频宽高,调整surfaceView大小，使其不变形,margin留白
    private void updateVideoLayout() {
        float width = 0;
        float height = 0;
        float uiWidth = (float) DisplayUtils.getScreenWidth(PlayActivity.this);
        float uiHeight = (float) DisplayUtils.getScreenHeight(PlayActivity.this);
        // Swaps the two values without a temporary (w+h, then subtract), so uiWidth is always the
        // shorter screen side, whatever the current orientation.
        if (uiWidth > uiHeight) {
            uiWidth = uiHeight + uiWidth;
            float temp = uiWidth;
            uiHeight = uiWidth - uiHeight;
            uiWidth = temp - uiHeight;
        }

        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0://竖屏
            case Surface.ROTATION_180:
                bottomLayout.setVisibility(View.VISIBLE);
                // Portrait shows a 16:9 box at full screen width, e.g. 1080 wide gives a height of
                // 607.5.
                uiHeight = uiWidth * 9 / 16;

                fullScreenButton.setVisibility(View.VISIBLE);
                fullScreenButton2.setVisibility(View.GONE);
                break;
            case Surface.ROTATION_90: //横屏
            case Surface.ROTATION_270:
                bottomLayout.setVisibility(View.GONE);
                // Landscape swaps the values back so the box is the whole long-by-short screen,
                // e.g. 1920x1080.
                float temp = uiWidth + uiHeight;
                uiHeight = temp - uiHeight;
                uiWidth = temp - uiHeight;
                fullScreenButton.setVisibility(View.GONE);
                fullScreenButton2.setVisibility(View.VISIBLE);
                break;
        }

        // Letterbox fit. For a 1080x607.5 box and the default 360x640 video, 0.5625 <= 1.78, so
        // the height is kept: width = 607.5*360/640 ≈ 341.7. A 16:9 video fills the box exactly.
        if ((srcWidth / srcHeight) <= (uiWidth / uiHeight)) {  //以UI控件的高度做为基准，缩放视频大小
            width = uiHeight * srcWidth / srcHeight;
            height = uiHeight;

        } else {  //以UI控件的宽度做为基准，缩放视频大小
            width = uiWidth;
            height = uiWidth * srcHeight / srcWidth;
        }

        // Assumes the SurfaceView's parent is a RelativeLayout; otherwise this cast fails.
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        lp1.width = (int) width;
        lp1.height = (int) height;
        surfaceView.setLayoutParams(lp1);
    }

    /**
     * Recomputes the fit after a rotation so the surface and button visibility match the new
     * display rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //  根据播放的视频宽高,调整surfaceView大小
        updateVideoLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取intent实体(用户，房间)
        Intent intent = getIntent();
        // Absent extras come back as null, which overwrites the "" defaults of the fields.
        userId = intent.getStringExtra("intent.key.user.id");
        userName = intent.getStringExtra("intent.key.user.name");
        facePhoto = intent.getStringExtra("intent.key.user.facephoto");
        roomId = intent.getStringExtra("intent.key.user.roomid");
        playUrl = intent.getStringExtra("intent.key.user.finalPlayRtmpUrl");
        title = intent.getStringExtra("intent.key.user.title");
        content = intent.getStringExtra("intent.key.user.content");
        date = intent.getStringExtra("intent.key.user.date");
        time = intent.getStringExtra("intent.key.user.time");

        // Locks to portrait at start; only setFullScreenLayout may later request landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.player_activity);
        // Must follow setContentView, because initViews looks up views, and must precede
        // initPlayer, which hands surfaceView to the player.
        initViews();
        initPlayer();//初始化播放器
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_my_action);
        viewPager = (ViewPager) findViewById(R.id.vp_viewpager);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_play_view_bottom);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        fullScreenButton = (ImageView) findViewById(R.id.iv_full_screen);
        fullScreenButton2 = (ImageView) findViewById(R.id.iv_full_screen2);
        fairTitle = (TextView) findViewById(R.id.tv_fair_title);
        liveDate = (TextView) findViewById(R.id.tv_live_date);
        liveTime = (TextView) findViewById(R.id.tv_live_time);
        fairTitle.setText(title);
        liveDate.setText(date);
        liveTime.setText(time);
        initIndicator();
        initViewPager();
        updateVideoLayout();
    }

    private void initIndicator() {
        titles = getResources().getStringArray(R.array.live_viewpager_title);
        titleList = Arrays.asList(titles);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a missing title array; each title index also becomes a pager
                // position.
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                indicator.setLineHeight(DisplayUtils.dp2px(context, 1));
                indicator.setColors(getResources().getColor(R.color.red_color));
                return indicator;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);

                titleView.setText(titleList.get(position));
                titleView.setTextSize(16);
                titleView.setNormalColor(getResources().getColor(R.color.text_gray));
                titleView.setSelectedColor(getResources().getColor(R.color.red_color));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is captured per title, so tapping title n jumps the pager to
                        // page n.
                        viewPager.setCurrentItem(position);
                    }
                });

                return titleView;
            }

        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must call after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // An invisible divider whose only role is its 20dp intrinsic width, which spaces the tab
        // titles apart.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return DisplayUtils.dp2px(PlayActivity.this, 20);
            }
        });

        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initViewPager() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        Fragment introduceFragment = new IntroduceFragment();
        Fragment chatFragment = new ChatFragment();
        // The chat page gets the user and room identifiers, and the introduction page gets only
        // the content text.
        Bundle argument = new Bundle();
        argument.putString("userId", userId);
        argument.putString("userName", userName);
        argument.putString("facePhoto", facePhoto);
        argument.putString("roomId", roomId);
        chatFragment.setArguments(argument);

        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        introduceFragment.setArguments(bundle);
        // The add order sets the page order, which must match the order of the title array.
        fragments.add(introduceFragment);
        fragments.add(chatFragment);
        PageFragmentAdapter adapter = new PageFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // With two pages, a limit of 1 keeps both fragments alive while switching.
        viewPager.setOffscreenPageLimit(1);
    }


    /**
     * 初始化播放器
     */
    private void initPlayer() {
        LivePlayer.init(this);  //全局初始化调用，只需要在整个Activity的onCreate里执行一次
        playerInited = true;
        // Copies the flag into Message.what and the text under key "msg", the layout that
        // handleMessage reads back.
        LivePlayer.setDelegate(new LivePlayerDelegate() {   //播放回调委托
            @Override
            public void onEventCallback(int flag, String msg) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("msg", msg);
                message.setData(bundle);
                message.what = flag;
                messageHandler.sendMessage(message);
            }
        });

        LivePlayer.setUIVIew(surfaceView);      //设置显示画面的View
        LivePlayer.setBufferTime(100);          //设置播放缓冲时间，在有网络抖动时，越大越能够抗抖
        LivePlayer.setMaxBufferTime(1000);      //设置播放最大缓冲时间
    }

    @Override
    public void onClick(View view) {
        // Both buttons share one handler, and the fullScreen flag alone picks the direction.
        if (view.getId() == R.id.iv_full_screen
                || view.getId() == R.id.iv_full_screen2) {
            // 切换横竖屏
            if (fullScreen) {
                setPortraitLayout();//竖屏
            } else {
                setFullScreenLayout();//横屏
            }
        }
    }

    private void setPortraitLayout() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        float width = 0;
        float height = 0;
        int screenWidth = DisplayUtils.getScreenWidth(PlayActivity.this);
        // Rebuilds the same 16:9 portrait box as updateVideoLayout and fits the video into it, so
        // both paths give the same size.
        int screenHeight = screenWidth * 9 / 16;
        float uiWidth = (float) screenWidth;
        float uiHeight = (float) screenHeight;

        if ((srcWidth / srcHeight) <= (uiWidth / uiHeight)) {  //以UI控件的高度做为基准，缩放视频大小
            width = uiHeight * srcWidth / srcHeight;
            height = uiHeight;

        } else {  //以UI控件的宽度做为基准，缩放视频大小
            width = uiWidth;
            height = uiWidth * srcHeight / srcWidth;
        }

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        lp1.width = (int) width;
        lp1.height = (int) height;
        surfaceView.setLayoutParams(lp1);
        fullScreenButton.setVisibility(View.VISIBLE);
        fullScreenButton2.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        fullScreen = false;
    }

    private void setFullScreenLayout() {
        // A portrait source stays in portrait orientation even in full screen; a landscape or
        // square source requests landscape.
        if (srcWidth < srcHeight) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        int screenWidth = DisplayUtils.getScreenWidth(PlayActivity.this);
        lp1.width = screenWidth;
        // Sizes a 9:16 box from the current screen width, e.g. 1080 gives a height of 1920,
        // ignoring the source ratio.
        int height = screenWidth * 16 / 9;
        lp1.height = height;
        surfaceView.setLayoutParams(lp1);
        fullScreenButton.setVisibility(View.GONE);
        fullScreenButton2.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        fullScreen = true;
    }

    @Override
    protected void onResume() {
        // Starts again on every resume, after each stop made in onPause.
        LivePlayer.startPlay(playUrl);//传入播放地址启动播放
        super.onResume();
    }

    // 播放生命周期管理
    @Override
    protected void onPause() {
        super.onPause();
        // playerInited is set in initPlayer during onCreate, so the stop only runs once the player
        // has been initialized.
        if (playerInited) LivePlayer.stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int config = getResources().getConfiguration().orientation;
        //强制为竖屏
        if (keyCode == KeyEvent.KEYCODE_BACK && fullScreen) {
            setPortraitLayout();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
