/*
 * Lists the current user's own topics from listMyTopic, optionally filtered by a search string
 * sent as content, and lets the user open or delete them. Each row shows the source tribe, title,
 * vote/iscream/istop badges, the first content block's text and images, and the praise, reply and
 * browse counts. A tap opens TopicDetailH5Activity with the topic id. A long press on the row or
 * its image strip offers deletion only for non-vote topics with no replies; otherwise it shows an
 * explanatory alert. The deletion itself is delegated to the hosting Context through
 * ConfirmDialogClick, and one ConfirmDialog is reused across rows.
 */
package com.hx.keyi.hall.tribe.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.hall.tribe.TopicDetailH5Activity;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.ContentData;
import com.hx.keyi.task.protocol.data.TribeListResponse;
import com.hx.keyi.task.protocol.data.TribeTopicData;
import com.hx.keyi.universal.ConfirmDialog;
import com.hx.keyi.universal.TopicItemView;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.utils.LogUtils;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyTopicAdapter extends BasePullToRefreshListAdapter implements
		View.OnClickListener {
	private Context context;
	private LayoutInflater mInflater;
	public String mKeyWord;
	private ConfirmDialogClick callBack;
	/**
	 * Created on the first long press that offers deletion, then reused for every row.
	 */
	ConfirmDialog confrimDialog;

	/**
	 * Implemented by the host that actually deletes a topic; click receives the topic id after the
	 * user confirms.
	 */
	public interface ConfirmDialogClick {
		public void click(int topicID);
	}

	public MyTopicAdapter(Context context) {
		this.context = context;
		// The Context passed in must implement ConfirmDialogClick, or this cast throws
		// ClassCastException during construction.
		callBack = (ConfirmDialogClick)  context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public void setKeyWord(String keyWord) {
		mKeyWord = keyWord;
	}

	/**
	 * Rebuilds the strip from scratch each time, because a recycled row may still hold another
	 * topic's images. images is a comma-separated list; for example, "a.jpg,b.jpg" yields two
	 * image views loaded by KeyiImageLoader.
	 */
	private void addImage(LinearLayout llImages, String images) {
		llImages.removeAllViews();
		String[] imageArr = images.split(",");
		if (imageArr != null) {
			llImages.setVisibility(View.VISIBLE);
			for (int i = 0; i < imageArr.length; i++) {
				View view = mInflater.inflate(R.layout.single_imageview, null);
				ImageView iv = (ImageView) view
						.findViewById(R.id.single_imageview);
				KeyiImageLoader.getInstance().displayImage(imageArr[i], iv);
				llImages.addView(view);
			}
		} else {
			llImages.setVisibility(View.GONE);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TopicItemView holder;
		if (convertView == null) {
			holder = new TopicItemView();
			convertView = mInflater.inflate(R.layout.my_topic_list_item, null);
			holder.tvFrom = (TextView) convertView
					.findViewById(R.id.tv_item_topic_from);
			holder.tvTopicTitle = (TextView) convertView
					.findViewById(R.id.tv_item_topic_title);
			holder.tvPerfect = (TextView) convertView
					.findViewById(R.id.tv_item_topic_isperfect);
			holder.tvTop = (TextView) convertView
					.findViewById(R.id.tv_item_topic_istop);
			holder.tvSummary = (TextView) convertView
					.findViewById(R.id.tv_item_topic_Summary);
			holder.tvVote = (TextView) convertView
					.findViewById(R.id.tv_item_topic_vote);
			holder.tvSuppport = (TextView) convertView
					.findViewById(R.id.tv_item_topic_suppport);
			holder.tvComment = (TextView) convertView
					.findViewById(R.id.tv_item_topic_comment);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_my_topic_publish_username);
			holder.tvCreateTime = (TextView) convertView
					.findViewById(R.id.tv_my_topic_create_time);
			holder.tvBrowse = (TextView) convertView
					.findViewById(R.id.tv_my_topic_browse_number);
			holder.llImage = (LinearLayout) convertView
					.findViewById(R.id.ll_item_topic_images);
			holder.hlImage = (HorizontalScrollView) convertView
					.findViewById(R.id.hl_item_topic_images);
			convertView.setTag(holder);
		} else {
			holder = (TopicItemView) convertView.getTag();
		}

		// Row content is filled only for a non-null item, but the click listeners below are
		// attached either way.
		TribeTopicData tribeTopicData = (TribeTopicData) getItem(position);
		if (tribeTopicData != null) {
			// 投票
			if (tribeTopicData.isvote == 1) {
				holder.tvVote.setText(String.format(context.getResources()
						.getString(R.string.my_topic_has_vote),
						tribeTopicData.voteusers));
				holder.tvVote.setVisibility(View.VISIBLE);
			} else {
				holder.tvVote.setVisibility(View.GONE);
			}

			// 来源部落
			holder.tvFrom.setText(String.format(context.getResources()
					.getString(R.string.my_topic_has_from), tribeTopicData.name));

			// Title
			holder.tvTopicTitle.setText(tribeTopicData.title);

			// 精
			if (tribeTopicData.iscream == 1) {
				holder.tvPerfect.setVisibility(View.VISIBLE);
			} else {
				holder.tvPerfect.setVisibility(View.GONE);
			}

			// 顶
			if (tribeTopicData.istop == 1) {
				holder.tvTop.setVisibility(View.VISIBLE);
			} else {
				holder.tvTop.setVisibility(View.GONE);
			}

			// Summary
			if (tribeTopicData.content != null && tribeTopicData.content.size() > 0 && tribeTopicData.content.get(0) != null) {
				// Only the first ContentData block is summarised; any later blocks are not shown
				// in the list.
				ContentData data = tribeTopicData.content.get(0);
				holder.tvSummary.setText(data.content);
				// The image strip is hidden when imgs is empty, so addImage runs only when there
				// is text to split.
				if (TextUtils.isEmpty(data.imgs)) {
					holder.hlImage.setVisibility(View.GONE);
				} else {
					holder.hlImage.setVisibility(View.VISIBLE);
					addImage(holder.llImage, data.imgs);
				}
			} else {
				holder.tvSummary.setText("");
				holder.hlImage.setVisibility(View.GONE);
			}
			// The image strip gets the same long-press handler as the row, so a long press on the
			// images also offers deletion.
			holder.llImage.setOnLongClickListener(new ItemLongClickListener(
					tribeTopicData));
			// 支持
			holder.tvSuppport.setText(new StringBuilder(String.valueOf(tribeTopicData.praise)).toString());

			// 评论
			holder.tvComment
					.setText(new StringBuilder(String.valueOf(tribeTopicData.replysum)).toString());

			// Missing names and times are set to an empty string, so a recycled row does not keep
			// the previous topic's text.
			if (!TextUtils.isEmpty(tribeTopicData.showname)) {
				holder.tvUserName.setText(tribeTopicData.showname);
			} else {
				holder.tvUserName.setText("");
			}

			if (!TextUtils.isEmpty(tribeTopicData.createtime)) {
				holder.tvCreateTime.setText(tribeTopicData.createtime);
			} else {
				holder.tvCreateTime.setText("");
			}

			// browsesum is turned into text by string concatenation.
			holder.tvBrowse.setText(tribeTopicData.browsesum + "");
		}
		// New listeners are bound on every getView, so each recycled row acts on the topic it
		// currently shows.
		convertView.setOnClickListener(new ItemClickListener(tribeTopicData));
		convertView.setOnLongClickListener(new ItemLongClickListener(
				tribeTopicData));
		return convertView;
	}

	/**
	 * Left empty because row taps are handled by the ItemClickListener set in getView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public ArrayList<TribeTopicData> onRefreshData(BaseResponse response) {
		// The base adapter's response is cast to TribeListResponse, matching onGetResponseType,
		// and its data list becomes the rows.
		TribeListResponse d = (TribeListResponse) response;
		return d.data;
	}

	@Override
	public String onGetUrl() {
		return "http://api.example/app/tribe/listMyTopic";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return TribeListResponse.class;
	}

	@Override
	public void onSetRequestParams(HashMap<String, String> paramsMap) {
		paramsMap.put("knumber", DataManager.getUserName());
		// Here the keyword travels in the content parameter, unlike the key parameter that
		// AttentionTribeAdapter sends.
		if (mKeyWord != null) {
			paramsMap.put("content", mKeyWord);
		}
	}

	/**
	 * Holds the topic bound at getView time; a null topic makes the tap do nothing.
	 */
	private class ItemClickListener implements View.OnClickListener {
		TribeTopicData data;

		public ItemClickListener(TribeTopicData i) {
			data = i;
		}

		@Override
		public void onClick(View v) {
			if (data != null) {
				Intent intentText = new Intent(context,
						TopicDetailH5Activity.class);
				intentText.putExtra(
						"topicId",
						data.id);
				context.startActivity(intentText);
			}
		}
	}

	public class ItemLongClickListener implements View.OnLongClickListener {
		TribeTopicData data;

		public ItemLongClickListener(TribeTopicData i) {
			data = i;
		}

		@Override
		public boolean onLongClick(View v) {
			// Deletion is offered only when isvote is not 1 and replysum reads "" or "0". For
			// example, replysum "3" or isvote 1 leads to the alert branch instead.
			if (data.isvote != 1  && (data.replysum.equals("") ||  data.replysum.equals("0"))) {
				if (confrimDialog == null) {
					confrimDialog = new ConfirmDialog(context);
				}
				confrimDialog.setString(context.getResources()
						.getString(R.string.make_sure_to_delete_topic));
				// the listener is replaced on every long click so it deletes this item's topic
				confrimDialog.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LogUtils.e("test", "callBack");
						if (callBack != null) {
							LogUtils.e("test", "callBack 1");
							// The dialog only passes the id to the host; removing the topic and
							// refreshing the list are left to callBack.
							callBack.click(data.id);
						} 
					}
				});
				confrimDialog.show();
				// 删除
			} else {
				// Topics that cannot be deleted get a one-button alert whose confirm button just
				// dismisses it.
				AlertDialog alertDialog = null;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(R.string.tribe_topic_has_comment);
				builder.setPositiveButton(context.getResources().getString(
						R.string.common_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog = builder.create();
				alertDialog.show();
			}
			// Returning true consumes the long press, so the click does not also fire on release.
			return true;
		}

	}

	/**
	 * Shows a fixed toast for listItemSlideView1. Any other view must carry an Integer tag, which
	 * is cast and shown.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.listItemSlideView1:
			MyToast.show("onClick");
			break;
		default:
			Integer position = (Integer) v.getTag();
			MyToast.show(position);
			break;
		}

	}

}
