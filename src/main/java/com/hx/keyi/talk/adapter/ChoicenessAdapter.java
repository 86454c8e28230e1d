/*
 * Shows a list of curated article groups, each row built from one ChoicenessListInfo and its
 * articleTData list. updateList prepends new batches to the shared infos list. getView reads a row
 * from infos through getItem, reuses cached child views through ViewCache, and chooses between an
 * empty row, a single-article card, or a banner with extra sub-rows. Every article view gets a
 * MyOnClickListener that logs an analytics event and opens the article detail screen with that
 * article's id.
 */
package com.hx.keyi.talk.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.keyi.task.protocol.data.ChoicenessResponse;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.utils.ViewUtils;
import com.hx.keyi.zone.ZoneArticleDetailActivity;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: ChoicenessAdapter
 * @Description: 精选列表数据适配器
 */
public class ChoicenessAdapter extends BaseAdapter {
	
	private Context context;
    
	private LayoutInflater mInflater;
	
	/**
	 * Rows in display order; the newest batches sit at the front because updateList inserts at
	 * index 0.
	 */
	ArrayList<ChoicenessResponse.ChoicenessListInfo> infos = new ArrayList<ChoicenessResponse.ChoicenessListInfo>();
	
	private int count=0;
	
	private boolean hasUpdate = true;
	
	public ChoicenessAdapter(Context context){
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}
	/**
	 * 更新列表内容
	 * @param list
	 */
	public void updateList(ArrayList<ChoicenessResponse.ChoicenessListInfo> list){
		if(null != list){
			// Inserting at 0 puts the new batch ahead of older rows: with [A,B] held and [C]
			// passed, infos becomes [C,A,B]. Nothing is removed, so passing the same batch twice
			// shows it twice. No change notification is sent here, so the list only redraws once
			// it is told the data changed.
			infos.addAll(0, list);
			count = 0;
			hasUpdate = true;
		}
	}
	
	@Override
	public int getCount() {
		return infos == null ? 0 : infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewCache viewCache;
        View view = convertView;
		if (view == null) {
            // A fresh row is inflated only when there is no view to recycle; its ViewCache is
            // stored as the tag so that later reuse skips the lookups.
            view = mInflater.inflate(R.layout.choiceness_lv_item, null);
            viewCache = new ViewCache(view);
            view.setTag(viewCache);
        } else {
            viewCache = (ViewCache) view.getTag();
        }
		
		ChoicenessResponse.ChoicenessListInfo info = (ChoicenessResponse.ChoicenessListInfo)getItem(position);
		// A null info or an empty article list hides both layouts and clears the time.
		if(info == null || info.articleTData.size() ==0){
			// 没有文章数据，隐藏内容
			view.findViewById(R.id.choiceness_layItem1).setVisibility(View.GONE);
			view.findViewById(R.id.choiceness_layItem2).setVisibility(View.GONE);
			viewCache.time.setText("");
		}else if(info.articleTData.size() == 1){
			// Both layouts and the image visibility are set in every branch because a recycled row
			// may still show the state of a different group.
			view.findViewById(R.id.choiceness_layItem1).setVisibility(View.VISIBLE);
			view.findViewById(R.id.choiceness_layItem2).setVisibility(View.GONE);
			viewCache.item1_title.setText(info.articleTData.get(0).title);
			viewCache.item1_descTv.setText(Html.fromHtml(info.articleTData.get(0).summary));
			viewCache.time.setText(info.createtime);
			// An article with no image hides the image view so that the card shrinks to text only.
			if(info.articleTData.get(0).appmsg_img == null || TextUtils.isEmpty(info.articleTData.get(0).appmsg_img)){
				viewCache.item1_articleImg.setVisibility(View.GONE);
			}else{
				KeyiImageLoader.getInstance().displayImage(info.articleTData.get(0).appmsg_img, viewCache.item1_articleImg);
				ViewGroup.LayoutParams params = viewCache.item1_articleImg.getLayoutParams();
				// Image height is two thirds of the window width, so a window 1080 px wide gives
				// an image 720 px high; the banner image uses the same ratio.
				params.height = ViewUtils.getWindowWidth(context)*2/3;
				viewCache.item1_articleImg.setLayoutParams(params);
				viewCache.item1_articleImg.setVisibility(View.VISIBLE);
			}
			view.findViewById(R.id.choiceness_layItem1).setOnClickListener(new MyOnClickListener(info.articleTData.get(0).id,info.articleTData.get(0).title));
		}else{
			view.findViewById(R.id.choiceness_layItem1).setVisibility(View.GONE);
			view.findViewById(R.id.choiceness_layItem2).setVisibility(View.VISIBLE);
			viewCache.time.setText(info.createtime);
			viewCache.item2_title.setText(info.articleTData.get(0).title);
			// Drawable alpha runs from 0 to 255, so 100 makes the title background roughly 39%
			// opaque over the banner image.
			viewCache.item2_title.getBackground().setAlpha(100);
			KeyiImageLoader.getInstance().displayImage(info.articleTData.get(0).appmsg_img, viewCache.item2_articleImg);
			ViewGroup.LayoutParams params = viewCache.item2_articleImg.getLayoutParams();
			params.height = ViewUtils.getWindowWidth(context)*2/3;
			viewCache.item2_articleImg.setLayoutParams(params);
			view.findViewById(R.id.fl_choiceness_lv_item2).setOnClickListener(new MyOnClickListener(info.articleTData.get(0).id,info.articleTData.get(0).title));
			// Clearing first is required: a recycled row would otherwise keep the sub-rows of its
			// previous group and add the new ones after them.
			viewCache.lv2_item.removeAllViews();
			// Index 0 is already shown as the banner, so the loop starts at 1. A group of 4
			// articles yields one banner and 3 sub-rows, and the sub-rows are inflated anew on
			// every bind.
			for (int i = 1; i < info.articleTData.size(); i++) {
				View view2 = View.inflate(context, R.layout.choiceness_lv2_item, null);
				viewCache.lv2_item.addView(view2);
				TextView tvTitle = (TextView)view2.findViewById(R.id.tv_choiceness_lv2_item_title);
				ImageView ivArticleImg = (ImageView)view2.findViewById(R.id.iv_choiceness_lv2_item_articleImg);
				tvTitle.setText(info.articleTData.get(i).title);
				if(!TextUtils.isEmpty(info.articleTData.get(i).appmsg_img)){
					KeyiImageLoader.getInstance().displayImage(info.articleTData.get(i).appmsg_img, ivArticleImg);
					ivArticleImg.setVisibility(View.VISIBLE);
				}else{
					ivArticleImg.setVisibility(View.GONE);
				}
				view2.setOnClickListener(new MyOnClickListener(info.articleTData.get(i).id,info.articleTData.get(i).title));
			}
		}
		return view;
	}
	
	
	
