/*
 * Builds a popup window around a ListView whose rows are a line of text with a left icon, used as
 * an action menu. The constructor creates the list, makes the window 150dp wide and as tall as its
 * content, makes it focusable and lets outside touches close it. A tap on a row dismisses the
 * window before passing the position to the listener. Items are fixed when the menu is built,
 * while icons can be swapped with setIcons, which redraws the rows in place.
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

/**
 * 标题栏右侧弹出的操作菜单：每项一个图标和一行文字
 */
public class ActionPopupMenu extends PopupWindow {
    private Context context;
    private String[] items;
    private int[] icons;
    /**
     * The adapter reads items and icons from the outer fields, so replacing a field and notifying
     * is enough to redraw the rows.
     */
    private MenuAdapter adapter = new MenuAdapter();
    private AdapterView.OnItemClickListener listener;

    public ActionPopupMenu(Context context, String[] items, int[] icons) {
        super(context);
        this.context = context;
        this.items = items;
        this.icons = icons;
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first closes the menu even when no listener is set.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        setContentView(listView);
        // 150dp is converted to pixels for the screen density.
        setWidth(DisplayUtils.dpToPxWithContext(context, 150));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Older Android versions let a PopupWindow close on outside touches only when a background
        // drawable is set.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * One icon per item, in item order; the menu redraws at once.
     */
    public void setIcons(int[] icons) {
        this.icons = icons;
        adapter.notifyDataSetChanged();
    }

    public void showMenu(int[] icons) {
        setIcons(icons);
    }

    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null items array gives an empty menu.
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as a TextView, so styling is applied only when a row is
            // created, while text and icon are reset on every bind.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(context);
                int padding = DisplayUtils.dpToPxWithContext(context, 12);
                textView.setPadding(padding, padding, padding, padding);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setCompoundDrawablePadding(padding);
                // A size without a unit is taken as sp.
                textView.setTextSize(15);
                textView.setTextColor(context.getResources().getColor(R.color.content_text_color));
            }
            textView.setText(items[position]);
            // With fewer icons than items, the later rows get 0, which means no drawable. Example:
            // three items and two icons leave row 2 without an icon.
            int icon = (icons != null && position < icons.length) ? icons[position] : 0;
            textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            return textView;
        }
    }
}
