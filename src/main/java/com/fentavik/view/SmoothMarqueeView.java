/*
 * Vertical ticker built on ViewFlipper: each title becomes a single-line TextView child, and the
 * flipper cycles through them with slide animations. updateTitles rebuilds all children and
 * restarts flipping, and a click on a child reports its index to the one TitleClickListener.
 */
package com.fentavik.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fentavik.R;

import java.util.List;

/**
 * 上下滚动的单行标题（首页通知），每隔3秒平滑滚到下一条，点击回调当前条的位置
 */
public class SmoothMarqueeView extends ViewFlipper {

    public interface TitleClickListener {
        void click(int position);
    }

    private TitleClickListener titleClickListener;

    public SmoothMarqueeView(Context context) {
        this(context, null);
    }

    public SmoothMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // The incoming view starts one full height below and ends in place, and the outgoing one
        // moves from place to one height above, so titles scroll upward.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    /**
     * 换成新的标题，多于一条时开始滚动
     */
    public void updateTitles(List<String> titles) {
        // Flipping stops before the children are removed, so the flipper does not advance over
        // views that are being dropped.
        stopFlipping();
        removeAllViews();
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(titles.get(i));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(getResources().getColor(R.color.content_text_color));
            // The loop index is copied into a final local so each listener reports its own row;
            // the third title reports 2.
            final int position = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleClickListener != null) {
                        titleClickListener.click(position);
                    }
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single title stays still; only two or more start the 3000 ms cycle.
        if (titles.size() > 1) {
            startFlipping();
        }
    }

    public void setTitleClickListener(TitleClickListener listener) {
        titleClickListener = listener;
    }
}
