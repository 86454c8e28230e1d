/*
 * Receives the title bounds after each layout and the page-scroll progress that an indicator needs
 * to place itself.
 */
package com.ky.indicator;

import android.graphics.Rect;

import java.util.List;

/**
 * 导航栏中标题下的指示器
 */
public interface IPagerIndicator {

    /** 各标题在导航栏中的位置，布局后提供 */
    void onPositionDataProvide(List<Rect> titleRects);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
