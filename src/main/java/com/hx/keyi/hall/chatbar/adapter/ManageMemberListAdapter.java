/*
 * Binds a chat bar's member list to rows that slide open to show a delete holder, and removes
 * members through a server request. getView fills each row and records its slide view by position
 * for getSlideView. It also attaches a RemoveMemberListener to every row except the current
 * user's. The listener refuses identity "3" with a toast and otherwise calls
 * doRemoveChatBarMember, whose completion drops the member from datas and refreshes the list.
 * datas is the caller's own list object, so these removals change it for the caller too.
 */
package com.hx.keyi.hall.chatbar.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.ChatBarMemberResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.universal.ListItemSlideView;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.utils.ViewUtils;
import com.hx.keyi.zone.ZoneActivity;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManageMemberListAdapter extends BaseAdapter implements ListItemSlideView.SlideAdapter {

	/**
	 * Holds the list passed to the constructor by reference; getCount, getItem and removals all
	 * act on it.
	 */
	private ArrayList<ChatBarMemberResponse.ChatBarMember> datas;
	private Context mContext;
	private String chatBarId;
	public List<ListItemSlideView> slideViewList = new ArrayList<ListItemSlideView>();

	public ManageMemberListAdapter(Context context,ArrayList<ChatBarMemberResponse.ChatBarMember> datas, String chatBarId,String master) {
		mContext = context;
		this.datas = datas;
		this.chatBarId = chatBarId;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	/**
	 * Keeps the row position from bind time and reads datas at that index only when the delete
	 * view is clicked.
	 */
	private class RemoveMemberListener implements View.OnClickListener{

		private int position;
		
		public RemoveMemberListener(int position){
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			// Identity "3" gets the can_not_remove_the_lord toast and no request is sent; any
			// other member is removed by knumber.
			if(datas.get(position).identity.equals("3")){
				MyToast.show(mContext.getResources().getString(R.string.can_not_remove_the_lord));
			}else{
				doRemoveChatBarMember(datas.get(position).knumber);
			}
						
		}
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	public class ViewCache {
		ImageView portrait;
		TextView name;
		TextView time;
		TextView delete;
		View holder;
		public ListItemSlideView slideView;

		public ViewCache(ImageView img, TextView name, TextView time,TextView delete,ListItemSlideView slideView,View holder) {
			this.portrait = img;
			this.name = name;
			this.time = time;
			this.delete = delete;
			this.holder = holder;
			this.slideView = slideView;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;

		// A new row is inflated once and its child views are cached in the tag, so recycled rows
		// skip the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.chatbar_manager_member_item, null);
			viewCache = new ViewCache((ImageView) convertView
					.findViewById(R.id.portrait),
					(TextView) convertView.findViewById(R.id.name),
					(TextView) convertView.findViewById(R.id.time),
					(TextView)convertView.findViewById(R.id.delete),
					((ListItemSlideView)convertView.findViewById(R.id.slideView)),
					convertView.findViewById(R.id.holder));
			// Sets 80 dp as the holder width the slide view opens to; the per-row code below may
			// change it.
			viewCache.slideView.setHolderWidth(ViewUtils.dip2px(mContext, 80));
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		final ChatBarMemberResponse.ChatBarMember entity = (ChatBarMemberResponse.ChatBarMember) getItem(position);
		
		// Falls back to the member number when the name is null or empty.
		if (!TextUtils.isEmpty(entity.name)) {
			viewCache.name.setText(entity.name);
		} else {
			viewCache.name.setText(entity.knumber + "");
		}
		viewCache.time.setText(entity.createtime);
		// A fresh listener is attached on every bind, so a recycled row opens the zone of the
		// member it now shows, passing knumber as "userId".
		viewCache.portrait.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ZoneActivity.class);
				intent.putExtra("userId", entity.knumber);
				mContext.startActivity(intent);
			}
		});
		
		// Stores the slide view at its row's index, padding the list when the index is new;
		// getSlideView(pos) returns the view last bound at that position.
		while (slideViewList.size() <= position) {
			slideViewList.add(null);
		}
		slideViewList.set(position, viewCache.slideView);

		if (!TextUtils.isEmpty(entity.facephoto)) {
			KeyiImageLoader.getInstance().displayFacePhoto(entity.facephoto,
					viewCache.portrait);
		}
		
		// On the current user's own row the delete holder is hidden and given zero width. Both
		// branches set width and visibility because rows are recycled, and a row that last showed
		// the user must be restored for another member.
		if(entity.knumber.equals(DataManager.getUserName())){
			System.out.println("holer has gone ");
			viewCache.holder.setVisibility(View.GONE);
			viewCache.slideView.setHolderWidth(ViewUtils.dip2px(mContext, 0));
		}else{
			viewCache.slideView.setHolderWidth(ViewUtils.dip2px(mContext, 80));
			viewCache.holder.setVisibility(View.VISIBLE);
			viewCache.delete.setOnClickListener(new RemoveMemberListener(position));
		}
		
		return convertView;
	}

	@Override
	public ListItemSlideView getSlideView(int pos) {
		return slideViewList.get(pos);
	}
	
	/**
	 * Sends chatId and knumber to the member-delete endpoint; the result arrives later in the
	 * completion callback.
	 */
	private void doRemoveChatBarMember(final String knumber) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("chatId", chatBarId);
		params.put("knumber", knumber);
		
		BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(BaseResponse.class);
		pro.setUrl("http://api.example/app/chatInfo/chatpersonDel");
		
		TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {

			@Override
			public void onComplete(int code, KyException exception,
					Bundle extras) {
				// Code 1 counts as success. Any other code only shows the failure toast and leaves
				// datas unchanged.
				if(code == 1){
					MyToast.show(mContext.getResources().getString(R.string.common_delete_success));
					// Removes the member by knumber, so earlier removals that shift the list do
					// not matter.
					for (int i = 0; i < datas.size(); i++) {
						if (knumber.equals(datas.get(i).knumber)) {
							datas.remove(i);
							break;
						}
					}
					// Redraws the rows so the removed member disappears and the rows after it move
					// up one index.
					notifyDataSetChanged();
				}else{
					MyToast.show(mContext.getResources().getString(R.string.common_delete_fail));
				}
			}
		});
	}
}
