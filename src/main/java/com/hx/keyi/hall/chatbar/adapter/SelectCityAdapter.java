package com.hx.keyi.hall.chatbar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.keyi.hall.chatbar.City;
import com.hx.keyi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市列表：第一行是定位城市，其余按拼音首字母分段，每段第一行带字母
 */
public class SelectCityAdapter extends BaseAdapter {
	private final Context mContext;
	private final String locateCity;
	private final List<City> list = new ArrayList<City>();
	private final HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	private String[] sections = new String[0];

	public SelectCityAdapter(Context context, String locateCity) {
		mContext = context;
		this.locateCity = locateCity;
	}

	/** 换数据并重建字母索引 */
	public void updateList(List<City> cities) {
		list.clear();
		list.addAll(cities);
		alphaIndexer.clear();
		sections = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			String letter = getAlpha(list.get(i).pinyi);
			sections[i] = letter;
			if (!alphaIndexer.containsKey(letter)) {
				alphaIndexer.put(letter, i);
			}
		}
	}

	/** 字母到它第一行的位置 */
	public HashMap<String, Integer> getAlphaIndexer() {
		return alphaIndexer;
	}

	/** 每行所属的字母 */
	public String[] getSections() {
		return sections;
	}

	private static String getAlpha(String pinyi) {
		if (pinyi == null || pinyi.length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(pinyi.charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.VERTICAL);
			int padding = ViewUtils.dip2px(mContext, 10);
			TextView alpha = new TextView(mContext);
			alpha.setBackgroundColor(Color.LTGRAY);
			alpha.setPadding(padding, padding / 4, padding, padding / 4);
			row.addView(alpha);
			TextView name = new TextView(mContext);
			name.setTextSize(16);
			name.setPadding(padding, padding, padding, padding);
			row.addView(name);
		}
		TextView alpha = (TextView) row.getChildAt(0);
		TextView name = (TextView) row.getChildAt(1);
		if (position == 0) {
			alpha.setText("定位城市");
			alpha.setVisibility(View.VISIBLE);
			name.setText(locateCity);
		} else {
			String letter = sections[position];
			alpha.setText(letter);
			alpha.setVisibility(letter.equals(sections[position - 1]) ? View.GONE : View.VISIBLE);
			name.setText(list.get(position).name);
		}
		return row;
	}
}
