/*
 * Lists the user's fans from a FansResponse passed to the constructor. Each row shows a face
 * photo, a name and an attention button. The button text comes from statusname, and its style
 * depends on status. The constructor casts the context to OnClicklistener, and a button tap
 * reports the fan with an action code, so the host performs the actual follow request.
 */
package com.hx.keyi.follow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseHandler;
import com.hx.keyi.entity.FriendEntity;
import com.hx.keyi.task.protocol.data.FansResponse;
import com.hx.keyi.utils.KeyiImageLoader;
import com.fentavik.R;

public class FansAdapter extends BaseAdapter{
	
FansResponse fansResponse;
Context mContext;
BaseHandler baseHandler;
private OnClicklistener callback;
public FansAdapter(Context context,FansResponse fansResponse) {
	this.fansResponse = fansResponse;
	mContext = context;
	// Throws ClassCastException if the context does not implement OnClicklistener.
	callback= (OnClicklistener) context;
}

	@Override
	public int getCount() {
		// An absent response or data list gives an empty list, not an error.
		return fansResponse == null || fansResponse.data == null ? 0 :fansResponse.data.size();
	}

	@Override
	public FriendEntity getItem(int position) {
		return fansResponse.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final FriendEntity friendEntity = getItem(position);//获取传入的数据
		
		ViewHolder holder = null;//声明好一个ViewHolder
		if (convertView == null) {
			holder = new ViewHolder();//新建一个ViewHolder
			convertView = LayoutInflater.from(mContext).inflate(    //加载item布局
					R.layout.myfans_lv_child_item, null);
			holder.item =  (TextView) convertView.findViewById(R.id.tx_itemId);
			holder.attention = (TextView) convertView.findViewById(R.id.btn_attentionId);
			holder.mImg = (ImageView) convertView.findViewById(R.id.ic_imgId);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		KeyiImageLoader.getInstance().displayFacePhoto(friendEntity.facephoto, holder.mImg);
		//绑定数据
		holder.attention.setText(friendEntity.statusname);
		// Status 2 draws the button selected with blue text, and any other status draws it
		// unselected with white text.
		if (friendEntity.status == 2){
			holder.attention.setSelected(true);
			holder.attention.setTextColor(mContext.getResources().getColor(R.color.my_blue));
		}
		else{
			holder.attention.setSelected(false);
			holder.attention.setTextColor(mContext.getResources().getColor(R.color.white));
		}
		
		// A new listener per bind keeps the click bound to the fan currently shown in this
		// recycled row.
		holder.attention.setOnClickListener(new AddFollowClickListener(DataManager.getUserName(),friendEntity));
		// Shows the nick when it is non-empty, and otherwise falls back to the following field.
		if(friendEntity!=null&&friendEntity.nick!=null&&friendEntity.nick.length()>0)
			holder.item.setText(friendEntity.nick);
		else if(friendEntity!=null){
			holder.item.setText(friendEntity.following);
		}

		return convertView;
	}
	class ViewHolder {
		TextView item;
		TextView attention;
		ImageView mImg;
	}
	//添加关注
	public class AddFollowClickListener implements View.OnClickListener {

		String username;
		String follower;
		int status;
		FriendEntity friendEntity;
		public FriendEntity operationFriend;

		public AddFollowClickListener(String username,FriendEntity friendEntity) {
			this.username = username;
			this.friendEntity = friendEntity;
		}

		@Override
		public void onClick(View view) {
			if (friendEntity != null) {
				// Status 1 reports action "1", and any other status, for example 2 or 0, reports
				// "2". operationFriend records the last fan tapped through this listener.
				if (friendEntity.status == 1) {
					operationFriend = friendEntity;
					if(callback!=null)
						callback.onclick(friendEntity,"1");
				} else {
					operationFriend = friendEntity;
					if(callback!=null)
					callback.onclick(friendEntity,"2");
				}
			}

		}
	}
	/**
	 * Implemented by the hosting context, which receives the fan and the action code from each
	 * button tap.
	 */
	public interface OnClicklistener{
		void onclick(FriendEntity friendEntity,String status);
	}
}
