/*
 * Drives a pull-to-refresh list that pages data from the network and keeps the list's footer,
 * empty view and pull mode in step with the load state. A subclass supplies the URL, response
 * type, extra parameters, page key and item extraction; this class builds each request, runs it
 * through TaskUtil and feeds the reply into refreshData. refreshData updates mDataList and mPage,
 * then calls setUiState, which sets mState, isEnd, the pull mode and the footer or empty view.
 * initListView must run first, since it creates the views that setUiState and setFooterView
 * change.
 */
package com.hx.keyi.pulltorefresh.view.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.keyi.MyToast;
import com.hx.keyi.pulltorefresh.view.PullToRefreshBase;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.utils.NetUtil;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.LogUtils;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 作用和使用说明
 * <p>
 * 1.本类实现了 {@link PullToRefreshBase.OnRefreshListener}、{@link PullToRefreshBase.OnLastItemVisibleListener}
 *  {@link AdapterView.OnItemClickListener}, 这些监听事件为RefreshListView提供了下拉刷新和到达listview最底后加载新数据的功能，并提供底部loading控件的显示，封装提供了单独请求的方法
 *  和处理各种状态的功能
 *  </p><p>
 * 2.使用时需要继承本类，并重写如下几个Abstract方法就可以了。注意：使用本类时，数据类型为{@link BaseData}，或者直接继承之 
 * <p>
 * public abstract String onGetUrl(); -------------设置url<br/>
 * public abstract Class<? extends BaseResponse> onGetResponseType();--------------设置返回值<br/>
 * public abstract ArrayList<? extends BaseData> onRefreshData(BaseResponse baseResponse);-------------从返回结果中取出数据列表<br/>
 * public abstract void onSetRequestParams(HashMap<String, String> requestParams);------------设置其他请求参数<br/>
 * public abstract String onGetPageParameterKey();----------------设置分页参数字段，即page。
 * <p>
 */
public  abstract class MyPullToRefreshAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {

	private String TAG = MyPullToRefreshAdapter.class.getSimpleName();
	
	/**
	 * 每次获取数据的最大个数
	 */
	public static final int LIMIT = 10;

	// 初始化状态，不能进行任何操作
	public static final int STATE_INIT = 0;
	// no data
	public static final int STATE_NO_DATA = 1;
	// 还有更多
	public static final int STATE_HAVE_MORE = 2;
	// 没有更多
	public static final int STATE_NOT_ANYMORE = 3;
	// 刷新中
	public static final int STATE_REFRESHING = 4;
	//网络断开
	public static final int STATE_NET_BROKEN = 5;
	
	//显示不是最后一头head
	public static final int STATE_SHOW_HEAD_VIEW=6;
	

	private PullToRefreshListView mPullToRefreshListView;

	// 底部空布局，图片提示
	private ImageButton mEmptyImgBtn;
	//底部空布局的文字提示
	private TextView noDataTv;

	/**
	 * 当前加载时的text
	 */
	private TextView mLoadMoreTv;

	/**
	 * 加载更多时候的加载progress
	 */
	private View mLoadMorePg;

	/**
	 * Last page accepted by refreshData; starting at 0 lets the first page 1 also match mPage + 1.
	 */
	protected int mPage = 0;
	/**
	 * RefereshLisView 底部 布局footerview的状态显示
	 */
	 public static final int FOOTER_HAVE_MORE=1;
	 public static final int FOOTER_NO_MORE = 2;
	 public static final int FOOTER_GONE = 3;
	

	/**
	 * Written only by setUiState and read in initListView to choose between starting a first load
	 * and showing the network-broken view.
	 */
	private int mState = STATE_INIT;

	protected ArrayList<BaseData> mDataList = new ArrayList<BaseData>();

	/**
	 * 是否添加空布局
	 */
	private boolean mAddEmptyView = false;

