/*
 * Two-tab screen pairing text tabs with a ViewPager of fragments: position 0 is the offline tab
 * and fragment, position 1 the online ones. The starting tab comes from the "type" intent extra.
 * Tab clicks and page swipes both update currentTab and call updateTabColors, so the highlighted
 * tab follows the page shown.
 */
package com.fentavik.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.adapter.FragmentTabAdapter;
import com.fentavik.fragment.OfflineFragment;
import com.fentavik.fragment.OnlineFragment;

import java.util.ArrayList;

public class ActionActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    /**
     * Indexed by page position; its order must match fragmentList in initViewPager, or the wrong
     * tab would be highlighted.
     */
    private TextView[] tabViews = new TextView[2];
    private TextView onlineTab;
    private TextView offlineTab;
    private ViewPager viewPager;

    private OnlineFragment onlineFragment;
    private OfflineFragment offlineFragment;

    /**
     * Page index shown, 0 for offline and 1 for online; seeded from the intent before the views
     * are built.
     */
    private int currentTab = 0;

    /**
     * Gives the tab at pos the theme color and every other tab the secondary color. A pos outside
     * 0–1 leaves both tabs secondary.
     */
    private void updateTabColors(int pos) {
        for (int i = 0; i < tabViews.length; i++) {
            if (i == pos) {
                tabViews[i].setTextColor(getResources().getColor(R.color.theme_color));
            } else {
                tabViews[i].setTextColor(getResources().getColor(R.color.attached_word_color));
            }
        }
    }

    private void initViewPager() {
        onlineTab = (TextView) findViewById(R.id.tv_online);
        onlineTab.setOnClickListener(this);
        offlineTab = (TextView) findViewById(R.id.tv_offline);
        offlineTab.setOnClickListener(this);
        tabViews[0] = offlineTab;
        tabViews[1] = onlineTab;
        // Colors are set before the adapter exists, so the starting tab is highlighted even though
        // the initial setCurrentItem may not fire onPageSelected.
        updateTabColors(currentTab);

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        onlineFragment = new OnlineFragment();
        offlineFragment = new OfflineFragment();
        fragmentList.add(offlineFragment);
        fragmentList.add(onlineFragment);
        FragmentTabAdapter myPagerAdapter = new FragmentTabAdapter(
                getSupportFragmentManager(),
                fragmentList);
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setCurrentItem(currentTab);
        // A limit of 1 with only two pages keeps both fragments alive while switching between
        // them.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                updateTabColors(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_action);

        initViewPager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when "type" is absent, so the offline tab is the default.
            currentTab = bundle.getInt("type");
        }
        setTitleBar(getString(R.string.science_innovate_fair), R.layout.action_activity_layout, false, 0);

        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_offline:
                currentTab = 0;
                updateTabColors(currentTab);
                viewPager.setCurrentItem(currentTab);
                break;
            case R.id.tv_online:
                currentTab = 1;
                updateTabColors(currentTab);
                viewPager.setCurrentItem(currentTab);
                break;
            default:
                break;
        }
    }
}
