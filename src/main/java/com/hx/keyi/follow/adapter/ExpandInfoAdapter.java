/*
 * Drives an expandable list of follow groups, each holding its followed friends. updateGroupData
 * replaces the groups that every getter reads by position. Child rows show a photo and a name,
 * plus an option button that opens an action sheet to edit the remark, move the friend to another
 * group or unfollow. A tap on a row sends customer-service entries (isKf "1") to
 * OnlineServiceActivity and all other friends to ZoneActivity. showDialog keeps the chosen friend
 * and the context in fields that the sheet callbacks read later, when an item is tapped.
 */
package com.hx.keyi.follow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.keyi.entity.FriendEntity;
import com.hx.keyi.entity.GroupEntity;
import com.hx.keyi.follow.OnlineServiceActivity;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.FollowOperationProtocol;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.ActionSheetDialog;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.zone.ZoneActivity;
import com.hx.keyi.zone.ZoneMoveGroupActivity;
import com.hx.keyi.zone.ZoneRemarkFriendActivity;
import com.fentavik.R;

import java.util.ArrayList;

public class ExpandInfoAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	private ArrayList<GroupEntity> groups = new ArrayList<GroupEntity>();
	private Context context_;
	/**
	 * Static, so all instances share it, and each showDialog call replaces it for every open
	 * sheet.
	 */
	static Context diaContext_;
	private LinearLayout mGroupLayout;
	private ActionSheetDialog mDialog;
	/**
	 * Set by showDialog. The move and unfollow items read it when they are tapped, not when the
	 * sheet is built.
	 */
	public FriendEntity friendEntity;
	private boolean canEdit;

	public ExpandInfoAdapter(Context context,boolean canEdit) {
		context_ = context;
		this.canEdit = canEdit;
	}

	public void updateGroupData(ArrayList<GroupEntity> result) {
		groups.clear();
		if(result!=null)
			groups.addAll(result);
	}

	// 取得和某组分相关的子分数据,根据组的位置和子组数据的位置,唯一确定一条数据.
	public FriendEntity getChild(int groupPosition, int childPosition) {
		// Does not check friends for null. The list view only asks for positions below
		// getChildrenCount, which reports 0 for a null list.
		return groups.get(groupPosition).friends.get(childPosition);
	}

	// 取得子项的ID
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	// 取得某组中子项的个数
	public int getChildrenCount(int groupPosition) {
		ArrayList<FriendEntity> friends = groups.get(groupPosition).friends;
		return friends == null ? 0 : friends.size();
	}

	// 描绘子项目的view. 组的位置和子组数据的位置
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View paramView, ViewGroup paramViewGroup) {
		// 转型,得到数据集中的数据
		final FriendEntity friendEntity = getChild(groupPosition, childPosition);
		ViewHolder holder = null;
		if (paramView == null) {
			holder = new ViewHolder();
			paramView = LayoutInflater.from(context_).inflate(R.layout.main_frag2_exlv_child_item, null);
			holder.txt_child = (TextView) paramView.findViewById(R.id.id_child_txt);
			holder.option = paramView.findViewById(R.id.option);
			holder.id_child_img = (ImageView) paramView.findViewById(R.id.id_child_img);
			paramView.setTag(holder);
		} else {
			holder = (ViewHolder) paramView.getTag();
		}
		// getChild()取得要显示的数据集合,再从这个集合中取得对于position位置上的数据.
		if (!TextUtils.isEmpty(friendEntity.facephoto)) {
			KeyiImageLoader.getInstance().displayFacePhoto(friendEntity.facephoto, holder.id_child_img);
		} else {
			holder.id_child_img.setImageDrawable(null);
		}
		// The option button is hidden for customer-service entries and for every row when the
		// adapter was built with canEdit false.
		if("1".equals(friendEntity.isKf)||!canEdit){
			holder.option.setVisibility(View.GONE);
		}
		else{
			holder.option.setVisibility(View.VISIBLE);
			
		}
		// The listener is attached even while the button is hidden. It captures the bound
		// positions, so the action sheet always refers to this row.
		holder.option.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int group = groupPosition;
				int child = childPosition;
				showDialog(context_, group, child);
			} 
		});

		// A remark is shown first with the display name in brackets, e.g. remark "Ann" and
		// showname "A1" give "Ann(A1)". If both are empty the text is cleared.
		if (!TextUtils.isEmpty(friendEntity.remark)) {
			holder.txt_child.setText(friendEntity.remark + "(" + friendEntity.showname + ")");
		}else if (!TextUtils.isEmpty(friendEntity.showname)) {
			holder.txt_child.setText(friendEntity.showname);
		}else {
			holder.txt_child.setText("");
		}
		return paramView;
	}

	private void toOnlineServiceActivity() {
		Intent intent = new Intent();
		intent.setClass(context_, OnlineServiceActivity.class);
		intent.putExtra("from", "follow");
		context_.startActivity(intent);
	}

	// 取得与给定分组相关的数据; 根据组的位置唯一确定一条数据
	public GroupEntity getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups != null ? groups.size() : 0;
	}

	// 获取父分组中数据的ID. 组的位置唯一确定一条数据
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	// 获取父分组中的view.
	public View getGroupView(int groupPosition, boolean isExpanded, View paramView, ViewGroup paramViewGroup) {
		ChildViewHolder childViewHolder = null;
		if (paramView == null) {
			childViewHolder = new ChildViewHolder();
			paramView = LayoutInflater.from(context_).inflate(R.layout.main_frag2_exlv_item, null);
			childViewHolder.txt_group = (TextView) paramView.findViewById(R.id.id_child_txt);
			childViewHolder.indicator = (ImageView) paramView.findViewById(R.id.indicator);
			childViewHolder.groupCount = (TextView) paramView.findViewById(R.id.groupCount);
			paramView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) paramView.getTag();
		}
		// The badge shows the number of loaded friends. If no friends list is loaded it falls back
		// to the group's count field, so a null list with count 5 shows "5".
		if(groups.get(groupPosition).friends!=null)
			childViewHolder.groupCount.setText(groups.get(groupPosition).friends.size() + "");
		else
			childViewHolder.groupCount.setText(groups.get(groupPosition).count + "");
		// The indicator's selected state follows expansion, which lets its drawable show open or
		// closed.
		if (isExpanded) {
			childViewHolder.indicator.setSelected(true);
		} else {
			childViewHolder.indicator.setSelected(false);
		}
		childViewHolder.txt_group.setText(groups.get(groupPosition).name);
		return paramView;

	}

	// 子项是否可选中.
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 分组和子项的ID是否稳定.
	public boolean hasStableIds() {
		// Ids are plain positions, so they change whenever the data is reordered.
		return false;
	}

	// 子项成员被点击.
	public boolean onChildClick(ExpandableListView paramExpandableListView, View paramView, int groupPosition, int childPosition, long paramLong) {
		if("1".equals((getChild(groupPosition, childPosition).isKf))){
			toOnlineServiceActivity();
		}
		else{
			// userType 1, the friend object, its follower id and the origin "follow" are passed to
			// ZoneActivity.
			int userType = 1;
			Intent intent = new Intent(context_.getApplicationContext(), ZoneActivity.class);
			intent.putExtra("userType", userType);
			intent.putExtra("friendEntity", getChild(groupPosition, childPosition));
			intent.putExtra("userId", getChild(groupPosition, childPosition).follower);
			intent.putExtra("from", "follow");
			context_.startActivity(intent);
			}
		
		// Returning false leaves the click unconsumed, so the list view's default handling still
		// runs.
		return false;
	}

	// 父分组成员被点击.
	public boolean onGroupClick(ExpandableListView paramExpandableListView, View paramView, int paramInt, long paramLong) {
		// Returning false lets the list view expand or collapse the group normally.
		return false;
	}

	public void showDialog(Context context, final int groupPosition, final int childPosition) {
		diaContext_ = context;
		friendEntity = getChild(groupPosition, childPosition);
		// Back-press cancelling is turned off, but a touch outside the sheet still dismisses it.
		mDialog = new ActionSheetDialog(diaContext_).builder().setCancelable(false).setCanceledOnTouchOutside(true)
				.addSheetItem(diaContext_.getResources().getString(R.string.follow_edit_remark), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent = new Intent(diaContext_, ZoneRemarkFriendActivity.class);
						// The remark screen receives only the group and child positions, not the
						// friend object.
						intent.putExtra("group", groupPosition);
						intent.putExtra("child", childPosition);
						diaContext_.startActivity(intent);
					}
				}).addSheetItem(diaContext_.getResources().getString(R.string.follow_move_group), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						Intent moveGroup = new Intent(diaContext_, ZoneMoveGroupActivity.class);
						moveGroup.putExtra("friend", friendEntity);
						diaContext_.startActivity(moveGroup);
					}
				}).addSheetItem(diaContext_.getResources().getString(R.string.follow_cancel_follow), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// Unfollow sends status "2" for the friend's follower id.
						doFollowOperation(friendEntity.follower, "2");
					}
				});
		mDialog.show();
	}

	private void doFollowOperation(String follow, String status) {
		FollowOperationProtocol pro = new FollowOperationProtocol(follow, status);
		// The completion callback is empty, so the result is ignored and the local groups are not
		// updated here.
		TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
			@Override
			public void onComplete(int protocolId, KyException exception, Bundle bundle) {
			}
		});
	}

	/**
	 * Holds the views of a group header row for getGroupView.
	 */
	class ChildViewHolder {
		TextView txt_group;
		ImageView indicator;
		TextView groupCount;
	}

	/**
	 * Holds the views of a friend row for getChildView.
	 */
	class ViewHolder {
		TextView txt_child;
		View option;
		ImageView id_child_img;
	}
}