	/**
	 * Holds the child views of one inflated row, found once in the constructor and reused each
	 * time the row is recycled.
	 */
	private class ViewCache {
        
		/** 标题 1. */
        TextView item1_title;
        
        /** 内容 1. */
        TextView item1_descTv;
        
        /** 查看详情 1. */
        TextView item1_tvDetail;
        
        /** 图片 1. */
        ImageView item1_articleImg;
        
        /** 标题 2. */
        TextView item2_title;
        
        /** 图片 2. */
        ImageView item2_articleImg;
        
        /** 内容 2. */
        LinearLayout lv2_item;
        
        TextView time;
        FrameLayout lv_item2;
        
        
        public ViewCache(View view) {
        	item1_title = (TextView)view.findViewById(R.id.tv_choiceness_lv_item1_title);
        	time = (TextView)view.findViewById(R.id.tv_choiceness_lv_item_time);
        	item1_descTv = (TextView)view.findViewById(R.id.tv_choiceness_lv_item1_descTv);
        	item1_tvDetail = (TextView)view.findViewById(R.id.tv_choiceness_lv_item1_tvDetail);
        	item1_articleImg = (ImageView)view.findViewById(R.id.iv_choiceness_lv_item1_articleImg);
        	item2_title = (TextView)view.findViewById(R.id.tv_choiceness_lv_item2_title);
        	item2_articleImg = (ImageView)view.findViewById(R.id.iv_choiceness_lv_item2_articleImg);
        	lv2_item = (LinearLayout)view.findViewById(R.id.ll_choiceness_lv2_item);
		}
    }
    
    
    /**
     * Captures one article's id and title at bind time; it is an inner class so that onClick can
     * use the adapter's context.
     */
    public class MyOnClickListener implements View.OnClickListener{
    	int id;
    	String title;
		public MyOnClickListener(int id,String title) {
			super();
			this.id = id;
			this.title = title;
		}
		@Override
		public void onClick(View v) {
			LogUtils.e("ChoicenessAdapter", "id:"+id+"  title:"+title);
			Intent intent = new Intent();
			Map<String, Object> map = new HashMap<String, Object>();
			// The id is sent as a string both in the analytics map and in the articelId extra of
			// the launch Intent.
			map.put("id", id+"");
			map.put("title", title);
			TCAgent.onEvent(context, context.getString(R.string.statistics_talk), context.getString(R.string.statistics_article), map);
			intent.setClass(context, ZoneArticleDetailActivity.class);
			intent.putExtra("articelId", id+"");
			context.startActivity(intent);
		}
	}
}
