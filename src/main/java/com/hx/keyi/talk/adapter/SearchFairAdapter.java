/*
 * Shows the "action" channel of a keyword search as a paged pull-to-refresh list of fair rows. The
 * base adapter runs the loading through the hooks at the bottom of the class. It takes the URL,
 * the response class, the request parameters and the page key from them, and passes each parsed
 * response to onRefreshData. The items that method returns are what getItem hands to getView. The
 * keyword given at construction goes with every page request, and tapping a row opens
 * FairDetailH5Activity for that item.
 */
package com.hx.keyi.talk.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.hall.fair.FairDetailH5Activity;
import com.hx.keyi.task.protocol.data.AllSearchResponse;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.FairInfoResponse;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.utils.ViewUtils;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchFairAdapter extends BasePullToRefreshListAdapter {

	
	
	/**
	 * Log tag for the per-row log call in getView.
	 */
	private String TAG = SearchFairAdapter.class.getSimpleName();
	// 容器。
	private BaseActivity context;
	private LayoutInflater mInflater;
	
	/**
	 * Set only in the constructor, so every page request sends the same search text; a different
	 * search needs a new adapter.
	 */
	private String keyword;
	
	public SearchFairAdapter(BaseActivity context,String keyword) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.keyword = keyword;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The click position is one more than the item index, so the row at position 1 opens item
		// 0. getView uses its position without this shift. A null item opens nothing.
		AllSearchResponse.ActionInfo item = (AllSearchResponse.ActionInfo) getItem(position - 1);
		if(item != null) {
			toFairDetailActivity(item);
		}
		
	}
	
	/**
	 * 跳转到详情页面
	 * 
	 * @param keyi
	 */
	private void toFairDetailActivity(AllSearchResponse.ActionInfo keyi) {
		if (keyi != null) {
			// The numeric id and exhtype become strings by joining them with an empty string, so
			// the detail screen gets them as strings. ename and estatus go in with their own
			// types.
			Intent intent = new Intent();
			intent.setClass(context,
					FairDetailH5Activity.class);
			intent.putExtra("fairId", keyi.id + "");
			intent.putExtra("fairType", keyi.exhtype + "");
			intent.putExtra("title", keyi.ename);
			intent.putExtra("status", keyi.estatus);
			context.startActivity(intent);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder viewholder = null;
		// Child views are inflated and looked up only when no recycled view is passed in. The
		// Holder stored with setTag lets later binds skip findViewById.
		if (null == convertView) {
			viewholder = new Holder();
			convertView = mInflater.inflate(R.layout.fair_lv_item, null);

			viewholder.ivImg = (ImageView) convertView
					.findViewById(R.id.fairImg);
			viewholder.tag = (ImageView) convertView.findViewById(R.id.tag);
			
			viewholder.corpLeft = (ImageView) convertView.findViewById(R.id.corpLeft);
			viewholder.corpRight = (ImageView) convertView.findViewById(R.id.corpRight);
			
			viewholder.tvCount = (TextView) convertView
					.findViewById(R.id.amount);
			// 设置会展名称
			viewholder.tvFairName = (TextView) convertView
					.findViewById(R.id.tv_fair_title);
			// 设置会展主办方
			viewholder.tvFairUnit = (TextView) convertView
					.findViewById(R.id.fairUnit);
			// 设置会展开始时间
			viewholder.tvStartTime = (TextView) convertView
					.findViewById(R.id.fairTime);
			viewholder.tvEndTime = (TextView) convertView
					.findViewById(R.id.endTime);
			
			viewholder.tvZanCount = (TextView) convertView.findViewById(R.id.tv_fair_lv_item_zan_value);
			
			viewholder.tvUnitTitle = (TextView) convertView.findViewById(R.id.fairUnit_title);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Holder) convertView.getTag();
		}

		AllSearchResponse.ActionInfo data = (AllSearchResponse.ActionInfo) getItem(position);
		LogUtils.e(TAG, "position = " + position);
		if (data != null) {
			// The image height is set again on every bind to two thirds of the window width, using
			// integer math. A width of 1080 gives 720, and 1081 gives 2162 / 3 = 720.
			ViewGroup.LayoutParams ivParams = viewholder.ivImg
					.getLayoutParams();
			ivParams.height = ViewUtils.getWindowWidth(context) * 2 / 3;
			viewholder.ivImg.setLayoutParams(ivParams);
			viewholder.ivImg.setVisibility(View.VISIBLE);
			// 加载会展图片
			KeyiImageLoader.getInstance().displayImage(data.logo1,
					viewholder.ivImg);
			// 设置会展类型标签样式和初始状态
			  if(data.estatus == 3){
                  // Status 3 clears the tag and the left corner and sets only the right corner.
                  // Statuses 2, 4 and 5 each set all three images from one drawable set. Only
                  // these four values change the three images.
                  viewholder.tag.setImageResource(0);
                  viewholder.corpLeft.setImageResource(0);
                  viewholder.corpRight.setImageResource(R.drawable.ic_fair_adv_lv_corp);
              } else if (data.estatus == 2){
                  viewholder.tag.setImageResource(R.drawable.ic_fair_adv_bg);
                  viewholder.corpLeft.setImageResource(R.drawable.ic_fair_adv_lv_corp);
                  viewholder.corpRight.setImageResource(R.drawable.ic_fair_adv_lv_corp);
              } else if(data.estatus == 4){
                  viewholder.tag.setImageResource(R.drawable.ic_fair_pro_lv_bg);
                  viewholder.corpLeft.setImageResource(R.drawable.ic_fair_pro_lv_corp);
                  viewholder.corpRight.setImageResource(R.drawable.ic_fair_pro_lv_corp);
              }else if(data.estatus == 5){
                  viewholder.tag.setImageResource(R.drawable.ic_fair_fall_lv_bg);
                  viewholder.corpLeft.setImageResource(R.drawable.ic_fair_fall_lv_corp);
                  viewholder.corpRight.setImageResource(R.drawable.ic_fair_fall_lv_corp);
              }
			// actionType 1 or 2 picks the label shown above the zhuban text; any other value
			// leaves the label as it is.
			if(data.actionType==1){
				viewholder.tvUnitTitle.setText(R.string.fair_insitute_unit_item_unit_label);
				}else if(data.actionType==2){
				viewholder.tvUnitTitle.setText(R.string.fair_insitute_unit_item_unit_label_small);
			}
			// Counts are joined with an empty string before setText. A bare int passed to setText
			// would be read as a string resource id.
			viewholder.tvCount.setText(data.bmcount + "");
			// ename is parsed as HTML, so any markup in it shows as styling rather than as literal
			// tags.
			viewholder.tvFairName.setText(Html.fromHtml(data.ename));
			viewholder.tvFairUnit.setText(data.zhuban);
			viewholder.tvStartTime.setText(data.ebegintime);
			viewholder.tvEndTime.setText(data.eendtime);
			viewholder.tvZanCount.setText(data.zancount + "");
		}
		return convertView;
	}

	/**
	 * One Holder per inflated row, attached with setTag; its fields are filled once and reused on
	 * every later bind.
	 */
	private class Holder {
		ImageView ivImg;
		ImageView tag;
		ImageView corpLeft;
		ImageView corpRight;
		
		TextView tvFairName;
		TextView tvFairUnit;
		TextView tvStartTime;
		TextView tvEndTime;
		TextView tvCount;
		
		TextView tvZanCount;
		TextView tvUnitTitle;
	}


	@Override
	public ArrayList<AllSearchResponse.ActionInfo> onRefreshData(BaseResponse responseObj) {
		FairInfoResponse response = (FairInfoResponse) responseObj;
		// A page with fewer than 10 items, or none at all, is treated as the last one: isEnd is
		// set and setUiState(2) is called. The 10 matches the pagesize sent in onSetRequestParams.
		// So a full page of exactly 10 leaves isEnd false, even when no more items exist.
		if(response == null || response.data == null || response.data.size() < 10){
			isEnd = true;
			setUiState(2);
		} else{
			isEnd = false;
		}
		// A null response returns null; a response whose data is null also returns null.
		return  response == null ? null : response.data;
	}

	@Override
	public String onGetUrl() {
		return "http://api.example/common/channelSearchNew";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return FairInfoResponse.class;
	}

	@Override
	public void onSetRequestParams(HashMap<String, String> params) {
		params.put("keyword", keyword);
		// Page size and channel are fixed; knumber carries the value of DataManager.getUserName().
		params.put("pagesize", "10");
		params.put("channel", "action");
		String userId = DataManager.getUserName();
		params.put("knumber", userId );
	}

	@Override
	public String onGetPageParameterKey() {
		return "pageindex";
	}


}
