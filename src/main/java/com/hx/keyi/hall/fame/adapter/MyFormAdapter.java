/*
 * Feeds the expandable list of well-known users. There is one group per string in
 * fair_fame_group_item, and under each group the users of one category from FameInfoList.
 * getGroupItem maps group 0 to college, group 1 to expert and any other group to server, and both
 * the child counts and the child rows go through it. Until updateList supplies data, every group
 * has zero children. Tapping a child opens ZoneActivity for that user.
 */
package com.hx.keyi.hall.fame.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.task.protocol.data.FameInfoListReponse;
import com.hx.keyi.utils.KeyiImageLoader;
import com.ky.keyiimageview.CircleImageView;
import com.hx.keyi.zone.ZoneActivity;
import com.fentavik.R;

import java.util.ArrayList;

public class MyFormAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * This array of three is replaced in the constructor by the resource array, whose length sets
	 * the group count.
	 */
	private String[] str_group_item = new String[3];
	private LayoutInflater mInflater;

	private FameInfoListReponse.FameInfoList fameInfoList;

	/**
	 * Stores the data without notifying the list; in this code it is called before the adapter is
	 * attached.
	 */
	public void updateList(FameInfoListReponse.FameInfoList fameInfoList) {
		this.fameInfoList = fameInfoList;
	}

	public MyFormAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		str_group_item = context.getResources().getStringArray(
				R.array.fair_fame_group_item);
	}

	@Override
	public int getGroupCount() {
		return str_group_item.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// A missing category list, or no data yet, counts as zero children.
		return getGroupItem(groupPosition) == null ? 0
				: getGroupItem(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return str_group_item[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return getGroupItem(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public boolean hasStableIds() {

		// Ids are plain positions, so they do not stay stable across data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertview, ViewGroup parent) {

		// The group row is inflated once and then reused, but its child views are looked up again
		// on every bind because no cache is kept.
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.fame_my_lv_item2, null);
		}

		ImageView img = (ImageView) convertview.findViewById(R.id.img_more);
		if (isExpanded) {
			img.setImageResource(R.drawable.ic_group_expanded);
		} else {
			img.setImageResource(R.drawable.ic_com_lable_more);
		}
		TextView tv_form_title = (TextView) convertview
				.findViewById(R.id.tv_form_title);
		TextView tv_item_mount = (TextView) convertview
				.findViewById(R.id.tv_item_mount);
		tv_form_title.setText(str_group_item[groupPosition]);
		// Shows the child count as text; a group with 5 users shows "5".
		tv_item_mount.setText(getChildrenCount(groupPosition) + "");
		return convertview;
	}

	/**
	 * Any position above 1 returns server, so with more than three group names the extra groups
	 * repeat the server list.
	 */
	public ArrayList<FameInfoListReponse.FameInfo> getGroupItem(int position) {
		ArrayList<FameInfoListReponse.FameInfo> fameInfos = null;
		if (fameInfoList != null) {
			switch (position) {
			case 0:
				fameInfos = fameInfoList.college;
				break;
			case 1:
				fameInfos = fameInfoList.expert;
				break;
			default:
				fameInfos = fameInfoList.server;
				break;
			}
		}
		return fameInfos;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewCache cache = null;
		// The three child views are looked up only when a row is inflated; recycled rows take them
		// from the tag.
		if (convertView == null) {
			cache = new ChildViewCache();
			convertView = mInflater.inflate(R.layout.frame_form_infor_item,
					null);
			cache.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			cache.img_icon = (CircleImageView) convertView
					.findViewById(R.id.img_icon);
			cache.tv_fans = (TextView) convertView.findViewById(R.id.tv_fans);
			convertView.setTag(cache);
		} else {
			cache = (ChildViewCache) convertView.getTag();
		}
		ArrayList<FameInfoListReponse.FameInfo> fameInfoLst = getGroupItem(groupPosition);
		// The size check skips binding when the position is outside the category list, and the row
		// then keeps the text it showed before.
		if (fameInfoLst != null && fameInfoLst.size() > childPosition) {
			cache.tv_name.setText(fameInfoLst.get(childPosition).name);
			cache.tv_fans.setText(fameInfoLst.get(childPosition).fensicount
					+ "");

			// An empty photo path clears the image, so a recycled row does not keep the image it
			// showed before.
			if (!TextUtils.isEmpty(fameInfoLst.get(childPosition).facephoto)) {
				KeyiImageLoader.getInstance().displayFacePhoto(
						fameInfoLst.get(childPosition).facephoto,
						cache.img_icon);
			} else {
				cache.img_icon.setImageDrawable(null);
			}
		}
		// The listener is rebuilt on each bind, so it always matches the child now shown.
		convertView.setOnClickListener(new MyOnclickListener(getGroupItem(
				groupPosition).get(childPosition)));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	private class MyOnclickListener implements View.OnClickListener {

		private FameInfoListReponse.FameInfo fameInfo;

		public MyOnclickListener(FameInfoListReponse.FameInfo fameInfo) {
			this.fameInfo = fameInfo;
		}

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(context, ZoneActivity.class);
			intent.putExtra("userId", fameInfo.username);
			context.startActivity(intent);

		}

	}

	/**
	 * Holds a child row's views so that getChildView looks them up only when it inflates the row.
	 */
	private class ChildViewCache {
		TextView tv_name;
		TextView tv_fans;
		CircleImageView img_icon;
	}
}
