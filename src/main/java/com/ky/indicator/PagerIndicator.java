/*
 * Base for indicators. It stores the latest title bounds and the page-scroll position, and asks
 * for a redraw whenever either changes, so a subclass's onDraw only reads these fields.
 */
package com.ky.indicator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 指示器的基类：记下标题位置和 ViewPager 的滑动位置，由子类画出
 */
public abstract class PagerIndicator extends View implements IPagerIndicator {

    protected List<Rect> titleRects = new ArrayList<>();
    protected int position;
    protected float positionOffset;

    public PagerIndicator(Context context) {
        super(context);
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleRects) {
        // Keeps the given list itself; CommonNavigator passes a new list on each layout.
        this.titleRects = titleRects;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }
}
