/*
 * Backs a pull-to-refresh list of users found by keyword search. It supplies the base adapter with
 * the endpoint, the response class, the request parameters and the name of the paging parameter,
 * and it unpacks each FriendResponse into the row list. Each row shows a face photo and a display
 * name, and a tap opens ZoneActivity for that user. The keyword stored by setKeyWord is only sent
 * if it is set before onSetRequestParams builds the request.
 */
package com.hx.keyi.follow.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.FriendResponse;
import com.hx.keyi.task.protocol.data.FriendResponse.FriendInfo;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.zone.ZoneActivity;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AllUserAdapter extends BasePullToRefreshListAdapter {

	private BaseActivity mContext;
	private String TAG = AllUserAdapter.class.getSimpleName();
	String keyword;
	
	public AllUserAdapter(BaseActivity context) {
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendInfo friendInfo = (FriendInfo) getItem(position);// 获取传入的数据
		ViewHolder holder = null;// 声明好一个ViewHolder
		if (convertView == null) {
			holder = new ViewHolder();// 新建一个ViewHolder
			convertView = LayoutInflater.from(mContext).inflate(    // 加载item布局
					R.layout.main_frag2_exlv_child_item, null);
			holder.txt_child = (TextView) convertView.findViewById(R.id.id_child_txt);
			holder.option = convertView.findViewById(R.id.option);
			holder.id_child_img = (ImageView) convertView.findViewById(R.id.id_child_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 绑定数据

		if (friendInfo != null) {

			// An empty photo clears the image so that a recycled row does not keep the previous
			// user's picture.
			if (!TextUtils.isEmpty(friendInfo.facephoto)) {
				KeyiImageLoader.getInstance().displayFacePhoto(friendInfo.facephoto, holder.id_child_img);
			} else {
				holder.id_child_img.setImageDrawable(null);
			}

			holder.txt_child.setText(friendInfo.showname);
			
			// The option view is hidden on every row, so search results offer no per-row actions.
			holder.option.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView txt_child;
		View option;
		ImageView id_child_img;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The click position is shifted down by one before the lookup, so list position 1 maps to
		// item 0.
		FriendInfo friendInfo = (FriendInfo) getItem(position - 1);
		if (friendInfo != null) {
			toZoneActivity(friendInfo.username);
		}
	}

	private void toZoneActivity(String userId) {
		Intent intent = new Intent();
		intent.setClass(mContext, ZoneActivity.class);
		// The "userId" extra carries the entry's username field.
		intent.putExtra("userId", userId);
		mContext.startActivity(intent);
	}

	@Override
	public ArrayList<FriendInfo> onRefreshData(BaseResponse response) {
		FriendResponse friendResponse = (FriendResponse) response;
		
		// A page counts as the last one when it holds fewer than ten entries, which matches the
		// pagesize sent below. For example, 7 results set isEnd and call setUiState(2), while
		// exactly 10 results leave paging open.
		if(friendResponse == null || friendResponse.data==null || friendResponse.data.data==null || friendResponse.data.data.size() < 10){
			isEnd = true;
			setUiState(2);
		}else{
			isEnd = false;
		}
		
		// Returns null when the response or its data wrapper is missing, and otherwise the inner
		// list, which may itself be null.
		return friendResponse == null || friendResponse.data==null ? null : friendResponse.data.data;
	}

	@Override
	public String onGetUrl() {
		return "http://api.example/hxuser/getUserInfoByKeyWord";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return FriendResponse.class;
	}

	@Override
	public void setKeyWord(String keyWord) {
		this.keyword = keyWord;
	}
	
	@Override
	public void onSetRequestParams(HashMap<String, String> map) {
		// A null or empty keyword is left out of the request, but "pagesize" and "all" are sent
		// every time.
		if (!TextUtils.isEmpty(keyword)) {
			map.put("keyword", keyword);
		}
		// Must stay equal to the end-of-list threshold in onRefreshData, or paging will stop too
		// early or run on.
		map.put("pagesize", "10");
		map.put("all", "1"); 
	}

	@Override
	public String onGetPageParameterKey() {
		return "pageindex";
	}
}
