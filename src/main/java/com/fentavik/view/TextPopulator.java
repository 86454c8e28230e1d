/*
 * Builds a wrapping grid of tappable text chips and keeps one highlighted choice among them.
 * populateSeenItRow measures each chip, packs chips into horizontal LinearLayouts inside one
 * vertical column and records them in items. setSelectPos recolors from that list, and a chip
 * click calls setSelectPos before the SelectInterface callback.
 */
package com.fentavik.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * 把一组选项文字填进一个布局，按屏幕宽度自动换行；点选一项时高亮并回调它的位置
 */
public class TextPopulator {

    public interface SelectInterface {
        void select(int key);
    }

    private Context context;
    private SelectInterface selectInterface;
    private ArrayList<TextView> items = new ArrayList<TextView>();

    public TextPopulator(Context context, SelectInterface selectInterface) {
        this.context = context;
        this.selectInterface = selectInterface;
    }

    /**
     * 在layout中放入names的每一项，一行放不下时换到下一行
     */
    public void populateSeenItRow(ViewGroup layout, ArrayList<String> names) {
        // Only chips from this call are tracked afterwards; views added to layout by earlier calls
        // are not removed, so a second call adds another column below them.
        items.clear();
        int margin = DisplayUtils.dpToPxWithContext(context, 5);
        // The available width assumes layout spans the screen: screen width minus its horizontal
        // padding minus 20 dp. A 1080 px screen, no padding and density 3 gives 1020 px.
        int maxWidth = DisplayUtils.getScreenWidth(context) - layout.getPaddingLeft() - layout.getPaddingRight()
                - DisplayUtils.dpToPxWithContext(context, 20);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        int rowWidth = 0;
        for (int i = 0; i < names.size(); i++) {
            TextView item = createItem(names.get(i), i);
            // UNSPECIFIED used as the whole spec sets no limit, so the chip reports its natural
            // text width plus padding.
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int width = item.getMeasuredWidth() + margin * 2;
            // A chip starts a new row when it is the first one or would overflow: with 1020 px and
            // widths 400, 400 and 300, the third brings the sum to 1100 and moves down. A chip
            // wider than maxWidth gets a row to itself.
            if (row == null || rowWidth + width > maxWidth) {
                row = new LinearLayout(context);
                column.addView(row);
                rowWidth = 0;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            row.addView(item, params);
            rowWidth += width;
            items.add(item);
        }
        layout.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Styling happens here rather than in createItem, so every chip starts with the unselected
        // border and text color.
        setSelectPos(-1);
    }

    private TextView createItem(String name, final int position) {
        TextView item = new TextView(context);
        item.setText(name);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int h = DisplayUtils.dpToPxWithContext(context, 10);
        int v = DisplayUtils.dpToPxWithContext(context, 5);
        item.setPadding(h, v, h, v);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The highlight comes first, then the callback, so the listener already sees the
                // chosen chip marked; with no listener a click still highlights.
                setSelectPos(position);
                if (selectInterface != null) {
                    selectInterface.select(position);
                }
            }
        });
        return item;
    }

    /**
     * 高亮第pos项（-1表示都不选），不回调
     */
    public void setSelectPos(int pos) {
        for (int i = 0; i < items.size(); i++) {
            int color = context.getResources().getColor(i == pos ? R.color.theme_color : R.color.content_text_color);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(DisplayUtils.dpToPxWithContext(context, 3));
            background.setStroke(1, color);
            items.get(i).setTextColor(color);
            items.get(i).setBackgroundDrawable(background);
        }
    }
}
