/*
 * The layout container for the title row. setNavigator installs a CommonNavigator and builds its
 * views, and the two page methods forward events to it, so setNavigator must come before any
 * event.
 */
package com.ky.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 放在布局中的标题栏容器，装入一个 CommonNavigator，并把 ViewPager 的事件转给它（见 ViewPagerHelper）
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The navigator's adapter (and adjust mode) must be set before this, because
     * onAttachToMagicIndicator reads them right away to build the titles.
     */
    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        removeAllViews();
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        navigator.onAttachToMagicIndicator();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        navigator.onPageSelected(position);
    }
}
