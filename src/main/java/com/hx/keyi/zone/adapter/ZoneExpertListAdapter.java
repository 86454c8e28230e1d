/*
 * Shows experts grouped by their hangye value: each list row has a title and a horizontally paged
 * SlidePageView holding four experts per page. The constructor groups the response once into
 * expertInfos, which getCount and getItem read. getView then hands each row's experts to a per-row
 * SlidePageAdapter that inflates the pages, and tapping an expert opens ZoneActivity for that
 * expert's username. Every ViewHolder adds its SlidePageView to slidePageViews, which
 * getSlidePageView reads by position modulo four.
 */
package com.hx.keyi.zone.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.keyi.base.BaseFragment;
import com.hx.keyi.task.protocol.data.SpaceDxExpertResonse;
import com.hx.keyi.universal.SlidePageView;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.utils.ViewUtils;
import com.ky.keyiimageview.CircleImageView;
import com.hx.keyi.zone.ZoneActivity;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.List;

public class ZoneExpertListAdapter extends BaseAdapter implements SlidePageView.SlidePageAdapter {
	Context mContext;
	BaseFragment fragment;

	/**
	 * Leaves expertInfos empty, so an adapter made this way has no rows.
	 */
	public ZoneExpertListAdapter(Context context) {
		mContext = context;
	}
	
	public ZoneExpertListAdapter(BaseFragment fragment,Context context, ViewPager viewPager,SpaceDxExpertResonse expertResponse) {
		mContext = context;
		this.fragment=fragment;
		this.viewPager=viewPager;
		this.expertResponse=expertResponse;
		// Grouping runs once here, so expertResponse and its data list must be non-null; later
		// changes to the response are not regrouped.
		filtData(expertResponse);
	}

	/**
	 * Groups are kept in first-seen order of hangye; strs in filtData has the same order, so a
	 * name's index in strs is its group's index here.
	 */
	private ArrayList<ExpertTypeList> expertInfos=new ArrayList<ExpertTypeList>();
	private SpaceDxExpertResonse expertResponse;
	ViewPager viewPager;

