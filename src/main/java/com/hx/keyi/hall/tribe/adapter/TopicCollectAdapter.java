/*
 * Backs the pull-to-refresh list of topics the current user has collected. onGetUrl,
 * onSetRequestParams and onGetResponseType describe the list request, and onRefreshData takes the
 * rows out of its TribeListResponse. getView binds each TribeTopicData to a recycled row and
 * attaches fresh click and long-click listeners holding that row's topic. A tap opens the topic
 * detail screen with the topic id. A long press opens a shared confirmation dialog whose confirm
 * button hands the topic id to the hosting context through OnConfirmDialogClick.
 */
package com.hx.keyi.hall.tribe.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.hall.tribe.TopicDetailH5Activity;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.ContentData;
import com.hx.keyi.task.protocol.data.TribeListResponse;
import com.hx.keyi.task.protocol.data.TribeTopicData;
import com.hx.keyi.universal.ConfirmDialog;
import com.hx.keyi.universal.UniversalViewHolder;
import com.hx.keyi.utils.KeyiImageLoader;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Function:我的话题收藏列表
 */
public class TopicCollectAdapter extends BasePullToRefreshListAdapter{
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Search keyword sent as the key parameter; starts empty and is replaced only through
	 * setKeyWord.
	 */
	private String mKeyWord = "";
	/**
	 * Created lazily on the first long press and reused for every later one, so all rows share one
	 * dialog.
	 */
	private ConfirmDialog confrimDialog;//确认信息
	/**
	 * The hosting context itself, which receives the topic id when deletion is confirmed.
	 */
	private OnConfirmDialogClick callback;
	public TopicCollectAdapter(Context context) {
		this.context = context;
		// The context must implement OnConfirmDialogClick, otherwise this cast throws
		// ClassCastException and the adapter cannot be built.
		callback = (OnConfirmDialogClick)context;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public void setKeyWord(String key){
		// Only stored; it takes effect when onSetRequestParams builds the next request, and a null
		// key leaves the parameter out.
		mKeyWord = key;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UniversalViewHolder holder;
		TribeTopicData mData = (TribeTopicData) getItem(position);
		// View lookups run once per inflated row and are cached in the holder kept as the view's
		// tag. A reused row still shows its previous topic, so every visible state below must be
		// set again on each call.
		if (convertView == null) {
			holder = new UniversalViewHolder();
			convertView = mInflater.inflate(R.layout.com_list_item_type4, null);
			holder.iv1 = (ImageView)convertView.findViewById(R.id.type4_img1);
			holder.iv2 = (ImageView)convertView.findViewById(R.id.type4_img2);
			holder.iv3 = (ImageView)convertView.findViewById(R.id.type4_img3);
			holder.tv1 = (TextView)convertView.findViewById(R.id.tv_type4_title);
			holder.tv2 = (TextView)convertView.findViewById(R.id.tv_suppport);
			holder.tv3 = (TextView)convertView.findViewById(R.id.tv_comment);
			
			holder.tv4 = (TextView)convertView.findViewById(R.id.tv_istop);
			holder.tv5 = (TextView)convertView.findViewById(R.id.tv_iscream);
			
			holder.tv6 = (TextView)convertView.findViewById(R.id.tv_type4_Summary);
			holder.tv7 = (TextView)convertView.findViewById(R.id.tv_message_from);
			
			holder.tv8 = (TextView)convertView.findViewById(R.id.tv_tribe_vote);
			
			holder.tv9 = (TextView)convertView.findViewById(R.id.tv_tribe_publish_username);
			holder.tv10 = (TextView)convertView.findViewById(R.id.tv_tribe_create_time);
			holder.tv11 = (TextView)convertView.findViewById(R.id.tv_tribe_browse_number);
			holder.v1 = convertView.findViewById(R.id.layImgs);
			holder.v2 = convertView.findViewById(R.id.contentLayout);
			convertView.setTag(holder);
		} else {
			holder = (UniversalViewHolder) convertView.getTag();
		}

		// Stored under a separate key so the holder tag set above is not overwritten.
		convertView.setTag(R.id.tag1, mData);
		if (mData.istop == 1) {
			holder.tv4.setVisibility(View.VISIBLE);
		} else {
			holder.tv4.setVisibility(View.GONE);
		}
		if (mData.iscream == 1) {
			holder.tv5.setVisibility(View.VISIBLE);
		} else {
			holder.tv5.setVisibility(View.GONE);
		}
		// Stays null unless the first content entry supplies an image string.
		String strUrl = null;
		ArrayList<ContentData> list = mData.content;
		// Only the first content entry feeds the summary and image list; later entries are
		// ignored. With no entries, tv6 is cleared.
		if(list != null && list.size() > 0){
			ContentData myData = list.get(0);
			holder.tv6.setText(myData.content);
			strUrl = myData.imgs;
		}else{
			holder.tv6.setText("");
		}
		
		holder.tv1.setText(mData.title);
		holder.tv2.setText("" + mData.praise);
		holder.tv3.setText("" + mData.replysum);
		holder.tv7.setText(String.format(context.getResources().getString(R.string.my_topic_has_from), mData.tribename));
		
		//发话题的用户名
		if(TextUtils.isEmpty(mData.showname)) 
			holder.tv9.setText("");
		else
			holder.tv9.setText(""+mData.showname);
		
		//话题的创建时间
		if(TextUtils.isEmpty(mData.createtime))
			holder.tv10.setText("");
		else
			holder.tv10.setText(""+mData.createtime);
		
		//话题的浏览人数
		holder.tv11.setText(""+mData.browsesum);
		
		// The image string is a comma-separated list of URLs. With none, the image strip is hidden
		// here and tv8 shown, but the vote check below sets tv8 again in both branches.
		String[] strs = null;
		if (TextUtils.isEmpty(strUrl)) {
			holder.v1.setVisibility(View.GONE);
			holder.iv1.setVisibility(View.GONE);
			holder.iv2.setVisibility(View.GONE);
			holder.iv3.setVisibility(View.GONE);
			holder.tv8.setVisibility(View.VISIBLE);
		} else {
			strs = strUrl.split(",");
		}

		// A vote topic never shows images, even when image URLs exist.
		if (mData.isvote == 1) {// 如果是投票
			holder.v1.setVisibility(View.GONE);
			holder.iv1.setVisibility(View.GONE);
			holder.iv2.setVisibility(View.GONE);
			holder.iv3.setVisibility(View.GONE);

			holder.tv8.setVisibility(View.VISIBLE);
		} else {
			holder.tv8.setVisibility(View.GONE);
			if (strs != null) {// 如果有图片
				holder.v1.setVisibility(View.VISIBLE);
				// At most three images are shown. Example: "a.jpg,b.jpg" gives len 2, so iv1 and
				// iv2 load and iv3 is hidden, while "a,b,c,d" loads only the first three.
				// String.split drops trailing empty parts, so a value of "," yields len 0 and the
				// strip is hidden.
				int len = strs.length;
				if (len == 0) {
					holder.v1.setVisibility(View.GONE);
					holder.iv1.setVisibility(View.GONE);
					holder.iv2.setVisibility(View.GONE);
					holder.iv3.setVisibility(View.GONE);
				} else {
					holder.v1.setVisibility(View.VISIBLE);
				}
				if (len == 1) {
					holder.iv1.setVisibility(View.VISIBLE);
					holder.iv2.setVisibility(View.GONE);
					holder.iv3.setVisibility(View.GONE);
					KeyiImageLoader.getInstance().displayImage(strs[0], holder.iv1);
				} else {
					if (len == 2) {
						holder.iv1.setVisibility(View.VISIBLE);
						holder.iv2.setVisibility(View.VISIBLE);
						holder.iv3.setVisibility(View.GONE);
						KeyiImageLoader.getInstance().displayImage(strs[0], holder.iv1);
						KeyiImageLoader.getInstance().displayImage(strs[1], holder.iv2);
					} else {
						if (len > 2) {
							holder.iv1.setVisibility(View.VISIBLE);
							holder.iv2.setVisibility(View.VISIBLE);
							holder.iv3.setVisibility(View.VISIBLE);
							KeyiImageLoader.getInstance().displayImage(strs[0], holder.iv1);
							KeyiImageLoader.getInstance().displayImage(strs[1], holder.iv2);
							KeyiImageLoader.getInstance().displayImage(strs[2], holder.iv3);
						}
					}
				}
			}
		}
		
		// New listeners are built on each bind so they capture this row's topic rather than the
		// topic a recycled row last held.
		ItemLongClickListener  itemLongClickListener = new ItemLongClickListener(mData);
		convertView.setOnLongClickListener(itemLongClickListener);
		ItemClickListener click = new ItemClickListener(mData);
		convertView.setOnClickListener(click);
		
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Shifts the position down by one, so list position 1 maps to adapter item 0; a null item
		// opens nothing.
		TribeTopicData d = (TribeTopicData) getItem(position - 1);
		if (d != null) {
			Intent intentText = new Intent(context, TopicDetailH5Activity.class);
			intentText.putExtra("topicId", d.id);
			context.startActivity(intentText);
		}
	}
	
	@Override
	public ArrayList<? extends BaseData> onRefreshData(BaseResponse response) {
		TribeListResponse d = (TribeListResponse) response;
		// A null response yields null rather than an empty list.
		return d != null ? d.data : null;
	}

	@Override
	public String onGetUrl() {
		return "http://api.example/app/tribe/listMyTopicCollect";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return TribeListResponse.class;
	}

	@Override
	public void onSetRequestParams(HashMap<String, String> paramsMap) {
		// knumber carries the logged-in user name from DataManager; the keyword is added only when
		// it is non-null, so an empty string is still sent.
		paramsMap.put("knumber", DataManager.getUserName());
		if(mKeyWord != null){
			paramsMap.put("key", mKeyWord);
		}
	}
	
	public class ItemLongClickListener implements View.OnLongClickListener{
		TribeTopicData data ;
		public ItemLongClickListener(TribeTopicData data){
			this.data = data;
		}
		@Override
		public boolean onLongClick(View v) {
			// The first long press creates the dialog; every press shows it, reusing the same
			// instance.
			if(confrimDialog == null){
				confrimDialog = new ConfirmDialog(context);
			}
			confrimDialog.show();
			confrimDialog.setString("确定删除这个收藏的话题吗");
			confrimDialog.setTitle("删除话题收藏");
			// Each long press installs a new confirm listener, so the shared dialog always acts on
			// the topic of the row pressed last. The adapter only reports the id; removing the row
			// is left to the callback.
			confrimDialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(callback != null && data != null){
						callback.onClick(data.id);
					}
					confrimDialog.dismiss();
				}
			});
			// Returning true consumes the long press, so the click listener does not fire
			// afterwards.
			return true;
		}
	}
	
	private class ItemClickListener implements View.OnClickListener{
		TribeTopicData data;
		public ItemClickListener(TribeTopicData data) {
			this.data = data;
		}
		@Override
		public void onClick(View v) {
			// Same navigation as onItemClick, but bound directly to the row view with the topic
			// captured at bind time.
			if(data != null){
				Intent intentText = new Intent(context, TopicDetailH5Activity.class);
				intentText.putExtra("topicId", data.id);
				context.startActivity(intentText);
			}
		}
		
	}
	
	/**
	 * Implemented by the hosting context; onClick receives the id of the topic whose removal was
	 * confirmed.
	 */
	public interface OnConfirmDialogClick{
		void onClick(int id);
	}
}
