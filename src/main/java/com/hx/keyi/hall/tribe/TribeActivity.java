/*
 * Shows two tribe lists, all tribes and the user's own, as pages of a ViewPager. Two tab labels
 * switch pages, and a bottom indicator line slides under the selected tab. initView sizes the line
 * and computes offset and position_one, its left edge under the first and second tab.
 * MyOnPageChangeListener animates between these two positions and recolours the labels, using
 * currentIndex to know which tab was selected before.
 */
package com.hx.keyi.hall.tribe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseFragment;
import com.hx.keyi.hall.chatbar.adapter.MyFragmentPagerAdapter;
import com.hx.keyi.tribe.fragment.TribeAllFragment;
import com.hx.keyi.tribe.fragment.TribeMineFragment;
import com.fentavik.R;

import java.util.ArrayList;

@SuppressLint("Recycle")
public class TribeActivity extends BaseActivity {

    /**
     * Tab count, used as the divisor for tab width and for centring the line within a tab.
     */
    public static final int num = 2;
    private ImageView bottomLine;
    private TextView tvAllBar, tvMyBar;
    private int offset = 0;
    private int position_one;
    private int currentIndex = 0;
    /**
     * Shared across instances; -1 until getWindowWidth first measures the display.
     */
    public static int mScreenWidth = -1;// 屏幕宽度
    public static int mScreenHeigh = -1;// 屏幕高度
    private ViewPager mPager;
    private ArrayList<BaseFragment> fragmentList;
    private TribeAllFragment mFragmeall;
    private TribeMineFragment mFragMine;
    private Resources res;
    private int bottomLineWidth;
    private MyFragmentPagerAdapter fragmentPagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity);
        initView();
        initListener();
        initViewPager();
        setTitlebar(R.drawable.btn_com_back_nor, getString(R.string.tribe), 0);
        // res is read only inside onPageSelected.
        res = getResources();
    }

    private void initViewPager() {
        fragmentList = new ArrayList<BaseFragment>();
        mFragmeall = new TribeAllFragment();
        // Only the all-tribes fragment is given the root container.
        mFragmeall.setContainer(findViewById(R.id.rootContainer));
        mFragMine = new TribeMineFragment();
        fragmentList.add(mFragmeall);
        fragmentList.add(mFragMine);
        fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        mPager.setAdapter(fragmentPagerAdapter);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        mPager.setCurrentItem(0);
    }

    private void initListener() {
        tvAllBar.setOnClickListener(new MenuOnClickListener(0));
        tvMyBar.setOnClickListener(new MenuOnClickListener(1));
    }


    private void initView() {

        mPager = (ViewPager) findViewById(R.id.tribeViewPager);
        tvAllBar = (TextView) findViewById(R.id.tvAllBar);
        tvMyBar = (TextView) findViewById(R.id.tvMyBar);
        bottomLine = (ImageView) findViewById(R.id.bottomLine);

        //获取分辨率宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        bottomLine.getLayoutParams().width = getWindowWidth(this) / 3;
        bottomLine.setLayoutParams(bottomLine.getLayoutParams());
        bottomLineWidth = bottomLine.getLayoutParams().width;
        // For a 1080 px screen, the line is 360 wide, a tab is 540 wide, and offset = (540 - 360)
        // / 2 = 90. So position_one = 90 + 540 = 630, centring the line under each half.
        offset = (screenW / num - bottomLineWidth) / num;

        position_one = offset + screenW / num;
        // Slides the line from the second tab to the first on open. Fill-after keeps it at the end
        // position, since the animation is the only thing placing it.
        TranslateAnimation animation = new TranslateAnimation(position_one,
                offset, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        bottomLine.startAnimation(animation);

    }

    public static int getWindowWidth(Context context) {
        // Measured once per process and then reused by every caller. Any value of zero or less
        // triggers a fresh measurement.
        if (mScreenWidth <= 0) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            mScreenWidth = dm.widthPixels;
        }
        return mScreenWidth;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

    }


    /**
     * 设置按钮监听
     */
    public class MenuOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MenuOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            // Changing the page triggers onPageSelected, which moves the indicator and recolours
            // the labels.
            mPager.setCurrentItem(index);
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            switch (arg0) {
                case 0:

                    if (currentIndex == 1) {
                        animation = new TranslateAnimation(position_one, offset, 0, 0);
                        tvAllBar.setTextColor(res.getColor(R.color.list_blue));
                        tvMyBar.setTextColor(res.getColor(R.color.tab_color));
                    }
                    break;
                case 1:

                    //动画效果，设置选中哪个就切换到那个
                    if (currentIndex == 0) {
                        animation = new TranslateAnimation(offset, position_one, 0, 0);
                        tvMyBar.setTextColor(res.getColor(R.color.list_blue));
                        tvAllBar.setTextColor(res.getColor(R.color.tab_color));

                    }
                    break;

            }
            currentIndex = arg0;
            animation.setFillAfter(true);
            animation.setDuration(300);
            bottomLine.startAnimation(animation);
        }
    }

}
