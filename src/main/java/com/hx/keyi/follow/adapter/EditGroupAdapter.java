/*
 * Lists friend groups for the group-editing screen, with a name, a label and a delete button on
 * each row. The constructor casts the context to onClickInterface, so the hosting context must
 * implement it. A tap on a delete button passes that row's GroupEntity and position to the host.
 * updateList and updateMode only change the stored state and do not refresh the list, so the
 * caller has to notify the list afterwards.
 */
package com.hx.keyi.follow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.entity.GroupEntity;
import com.fentavik.R;

import java.util.ArrayList;

public class EditGroupAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private onClickInterface callBack;
	private ArrayList<GroupEntity> groups = new ArrayList<GroupEntity>();
	private boolean editMode = false;
	
	public EditGroupAdapter(Context context, boolean editMode){
		this.context = context;
		this.editMode = editMode;
		// This cast throws ClassCastException if the context does not implement onClickInterface.
		callBack = (onClickInterface) context;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Copies the entries into the adapter's own list rather than keeping the caller's list. A null
	 * argument leaves the adapter empty.
	 */
	public void updateList(ArrayList<GroupEntity> groups){
		this.groups.clear();
		if(groups != null){
			this.groups.addAll(groups);
		}
	}
	
	public void updateMode(boolean mode){
		editMode = mode;
	}

	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupEntity entity = (GroupEntity) getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.editgroup_item_lv, null);
			holder = new ViewHolder();
			holder.mName = (TextView) convertView.findViewById(R.id.tx_editname);
			holder.imageView = (ImageButton) convertView.findViewById(R.id.delete);
			holder.label=(ImageView)convertView.findViewById(R.id.label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// System groups hide the label, and all other groups show it.
		if(entity.issystem){
			holder.label.setVisibility(View.INVISIBLE);
		}
		else{
			holder.label.setVisibility(View.VISIBLE);
		}
		// The delete button is visible only in edit mode and only for non-system groups, so system
		// groups can never be deleted from this list.
		if(editMode){
			if(entity.issystem){
				holder.imageView.setVisibility(View.INVISIBLE);
			}
			else{
				holder.imageView.setVisibility(View.VISIBLE);
				// A new listener is attached on each bind, so a recycled row reports its current
				// entity and position, not those of an earlier row.
				holder.imageView.setOnClickListener(new MyOnClickListener(entity, position));
			}
		}
		else{
			holder.imageView.setVisibility(View.INVISIBLE);
		}
		// Reads the name from the list directly, which gives the same entry as entity.
		holder.mName.setText(groups.get(position).name);
		return convertView;
	}

	private class ViewHolder {
		TextView mName;
		ImageButton imageView;
		ImageView label;
	}
	
	public interface onClickInterface{		
		public void onClick(GroupEntity groupEntity, int index);
	}
	
	private class MyOnClickListener implements View.OnClickListener{
		private GroupEntity groupEntity;
		private int index;
		
		public MyOnClickListener(GroupEntity groupEntity,int index){
			this.groupEntity = groupEntity;
			this.index = index;
		}

		@Override
		public void onClick(View view) {
			// A click is dropped without error when no callback is set.
			if(callBack != null){
				callBack.onClick(groupEntity, index);
			}			
		}
		
	}

}
