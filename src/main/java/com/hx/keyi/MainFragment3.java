/*
 * Builds the hall screen. It has a pull-to-refresh list whose header holds shortcut links, and an
 * ad banner that pages forward by itself. Each resume or pull sends one request to the hall
 * service, and dealResult copies the response's chat bar, topic, tec, fair and ad lists into
 * fields. MyListAdapter lays these out as sections, each a title row followed by its items. It
 * computes each section's position inside getCount, and getView and isEnabled read those
 * positions, so getCount must run first. A Handler runnable advances the banner every 3000 ms and
 * skips the step while the user drags.
 */
package com.hx.keyi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.hx.keyi.base.BaseFragment;
import com.hx.keyi.hall.achievement.AchievementActivity;
import com.hx.keyi.hall.chatbar.ChatBarActivity;
import com.hx.keyi.hall.chatbar.ChatBarDetailActivity;
import com.hx.keyi.hall.fair.FairActivity;
import com.hx.keyi.hall.fair.FairDetailH5Activity;
import com.hx.keyi.hall.tribe.TopicDetailH5Activity;
import com.hx.keyi.hall.tribe.TribeActivity;
import com.hx.keyi.pulltorefresh.view.PullToRefreshBase;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.talk.SearchActivity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.ContentData;
import com.hx.keyi.task.protocol.data.FairAllSigningResponse;
import com.hx.keyi.task.protocol.data.FameInfoListReponse;
import com.hx.keyi.task.protocol.data.HallReposne;
import com.hx.keyi.task.protocol.data.MinePageResponse;
import com.hx.keyi.task.protocol.data.TribeTopicData;
import com.hx.keyi.task.protocol.data.UserDevListResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.universal.UniversalViewHolder;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.utils.ViewUtils;
import com.hx.keyi.zone.adapter.ZoneTechTransListAdapter;
import com.velmetia.hall.widget.MyListView;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class MainFragment3 extends BaseFragment implements ViewPager.OnPageChangeListener,AdapterView.OnItemClickListener {
	/**
	 * Inflated once and kept across view recreation, so the header, adapter and pager built in
	 * initView survive a return to this fragment.
	 */
	private View mView;
	private ProgressBar progressBar;
	private TextView tv_notable;
	private TextView tv_tribe;
	private TextView tv_action;
	private LinearLayout ll;
	
	private TextView tvTalk;
	
	/**
	 * Replaced wholesale by dealResult with the response's lists. The adapter reads these fields
	 * directly, so a swap followed by notifyDataSetChanged is how the list changes.
	 */
	private ArrayList<MinePageResponse.HotBar> bars=new ArrayList<MinePageResponse.HotBar>();
	private ArrayList<TribeTopicData> tribes=new ArrayList<TribeTopicData>();
	private ArrayList<FairAllSigningResponse.FairAbsInfo> fairAbsInfo=new ArrayList<FairAllSigningResponse.FairAbsInfo>();
	
	private PullToRefreshListView mRefreshListView;
	private MyListAdapter myListAdapter;
	/** 广告滚动相关**/
	private ViewPager mPager;
	/**
	 * True while the user drags the banner. The runnable reads it to skip one automatic advance,
	 * and onPageScrollStateChanged sets it.
	 */
	private boolean isScoller;
	private Handler mHandler = new Handler();
	/**
	 * Created lazily in autoscoller and kept, so removeCallbacks can match the same object that
	 * was posted.
	 */
	private Runnable mRunnable;
	/**
	 * Kept so that section title rows can show totals such as actionSum or chatSum. getView reads
	 * hallReposne.data for those rows, and they only exist once dealResult has filled the lists
	 * from the same response.
	 */
	private HallReposne hallReposne;
	
	/**
	 * Can be replaced by null if the response has no tecList. getCount checks it for null before
	 * counting its two rows.
	 */
	public ArrayList<UserDevListResponse.UserTecTopInfo> tecList=new ArrayList<UserDevListResponse.UserTecTopInfo>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (null == mView) {
			mView = inflater.inflate(R.layout.main_frag3, null);
			initView();
		}
		// A view can have only one parent. The cached view may still be attached to the container
		// from an earlier creation, and returning it without detaching would make the framework
		// reject the add.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			       parent.removeView(mView);
			  }	
		// Refreshed on every view creation, so getInstance returns the most recently created
		// fragment.
		instance=MainFragment3.this;
		return mView;
	}
	/** 广告滚动相关**/
	ArrayList<ImageView> imageViewList;
	
	private void autoscoller(){
		LogUtils.e("Mainfragment3", "autoscoller");
		// The runnable is built only once. Each later call reuses it, so the removeCallbacks below
		// always cancels the earlier posting.
		if(mRunnable==null){
			mRunnable = new Runnable(){
			    @Override
			    public void run() {
			    	LogUtils.e("Mainfragment3", "autoscoller isScoller = " + isScoller);
			        // While dragging, the advance is skipped but the repost below still runs, so
			        // the loop keeps going and resumes moving after the drag.
			        if(!isScoller){
			            int curItem = mPager.getCurrentItem();
			            // The pager reports 100000 pages, so the item index keeps growing and
			            // MyAdapter wraps it back to an ad. For example, with 3 ads, page 7 shows
			            // ad 7 % 3 = 1.
			            mPager.setCurrentItem(curItem + 1);
			        }
			        // Reposts itself, so the loop ends only through removeCallbacks, in
			        // onDestroyView or when a response has no ads.
			        mHandler.postDelayed(mRunnable, 3000);
			        
			    }
			};
		}
		
		// dealResult calls this on every refresh. Removing the pending post first keeps a single
		// loop; stacked loops would advance the banner several times per 3000 ms.
		mHandler.removeCallbacks(mRunnable);
		mHandler.postDelayed(mRunnable, 3000);
	}

	private void initView() {
		progressBar = (ProgressBar) mView.findViewById(R.id.main_fragment3_progress);
		mRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pullToRefreshListView1);
		// The header is built and added before setAdapter. ListView then numbers positions with
		// the header first, while MyListAdapter's positions start at its own first row.
		View headview = getActivity().getLayoutInflater().inflate(R.layout.main_frag3_head, null);
		initHeadView(headview);
		ListView curListView=mRefreshListView.getRefreshableView();
		curListView.addHeaderView(headview);
		curListView.setDividerHeight(0);
		myListAdapter=new MyListAdapter();
		curListView.setAdapter(myListAdapter);
		//轮播
		View bannerFrag= mView.findViewById(R.id.banner_fragment);
		// The banner is one third of the window width, e.g. 1080 px wide gives 360 px tall.
		// Setting the params again below makes the new height take effect on layout.
		bannerFrag.getLayoutParams().height=ViewUtils.getWindowWidth(getActivity())/3;
		bannerFrag.setLayoutParams(bannerFrag.getLayoutParams());
		mPager = (ViewPager) mView.findViewById(R.id.banner_pager);

		tvTalk =(TextView) mView.findViewById(R.id.tv_talk);
		// Must run after all views are found, because it registers the fragment on each of them.
		setlistenr();
	}

	private void initHeadView(View headview) {
		tv_notable=(TextView) headview.findViewById(R.id.tv_achievement);
		tv_tribe=(TextView) headview.findViewById(R.id.tv_tribe);
		tv_action=(TextView) headview.findViewById(R.id.tv_action);
		ll=(LinearLayout) headview.findViewById(R.id.ll);

	}
	private void setlistenr(){
		tv_action.setOnClickListener(this);
		tv_notable.setOnClickListener(this);
		tv_tribe.setOnClickListener(this);
		mRefreshListView.setOnItemClickListener(this);
		// A pull runs the same request as onResume. The pull indicator is closed in the request's
		// completion, on success through dealResult and otherwise directly.
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				doGetHall();
				
			}});
		tvTalk.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// ibTitlebarRight is the title bar's right button, given the search icon in
		// onActivityCreated. It opens search with the hall statistics event id.
		switch (v.getId()) {
		case R.id.ibTitlebarRight:
			Intent intent = new Intent(getActivity(),SearchActivity.class);
			intent.putExtra(SearchActivity.INTENT_EVENT_ID,getString(R.string.statistics_hall));
			startActivity(intent);
			break;
		case R.id.tv_action:
			Intent toFair = new Intent(getActivity(), FairActivity.class);
			toFair.putExtra("from", "fair");
			startActivity(toFair);
			break;
		case R.id.tv_tribe:
			Intent toTribe = new Intent(getActivity(), TribeActivity.class);
			toTribe.putExtra("from", "tribe");
			startActivity(toTribe);
			break;
			
		case R.id.tv_talk:
			Intent chatBarIntent = new Intent(getActivity(),ChatBarActivity.class);
			startActivity(chatBarIntent);
			break;
		case R.id.tv_achievement:
			Intent toAchievement=new Intent(getActivity(), AchievementActivity.class);
			toAchievement.putExtra("from", "achievement");
			startActivity(toAchievement);
			break;
		
		default:
			break;
		}
		
		// Runs after the switch for every click, so the base fragment also sees ids not handled
		// here.
		super.onClick(v);
	}
	
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the banner loop, because the runnable advances mPager, which belongs to the view
		// being destroyed.
		mHandler.removeCallbacks(mRunnable);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitlebar(0, getActivity().getResources().getString(R.string.hall_title), R.drawable.ic_com_title_search);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on each resume, so returning from a detail screen refreshes the hall. The
		// progress bar shown here is hidden in the request's completion.
		doGetHall();
		progressBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	}
	
	/**
	 * Sends the user's name and a fixed app name to the hall URL and asks for a HallReposne. The
	 * thread is handed to registerThread so the base fragment holds it.
	 */
	private void doGetHall() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("knumber", DataManager.getUserName());
		params.put("appName", "keyi");
		BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setUrl("http://service.example/common/hall");
		pro.setResponseClass(HallReposne.class);
		XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {

			@Override
			public void onComplete(int code, KyException error, Bundle result) {
				progressBar.setVisibility(View.GONE);
				// Only code 1 counts as success. Any other code stops the pull indicator here and
				// passes the code and error to the base class's onException.
				if (code == 1) {
					dealResult((HallReposne) pro.getResponse());
				} else {
					if (mRefreshListView!= null) {
						mRefreshListView.onRefreshComplete();
					}
					onException(code, error);
				}
			}
		});
		registerThread(thread);
	}

	/**
	 * When the result or its data is null, only the pull indicator stops and the list and banner
	 * keep what they showed before.
	 */
	private void dealResult(HallReposne result) {
		if (mRefreshListView!= null) {
			mRefreshListView.onRefreshComplete();
		}
		//保存数据在hallReposne中 
		if (result != null && result.data != null) {
			hallReposne = result;
			bars = result.data.chatList;
			tribes=result.data.topicList;
			// The list is redrawn here with the new chat bars and topics, then again below once
			// the fair list has also been replaced.
			myListAdapter.notifyDataSetChanged();
			tecList = result.data.tecList;
			/** 广告滚动相关 **/
			adPics = result.data.adPics;
			// With no ads, the banner area is hidden and its timer is stopped. The pager is left
			// as it is.
			if(adPics == null || adPics.size() == 0){
				mHandler.removeCallbacks(mRunnable);
				if(getView() != null){
					if(getView().findViewById(R.id.banner_fragment) != null){
						getView().findViewById(R.id.banner_fragment).setVisibility(View.GONE);
					}
				}
			}else {
				// One indicator view per ad. ll is cleared first so a refresh does not append a
				// second set. imageViewList index i matches adPics index i, which onPageSelected
				// relies on.
				imageViewList = new ArrayList<ImageView>();
				
				ll.removeAllViews();
				for (HallReposne.HallInfo.AdsInfo adsInfo : adPics) {
					View imageView = View.inflate(getActivity(), R.layout.main_frag4_ads_indi, null);
					ll.addView(imageView);
					imageViewList.add((ImageView)imageView.findViewById(R.id.banner));
				}
				mPager.setOnPageChangeListener(this);
				// A new adapter on every refresh. It holds a reference to this response's ad list.
				mPager.setAdapter(new MyAdapter(getChildFragmentManager(), adPics));
				if(getView() != null){
					if(getView().findViewById(R.id.banner_fragment) != null){
						getView().findViewById(R.id.banner_fragment).setVisibility(View.VISIBLE);
					}
				}
				
				// Restarts the timer, so the first automatic advance comes 3000 ms after the data
				// arrives.
				autoscoller();
				
			}
			fairAbsInfo=result.data.actionList;
			myListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Only idle and dragging change the flag; settling leaves it unchanged. After a drag is
		// released the flag stays true until the pager comes to rest.
		switch (arg0) {
	        case ViewPager.SCROLL_STATE_IDLE:
	        	//未拖动
	        	isScoller = false;
	            break;
	        case ViewPager.SCROLL_STATE_DRAGGING:
	        	//拖动中
	        	isScoller = true;
	            break;
	        default:
	            break;
	    }
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	/**广告数据**/
	public ArrayList<HallReposne.HallInfo.AdsInfo> adPics = new ArrayList<HallReposne.HallInfo.AdsInfo>();
	
	/**
	 * Waits 3000 ms on a background thread, then stops the pull indicator on the UI thread in
	 * onPostExecute.
	 */
	class GeatDataTask extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			mRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		// Maps the ever-growing page index to an ad. For example, with 5 ads page 12 gives 2, so
		// indicator 2 gets the rolling image and the other four the normal one.
		int current = arg0 % adPics.size();
		for (int i=0;i<adPics.size();i++) {
			ImageView imageview = imageViewList.get(i);
			if(i == current ){
				imageview.setImageResource(R.drawable.ic_rolling_pic);
			} else {
				imageview.setImageResource(R.drawable.ic_roller_norm);
			}
		}
	}
	/**
	 * Reports a fixed count far above any ad list, so the user and the timer can keep paging
	 * forward. Each page is a new BannerFragment for the ad at the wrapped index.
	 */
	class MyAdapter extends FragmentPagerAdapter{
    	   private static final int COUNT = 100000;
    	   ArrayList<HallReposne.HallInfo.AdsInfo> adsInfos;
    	   public MyAdapter(FragmentManager fm,ArrayList<HallReposne.HallInfo.AdsInfo> adsInfos) {
    	       super(fm);
    	       this.adsInfos = adsInfos;
    	   }
    	   
    	   @Override
    	   public Fragment getItem(int arg0) {
    		   // Wraps the page into the ad list. With 4 ads, page 9 gives index 1, the second
    		   // ad's picture and link.
    		   int index = arg0 % adsInfos.size();
    	       BannerFragment bannerFragment = new BannerFragment();
    	       //先设置属性，后创建视图
    	       bannerFragment.setPosition(index);
    	       bannerFragment.setUrl(adsInfos.get(index)
    					.pic);
    			bannerFragment.setLink(adsInfos.get(index).link);
    			
    	       return bannerFragment;
    	   }
    	   
    	   @Override
    	   public int getCount() {
    	       return COUNT;
    	   }
    	  }
	
	
	/**
	 * Rows are laid out in order: fair, topics, chat bars, tec. A non-empty section adds a title
	 * row plus one row per item. The tec section adds a title row and one row holding a nested
	 * list of all tec entries. Each position field holds its title row's index, or -1 when the
	 * section is absent.
	 */
	class MyListAdapter extends BaseAdapter{
		int tribePos;
		int fairPos=-1;
		int chatBarPos;
		int achievementPos=-1;
		int fairSize=0;
		
		@Override
		public int getCount() {
			int count=0;
			// Example: with 2 fairs, 3 topics, 1 chat bar and a non-empty tecList, count is 6 + 3
			// titles + 2 tec rows = 11. fairPos is 0, tribePos is 0+1+2 = 3, chatBarPos is 3+3+1 =
			// 7, achievementPos is 7+1+1 = 9, and row 10 holds the tec list.
			count=bars.size()+tribes.size()+fairAbsInfo.size();
				if(fairAbsInfo.size()>0){
					fairPos=0;
					count++;
				}else{
					fairPos=-1;
				}
				if(tribes.size()>0){
					count++;
					if(fairPos!=-1){
						tribePos=fairPos+1+fairAbsInfo.size();
					}else{
						tribePos=0;
					}
				}else{
					tribePos=-1;
				}
				if(bars.size()>0){
					count++;
					if(tribePos!=-1){
						chatBarPos=tribePos+tribes.size()+1;
					}else if(fairPos!=-1){
						chatBarPos=fairPos+1+fairAbsInfo.size();
					}else{
						chatBarPos=0;
					}
				}else{
					chatBarPos=-1;
				}
				
				
				
			// Two rows: the tec title row and the single row with the nested list. The tec items
			// themselves are not counted.
			if(tecList!= null && tecList.size()>0){
				count++;
				count++;
				
				if(chatBarPos!=-1){
					achievementPos=chatBarPos+bars.size()+1;
				}else if(tribePos!=-1){
					achievementPos=tribePos+tribes.size()+1;
				}else if(fairPos!=-1){
					achievementPos=fairPos+1+fairAbsInfo.size();
				}else{
					achievementPos=0;
				}
			}else{
				achievementPos=-1;
			}
			return count;
		}

		@Override
		public Object getItem(int item) {
			return null;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			LayoutInflater inflater = getActivity().getLayoutInflater();
			// Position 0 always gets a title row, because the first present section always starts
			// at 0. Every other row is matched below by the range after its section's title.
			if (position != 0 && position != tribePos && position != chatBarPos && position != achievementPos
					&& position != fairPos) {
				// Item rows run from the title row + 1 to the title row + the section's size. The
				// list index is position - title row - 1, e.g. position 5 with tribePos 3 is topic
				// 1.
				if (tribePos != -1&& position > tribePos && position <= tribePos + tribes.size()) {
						// Each call inflates a fresh row; convertView is not reused.
						view = inflater.inflate(R.layout.com_list_item_type4, null);
						UniversalViewHolder holder = new UniversalViewHolder();
						TribeTopicData tribeTopicData = tribes.get(position-tribePos-1);
						view.setTag(R.id.tag1, tribeTopicData);
						// The listener gets the 1-based place within the section, which it reports
						// to statistics.
						view.setOnClickListener(new ToTopicClickListener(tribeTopicData,position -tribePos));
						holder.iv1 = (ImageView) view.findViewById(R.id.type4_img1);
						holder.iv2 = (ImageView) view.findViewById(R.id.type4_img2);
						holder.iv3 = (ImageView) view.findViewById(R.id.type4_img3);
						holder.tv1 = (TextView) view.findViewById(R.id.tv_type4_title);
						holder.tv2 = (TextView) view.findViewById(R.id.tv_suppport);
						holder.tv3 = (TextView) view.findViewById(R.id.tv_comment);
						holder.tv4 = (TextView) view.findViewById(R.id.tv_istop);
						holder.tv5 = (TextView) view.findViewById(R.id.tv_iscream);
						holder.tv6 = (TextView) view.findViewById(R.id.tv_type4_Summary);
						holder.tv7 = (TextView) view.findViewById(R.id.tv_message_from);
						holder.tv8 = (TextView) view.findViewById(R.id.tv_tribe_vote);
						holder.tv9 = (TextView) view.findViewById(R.id.tv_line);
						// 強制空白行消失
						holder.tv9.setVisibility(View.GONE);
						holder.tv10 = (TextView) view.findViewById(R.id.tv_tribe_publish_username);
						holder.tv11 = (TextView) view.findViewById(R.id.tv_tribe_create_time);
						holder.tv12 = (TextView) view.findViewById(R.id.tv_tribe_browse_number);
						holder.v1 = view.findViewById(R.id.layImgs);
						holder.v2 = view.findViewById(R.id.contentLayout);
						holder.v3 = view.findViewById(R.id.v_line);
						holder.v3.setVisibility(View.VISIBLE);
						holder.v4 = view.findViewById(R.id.v_blank);
						holder.v4.setVisibility(View.GONE);
						if (tribeTopicData.isvote == 1) {
							holder.tv8.setVisibility(View.VISIBLE);
							holder.tv8.setText(String.format(getActivity().getResources().getString(R.string.hall_total_voted),tribeTopicData.voteusers));
						} else {
							holder.tv8.setVisibility(View.GONE);
						}
						if (tribeTopicData.istop == 1) {
							holder.tv4.setVisibility(View.VISIBLE);
						} else {
							holder.tv4.setVisibility(View.GONE);
						}
						if (tribeTopicData.iscream == 1) {
							holder.tv5.setVisibility(View.VISIBLE);
						} else {
							holder.tv5.setVisibility(View.GONE);
						}
						
						ArrayList<ContentData> contentData =  tribeTopicData.content;
						String strUrl = null;
						// Only the first content entry is used, for both the summary text and the
						// image URLs.
						if(contentData != null && contentData.size() > 0){
							ContentData myData = contentData.get(0);
							holder.tv6.setText(myData.content);
							strUrl = myData.imgs;
						}
						holder.tv1.setText(tribeTopicData.title);
						holder.tv2.setText(tribeTopicData.praise+"");
						holder.tv3.setText(tribeTopicData.replysum+"");
						holder.tv7.setText(String.format(getActivity().getResources().getString(R.string.hall_from),tribeTopicData.tribename));
						if (!TextUtils.isEmpty(tribeTopicData.showname)){
							holder.tv10.setText(tribeTopicData.showname+"");
						} else {
							holder.tv10.setText("");
						}
						if (!TextUtils.isEmpty(tribeTopicData.createtime)) {
							holder.tv11.setText(tribeTopicData.createtime+"");
						} else {
							holder.tv11.setText("");
						}
						holder.tv12.setText(tribeTopicData.browsesum + "");
						String[] splitUrl = null;
						if(TextUtils.isEmpty(strUrl)){
							holder.v1.setVisibility(View.GONE);
							holder.iv1.setVisibility(View.GONE);
							holder.iv2.setVisibility(View.GONE);
							holder.iv3.setVisibility(View.GONE);
							holder.tv8.setVisibility(View.VISIBLE);
						} else {
							// The image field is read as comma-separated URLs, and at most the
							// first three are shown.
							splitUrl = strUrl.split(",");
						}
						// A voting topic hides the image area and shows the vote count instead,
						// whatever images it has.
						if (tribeTopicData.isvote != 1) {
							holder.tv8.setVisibility(View.GONE);
							if(splitUrl != null) {
								holder.v1.setVisibility(View.VISIBLE);
								int length = splitUrl.length;
								if(length == 0){
									holder.v1.setVisibility(View.GONE);
									holder.iv1.setVisibility(View.GONE);
									holder.iv2.setVisibility(View.GONE);
									holder.iv3.setVisibility(View.GONE);
								} else {
									holder.v1.setVisibility(View.VISIBLE);
								}
								if(length == 1){
									holder.iv1.setVisibility(View.VISIBLE);
									holder.iv2.setVisibility(View.GONE);
									holder.iv3.setVisibility(View.GONE);
									KeyiImageLoader.getInstance().displayImage(splitUrl[0], holder.iv1);
								}else if(length == 2){
									holder.iv1.setVisibility(View.VISIBLE);
									holder.iv2.setVisibility(View.VISIBLE);
									holder.iv3.setVisibility(View.GONE);
									KeyiImageLoader.getInstance().displayImage(splitUrl[0], holder.iv1);
									KeyiImageLoader.getInstance().displayImage(splitUrl[1], holder.iv2);
								}else if(length > 2){
									holder.iv1.setVisibility(View.VISIBLE);
									holder.iv2.setVisibility(View.VISIBLE);
									holder.iv3.setVisibility(View.VISIBLE);
									KeyiImageLoader.getInstance().displayImage(splitUrl[0], holder.iv1);
									KeyiImageLoader.getInstance().displayImage(splitUrl[1], holder.iv2);
									KeyiImageLoader.getInstance().displayImage(splitUrl[2], holder.iv3);
								}
							}
						} else {
							holder.v1.setVisibility(View.GONE);
							holder.tv8.setVisibility(View.VISIBLE);
						}
						
					}else if (chatBarPos != -1 && position > chatBarPos && position <= chatBarPos + bars.size()) {
						view = inflater.inflate(R.layout.chatbar_rec_lv_item, null);
						MinePageResponse.HotBar entity = bars.get(position - chatBarPos - 1);
						view.setOnClickListener(new ToChatBarClickListener(
								entity, position - chatBarPos));
						TextView barName = (TextView) view.findViewById(R.id.barName);
						TextView barDes = (TextView) view.findViewById(R.id.barDes);
						TextView memberCount = (TextView) view.findViewById(R.id.memberCount);
						ImageView barPortrait = (ImageView) view.findViewById(R.id.barPortrait);
						barName.setText(entity.name);
						barDes.setText(entity.intro);
						KeyiImageLoader.getInstance().displayImage(entity.facephoto, barPortrait);
						// The member count is shown with a literal suffix character appended.
						memberCount.setText(new StringBuilder(String.valueOf(entity.persons)).append(
								"人").toString());
				
					}else if(fairPos!=-1&&position>fairPos&&position<=fairPos+fairAbsInfo.size()){
						view = inflater.inflate(R.layout.fair_lv_item, null);
						FairAllSigningResponse.FairAbsInfo entity=fairAbsInfo.get(position-fairPos-1);
						view.setOnClickListener(new ToFairInfoClickListener(entity,position-fairPos));
						ImageView fairImg=(ImageView) view.findViewById(R.id.fairImg);
						TextView fairName = (TextView) view.findViewById(R.id.tv_fair_title);
						TextView fairTime=(TextView) view.findViewById(R.id.fairTime);
						TextView fairUnit=(TextView) view.findViewById(R.id.fairUnit);
						TextView amount=(TextView) view.findViewById(R.id.amount);
						ImageView tag=(ImageView) view.findViewById(R.id.tag);
						ImageView corpLeft=(ImageView) view.findViewById(R.id.corpLeft);
						ImageView corpRight=(ImageView) view.findViewById(R.id.corpRight);
						TextView endTime=(TextView) view.findViewById(R.id.endTime);
						TextView tvZanCount = (TextView) view.findViewById(R.id.tv_fair_lv_item_zan_value);
						TextView tvUnitTitle = (TextView) view.findViewById(R.id.fairUnit_title);
						// Only action types 1 and 2 set the unit label; any other value keeps the
						// label from the layout.
						if (entity.actionType == 1){
							tvUnitTitle.setText(R.string.fair_insitute_unit_item_unit_label);
						} else if(entity.actionType == 2){
							tvUnitTitle.setText(R.string.fair_insitute_unit_item_unit_label_small);
						}
						fairName.setText(entity.ename);
						fairTime.setText(entity.ebegintime+" ");
						fairUnit.setText(entity.zhuban);
						amount.setText(entity.bmcount+"");
						endTime.setText(entity.eendtime+"");
						tvZanCount.setText(entity.zancount + "");
						android.view.ViewGroup.LayoutParams layoutParams=fairImg.getLayoutParams();
						// The fair image is two thirds of the window width tall, e.g. 720 px on a
						// 1080 px wide window.
						layoutParams.height=ViewUtils.getWindowWidth(getActivity())*2/3;
						fairImg.setLayoutParams(layoutParams);
						fairImg.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(entity.logo1)){
							KeyiImageLoader.getInstance().displayImage(entity.logo1, fairImg);
						}
						// Status picks the tag and corner images. Status 3 clears the corners with
						// resource 0, and other values leave the layout's defaults.
						switch (entity.estatus) {
						case 2:
							tag.setImageResource(R.drawable.ic_fair_adv_bg);
							corpLeft.setImageResource(R.drawable.ic_fair_adv_lv_corp);
							corpRight.setImageResource(R.drawable.ic_fair_adv_lv_corp);
							break;
						case 3:
							tag.setImageResource(R.drawable.ic_fair_ready);
							corpLeft.setImageResource(0);
							corpRight.setImageResource(0);
							break;
						case 4:
							tag.setImageResource(R.drawable.ic_fair_pro_lv_bg);
							corpLeft.setImageResource(R.drawable.ic_fair_pro_lv_corp);
							corpRight.setImageResource(R.drawable.ic_fair_pro_lv_corp);
							break;
						case 5:
							tag.setImageResource(R.drawable.ic_fair_fall_lv_bg);
							corpLeft.setImageResource(R.drawable.ic_fair_fall_lv_corp);
							corpRight.setImageResource(R.drawable.ic_fair_fall_lv_corp);
							break;
						default:
							break;
						}
							
					}else{
						// The only item row left is the one after the tec title, so it gets the
						// nested list. A new adapter over tecList is built on each call.
						view = inflater.inflate(R.layout.com_listview, null);
						MyListView listView = (MyListView) view.findViewById(R.id.comListView);
						ZoneTechTransListAdapter adapter = new ZoneTechTransListAdapter(getActivity(), tecList,"", "hot");
						listView.setAdapter(adapter);
					}
			} else {
				// 分组标题行
				view = inflater.inflate(R.layout.com_list_item_bar, null);
				TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
				TextView tv_mount=(TextView) view.findViewById(R.id.tv_mount);
				if (position == fairPos) {
					tv_type.setText(R.string.hall_recommended_fair);
					// Title rows read their totals from the stored response's data, formatted into
					// string resources.
					tv_mount.setText(String.format(getActivity().getResources().getString(R.string.hall_total_fair),hallReposne.data.actionSum));
					view.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							Intent toFair = new Intent(getActivity(), FairActivity.class);
							startActivity(toFair);
						}});
				}
				if (position == tribePos) {
					tv_type.setText(R.string.hall_recommended_topic);
					// The topic total is shown only when it is non-zero; otherwise the layout's
					// text stays.
					if (0 != hallReposne.data.topicSum){
						tv_mount.setText(String.format(getActivity().getResources().getString(R.string.hall_total_topic),hallReposne.data.topicSum));
					}
					
					view.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent toFair = new Intent(getActivity(), TribeActivity.class);
							startActivity(toFair);
						}});
				}
				if (position == chatBarPos) {
					tv_type.setText(R.string.hall_recommended_chatbar);
					tv_mount.setText(String.format(getActivity().getResources().getString(R.string.hall_total_chatbar),hallReposne.data.chatSum));
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent toFair = new Intent(getActivity(), ChatBarActivity.class);
							startActivity(toFair);
						}
					});
				}
				if (position == achievementPos) {
					tv_type.setText(R.string.hall_recommended_tec);
					tv_mount.setText(String.format(getActivity().getResources().getString(R.string.hall_total_tec),hallReposne.data.tecSum));
					view.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							Intent toFair = new Intent(getActivity(), AchievementActivity.class);
							startActivity(toFair);
						}});
				}
			}
			return view;
			}
		@Override
		public boolean isEnabled(int position) {
			// Title rows report disabled to the ListView. Every other row defers to the base
			// class.
			if (position==fairPos||position==tribePos||position==chatBarPos||position==achievementPos) {
				return false;
			}
			return super.isEnabled(position);
		}


		
	}
	
	/**
	 * Set in onCreateView, so getInstance returns null until a view has been created.
	 */
	private static MainFragment3 instance;
	public static MainFragment3 getInstance() {
		
		return instance;
	}
	

	/**
	 * 获取 推荐 名人中的 专家 学院 服务商 前四个
	 * @param {fameInfoList} 名人信息列表
	 * @return {ArrayList<FameInfoListReponse.FameInfo>} 名人信息列表
	 */
	private ArrayList<FameInfoListReponse.FameInfo> getRecFameInfos(FameInfoListReponse.FameInfoList fameInfoList) {
		ArrayList<FameInfoListReponse.FameInfo> arrayList = new ArrayList<FameInfoListReponse.FameInfo>();
		int i = 0;
		for (FameInfoListReponse.FameInfo fameInfo : fameInfoList.expert) {
			
			if (fameInfo.tuijian == 1) {
				arrayList.add(fameInfo);
				i++;
			}
			if (i >= 4) {
				break;
			}
		}
		for (FameInfoListReponse.FameInfo fameInfo : fameInfoList.college) {
			if (i >= 4) {
				break;
			}
			if (fameInfo.tuijian == 1) {
				i++;
				arrayList.add(fameInfo);
				}
		}
		for (FameInfoListReponse.FameInfo fameInfo : fameInfoList.server) {
			if (i >= 4) {
				break;
			}
			if (fameInfo.tuijian == 1) {
				i++;
				arrayList.add(fameInfo);
				}
		}
		return arrayList;
	}
	
	private class ToChatBarClickListener implements View.OnClickListener {

		MinePageResponse.HotBar chatBarEntity;
		int position;

		public ToChatBarClickListener(MinePageResponse.HotBar hotBar, int position) {
			this.chatBarEntity = hotBar;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Identity "1" opens the chat bar's detail screen. Any other value opens the group
			// chat directly, using chatno as the group id.
			if(chatBarEntity.identity.equals("1")){
				Intent toChatBarDetail = new Intent(getActivity(),ChatBarDetailActivity.class);
				toChatBarDetail.putExtra("chatId",chatBarEntity.id + "");
				toChatBarDetail.putExtra("chatName",chatBarEntity.name);
				toChatBarDetail.putExtra("from", "hot");
				startActivity(toChatBarDetail);
			}else{
				Intent toChatBar = new Intent(getActivity(),ChatActivity.class);
				toChatBar.putExtra("ui", 3445);
				toChatBar.putExtra("chatType", 2);
				toChatBar.putExtra("groupId",chatBarEntity.chatno);
				toChatBar.putExtra("showName",chatBarEntity.name);
				toChatBar.putExtra("chatId",chatBarEntity.id + "");
				toChatBar.putExtra("chatName",chatBarEntity.name);
				toChatBar.putExtra("chatname",chatBarEntity.name);
				toChatBar.putExtra("chatphoto",chatBarEntity.facephoto);
				toChatBar.putExtra("from", "hot");
				startActivity(toChatBar);
			}
		
			//  统计上报小代码
			Map<String, String> map = new HashMap<String, String>();
			// Position is the 1-based place within the chat bar section, set by getView.
			map.put("position", String.valueOf(position));
			TCAgent.onEvent(getActivity(),getActivity().getString(R.string.statistics_hall),
					getActivity().getString(R.string.statistics_hall_hot_chatbar),map);
		}
	}
	
	private class ToFairInfoClickListener implements View.OnClickListener {

		private FairAllSigningResponse.FairAbsInfo fairEntity;
		private int position;

		public ToFairInfoClickListener(FairAllSigningResponse.FairAbsInfo entity,
				int position) {
			this.fairEntity = entity;
			this.position = position;
		}

		@Override
		public void onClick(View arg0) {
			// A null entry makes the click do nothing, with no screen opened and no statistics
			// event sent.
			if (fairEntity != null) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), FairDetailH5Activity.class);
				intent.putExtra("fairId", new StringBuilder(String.valueOf(fairEntity.id))
						.toString());
				intent.putExtra("fairType", new StringBuilder(String.valueOf(fairEntity.exhtype)).toString());
				intent.putExtra("title", fairEntity.ename);
				intent.putExtra("status", fairEntity.estatus);
				intent.putExtra("from", "hot");
				startActivity(intent);
				
				//  统计上报小代码
				Map<String, String> map = new HashMap<String, String>();
				map.put("position", String.valueOf(position));
				TCAgent.onEvent(getActivity(),getActivity().getString(R.string.statistics_hall),
						getActivity().getString(R.string.statistics_hall_hot_fair),map);
			}
		}
	}
	
	private class ToTopicClickListener implements View.OnClickListener{
		
		private TribeTopicData data;
		private int position;
		
		public ToTopicClickListener(TribeTopicData data, int position) {
			this.data = data;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if(data != null){
				Intent toDetail = new Intent(getActivity(), TopicDetailH5Activity.class);
				// Only the topic id and a source tag are passed; the detail screen gets nothing
				// else from this list.
				toDetail.putExtra("topicId",data.id);
				toDetail.putExtra("from", "hot");
				startActivity(toDetail);
			
				//  统计上报小代码
				Map<String, String> map = new HashMap<String, String>();
				map.put("position", String.valueOf(position));
				TCAgent.onEvent(getActivity(),getActivity().getString(R.string.statistics_hall),
						getActivity().getString(R.string.statistics_hall_hot_topic),map);
			}
		}
	}
	
	/**
	 * Copies the first four entries in order, or all of them when there are fewer. The count check
	 * runs after each add, so an empty input gives an empty list.
	 */
	private ArrayList<FameInfoListReponse.FameInfo> getFameInfos(ArrayList<FameInfoListReponse.FameInfo> fameInfos) {
		ArrayList<FameInfoListReponse.FameInfo> arrayList = new ArrayList<FameInfoListReponse.FameInfo>();
		int i = 0;
		for (FameInfoListReponse.FameInfo fameInfo : fameInfos) {
			arrayList.add(fameInfo);
				++i;
				if(i>=4){
					break;
				}
		}
		return arrayList;
	}
	

}
