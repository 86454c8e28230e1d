/*
 * Shows a list of strings in a white popup of fixed width, drawing the row at selectedIndex in the
 * theme colour and every other row in the attached-word colour. The list is held by reference, and
 * the inner adapter reads it on every redraw; setSelectedIndex stores the index and asks the
 * adapter to redraw. Picking a row does not close the popup by itself, because clicks go straight
 * to the listener passed to setOnItemClickListener, but a touch outside it can close it.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.utils.DisplayUtils;

import java.util.List;

/**
 * 下拉选项列表，选中项显示为主题色；关闭由点击监听决定
 */
public class OptionPopupWindow extends PopupWindow {
    private Context context;
    private List<String> options;
    private int selectedIndex;
    private OptionAdapter adapter = new OptionAdapter();
    private ListView listView;

    /**
     * The list is read each time the popup redraws, so later changes to it show on the next
     * setSelectedIndex.
     */
    public OptionPopupWindow(Context context, int widthDp, List<String> options) {
        super(context);
        this.context = context;
        this.options = options;
        listView = new ListView(context);
        listView.setAdapter(adapter);
        setContentView(listView);
        // The width is given in dp and turned into pixels by DisplayUtils; the height follows the
        // rows' content.
        setWidth(DisplayUtils.dpToPxWithContext(context, widthDp));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        setOutsideTouchable(true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        adapter.notifyDataSetChanged();
    }

    private class OptionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list gives zero rows instead of failing.
            return options == null ? 0 : options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are always TextViews made further down, so the cast holds; padding,
            // gravity and text size are set only when a row is first made.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(context);
                int padding = DisplayUtils.dpToPxWithContext(context, 12);
                textView.setPadding(padding, padding, padding, padding);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(14);
            }
            textView.setText(options.get(position));
            // An index outside the list, such as -1, leaves every row in the normal colour, while
            // the default of 0 marks the first row.
            textView.setTextColor(context.getResources().getColor(
                    position == selectedIndex ? R.color.theme_color : R.color.attached_word_color));
            return textView;
        }
    }
}
