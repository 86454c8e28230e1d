/*
 * Ties a MagicIndicator to a ViewPager by forwarding the pager's scroll and selection events.
 * Scroll-state changes are ignored.
 */
package com.ky.indicator;

import android.support.v4.view.ViewPager;

/**
 * 让 MagicIndicator 跟随 ViewPager 的滑动和选中
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Marks the pager's current page as selected right away, since no selection event arrives
        // until the page changes.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
