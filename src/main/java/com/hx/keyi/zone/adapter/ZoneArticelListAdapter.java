/*
 * Binds a list of user articles from an ArticleUserListResponse to list rows showing a title and
 * an HTML-rendered body, and opens ZoneArticleDetailActivity for the tapped article. Rows are
 * recycled through a ViewCache kept in each view's tag, and each bind attaches a fresh click
 * listener holding that row's item.
 */
package com.hx.keyi.zone.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.task.protocol.data.ArticleUserListResponse;
import com.hx.keyi.zone.ZoneArticleDetailActivity;
import com.fentavik.R;

public class ZoneArticelListAdapter extends BaseAdapter{
	private Context mContext;
	ArticleUserListResponse articleUserListResponse;

	public ZoneArticelListAdapter(Context context,ArticleUserListResponse articleUserListResponse) {
		this.mContext = context;
		this.articleUserListResponse=articleUserListResponse;
	}

	@Override
	public int getCount() {
		// A null response or a null data list both give zero rows, so the adapter can be built
		// before data arrives.
		if(articleUserListResponse!=null&&articleUserListResponse.data!=null){
			return articleUserListResponse.data.size();
		}else{
			return 0;
		}
	}

	@Override
	public ArticleUserListResponse.ArticleUserListInfo getItem(int position) {
		return articleUserListResponse.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewCache viewCache;
		if (contentView == null) {
			contentView = View.inflate(mContext,
					R.layout.zone_article_lv_item, null);
			viewCache = new ViewCache(contentView);
			contentView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) contentView.getTag();
		}
		// The listener is replaced on every bind because a recycled row would otherwise still open
		// the article it showed before.
		contentView.setOnClickListener(new MyOnCLickListener(getItem(position)));
		ArticleUserListResponse.ArticleUserListInfo messageInfo=getItem(position);
		viewCache.artileTitle.setText(messageInfo.title);
		// Content is parsed as HTML, so markup in the body shows as styling rather than as raw
		// tags.
		viewCache.contentTv.setText(Html.fromHtml(messageInfo.content));
		return contentView;
	}

	private class MyOnCLickListener implements View.OnClickListener {
		ArticleUserListResponse.ArticleUserListInfo info;

		public MyOnCLickListener(ArticleUserListResponse.ArticleUserListInfo data) {
			this.info = data;
		}
		@Override
		public void onClick(View v) {
			if(info==null){
				return;
			}
		    Intent intent = new Intent(mContext,ZoneArticleDetailActivity.class);
			// The id is turned into a String by concatenation, so the detail screen gets a String
			// extra under this key.
			intent.putExtra("articelId", info.id + "");
			mContext.startActivity(intent);
		}
	}
	private class ViewCache {
		TextView artileTitle; //标题
		TextView contentTv; //正文
		ImageView articleImg; //图片
		public ViewCache(View contentView) {
			contentTv = (TextView) contentView
					.findViewById(R.id.tv_zone_article_list_item_contentTv);
			articleImg = (ImageView) contentView
					.findViewById(R.id.iv_zone_article_list_item_articleImg); 
			artileTitle = (TextView) contentView
					.findViewById(R.id.tv_zone_article_list_item_artileTitle); 
		}
	}
}
