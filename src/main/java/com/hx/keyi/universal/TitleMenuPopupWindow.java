/*
 * Builds a popup 150 dp wide holding a white list of text items, each with an optional icon on the
 * left. Tapping an item closes the popup first and then forwards the click to the listener from
 * setOnItemClickListener. That listener may be set any time before the tap.
 */
package com.hx.keyi.universal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hx.keyi.utils.ViewUtils;

/**
 * 标题栏右侧按钮下拉出的菜单：每项一个图标加文字，点一项后菜单关闭
 */
public class TitleMenuPopupWindow extends PopupWindow {

	private final ListView listView;
	private AdapterView.OnItemClickListener listener;

	public TitleMenuPopupWindow(final Context context, final String[] items, final int[] icons) {
		super(context);
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return items.length;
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
				// A reused row gets its padding, gravity, icon and text set again on every bind.
				TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
				int padding = ViewUtils.dip2px(context, 12);
				tv.setPadding(padding, padding, padding, padding);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setCompoundDrawablePadding(padding / 2);
				// The icons array may be null or shorter than items; rows past its end get no
				// icon.
				tv.setCompoundDrawablesWithIntrinsicBounds(icons != null && position < icons.length ? icons[position] : 0, 0, 0, 0);
				tv.setText(items[position]);
				return tv;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismisses before forwarding, so the listener runs with the popup already closed.
				dismiss();
				if (listener != null) {
					listener.onItemClick(parent, view, position, id);
				}
			}
		});
		setContentView(listView);
		setWidth(ViewUtils.dip2px(context, 150));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		// The window background is transparent, so only the list's white background shows.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}
}
