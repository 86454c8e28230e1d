/*
 * Shows a pull-to-refresh list of achievements with three dropdown filters, for industry, patent
 * type and maturity. Tapping a filter header opens a grid popup that is built once and then
 * cached. Its choices come from string resources or, for industry, from a JSON asset. Picking a
 * choice stores its position and id, dismisses the popup, passes all three ids to the adapter
 * through doFilter and logs an analytics event with TCAgent. Header arrows and text colors follow
 * the popups through the isXShow flags, which the dismiss listeners reset, and onDestroy dismisses
 * any popups still held.
 */
package com.hx.keyi.hall.achievement;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.entity.MyJSON;
import com.hx.keyi.hall.achievement.adapter.AchievementAdapter;
import com.hx.keyi.jsonanalysis.JSONParser;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.universal.GridViewPopupWindow;
import com.hx.keyi.utils.ViewUtils;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AchievementActivity extends BaseActivity {
	private PullToRefreshListView pullList;
	private RelativeLayout rlIndustry;
	private RelativeLayout rlPatent;
	private RelativeLayout rlMaturity;
	private ImageView ivIndustry;
	private ImageView ivPatent;
	private ImageView ivMaturity;
	private TextView tvIndustry;
	private TextView tvPatent;
	private TextView tvMaturity;
	/**
	 * onClick flips each flag, and the matching popup's dismiss listener forces it back to false.
	 */
	private boolean isIndustryShow = false;
	private boolean isPatentShow = false;
	private boolean isMaturityShow = false;
	private AchievementAdapter adapter;
	private GridViewPopupWindow gvPopIndustry;
	private GridViewPopupWindow gvPopPatent;
	private GridViewPopupWindow gvPopMaturity;
	
	/**
	 * Each filter has a current grid position and id. The position indexes both the label array
	 * and the id array, and the ids stay empty strings until the user picks a choice.
	 */
	private int industrySelectPos = 0;
	private int patentSelectPos = 0;
	private int maturitySelectPos = 0;
	private String industrySelectId = "";
	private String patentSelectId = "";
	private String maturitySelectId = "";
	/**
	 * Each filter has a label array and an id array, filled on first use and parallel: index i of
	 * a label array pairs with index i of its id array.
	 */
	private String[] industryItem;
	private String[] patentItem;
	private String[] maturityItem;
	private String[] industryItemId;
	private String[] patentItemId;
	private String[] maturityItemId;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.achievement_activity);
		setTitlebar(R.string.technology_transfer);
		initView();
	}
	
	private void initView() {
		pullList = (PullToRefreshListView) findViewById(R.id.comPullToRefreshListView);
		rlIndustry= (RelativeLayout) findViewById(R.id.rl_industry_type);
		rlPatent = (RelativeLayout) findViewById(R.id.rl_patent_type);
		rlMaturity = (RelativeLayout) findViewById(R.id.rl_maturity_type);
		ivIndustry = (ImageView) findViewById(R.id.iv_industry_type);
		ivPatent = (ImageView) findViewById(R.id.iv_patent_type);
		ivMaturity = (ImageView) findViewById(R.id.iv_maturity_type);
		tvIndustry = (TextView) findViewById(R.id.tv_industry_type);
		tvPatent = (TextView) findViewById(R.id.tv_patent_type);
		tvMaturity = (TextView) findViewById(R.id.tv_maturity_type);
		
		
		
		
		// The headers route to this activity's onClick, which switches on the view id.
		rlIndustry.setOnClickListener(this);
		rlPatent.setOnClickListener(this);
		rlMaturity.setOnClickListener(this);
		// doFilter updates this adapter; the search bar gets a separate AchievementAdapter
		// instance.
		adapter = new AchievementAdapter(this);
		adapter.initListView(pullList);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_industry_type:
			showIndustryPopupWindow();
			// The popup is shown first, and then the flag sets the header's look. When the flag is
			// false the header turns to an orange up arrow; when it is true the header goes back
			// to a down arrow in the light text color.
			if(isIndustryShow){
				ivIndustry.setImageResource(R.drawable.solid_triangle_down);
				tvIndustry.setTextColor(getResources().getColor(R.color.text_black_light));
			}else{
				ivIndustry.setImageResource(R.drawable.solid_triangle_up);
				tvIndustry.setTextColor(getResources().getColor(R.color.orange));
			}
			isIndustryShow = !isIndustryShow;
			break;
		case R.id.rl_patent_type:
			showPatentPopupWindow();
			if(isPatentShow){
				ivPatent.setImageResource(R.drawable.solid_triangle_down);
				tvPatent.setTextColor(getResources().getColor(R.color.text_black_light));
			}else{
				ivPatent.setImageResource(R.drawable.solid_triangle_up);
				tvPatent.setTextColor(getResources().getColor(R.color.orange));
			}
			isPatentShow = !isPatentShow;
			break;
		case R.id.rl_maturity_type:
			showMaturityPopupWindow();
			if(isMaturityShow){
				ivMaturity.setImageResource(R.drawable.solid_triangle_down);
				tvMaturity.setTextColor(getResources().getColor(R.color.text_black_light));
			}else{
				ivMaturity.setImageResource(R.drawable.solid_triangle_up);
				tvMaturity.setTextColor(getResources().getColor(R.color.orange));
			}
			isMaturityShow = !isMaturityShow;
			break;
		case R.id.ibTitlebarLeft:
			onBackPressed();		
			break;
		case R.id.localSearch:
			// The search bar is built once, with ll_achievement_activity and 50dp converted to
			// pixels, and is shown on every tap.
			if(searchBar==null){
				initSearchViewPull(findViewById(R.id.ll_achievement_activity), ViewUtils.dip2px(this, 50), new AchievementAdapter(this));
			}
			if(searchBar!=null){
				searchBar.showSearchLayout();
			}
			
			break;
		default:
			break;
		}
		
	}
	
	
	private void showMaturityPopupWindow(){
		// Labels and ids load together from two string arrays on the first call, and later calls
		// reuse them.
		if(maturityItem==null){
			maturityItem =new String[6];
			maturityItem = getResources().getStringArray(R.array.achievement_maturity_type_value);
			maturityItemId = getResources().getStringArray(R.array.achievement_maturity_type_value_id);
		}
		// The popup and its listeners are created once; later calls only refresh the highlighted
		// position and show it again.
		if(gvPopMaturity==null){
			gvPopMaturity = new GridViewPopupWindow(this, maturityItem);//传入数据，初始化popwindow
			gvPopMaturity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Picking position 2, for example, stores 2 and takes maturityItemId[2] as the
					// filter id. It then closes the popup, reruns the filter and logs
					// maturityItem[2] under "key".
					maturitySelectPos = position;
					maturitySelectId = maturityItemId[maturitySelectPos];
					gvPopMaturity.dismiss();
					//添加筛选
					doFilter();
					
					Map<String, String> map = new HashMap<String, String>();
					map.put("key", maturityItem[maturitySelectPos]);
			        TCAgent.onEvent(AchievementActivity.this,  getString(R.string.statistics_hall),getString(R.string.statistics_hall_maturity), map);
				}
			});
			// Every dismissal, including the one after a pick, restores the down arrow and light
			// color and clears the flag, so the next header tap counts as opening.
			gvPopMaturity.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				ivMaturity.setImageResource(R.drawable.solid_triangle_down);
				tvMaturity.setTextColor(getResources().getColor(R.color.text_black_light));
				isMaturityShow = false;
			}
		});
		}
		
		
		int distanceX = ViewUtils.dip2px(10);
		// The current choice is marked before the popup drops below the filter bar, offset 10dp
		// right and 10dp down.
		gvPopMaturity.updateSelectPosition(maturitySelectPos);
		gvPopMaturity.showAsDropDown(findViewById(R.id.ll_achievement_fliter), distanceX, ViewUtils.dip2px(10));
		ivMaturity.setImageResource(R.drawable.solid_triangle_up);
		gvPopMaturity.setFocusable(true);
	}
	
	private void showPatentPopupWindow(){
		// Same flow as the maturity popup, but with the patent arrays, position and id.
		if(patentItem==null){
			patentItem =new String[6];
			patentItem = getResources().getStringArray(R.array.achievement_patent_type_value);
			patentItemId = getResources().getStringArray(R.array.achievement_patent_type_value_id);
		}
		if(gvPopPatent==null){
			gvPopPatent = new GridViewPopupWindow(this, patentItem);//传入数据，初始化popwindow
			gvPopPatent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					patentSelectPos = position;
					patentSelectId = patentItemId[patentSelectPos];
					gvPopPatent.dismiss();
					//添加筛选
					doFilter();
					
					 Map<String, String> map = new HashMap<String, String>();
				        map.put("key", patentItem[patentSelectPos]);
				        TCAgent.onEvent(AchievementActivity.this,  getString(R.string.statistics_hall),getString(R.string.statistics_hall_patent), map);
				}
			});
			gvPopPatent.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				ivPatent.setImageResource(R.drawable.solid_triangle_down);
				tvPatent.setTextColor(getResources().getColor(R.color.text_black_light));
				isPatentShow = false;
			}
		});
		}
		
		
		int distanceX = ViewUtils.dip2px(10);
		gvPopPatent.updateSelectPosition(patentSelectPos);
		gvPopPatent.showAsDropDown(findViewById(R.id.ll_achievement_fliter), distanceX, ViewUtils.dip2px(10));
		ivPatent.setImageResource(R.drawable.solid_triangle_up);
		gvPopPatent.setFocusable(true);
	}

	private void showIndustryPopupWindow(){
		
		// The industry list is read from a JSON asset, sorted by id and shifted up one slot, so
		// that index 0 is the unlimited choice with id "0". For an asset with ids 5, 2 and 9, the
		// labels become unlimited, then the names for 2, 5 and 9, and the ids become "0", "2", "5"
		// and "9".
		if(industryItem==null){
			try {
				JSONParser read = new JSONParser(this);
				List<MyJSON> myJSONList = read.readAsset();
				if(myJSONList!=null){
					Collections.sort(myJSONList, new SortById());
					int i = myJSONList.size();
					industryItem = new String[i + 1];
					industryItemId = new String[i + 1];
					for (int j = 0; j < i; j++) {
						MyJSON s = myJSONList.get(j);
						industryItem[j + 1] = s.getName();
						industryItemId[j + 1] = s.getId()+"";
					}
					industryItem[0] = getString(R.string.unlimited);
					industryItemId[0] = "0";
				}			
			} catch (Exception e) {
				// If readAsset or the sort throws, the method returns without showing a popup and
				// industryItem stays null, so the next tap tries again.
				e.printStackTrace();
				return;
			}
		}
		if(gvPopIndustry==null){
			gvPopIndustry = new GridViewPopupWindow(this,  industryItem);//传入数据，初始化popwindow
			gvPopIndustry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions are read against the shifted arrays, so position 0 sends id "0"
					// for the unlimited choice.
					industrySelectPos = position;
					industrySelectId = industryItemId[industrySelectPos];
					gvPopIndustry.dismiss();
					//添加筛选
					doFilter();
					
					 Map<String, String> map = new HashMap<String, String>();
				        map.put("key", industryItem[industrySelectPos]);
				        TCAgent.onEvent(AchievementActivity.this,  getString(R.string.statistics_hall),getString(R.string.statistics_hall_industry), map);
				}
			});
			gvPopIndustry.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				ivIndustry.setImageResource(R.drawable.solid_triangle_down);
				tvIndustry.setTextColor(getResources().getColor(R.color.text_black_light));
				isIndustryShow = false;
			}
		});
		}
		
		
		int distanceX = ViewUtils.dip2px(10);
		gvPopIndustry.updateSelectPosition(industrySelectPos);
		gvPopIndustry.showAsDropDown(findViewById(R.id.ll_achievement_fliter), distanceX, ViewUtils.dip2px(10));
		ivIndustry.setImageResource(R.drawable.solid_triangle_up);
		gvPopIndustry.setFocusable(true);
	}
	
	
	/**
	 * Any popups still held are dismissed before their references are dropped, so none stays on
	 * screen after the activity ends.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(gvPopIndustry!=null){
			gvPopIndustry.dismiss();
			gvPopIndustry=null;
		}
		if(gvPopPatent!=null){
			gvPopPatent.dismiss();
			gvPopPatent=null;
		}
		if(gvPopMaturity!=null){
			gvPopMaturity.dismiss();
			gvPopMaturity=null;
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Passes the three ids to the adapter in the order patent, maturity, industry, then calls
	 * setRefreshing on the list. Nothing happens until initView has created the adapter.
	 */
	private void doFilter(){
		if(adapter!=null){
			adapter.updateFliter(patentSelectId,maturitySelectId,industrySelectId);
			pullList.setRefreshing();
		}
	}

	 /**
	  * Orders MyJSON entries by ascending id: ids 3 and 7 compare to -1, and equal ids compare to
	  * 0.
	  */
	 private class SortById implements Comparator{   
		    public int compare(Object arg0, Object arg1) {
		       MyJSON j1 = (MyJSON)arg0;
		       MyJSON j2 = (MyJSON)arg1;
		       return (j1.getId() == j2.getId() ? 0 : (j1.getId() > j2.getId() ? 1 : -1));   
		    }   
		   }  
}
