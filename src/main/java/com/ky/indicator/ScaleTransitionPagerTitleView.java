/*
 * A title that scales between full size and minScale as pages scroll, on top of the colour change
 * it inherits.
 */
package com.ky.indicator;

import android.content.Context;

/**
 * 选中的标题原大，其余缩小到 minScale，滑动时逐渐变化
 */
public class ScaleTransitionPagerTitleView extends PagerTitleView {

    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(float enterPercent) {
        // 0 gives minScale and 1 gives full size, e.g. 0.5 gives 0.875.
        setScale(minScale + (1 - minScale) * enterPercent);
    }

    @Override
    public void onLeave(float leavePercent) {
        // 0 keeps full size and 1 shrinks to minScale (0.75).
        setScale(1 + (minScale - 1) * leavePercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
