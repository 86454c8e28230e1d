/*
 * Step indicator drawn on a Canvas: titles set how many steps there are, and state marks how far
 * the flow has reached. Each setter calls invalidate. onDraw splits the width into equal cells,
 * draws the connecting lines, then the numbered circles and titles, and colors each part by
 * comparing its 0-based index with the 1-based state.
 */
package com.fentavik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fentavik.R;

/**
 * 步骤状态图：一排带序号的圆点，圆点之间连线，下方是步骤名称；当前步骤及之前的步骤用主题色
 */
public class StateDiagramView extends View {

    /**
     * Starts as an empty array rather than null, so onDraw can read its length before any setTitle
     * call and simply draws nothing.
     */
    private String[] titles = new String[0];
    /**
     * 当前步骤，从1开始
     */
    private int state = 1;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;
    private int activeColor;
    private int inactiveColor;

    public StateDiagramView(Context context) {
        this(context, null);
    }

    public StateDiagramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        activeColor = getResources().getColor(R.color.theme_color);
        inactiveColor = getResources().getColor(R.color.content_text_gray);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTitle(String[] titles) {
        this.titles = titles == null ? new String[0] : titles;
        invalidate();
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (64 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = titles.length;
        if (count == 0) {
            return;
        }
        float radius = 12 * density;
        // Each step gets an equal cell: 300 px usable width with 3 titles gives 100 px cells with
        // circle centers at 50, 150 and 250.
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float cy = getPaddingTop() + 8 * density + radius;

        // 连线：到达的一段用主题色
        paint.setStrokeWidth(2 * density);
        for (int i = 1; i < count; i++) {
            float startX = getPaddingLeft() + cellWidth * (i - 0.5f) + radius;
            float endX = getPaddingLeft() + cellWidth * (i + 0.5f) - radius;
            paint.setColor(i < state ? activeColor : inactiveColor);
            canvas.drawLine(startX, cy, endX, cy, paint);
        }

        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + cellWidth * (i + 0.5f);
            // i is 0-based while state is 1-based, so i < state themes circles 0 to state-1: state
            // 2 colors the first two, and the line into circle 1 matches.
            int color = i < state ? activeColor : inactiveColor;
            paint.setColor(color);
            canvas.drawCircle(cx, cy, radius, paint);

            paint.setColor(0xffffffff);
            paint.setTextSize(12 * density);
            // ascent is negative and descent positive, so subtracting their average moves the
            // baseline until the digit's middle sits on cy.
            canvas.drawText(String.valueOf(i + 1), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);

            paint.setColor(color);
            canvas.drawText(titles[i], cx, cy + radius + 18 * density, paint);
        }
    }
}