	/**
	 * 初始化listView，如果没有数据，显示底部空布局
	 * @param pullToRefreshListView listView
	 * @param addEmptyView  是否添加空布局
	 */
	public void initListView(PullToRefreshListView pullToRefreshListView, boolean addEmptyView) {

		if (pullToRefreshListView != null) {
			// The empty view is inflated even when not attached, because setUiState always updates
			// its image button and text.
			mAddEmptyView = addEmptyView;
			mPullToRefreshListView = pullToRefreshListView;
			ListView lv = mPullToRefreshListView.getRefreshableView();
			LayoutInflater inflater = LayoutInflater.from(mPullToRefreshListView.getContext());
			// 添加foolter
			View footerView = inflater.inflate(R.layout.pull_to_refresh_footer, null);
			mLoadMoreTv = (TextView) footerView.findViewById(R.id.tvFooter);
			mLoadMorePg = footerView.findViewById(R.id.pbLoadMore);
			// Added as a non-selectable footer so tapping the loading row does not reach
			// onItemClick.
			lv.addFooterView(footerView, null, false);

			mPullToRefreshListView.setAdapter(this);
			mPullToRefreshListView.setOnRefreshListener(this);
			mPullToRefreshListView.setOnItemClickListener(this);
			mPullToRefreshListView.setOnLastItemVisibleListener(this);

			// 添加emptyview
			View emptyView = inflater.inflate(R.layout.pull_to_refresh_empty, null);
			mEmptyImgBtn = (ImageButton) emptyView.findViewById(R.id.imageButton1);
			noDataTv = (TextView) emptyView.findViewById(R.id.no_data);
			if (addEmptyView) {
				mPullToRefreshListView.setEmptyView(emptyView);
			}

			// Only the initial state starts a load (via setUiState); any later state shows the
			// network-broken retry button instead.
			if (mState == STATE_INIT) {
				setUiState(STATE_INIT);
			} else {
				setUiState(STATE_NET_BROKEN);
			}
		}
	}

	/**
	 * 默认添加底部空布局
	 * 
	 * @param listView
	 */
	public void initListView(PullToRefreshListView listView) {

		initListView(listView, true);
	}

	/**
	 * Merges one page of results and returns true only when the items were added to mDataList.
	 */
	public boolean refreshData(ArrayList<? extends BaseData> list, int page) {
		boolean isRefered = true;
		// An empty reply ends paging. With no data and page 1 the list is cleared and the no-data
		// view shown; with no data and a later page the list is kept and no-data is shown.
		if (list == null || list.size() == 0) {
			Log.e("MyPullToRefreshAdapter", "list == null" );
			if (mDataList.size() == 0) {
				if(1!=page){
					LogUtils.d("", "当前请求页数为"+page+",请请求第一页");
					
				}else{
                    //页数为第一页，清空内容
					mDataList.clear();
					notifyDataSetChanged();
				}
				setUiState(STATE_NO_DATA);
			}  else {
				// With data held and page 1 the list is emptied, but the state then passes through
				// STATE_NO_DATA to STATE_NOT_ANYMORE, so the footer ends on "没有更多".
				if (page == 1) {
					mDataList.clear();
					notifyDataSetChanged();
					setUiState(STATE_NO_DATA);
				}
				setUiState(STATE_NOT_ANYMORE);
			}
			isRefered = false;
		} else {
			Log.e("MyPullToRefreshAdapter", "list != null" );
			// A full page implies more may follow: 10 items gives STATE_HAVE_MORE, 7 gives
			// STATE_NOT_ANYMORE. The state is set before the page check below, so it changes even
			// when the page is rejected.
			if (list.size() < LIMIT) {
				setUiState(STATE_NOT_ANYMORE);
			} else {
				setUiState(STATE_HAVE_MORE);
			}

			// Page 1 replaces the list and the next page appends; anything else is dropped. With
			// mPage = 2, page 3 is appended, while a second reply for page 3 (3 != 1 and 3 != 3)
			// or a reply for page 5 returns false.
			if (1 == page || page == mPage + 1) {
				if (1 == page) {
					mDataList.clear();
				}
				Log.e("MyPullToRefreshAdapter", "list 1" );
				if(list!=null){
					Log.e("MyPullToRefreshAdapter", "list 2" );
					mDataList.addAll(list);
				}
				
				notifyDataSetChanged();
				mPage = page;
			} else {
				isRefered = false;
				Log.e("MyPullToRefreshAdapter", "返回 1 != page && page != mPage+1  ,出现在第"+page+"页");
			}
		}
		return isRefered;
	}

