/*
 * Hand-drawn wheel picker: data holds the rows, selected is the row in the middle band, and offset
 * is the pixel drag since that row became selected. onTouchEvent turns drag distance into
 * whole-row steps of selected and keeps offset within half a row. onDraw draws rows around
 * selected shifted by offset and faded by distance, and a release snaps offset to 0 and reports
 * the row.
 */
package com.fentavik.view.citypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚轮选择器：上下拖动选择一项，松手后停在最近的一项并回调
 */
public class ScrollerNumberPicker extends View {

    /**
     * 滚动过程中回调selecting，松手停下后回调endSelect
     */
    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    private static final int VISIBLE_COUNT = 5;

    private ArrayList<String> data = new ArrayList<String>();
    private int selected = 0;
    /**
     * 当前拖动的偏移（像素），向下为正
     */
    private float offset = 0;
    private float lastY;
    private float itemHeight;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectListener onSelectListener;

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * density);
    }

    public void setData(ArrayList<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        // Selection and drag are reset, so callers must set data before calling setDefault.
        selected = 0;
        offset = 0;
        invalidate();
    }

    public void setDefault(int index) {
        // Clamps the index: 7 with 3 rows gives 2; with no rows min gives -1 and max lifts it back
        // to 0.
        selected = Math.max(0, Math.min(index, data.size() - 1));
        offset = 0;
        invalidate();
    }

    public String getSelectedText() {
        // Empty data yields an empty string instead of reading index 0.
        return data.isEmpty() ? "" : data.get(selected);
    }

    public int getListSize() {
        return data.size();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows, 200 dp; resolveSize yields to an exact or smaller parent height.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_COUNT), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        // 选中项上下两条分隔线
        paint.setColor(0xffdddddd);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);

        float textOffset = (paint.descent() + paint.ascent()) / 2;
        // VISIBLE_COUNT / 2 is 2 in integer math, so rows selected-3 to selected+3 are drawn, one
        // beyond each visible edge, so a row sliding in is already painted.
        for (int i = selected - VISIBLE_COUNT / 2 - 1; i <= selected + VISIBLE_COUNT / 2 + 1; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float y = centerY + (i - selected) * itemHeight + offset;
            // The fade spans three rows: with 40 px rows, a row 80 px from center gives 80/120 and
            // alpha 85, the centered row keeps 255, and rows 120 px or more away vanish.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (VISIBLE_COUNT / 2 + 1)));
            // setColor also resets alpha to opaque, so setAlpha must come after it.
            paint.setColor(i == selected ? 0xff333333 : 0xff999999);
            paint.setAlpha((int) (255 * (1 - distance)));
            canvas.drawText(data.get(i), cx, y - textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag once this view has the down
                // event.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                int old = selected;
                // Dragging down past half a row steps to the previous row and removes one row
                // height: with 40 px rows, offset 50 becomes selected-1 and offset 10. The loop
                // covers fast moves of several rows.
                while (offset > itemHeight / 2 && selected > 0) {
                    selected--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += itemHeight;
                }
                // 两端不再越过
                offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
                if (old != selected && onSelectListener != null) {
                    onSelectListener.selecting(selected, getSelectedText());
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (onSelectListener != null) {
                    // endSelect fires on every release or cancel, whether or not the row changed.
                    onSelectListener.endSelect(selected, getSelectedText());
                }
                break;
        }
        // Returning true for every action, DOWN included, keeps the MOVE and UP events coming to
        // this view.
        return true;
    }
}
