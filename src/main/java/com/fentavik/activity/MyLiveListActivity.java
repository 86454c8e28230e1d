package com.fentavik.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.velmetia.multivideo.utils.ScreenUtil;
import com.ky.indicator.CommonNavigator;
import com.ky.indicator.LinePagerIndicator;
import com.ky.indicator.MagicIndicator;
import com.ky.indicator.NavigatorAdapter;
import com.ky.indicator.PagerIndicator;
import com.ky.indicator.PagerTitleView;
import com.ky.indicator.ScaleTransitionPagerTitleView;
import com.ky.indicator.ViewPagerHelper;
import com.fentavik.R;
import com.fentavik.adapter.FragmentTabAdapter;
import com.fentavik.fragment.MyCollectLiveFragment;
import com.fentavik.fragment.MyCreateLiveFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的直播列表
 */
public class MyLiveListActivity extends SideTransitionBaseActivity {
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private List<String> titles;
    private String[] titleArray = new String[3];
    private int initialPage = 0;

    private void initIndicator() {
        titleArray = getResources().getStringArray(R.array.my_live_title);
        titles = Arrays.asList(titleArray);
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                indicator.setLineHeight(ScreenUtil.dp2px(context, 1.0f));
                indicator.setColors(getResources().getColor(R.color.theme_color));
                return indicator;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(titles.get(position));
                titleView.setTextSize(16);
                titleView.setNormalColor(getResources().getColor(R.color.content_text_gray));
                titleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return ScreenUtil.dp2px(MyLiveListActivity.this, 20.0f);
            }
        });
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();

        MyCreateLiveFragment fragment = new MyCreateLiveFragment();
        Bundle args = new Bundle();
        args.putInt("type", 1);
        fragment.setArguments(args);
        fragments.add(fragment);

        MyCreateLiveFragment fragment2 = new MyCreateLiveFragment();
        Bundle args2 = new Bundle();
        args2.putInt("type", 2);
        fragment2.setArguments(args2);
        fragments.add(fragment2);

        MyCollectLiveFragment fragment3 = new MyCollectLiveFragment();
        fragments.add(fragment3);

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(initialPage);
        viewPager.setOffscreenPageLimit(2);
    }

    private void initViews() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_my_live);
        viewPager = (ViewPager) findViewById(R.id.vp_my_live);
        initIndicator();
        initFragments();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            initialPage = bundle.getInt("type");
        }
        setTitleBar(getString(R.string.my_live), R.layout.my_live_list_activity, false, 0);
        initViews();
    }
}
