/*
 * Builds and drives a row of page titles with an indicator drawn over them.
 * onAttachToMagicIndicator creates the view tree from the adapter, and until it runs
 * titleContainer and indicator are null, so page events must come after it. onPageSelected marks
 * the selected title. onPageScrolled passes scroll progress to the titles and the indicator and
 * scrolls the row. Each layout records every title's bounds in titleRects, which the indicator
 * draws from and scrollToTitle centres on.
 */
package com.ky.indicator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向排列的标题栏，指示器画在标题下。
 * adjustMode 为 true 时标题平分宽度，否则按内容宽度排列并可横向滚动，滚动时当前标题保持居中。
 * 由 MagicIndicator.setNavigator 建立视图，之后才能 getTitleContainer。
 */
public class CommonNavigator extends FrameLayout {

    private NavigatorAdapter adapter;
    private boolean adjustMode;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    /**
     * Empty until the first layout after the titles exist. While it is empty, scrollToTitle does
     * nothing and the indicator has nothing to place.
     */
    private List<Rect> titleRects = new ArrayList<>();
    /**
     * Kept so that rebuilding the views or laying them out again restores the last selected page.
     */
    private int currentIndex;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(NavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    void onAttachToMagicIndicator() {
        // Clearing first means a second call replaces the old tree instead of stacking a new one
        // on top of it.
        removeAllViews();
        FrameLayout content = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < adapter.getCount(); i++) {
            // The title must be a View to be added here. onPageSelected and onPageScrolled later
            // cast the children back to IPagerTitleView.
            View titleView = (View) adapter.getTitleView(getContext(), i);
            if (adjustMode) {
                // Width 0 with weight 1 splits the row evenly, e.g. 4 titles in 400 px get 100 px
                // each.
                titleContainer.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            } else {
                titleContainer.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter.getIndicator(getContext());
        // Added after titleContainer in the same FrameLayout, so the indicator fills the same area
        // and draws above the titles.
        content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            // The content wraps to the total width of its titles, so it can be wider than the
            // screen and scroll sideways.
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Applies the stored page to the new titles and indicator, at offset 0.
        onPageSelected(currentIndex);
        onPageScrolled(currentIndex, 0, 0);
    }

    public void onPageSelected(int position) {
        currentIndex = position;
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            IPagerTitleView titleView = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                titleView.onSelected();
            } else {
                titleView.onDeselected();
            }
        }
    }

    /**
     * position is the page on the left of the scroll, and positionOffset (0 to 1) is how far it
     * has moved toward position+1. For example, position 2 at offset 0.3 gives title 2
     * onLeave(0.3), title 3 onEnter(0.3), and every other title onLeave(1).
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            IPagerTitleView titleView = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                titleView.onLeave(positionOffset);
            } else if (i == position + 1) {
                titleView.onEnter(positionOffset);
            } else {
                titleView.onLeave(1);
            }
        }
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        scrollToTitle(position, positionOffset);
    }

    // 滚动标题栏，使滑动中的位置处在中间
    private void scrollToTitle(int position, float positionOffset) {
        // scrollView is null in adjust mode, where titles fill the width and nothing scrolls.
        if (scrollView == null || titleRects.isEmpty()) {
            return;
        }
        int last = titleRects.size() - 1;
        // Math.min keeps the last title from reading past the list. On the last page next equals
        // current, so the centre stays put.
        Rect current = titleRects.get(Math.min(position, last));
        Rect next = titleRects.get(Math.min(position + 1, last));
        float centerX = current.centerX() + (next.centerX() - current.centerX()) * positionOffset;
        scrollView.scrollTo((int) (centerX - scrollView.getWidth() / 2f), 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        // A new list is made on each layout, and the indicator is handed that list; the one it
        // held before is never changed afterwards.
        titleRects = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View titleView = titleContainer.getChildAt(i);
            // Bounds are in titleContainer coordinates. These match the indicator's, since both
            // fill the same content frame from its origin.
            titleRects.add(new Rect(titleView.getLeft(), titleView.getTop(), titleView.getRight(), titleView.getBottom()));
        }
        indicator.onPositionDataProvide(titleRects);
        // Only when the layout changed is the current title re-centred, so the first layout
        // scrolls the selected title into view.
        if (changed) {
            scrollToTitle(currentIndex, 0);
        }
    }
}