	// Groups the experts by industry (hangye)
	private void filtData(SpaceDxExpertResonse expertResponse){
		// Parallel list of group names: index i in strs names the group at index i in expertInfos,
		// which lets indexOf find the group. Example: hangye values A, B, A give strs [A, B],
		// group A with two experts and group B with one.
		ArrayList<String> strs=new ArrayList<String>();
		
		for (SpaceDxExpertResonse.ExpertInfo expertInfo : expertResponse.data) {
			// A null hangye always falls into the else branch, where indexOf returns -1 and
			// the expert is skipped, as it has no group.
			if(expertInfo.hangye!=null && strs.contains(expertInfo.hangye)==false){
				ExpertTypeList expertTypeList = new ExpertTypeList();
				strs.add(expertInfo.hangye);
				expertTypeList.name=expertInfo.hangye;
				expertTypeList.expertInfos.add(expertInfo);
				expertInfos.add(expertTypeList);
			}else{
				int pos=strs.indexOf(expertInfo.hangye);
				if(pos>=0){
					expertInfos.get(pos).expertInfos.add(expertInfo);
				}
			}
		}
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (contentView == null) {
			contentView = View.inflate(mContext, R.layout.zone_expert_cls_lv_item, null);
			viewHolder = new ViewHolder(contentView);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		viewHolder.title.setText(getItem(position).name);
		// The row's SlidePageAdapter is kept in the SlidePageView's tag: the first bind creates
		// it, and later binds of a recycled row reuse it with the new position's experts.
		if(viewHolder.slidePage.getTag()==null){
			SlidePageAdapter slidePageAdapter= new SlidePageAdapter(viewHolder.slidePage );
			slidePageAdapter.updateList(getItem(position).expertInfos);
			slidePageAdapter.addView();
			// The zonePager is wired only when the adapter is first made for this SlidePageView,
			// and only if ZoneActivity.getInstance() returns non-null.
			if(ZoneActivity.getInstance()!=null){
				viewHolder.slidePage.viewPager=ZoneActivity.getInstance().zonePager;
			}
			viewHolder.slidePage.setTag(slidePageAdapter);
		}else{
			SlidePageAdapter slidePageAdapter=(SlidePageAdapter) viewHolder.slidePage.getTag();
			if(slidePageAdapter!=null){
				slidePageAdapter.updateList(getItem(position).expertInfos);
				// addView clears and rebuilds every page, so each rebind reinflates all pages for
				// the row.
				slidePageAdapter.addView();
			}
		}
		return contentView;
	}
	@Override
	public SlidePageView getSlidePageView(int position) {
		// The index is position modulo four, so positions 0, 4 and 8 share the first registered
		// SlidePageView; at least position%4 + 1 ViewHolders must already exist or get throws.
		return slidePageViews.get(position%4);
	}

	/**
	 * Grows by one for each ViewHolder made, in creation order; nothing here removes entries.
	 */
	List<SlidePageView> slidePageViews=new ArrayList<SlidePageView>();
	private class ViewHolder {
		public TextView title;
		public SlidePageView slidePage ;
		public ImageView leftImg ;
		public ImageView rightImg ;
		public ViewHolder(View parent) {
			title = (TextView) parent.findViewById(R.id.tv_zone_expert_list_expetItemTitle);
			slidePage = (SlidePageView) parent.findViewById(R.id.sv_zone_expert_list_slidePage);
			
			// Registers the row's page view for getSlidePageView as soon as the holder is built.
			slidePageViews.add(slidePage);
			 
			leftImg = (ImageView) parent.findViewById(R.id.iv_zone_expert_list_leftImg);
			rightImg = (ImageView) parent.findViewById(R.id.iv_zone_expert_list_rightImg);
		}
	}

	/**
	 * Holds one row's experts and builds its pages; updateList must run before addView because
	 * addView reads page and remain.
	 */
	private class SlidePageAdapter{
		public List<View> viewList=new ArrayList<View>();
 
		SlidePageView slidePageView;
		/**
		 * Count of full four-expert pages.
		 */
		int page;
		/**
		 * Experts left for the final page, always 0 to 3.
		 */
		int remain;
		ArrayList<SpaceDxExpertResonse.ExpertInfo> experts = new ArrayList<SpaceDxExpertResonse.ExpertInfo>();
		public SlidePageAdapter(SlidePageView slidePage) {
			this.slidePageView = slidePage;
		}
		
		public void updateList(ArrayList<SpaceDxExpertResonse.ExpertInfo> experts) {
			// The experts are copied into this adapter's own list, so clearing it does not touch
			// the group's list.
			this.experts.clear();
			if (experts != null) {
				this.experts.addAll(experts);
			}
			page = experts.size()/4;
			remain = experts.size()%4;
		}
		
		// Builds one page per four experts, the last page holding the remainder
		public void addView(){
			// Old pages and the item list are dropped first so a rebind does not stack new pages
			// on the previous ones.
			slidePageView.removeAllViews();
			viewList.clear();
			// Runs page + 1 times: indices below page are full pages and index page is the
			// remainder page. With 10 experts, pages 0 and 1 show experts 0-3 and 4-7 and page 2
			// shows 8 and 9; with 8 experts a third page is still inflated with no expert bound.
			for (int i = 0; i <= page; i++) {
				View view = View.inflate(mContext, R.layout.zone_expert_page_item, null);
				View item1=view.findViewById(R.id.zone_expert_list_item1);
				View item2=view.findViewById(R.id.zone_expert_list_item2);
				View item3=view.findViewById(R.id.zone_expert_list_item3);
				View item4=view.findViewById(R.id.zone_expert_list_item4);
				// Each full page reads experts i*4 through i*4+3.
				if(i!=page){
					item1.setVisibility(View.VISIBLE);
					item2.setVisibility(View.VISIBLE);
					item3.setVisibility(View.VISIBLE);
					item4.setVisibility(View.VISIBLE);
					
					TextView userName = (TextView) view.findViewById(R.id.zone_expert_list_item1).findViewById(R.id.tv_zone_expert_list_item_userName);
					CircleImageView image = (CircleImageView) view.findViewById(R.id.zone_expert_list_item1).findViewById(R.id.iv_zone_expert_list_item_img);
					// The shown name falls back to expertuser when expertname is null or empty.
					if(TextUtils.isEmpty(experts.get(i*4+0).expertname)){
						userName.setText(experts.get(i*4+0).expertuser);
					}else{
						userName.setText(experts.get(i*4+0).expertname);
					}
					// The photo is loaded only for a non-empty facephoto, so an empty one leaves
					// the image the layout gives it.
					if(TextUtils.isEmpty(experts.get(i*4+0).facephoto)==false){
						KeyiImageLoader.getInstance().displayFacePhoto(experts.get(i*4+0).facephoto,image);
					}
					// Each item's listener captures its own expert, so a tap opens that expert's
					// zone.
					item1.setOnClickListener(new myOnClickListener(experts.get(i*4+0)));
					
					userName = (TextView) view.findViewById(R.id.zone_expert_list_item2).findViewById(R.id.tv_zone_expert_list_item_userName);
					image = (CircleImageView) view.findViewById(R.id.zone_expert_list_item2).findViewById(R.id.iv_zone_expert_list_item_img);
					if(TextUtils.isEmpty(experts.get(i*4+1).expertname)){
						userName.setText(experts.get(i*4+1).expertuser);
					}else{
						userName.setText(experts.get(i*4+1).expertname);
					}
					if(TextUtils.isEmpty(experts.get(i*4+1).facephoto)==false){
						KeyiImageLoader.getInstance().displayFacePhoto(experts.get(i*4+1).facephoto,image);
					}
					item2.setOnClickListener(new myOnClickListener(experts.get(i*4+1)));
					
					userName = (TextView) view.findViewById(R.id.zone_expert_list_item3).findViewById(R.id.tv_zone_expert_list_item_userName);
					image = (CircleImageView) view.findViewById(R.id.zone_expert_list_item3).findViewById(R.id.iv_zone_expert_list_item_img);
					if(TextUtils.isEmpty(experts.get(i*4+2).expertname)){
						userName.setText(experts.get(i*4+2).expertuser);
					}else{
						userName.setText(experts.get(i*4+2).expertname);
					}
					if(TextUtils.isEmpty(experts.get(i*4+2).facephoto)==false){
						KeyiImageLoader.getInstance().displayFacePhoto(experts.get(i*4+2).facephoto,image);
					}
					item3.setOnClickListener(new myOnClickListener(experts.get(i*4+2)));
					
					userName = (TextView) view.findViewById(R.id.zone_expert_list_item4).findViewById(R.id.tv_zone_expert_list_item_userName);
					image = (CircleImageView) view.findViewById(R.id.zone_expert_list_item4).findViewById(R.id.iv_zone_expert_list_item_img);
					if(TextUtils.isEmpty(experts.get(i*4+3).expertname)){
						userName.setText(experts.get(i*4+3).expertuser);
					}else{
						userName.setText(experts.get(i*4+3).expertname);
					}
					if(TextUtils.isEmpty(experts.get(i*4+3).facephoto)==false){
						KeyiImageLoader.getInstance().displayFacePhoto(experts.get(i*4+3).facephoto,image);
					}
					item4.setOnClickListener(new myOnClickListener(experts.get(i*4+3)));

					viewList.add(item1);
					viewList.add(item2);
					viewList.add(item3);
					viewList.add(item4);
				}else {
					// On the remainder page only the first remain slots get an expert, visibility
					// and a listener; slots past remain keep the visibility set in the layout.
					if (remain >= 1) {
						TextView userName = (TextView) view.findViewById(R.id.zone_expert_list_item1).findViewById(R.id.tv_zone_expert_list_item_userName);
						CircleImageView image = (CircleImageView) view.findViewById(R.id.zone_expert_list_item1).findViewById(R.id.iv_zone_expert_list_item_img);
						if(TextUtils.isEmpty(experts.get(i*4+0).expertname)){
							userName.setText(experts.get(i*4+0).expertuser);
						}else{
							userName.setText(experts.get(i*4+0).expertname);
						}
						if(TextUtils.isEmpty(experts.get(i*4+0).facephoto)==false){
							KeyiImageLoader.getInstance().displayFacePhoto(experts.get(i*4+0).facephoto,image);
						}
						item1.setVisibility(View.VISIBLE);
						item1.setOnClickListener(new myOnClickListener(experts.get(i*4+0)));
						viewList.add(item1);
					}
					if (remain >= 2) {
						TextView userName = (TextView) view.findViewById(R.id.zone_expert_list_item2).findViewById(R.id.tv_zone_expert_list_item_userName);
						CircleImageView image = (CircleImageView) view.findViewById(R.id.zone_expert_list_item2).findViewById(R.id.iv_zone_expert_list_item_img);
						if(TextUtils.isEmpty(experts.get(i*4+1).expertname)){
							userName.setText(experts.get(i*4+1).expertuser);
						}else{
							userName.setText(experts.get(i*4+1).expertname);
						}
						if(TextUtils.isEmpty(experts.get(i*4+1).facephoto)==false){
							KeyiImageLoader.getInstance().displayFacePhoto(experts.get(i*4+1).facephoto,image);
						}
						item2.setVisibility(View.VISIBLE);
						item2.setOnClickListener(new myOnClickListener(experts.get(i*4+1)));
						viewList.add(item2);
					}
					if (remain >= 3) {
						TextView userName = (TextView) view.findViewById(R.id.zone_expert_list_item3).findViewById(R.id.tv_zone_expert_list_item_userName);
						CircleImageView image = (CircleImageView) view.findViewById(R.id.zone_expert_list_item3).findViewById(R.id.iv_zone_expert_list_item_img);
						if(TextUtils.isEmpty(experts.get(i*4+2).expertname)){
							userName.setText(experts.get(i*4+2).expertuser);
						}else{
							userName.setText(experts.get(i*4+2).expertname);
						}
						if(TextUtils.isEmpty(experts.get(i*4+2).facephoto)==false){
							KeyiImageLoader.getInstance().displayFacePhoto(experts.get(i*4+2).facephoto,image);
						}
						item3.setVisibility(View.VISIBLE);
						item3.setOnClickListener(new myOnClickListener(experts.get(i*4+2)));
						viewList.add(item3);
					}
					if (remain >= 4) {
						TextView userName = (TextView) view.findViewById(R.id.zone_expert_list_item4).findViewById(R.id.tv_zone_expert_list_item_userName);
						CircleImageView image = (CircleImageView) view.findViewById(R.id.zone_expert_list_item4).findViewById(R.id.iv_zone_expert_list_item_img);
						if(TextUtils.isEmpty(experts.get(i*4+3).expertname)){
							userName.setText(experts.get(i*4+3).expertuser);
						}else{
							userName.setText(experts.get(i*4+3).expertname);
						}
						if(TextUtils.isEmpty(experts.get(i*4+3).facephoto)==false){
							KeyiImageLoader.getInstance().displayFacePhoto(experts.get(i*4+3).facephoto,image);
						}
						item4.setOnClickListener(new myOnClickListener(experts.get(i*4+3)));
						item4.setVisibility(View.VISIBLE);
						viewList.add(item4);
					}
				}
				
				// Page width is the window width minus 40dp converted to pixels, minus 26 more
				// pixels; the same width is given to the SlidePageView as its holder width.
				LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(ViewUtils.getWindowWidth(mContext)-ViewUtils.dip2px(mContext, 40)-26,LinearLayout.LayoutParams.WRAP_CONTENT);
				slidePageView.addView(view);
				slidePageView.setHolderWidth(ViewUtils.getWindowWidth(mContext)-ViewUtils.dip2px(mContext, 40)-26);
				
				view.setLayoutParams(layoutParams);
			}
		}
	}
	@Override
	public int getCount() {
		// Row count is the number of hangye groups, not of experts.
		return expertInfos.size();
	}
	@Override
	public ExpertTypeList getItem(int position) {
		return expertInfos.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
    private class myOnClickListener implements View.OnClickListener {
        private SpaceDxExpertResonse.ExpertInfo expertInfo;

        public myOnClickListener(SpaceDxExpertResonse.ExpertInfo expertInfo) {
            this.expertInfo = expertInfo;
        }

        @Override
        public void onClick(View v) {
            // The expert's username, not expertname or expertuser, is what is handed to
            // ZoneActivity.
            Intent intent1 = new Intent(mContext, ZoneActivity.class);
            intent1.putExtra("userId", expertInfo.username);
            mContext.startActivity(intent1);
        }
    }
	
	/**
	 * One hangye group: name holds the hangye value and expertInfos the experts sharing it, in
	 * response order.
	 */
	public static class ExpertTypeList{
		public String name;
		public ArrayList<SpaceDxExpertResonse.ExpertInfo> expertInfos=new ArrayList<SpaceDxExpertResonse.ExpertInfo>();
	}
}
