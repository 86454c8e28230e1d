/*
 * Fills a grid with one text cell per tribe kind, showing an icon above the kind's name, and opens
 * the tribe detail screen on tap. The icon comes from TribeAllFragment.tabSelectorRes by position.
 * The intent carries that same resource id, the position, the kind's image, and the shield and
 * blacklist flags given to the constructor.
 */
package com.hx.keyi.tribe.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.keyi.hall.tribe.TribeDetailActivity;
import com.hx.keyi.task.protocol.data.TribeKindResponse;
import com.hx.keyi.tribe.fragment.TribeAllFragment;
import com.hx.keyi.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 部落分类网格：图标加名称，点一个进入该部落
 */
public class TribeAllFragmentGridAdapter extends BaseAdapter {
	private final Context mContext;
	private final int isShield;
	private final int isBlackList;
	private final ArrayList<TribeKindResponse.TribeListData> kindList;

	public TribeAllFragmentGridAdapter(Context context, int isShield, int isBlackList,
			ArrayList<TribeKindResponse.TribeListData> kindList) {
		mContext = context;
		this.isShield = isShield;
		this.isBlackList = isBlackList;
		this.kindList = kindList;
	}

	@Override
	public int getCount() {
		// A null list shows no cells.
		return kindList == null ? 0 : kindList.size();
	}

	@Override
	public TribeKindResponse.TribeListData getItem(int position) {
		return kindList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled cells keep their gravity and padding from creation; only the icon, text and
		// listener are reset on each bind.
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(mContext);
			cell.setGravity(Gravity.CENTER);
			cell.setCompoundDrawablePadding(ViewUtils.dip2px(mContext, 5));
		}
		// Icons cycle through the resource array; with 4 icons, position 5 uses index 1.
		final int srcId = TribeAllFragment.tabSelectorRes[position % TribeAllFragment.tabSelectorRes.length];
		final TribeKindResponse.TribeListData data = getItem(position);
		cell.setCompoundDrawablesWithIntrinsicBounds(0, srcId, 0, 0);
		cell.setText(data.name);
		// A new listener is set on each bind, so the captured position, icon and data always
		// belong to the cell's current item.
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TribeDetailActivity.class);
				// The position itself goes under "data", not the kind object.
				intent.putExtra("data", position);
				intent.putExtra(TribeDetailActivity.INTENT_KEY_SRC_ID, srcId);
				intent.putExtra(TribeDetailActivity.INTENT_KEY_TRIBE_IMAGE, data.img);
				intent.putExtra("isShield", isShield);
				intent.putExtra("isBlackList", isBlackList);
				mContext.startActivity(intent);
			}
		});
		return cell;
	}
}
