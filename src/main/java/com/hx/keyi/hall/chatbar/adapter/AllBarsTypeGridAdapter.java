/*
 * Supplies a grid with one cell per chat kind from the given list, each cell showing the kind's
 * name and an image loaded from its imgs value. getView inflates a cell only when no recycled view
 * is offered, keeps its text and image views in a UniversalViewHolder stored as the view tag, and
 * rebinds both on every call.
 */
package com.hx.keyi.hall.chatbar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.task.protocol.data.AllBarsPageChatKindResponse;
import com.hx.keyi.universal.UniversalViewHolder;
import com.hx.keyi.utils.KeyiImageLoader;
import com.fentavik.R;

import java.util.ArrayList;

public class AllBarsTypeGridAdapter extends BaseAdapter {
	public int[] tabSelectorRes = {
			R.drawable.ic_chatbar_city_wide,     //同城圈
			R.drawable.ic_tribe_invention,       //发明部落
			R.drawable.ic_tribe_inspiration,    //灵感部落
			R.drawable.ic_tribe_recalling_venture,             //创业部落
			R.drawable.ic_tribe_suggestions,                  //合理化建议
			R.drawable.ic_tribe_patent_answers,               //专利企鹅答疑圈
			R.drawable.ic_tribe_trademark_and_copyright,       //商标版权部落圈
			R.drawable.ic_tribe_technology_services,          //技术服务部落圈
			R.drawable.ic_tribe_gossip,                       //八卦萌主圈
			R.drawable.ic_tribe_campus,							//校内部落
			
	};
	private ArrayList<AllBarsPageChatKindResponse.ChatKind> names;
	private LayoutInflater mInflater;

	/**
	 * The list is kept by reference, not copied; passing null is allowed and gives an empty grid
	 * through getCount.
	 */
	public AllBarsTypeGridAdapter(Context context, ArrayList<AllBarsPageChatKindResponse.ChatKind> classNames) {
		this.names = classNames;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return names == null ? 0 : names.size();
	}

	@Override
	public AllBarsPageChatKindResponse.ChatKind getItem(int position) {
		// Reads straight from the list, so callers must stay within 0 to getCount() - 1 and the
		// list must be non-null.
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UniversalViewHolder holder;
		// Views are looked up once per inflated cell and reused through the tag, so later binds
		// skip findViewById.
		if (convertView == null) {
			holder = new UniversalViewHolder();
			convertView = mInflater.inflate(R.layout.chatbar_class_gv_item, parent, false);
			holder.tv1 = (TextView) convertView.findViewById(R.id.typeNameTv);
			holder.iv1 = (ImageView) convertView.findViewById(R.id.typeImg);
			convertView.setTag(holder);
		} else {
			holder = (UniversalViewHolder) convertView.getTag();
		}

		holder.tv1.setText(getItem(position).name);
		KeyiImageLoader.getInstance().displayImage(getItem(position).imgs, holder.iv1);

		return convertView;
	}
}
