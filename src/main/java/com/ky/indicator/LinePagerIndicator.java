/*
 * Draws a bar along the bottom edge under the current title, sliding toward the next title as the
 * page scrolls. The left and right ends are interpolated separately, so two different
 * interpolators make the bar stretch and then shrink as it moves.
 */
package com.ky.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * 标题下的横线，宽度与标题相同，随 ViewPager 滑动移到下一个标题：
 * 左端按 startInterpolator、右端按 endInterpolator 移动
 */
public class LinePagerIndicator extends PagerIndicator {

    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private float lineHeight;
    private int[] colors = {0xff000000};
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinePagerIndicator(Context context) {
        super(context);
        // The default is 3 dp in pixels; a density of 2 gives 6 px.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    /** 每页一种颜色，页数多于颜色时循环使用 */
    public void setColors(int... colors) {
        this.colors = colors;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before a layout has supplied title bounds, or when the height is not
        // positive.
        if (titleRects.isEmpty() || lineHeight <= 0) {
            return;
        }
        int last = titleRects.size() - 1;
        Rect current = titleRects.get(Math.min(position, last));
        Rect next = titleRects.get(Math.min(position + 1, last));
        // For example, a current left of 0 and a next left of 200 at offset 0.5 with a linear
        // interpolator give a left of 100.
        float left = current.left + (next.left - current.left) * startInterpolator.getInterpolation(positionOffset);
        float right = current.right + (next.right - current.right) * endInterpolator.getInterpolation(positionOffset);
        // Pages cycle through the colours, e.g. with 3 colours page 4 uses colors[1].
        paint.setColor(colors[position % colors.length]);
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