	/**
	 * When offline the refresh spinner is stopped; the broken-network view is shown only if
	 * nothing is listed yet.
	 */
	private void onDowloadData(int page) {
		if (!NetUtil.isConnnected()) {
			if (mPullToRefreshListView.isRefreshing()) {
				mPullToRefreshListView.onRefreshComplete();
			}
			if (mDataList.size() == 0) {
				setUiState(STATE_NET_BROKEN);
			}
			return;
		}

		// 构造参数
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// The page key is put in before the subclass adds its parameters, so the subclass can
		// still override it.
		String keyPage = onGetPageParameterKey();
		paramsMap.put(keyPage, String.valueOf(page));
		//设置其他请求参数
		onSetRequestParams(paramsMap);
		// 构造请求
		BaseProtocol pro = new BaseProtocol();
		pro.setParams(paramsMap);
		String url = onGetUrl();
		// An empty URL or a null response type is only logged; the request is still sent.
		if(TextUtils.isEmpty(url)){
			LogUtils.e(TAG,"请求的URL不能为空");
		}
		pro.setUrl(url);
		Class<? extends BaseResponse>  type = onGetResponseType();
		if(type==null){
			LogUtils.e(TAG,"请设置返回的类型");
		}
		pro.setResponseClass(type);
		// 执行请求
		TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {

			@Override
			public void onComplete(int statusCode, KyException kyException, Bundle extras) {

				if (mPullToRefreshListView.isRefreshing()) {
					mPullToRefreshListView.onRefreshComplete();
				}

				// Any status other than 1 counts as failure and shows the no-data state plus a
				// toast, whatever data is already listed.
				if (statusCode != 1) {
					// 提示请求失败
					setUiState(STATE_NO_DATA);
					MyToast.show("请求失败，请重试！");
					return;
				}
				BaseResponse baseResponse = pro.getResponse();

				HashMap<String, String> map = pro.getParams();
				// The page is read back from this request's own parameters, so the reply is
				// matched to the page it asked for, not to mPage at reply time.
				String strPage = map.get(onGetPageParameterKey());
				int page = Integer.parseInt(strPage);
				// 通知更新数据内容
				ArrayList<? extends BaseData> arrayData = onRefreshData(baseResponse);

				refreshData(arrayData, page);
			}
		});
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新时延迟后重新请求第一页
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				onDowloadData(1);
			}
		}, 500);
	}

	@Override
	public void onLastItemVisible() {
		// isEnd is set by the no-more states, so once a short or empty page arrives, reaching the
		// bottom stops requesting.
		if (!isEnd) {
			onDowloadData(mPage + 1);
		}
	}
	

	public boolean isEnd = false;
	/**
	 * When false, the data states leave the list's pull mode unchanged.
	 */
	public boolean isPullFromStart = true;

	public abstract Class<? extends BaseResponse> onGetResponseType() ;
	
	
	public abstract  String onGetUrl();

	public abstract ArrayList<? extends BaseData> onRefreshData(BaseResponse baseResponse) ;
	

	public abstract void onSetRequestParams(HashMap<String, String> requestParams) ;
	
	/**
	 *分页参数字段，表示第几页
	 */
	public abstract String onGetPageParameterKey() ;
	

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		BaseData data = mDataList.get(position);
		return data;
	}

	/**
	 * Returns the adapter's own list; changes made to it show only after notifyDataSetChanged.
	 */
	public ArrayList<BaseData> getDataList() {
		return mDataList;
	}

	@Override
	public long getItemId(int position) {

		// Item ids are positions, so they shift when the list is replaced.
		return position;
	}

	public void setUiState(int state) {
		mState = state;
		switch (state) {
		case STATE_NET_BROKEN:
			mEmptyImgBtn.setImageResource(R.drawable.ic_net_work_broken);
			mEmptyImgBtn.setVisibility(View.VISIBLE);
			// Tapping retry hides the empty view and posts a reload of page 1 to the button's
			// queue.
			mEmptyImgBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//如果点击了，就隐藏emptyview
					mEmptyImgBtn.setVisibility(View.GONE);
					noDataTv.setVisibility(View.GONE);
					mEmptyImgBtn.post(new Runnable() {
						
						@Override
						public void run() {
							onDowloadData(1);
						}
					});
					
				}
			});

			break;
		case STATE_REFRESHING:
			// The icon shows refresh or broken network depending on connectivity at the time this
			// state is set.
			isEnd = false;
			if (NetUtil.isConnnected()) {
				mEmptyImgBtn.setImageResource(R.drawable.ic_refresh_nor);
			} else {
				mEmptyImgBtn.setImageResource(R.drawable.ic_net_work_broken);
			}
			mEmptyImgBtn.setVisibility(View.VISIBLE);
			mEmptyImgBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

						onDowloadData(1);
						mEmptyImgBtn.setVisibility(View.GONE);
						noDataTv.setVisibility(View.GONE);

				}
			});
			break;
		case STATE_INIT:
			isEnd = false;
			// Does nothing when data is already listed. Otherwise pulling is disabled until a data
			// state sets PULL_FROM_START again, and the first load waits one second when online.
			if (mDataList.size() == 0) {
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				if (NetUtil.isConnnected()) {
					// 分2种情况，一种是列表为空，网络正常，一种是列表为空，网络不正常
					mEmptyImgBtn.setVisibility(View.GONE);
					noDataTv.setVisibility(View.GONE);
					mPullToRefreshListView.postDelayed(new Runnable() {

						@Override
						public void run() {
							onDowloadData(1);
						}
					}, 1000);
				} else {
					// Recursing here overwrites mState with STATE_NET_BROKEN, so a later
					// initListView will not start a load.
					setUiState(STATE_NET_BROKEN);
				}
			}
			break;
		case STATE_HAVE_MORE:
			isEnd = false;
			if (isPullFromStart) {

				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			setFooterView(FOOTER_HAVE_MORE);
			break;
		case STATE_NOT_ANYMORE:
		// Treated the same as STATE_NOT_ANYMORE: paging stops and the footer reads "没有更多".
		case STATE_SHOW_HEAD_VIEW:
			isEnd = true;
			if (isPullFromStart) {

				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			setFooterView(FOOTER_NO_MORE);
			break;
		// isEnd is left as it was, and the click listener is removed so the no-data image cannot
		// trigger a reload.
		case STATE_NO_DATA:

			if (isPullFromStart) {

				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			mEmptyImgBtn.setImageResource(R.drawable.ic_no_data);
			noDataTv.setVisibility(View.GONE);
			mEmptyImgBtn.setOnClickListener(null);
			mEmptyImgBtn.setVisibility(View.VISIBLE);
			// When the empty view is attached the footer is hidden so the two do not both show;
			// otherwise the footer carries the "没有更多" message.
			if (mAddEmptyView) {
				setFooterView(FOOTER_GONE);
			} else {
				setFooterView(FOOTER_NO_MORE);
			}	
			
			
			break;

		default:
			break;
		}

	}

	/**
	 * 设置listview 底部loading view的显示状态
	 * @param state
	 */
	public void setFooterView( int state){
		switch (state) {
		case FOOTER_HAVE_MORE:
			mLoadMoreTv.setText("10条加载中...");
			mLoadMoreTv.setVisibility(View.VISIBLE);
			mLoadMorePg.setVisibility(View.VISIBLE);
			break;
        case FOOTER_NO_MORE:
        	mLoadMoreTv.setText("没有更多");
			mLoadMoreTv.setVisibility(View.VISIBLE);
			mLoadMorePg.setVisibility(View.GONE);
			break;
        case FOOTER_GONE:
        	mLoadMoreTv.setVisibility(View.GONE);
			mLoadMorePg.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 清空所有的数据，并显示没有数据的样子
	 */
	public void clear(){
		mDataList.clear();
		// Because mDataList is already empty, refreshData takes its empty-list, page-1 branch and
		// shows the no-data state, returning false.
		refreshData(new ArrayList<BaseData>(), 1);
		notifyDataSetChanged();
	}

}
