/*
 * A list row whose content slides left to reveal a strip mHolderWidth pixels wide. The row does
 * not take touches itself. ListItemSlideOnTouchListener, set on the list, finds the row under a
 * press through SlideAdapter and forwards each event to onRequireTouchEvent. That method drags the
 * scroll offset during moves and, on release, animates the row fully open or closed through the
 * Scroller and computeScroll. OnSlideListener is told when a drag starts and whether the row ended
 * open or closed.
 */
package com.hx.keyi.universal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.fentavik.R;

public class DanListSlideView extends LinearLayout {
    public static final String TAG = "DanListSlideView";
    /**
     * A move counts as a slide only when horizontal travel is at least this many times the
     * vertical travel.
     */
    private static final int TAN = 2;
    private Context mContext;
    private Scroller mScroller;
    /**
     * Starts as 120 dp and is converted to pixels in the constructor, for example 240 px at
     * density 2.0.
     */
    private int mHolderWidth = 120;
    private LinearLayout mViewContent;
    private int mContentId = -1;

    private OnSlideListener mOnSlideListener;
    private int mLastX = 0;
    private int mLastY = 0;
    private View itemView;

    public DanListSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mScroller = new Scroller(mContext);
        // Attribute index 1 names an existing content container, which is looked up in
        // onFinishInflate; without it a new LinearLayout is created but not added to this view.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListItemSlideView);
        int extraId = typedArray.getResourceId(1, -1);
        if (extraId != -1) {
            mContentId = extraId;
        } else {
            mViewContent = new LinearLayout(mContext);
        }

        int itemId = typedArray.getResourceId(0, -1);

        if (extraId != -1) {
            itemView = findViewById(itemId);
        } else {
            itemView = new LinearLayout(context);
            addView(itemView);
        }
        mHolderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mHolderWidth, getResources().getDisplayMetrics()));
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mContentId != -1) {
            mViewContent = (LinearLayout) findViewById(mContentId);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setContentView(View view) {
        mViewContent.addView(view);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.mOnSlideListener = onSlideListener;
    }

    /**
     * shrink animates the row closed, while hideSlideView jumps closed without animation.
     */
    public void shrink() {
        if (getScrollX() != 0) {
            this.smoothScrollTo(0, 0);
        }
    }

    public void hideSlideView() {
        if (getScrollX() != 0) {
            this.scrollTo(0, 0);
        }
    }

    /**
     * Positions come from the forwarded event. mLastX and mLastY are updated after every action,
     * so each move is measured from the previous event, and the first move from the press.
     */
    public void onRequireTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scrollX = getScrollX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                if (null != mOnSlideListener) {
                    mOnSlideListener.onSlide(this, DanListSlideView.OnSlideListener.SLIDE_STATUS_START_SCROLL);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                int dx = x - mLastX;
                int dy = y - mLastY;
                // Example: dx -12 and dy 5 pass, since 12 >= 10, and scrollX 100 becomes 112. A
                // leftward finger movement opens the row, and the result is clamped to
                // 0..mHolderWidth.
                if (Math.abs(dx) >= TAN * Math.abs(dy)) {

                    int newScrollX = scrollX - dx;
                    if (dx != 0) {
                        if (newScrollX < 0) {
                            newScrollX = 0;
                        } else if (newScrollX > mHolderWidth) {
                            newScrollX = mHolderWidth;
                        }
                        this.scrollTo(newScrollX, 0);
                    }

                }
                break;

            }
            case MotionEvent.ACTION_UP: {
                int newScrollX = 0;
                // The row snaps open only past three quarters of the strip: with mHolderWidth 240,
                // scrollX 181 opens and 180 closes.
                if (scrollX - mHolderWidth * 0.75 > 0) {
                    newScrollX = mHolderWidth;
                }
                this.smoothScrollTo(newScrollX, 0);

                if (null != mOnSlideListener) {
                    mOnSlideListener.onSlide(this, newScrollX == 0 ? DanListSlideView.OnSlideListener.SLIDE_STATUS_OFF : DanListSlideView.OnSlideListener.SLIDE_STATUS_ON);
                }
                break;

            }
        }
        mLastX = x;
        mLastY = y;
    }


    /**
     * Only starts the animation; the offset actually moves in computeScroll, which invalidate
     * triggers. It runs 3 ms per pixel, so 60 px takes 180 ms.
     */
    private void smoothScrollTo(int destX, int destY) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        // 慢慢滑向destX，时长随距离增长
        mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current position and posts another redraw until the
        // animation reports it has finished.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * The value is used directly as pixels, unlike the default width, which is converted from dp.
     */
    public void setHolderWidth(int holderWidth) {
        this.mHolderWidth = holderWidth;
        this.postInvalidate();
    }

    public static interface OnSlideListener {
        public static final int SLIDE_STATUS_OFF = 0;
        public static final int SLIDE_STATUS_START_SCROLL = 1;
        public static final int SLIDE_STATUS_ON = 2;

        public void onSlide(View view, int status);
    }

    public interface SlideAdapter {
        public ListItemSlideView getSlideView(int pos);
    }


    /**
     * Must be set on an AbsListView, since onTouch casts its view argument to one.
     */
    public static class ListItemSlideOnTouchListener implements View.OnTouchListener {
        ListItemSlideView slideView;
        int downX, downY;
        public SlideAdapter slideAdapter;

        public ListItemSlideOnTouchListener(SlideAdapter slideAdapter){
            this.slideAdapter = slideAdapter;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            AbsListView listView = (AbsListView) v;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int x = (int)event.getX();
                    int y = (int)event.getY();
                    int pos = listView.pointToPosition(x,y);
                    ListAdapter adapter =  listView.getAdapter();
                    // If a press misses every row, slideView keeps the row found on the previous
                    // press.
                    if (adapter != null && pos >= 0 && pos < adapter.getCount()) {
                        slideView = this.slideAdapter.getSlideView(pos);
                    }
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveX = (int) event.getRawX() - downX;
                    int moveY = (int) event.getRawY() - downY;
                    // A move more than 50 raw pixels to the right and larger than the vertical
                    // offset is forwarded and consumed, so the list does not also handle it. Every
                    // other event is forwarded and then left to the list by returning false.
                    if (moveX > 50 && moveX > moveY && slideView != null) {
                        slideView.onRequireTouchEvent(event);
                        return true;
                    }
                    break;
            }
            if (slideView != null) {
                slideView.onRequireTouchEvent(event);
            } else {
                Log.e(TAG,"slideView == null");
            }
            return false;
        }
    }
}
