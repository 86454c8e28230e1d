/*
 * A WebView that, on each touch event, works out whether its horizontal scroll position sits at
 * the left or right edge. On a press it records whether the gesture began at an edge and where on
 * the x axis it started. Every event is then passed unchanged to WebView's own touch handling.
 */
package com.hx.keyi.zone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    /**
     * The edge flags are recomputed on every event, while isScrolling and oldX keep their
     * ACTION_DOWN values until the next press.
     */
    private boolean overScrollLeft = false;
    private boolean overScrollRight = false;
    private boolean isScrolling = false;
    private float oldX;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int scrollBarWidth = getVerticalScrollbarWidth();
        int viewWidth = computeHorizontalScrollExtent();
        int innerWidth = computeHorizontalScrollRange();
        int scrollBarLeftPos = computeHorizontalScrollOffset();
        // This is the right edge of the visible area in scroll coordinates, less the vertical
        // scrollbar width. For example, offset 200, extent 400 and scrollbar 10 give 590, so a
        // range of 590 or less counts as being at the right edge.
        int scrollBarRightPos = scrollBarLeftPos + viewWidth - scrollBarWidth;
        if (scrollBarLeftPos == 0) {
            overScrollLeft = true;
        } else {
            overScrollLeft = false;
        }
        if (scrollBarRightPos >= innerWidth) {
            overScrollRight = true;
        } else {
            overScrollRight = false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press that starts at either edge leaves isScrolling false. An offset of 0
                // alone is enough to set the left flag.
                if (overScrollLeft || overScrollRight) {
                    isScrolling = false;
                } else {
                    isScrolling = true;
                }
                oldX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (!isScrolling) {
                    if (event.getX() > oldX) {
                    }
                    if (event.getX() < oldX) {
                    }
                }
                break;
            default:
                break;
        }

        // Calling super keeps WebView's normal scrolling and link handling, and its return value
        // is passed back as is.
        return super.onTouchEvent(event);
    }


}
