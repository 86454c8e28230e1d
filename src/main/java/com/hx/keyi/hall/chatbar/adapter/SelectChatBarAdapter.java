/*
 * Lists the current user's chat bars for single selection, loading pages through the base
 * pull-to-refresh machinery with the user id and a page size of 10. A tap stores the chosen data
 * index in selPos and redraws the list, and getView shows the check mark only on the row whose
 * position equals selPos. Callers read the choice through getSelect, which returns null until a
 * row has been tapped.
 */
package com.hx.keyi.hall.chatbar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.MinePageResponse;
import com.hx.keyi.utils.KeyiImageLoader;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择聊吧列表
 */
public class SelectChatBarAdapter extends BasePullToRefreshListAdapter {
	private Context mContext;
	/**
	 * Data index of the selected row, where -1 means nothing is selected; only one row can be
	 * selected at a time.
	 */
	private int selPos = -1;
	private ArrayList<MinePageResponse.HotBar> datas;

	public SelectChatBarAdapter(Context context) {
		mContext = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tap position is shifted down by one to a data index, so tapping position 3 selects
		// item 2; the redraw then moves the check mark.
		selPos = position-1;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.chatbar_mine_sel_item,
					null);
			viewCache = new ViewCache(
					(ImageView) convertView.findViewById(R.id.barImg),
					(Button) convertView.findViewById(R.id.manage),
					(TextView) convertView.findViewById(R.id.barName),
					(TextView) convertView.findViewById(R.id.barDes),
					(TextView)convertView.findViewById(R.id.memberCount),
					(TextView) convertView.findViewById(R.id.clsType),
					(TextView)convertView.findViewById(R.id.masterText),
					(TextView) convertView.findViewById(R.id.isTop),
					(ImageView) convertView.findViewById(R.id.selected)
					);
			convertView.setTag(viewCache);
		} else
			viewCache = (ViewCache) convertView.getTag();

		MinePageResponse.HotBar entity = (MinePageResponse.HotBar) getItem(position);
		
		if(entity.identity.equals("3")){
			viewCache.masterText.setVisibility(View.VISIBLE);
		}else{
			viewCache.masterText.setVisibility(View.GONE);
		}
		if(entity.istop==0){
			viewCache.isTop.setVisibility(View.GONE);
		}else{
			viewCache.isTop.setVisibility(View.VISIBLE);
		}
		viewCache.barName.setText(entity.name);
		viewCache.barDes.setText(entity.intro);
		viewCache.memberCount.setText("(" + entity.persons + ")");
		// The category text comes from the common_type format string with the kind name filled in.
		viewCache.clsType.setText(String.format(mContext.getResources().getString(R.string.common_type), entity.kindname));
		
		if (!TextUtils.isEmpty(entity.facephoto))
			KeyiImageLoader.getInstance().displayImage(entity.facephoto,
					viewCache.barPortrait);
		else
			viewCache.barPortrait.setImageResource(R.drawable.default_image);
		
		// Both values are data indexes here, so only the tapped row shows the check mark, and
		// every other row, recycled ones included, hides it.
		if(selPos ==position ){
			viewCache.selected.setVisibility(View.VISIBLE);
		}else{
			viewCache.selected.setVisibility(View.GONE);
		}
		

		return convertView;
	}

	private class ViewCache {
		ImageView barPortrait;
		TextView barName;
		TextView barDes;
		TextView clsType;
		TextView memberCount;
		TextView masterText;
		TextView isTop;
		ImageView selected;
		
		public ViewCache(ImageView barPortrait, Button manage, TextView barName,
				TextView barDes,TextView memberCount,TextView clsType,TextView masterText,TextView isTop,ImageView selected) {
			this.barPortrait = barPortrait;
			this.barName = barName;
			this.barDes = barDes;
			this.clsType = clsType;
			this.memberCount = memberCount;
			this.masterText = masterText;
			this.isTop = isTop;
			this.selected = selected;
		}
	}

	@Override
	public ArrayList<MinePageResponse.HotBar> onRefreshData(BaseResponse response) {
		MinePageResponse allBarsPageResponse = (MinePageResponse) response;
		if (allBarsPageResponse.data != null) {
			// The first non-empty page becomes the list itself and later pages are appended to it;
			// a null page leaves the list untouched.
			if (datas == null || datas.size() == 0) {
				datas = allBarsPageResponse.data;
			} else {
				datas.addAll(allBarsPageResponse.data);
			}
		}
		return allBarsPageResponse.data;
	}

	@Override
	public String onGetUrl() {
		return "http://app.example/app/chatInfo/mychat";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return MinePageResponse.class;
	}

	@Override
	public void onSetRequestParams(HashMap<String, String> paramsMap) {
		paramsMap.put("knumber", DataManager.getUserName());
		paramsMap.put("pageSize", "10");

	}

	@Override
	public String onGetPageParameterKey() {
		return "page";
	}
	

	/**
	 * Reads the selected item through the base getItem using the stored data index.
	 */
	public MinePageResponse.HotBar getSelect(){
		if(selPos!=-1){
			return (MinePageResponse.HotBar)getItem(selPos);
		}else{
			return null;
		}
	}
	
}
