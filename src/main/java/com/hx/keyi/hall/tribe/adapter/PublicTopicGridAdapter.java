/*
 * Feeds a grid of label strings in which one position, clickTemp, is drawn as selected, with white
 * text on the grid_tabel colour, while all others use the unselected colours. setSeclection moves
 * the highlight and redraws. updateLabel swaps the backing list, whose size is the item count.
 */
package com.hx.keyi.hall.tribe.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavik.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签选择
 * 
 */
public class PublicTopicGridAdapter extends BaseAdapter {
	private Context context;
	// 存放数据的集合
	private List<String> tabelStr = new ArrayList<String>();
	private LayoutInflater mInflater;
	private TextView tv_tab_griditem;

	public PublicTopicGridAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	// 更新数据
	public void updateLabel(List<String> tabelStr) {
		// Only the reference is replaced; the grid shows the new labels after the next
		// notifyDataSetChanged, such as the one setSeclection issues.
		this.tabelStr = tabelStr;
	}

	// 当前选中的位置
	public int clickTemp = 0;

	/**
	 * Stores the new selected position and redraws every cell so the highlight moves.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tabelStr.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressLint("ViewHolder") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, which is what the
		// ViewHolder lint suppression covers.
		convertView = mInflater.inflate(R.layout.tribe_grid_tabel_item, null);
		tv_tab_griditem = (TextView) convertView
				.findViewById(R.id.tv_tab_griditem);
		tv_tab_griditem.setText(tabelStr.get(position));
		// Position 0 is highlighted until setSeclection is called, because clickTemp starts at 0.
		if (clickTemp == position) {
			tv_tab_griditem.setTextColor(context.getResources().getColor(
					R.color.my_text_white));
			tv_tab_griditem.setBackgroundResource(R.color.grid_tabel);
		} else {
			tv_tab_griditem.setTextColor(context.getResources().getColor(
					R.color.grid_tabel_color));
			tv_tab_griditem
					.setBackgroundResource(R.color.my_titlebar_text_color);
		}
		return convertView;

	}
}
