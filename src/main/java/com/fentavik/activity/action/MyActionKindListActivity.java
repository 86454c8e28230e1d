/*
 * Shows the user's action lists as pages of a ViewPager, with a tab strip (MagicIndicator) above
 * them. Each tab title comes from a string-array resource, and tapping a tab moves the pager to
 * the same index. The pager holds three MyActionFragment pages whose arguments carry action types
 * 3, 4 and 5 in that order. ViewPagerHelper.bind keeps the strip and the pager in step. onCreate
 * sets a title chosen by the app channel, then initViews finds both views before building the
 * strip and the pages.
 */
package com.fentavik.activity.action;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.ky.indicator.CommonNavigator;
import com.ky.indicator.LinePagerIndicator;
import com.ky.indicator.MagicIndicator;
import com.ky.indicator.NavigatorAdapter;
import com.ky.indicator.PagerIndicator;
import com.ky.indicator.PagerTitleView;
import com.ky.indicator.ScaleTransitionPagerTitleView;
import com.ky.indicator.ViewPagerHelper;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter.FragmentTabAdapter;
import com.fentavik.fragment.MyActionFragment;
import com.fentavik.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyActionKindListActivity extends SideTransitionBaseActivity {

    private MagicIndicator indicator;
    private ViewPager viewPager;

    /**
     * Replaced by the resource array in initIndicator; the size 3 here has no effect on the
     * tabs.
     */
    private String[] actionTypes = new String[3];
    /**
     * A fixed-size list view over actionTypes. The navigator adapter reads it for both the tab
     * count and each tab's text.
     */
    private List<String> titles;


    /**
     * Builds a CommonNavigator whose adapter supplies one scaling title per entry and one line
     * indicator. It then adds spacers between titles and binds the strip to viewPager, which must
     * already be found.
     */
    private void initIndicator() {
        actionTypes = getResources().getStringArray(R.array.indicator_action_type);
        // The title order must match the fragment order added in initFragments, because tab
        // index i selects page i.
        titles = Arrays.asList(actionTypes);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null list by reporting zero tabs; here titles is assigned
                // before the adapter is set.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline's start edge accelerates and its end edge decelerates with factor
                // 1.2, so the line stretches and then shrinks as it slides between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                // 1 dp is converted to pixels for the current screen density.
                indicator.setLineHeight(DisplayUtils.dpToPxWithContext(context, 1));
                indicator.setColors(getResources().getColor(R.color.theme_color));
                return indicator;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView commonPagerTitleView = new ScaleTransitionPagerTitleView(context);
                commonPagerTitleView.setText(titles.get(index));
                commonPagerTitleView.setTextSize(16);
                commonPagerTitleView.setNormalColor(getResources().getColor(R.color.content_text_gray));
                commonPagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }
        });
        indicator.setNavigator(commonNavigator);
        //添加间隔线
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The divider is a drawable whose intrinsic width is forced to 20 dp. SHOW_DIVIDER_MIDDLE
        // places it only between adjacent titles, so it acts as a spacer.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return DisplayUtils.dpToPxWithContext(MyActionKindListActivity.this, 20);
            }
        });
        // Runs after setNavigator so the bound indicator already has its titles.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void initFragments() {
        // Each page gets its own Bundle whose "actionType" value tells the fragment which list it
        // shows: 3, 4 and 5 for pages 0, 1 and 2.
        ArrayList<Fragment> fragments = new ArrayList<>();
        Fragment collectionFragment = new MyActionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("actionType", 3);
        collectionFragment.setArguments(bundle);
        fragments.add(collectionFragment);
        Fragment praiseFragment = new MyActionFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("actionType", 4);
        praiseFragment.setArguments(bundle1);
        fragments.add(praiseFragment);
        Fragment browseFragment = new MyActionFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("actionType", 5);
        browseFragment.setArguments(bundle2);
        fragments.add(browseFragment);
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentTabAdapter);
        // The first page is selected at start.
        viewPager.setCurrentItem(0);
        // With three pages, a limit of 2 keeps every page alive: from page 0, pages 1 and 2 are
        // both within two steps.
        viewPager.setOffscreenPageLimit(2);
    }


    private void initViews() {
        indicator = findViewById(R.id.magic_indicator_my_action);
        viewPager = findViewById(R.id.vp_my_action);
        initIndicator();
        initFragments();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The channel value decides between the two title strings: "Kjdsc" gives my_online_action,
        // and any other value, including null, gives my_action.
        String uId = UserSession.getAppChannel();
        setContentViewWithTitleBar("Kjdsc".equals(uId) ? R.string.my_online_action : R.string.my_action, R.layout.my_action_kind_list_activity, false, 0);
        initViews();
    }
}
