/*
 * Lists groups for choosing where to move a friend, marking one group with a check image. The
 * constructor finds the group currently holding the friend and stores it in checkIndex, origin and
 * pos; a row tap moves checkIndex and redraws the list, while origin and pos keep the starting
 * location.
 */
package com.hx.keyi.zone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.entity.FriendEntity;
import com.hx.keyi.entity.GroupEntity;
import com.fentavik.R;

import java.util.ArrayList;

/**
 * 转移好友时的群组列表
 */
public class ZoneMoveGroupListAdapter extends BaseAdapter{
	Context mContext;
	ArrayList<GroupEntity> baseDatas;
	/**
	 * -1 means no row is checked; it stays -1 when the friend is in no group.
	 */
	public int checkIndex=-1;
	public int pos;//好友在群组中的位置
	public int origin;//群组在列表中的位置
	FriendEntity friendEntity;
	public ZoneMoveGroupListAdapter(Context context,ArrayList<GroupEntity> baseDatas,FriendEntity friendEntity) {
		this.baseDatas=baseDatas;
		this.mContext=context;
		this.friendEntity=friendEntity;
		// Scans every group and friend with no early exit, so if the follower appears more than
		// once the last match sets the indices; each friend's follower must be non-null or equals
		// throws. Example: the friend at index 2 of group 1 gives checkIndex 1, origin 1, pos 2.
		for (int i = 0; i < baseDatas.size(); i++) {
			int j=0;
			for(FriendEntity entity: baseDatas.get(i).friends){
				if(entity.follower.equals(friendEntity.follower)){
					checkIndex=i;
					origin=i;
					pos=j;
				}
				j++;
			}
		}
	}

	@Override
	public int getCount() {
		return baseDatas.size();
	}

	@Override
	public GroupEntity getItem(int position) {
		return baseDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewCache viewCache;
		if (contentView == null) {
			contentView = View.inflate(mContext, R.layout.zone_group_lv_item, null);
			viewCache = new ViewCache(contentView);
			contentView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) contentView.getTag();
		}
		viewCache.groupName.setText(getItem(position).name);
		if(position==checkIndex){
			viewCache.checkImg.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the check image's space so the row layout does not shift.
			viewCache.checkImg.setVisibility(View.INVISIBLE);
		}
		contentView.setOnClickListener(new MyOnClickListener(position));
		return contentView;
	}

	
	private class MyOnClickListener implements View.OnClickListener {
		int index;
		public MyOnClickListener(int index) {
			this.index = index;
		}
		@Override
		public void onClick(View v) {
			checkIndex=index;
			notifyDataSetChanged();
		}
	}
	
	private class ViewCache {
		private TextView groupName; // 群组名
		private ImageView checkImg; // 复选框
		public ViewCache(View convertView) {
			groupName = (TextView) convertView.findViewById(R.id.tv_zone_group_list_item_groupName);
			checkImg = (ImageView) convertView.findViewById(R.id.iv_zone_group_list_item_checkImg);
		}
		
	}
}
