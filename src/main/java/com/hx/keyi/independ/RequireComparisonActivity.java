/*
 * Shows a pull-to-refresh list of requirements under a collapsible header, and lets the user open
 * online service or share the page. The header is inflated here and added to the list before
 * RequireComparisonAdapter is bound, so list positions are shifted by the header. The adapter
 * loads pages and pushes the total count back through the static setTotal, which writes into the
 * header's count view. Three independent flags track which header sections are open, and onClick
 * flips each flag together with its section and its arrow icon.
 */
package com.hx.keyi.independ;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.follow.OnlineServiceActivity;
import com.hx.keyi.independ.adapter.RequireComparisonAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.utils.ShareUtil;
import com.fentavik.R;

public class RequireComparisonActivity extends BaseActivity {

	private PullToRefreshListView mListView;
	private RequireComparisonAdapter mAdapter;
	
	private ImageView mIvHeadExpanded;
	private LinearLayout mLlHeadContent;
	private TextView mTvFairDetail;
	private ImageView mIvFairDetailExpanded;
	private TextView mTvConfidentialStatement;
	private ImageView mIvConfidentialStatementExpanded;
	/**
	 * All three sections start collapsed; each flag must stay in step with its section's
	 * visibility and with the icon set in onClick.
	 */
	private boolean isHeadExpanded = false;
	private boolean isFairDetailExpanded = false;
	private boolean isConfidentialStatementExpanded = false;
	
	private String shareUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.require_comparison_activity);
		setTitle(getString(R.string.require_comparison_title));
		
		initView();

	}
	
	/**
	 * Static so the adapter can reach it through setTotal without an activity reference; it points
	 * at the count view of the most recently inflated header.
	 */
	private static TextView mTvTotal;
	private void initView() {
		View headView =LayoutInflater.from(this).inflate(R.layout.require_comparison_head, null);
		mTvTotal = (TextView) headView.findViewById(R.id.tv_require_comparison_total);	
		mLlHeadContent = (LinearLayout) headView.findViewById(R.id.ll_require_comparison_head_content);
		mIvHeadExpanded = (ImageView) headView.findViewById(R.id.iv_require_comparison_head_expanded);
		mTvFairDetail = (TextView) headView.findViewById(R.id.tv_require_comparison_fair_detail);
		mIvFairDetailExpanded = (ImageView) headView.findViewById(R.id.iv_require_comparison_fair_detail_expanded);
		mTvConfidentialStatement = (TextView) headView.findViewById(R.id.tv_require_comparison_confidential_statement);
		mIvConfidentialStatementExpanded = (ImageView) headView.findViewById(R.id.iv_require_comparison_confidential_statement_expanded);
				
		// ll_require_comparison_chat_btn 在线服务
		// ll_require_comparison_share 分享

		mIvHeadExpanded.setOnClickListener(this);
		// The activity itself is the listener, so every toggle ends up in onClick and is told
		// apart by view id.
		mIvFairDetailExpanded.setOnClickListener(this);
		mIvConfidentialStatementExpanded.setOnClickListener(this);

		mListView = (PullToRefreshListView) findViewById(R.id.lv_require_comparison_list);		
		mAdapter = new RequireComparisonAdapter(this);		

		ListView lv = mListView.getRefreshableView();
		// The header is added before mAdapter.initListView runs; the adapter's onItemClick treats
		// list position 1 as this header and offsets data rows by 2.
		lv.addHeaderView(headView);
		mAdapter.initListView(mListView);
	}

	
	@Override
	public void onClick(View v) {
		// Base-class click handling runs first; only the ids below are handled here.
		super.onClick(v);
		
		int id = v.getId();
		switch (id) {
		case R.id.ll_require_comparison_chat_btn:
			toOnlineServiceActivity();
			break;
		case R.id.ll_require_comparison_share:
			// shareUrl is reassigned on every share click, so the field always holds the last
			// shared link.
			shareUrl = "http://www.sample-site.example/bbs/apppage/needsIntroduce?share=keyi";
			String imgUrl = "http://www.sample-site.example/bbs/images/needs/top.png";
			ShareUtil.showShare(this,getString(R.string.require_comparison_share_title),
					getString(R.string.require_comparison_share_content),shareUrl,imgUrl);
			break;
		// Collapsing hides the whole content block and shows the expand icon; expanding shows it
		// and swaps to the up icon.
		case R.id.iv_require_comparison_head_expanded:
			if(isHeadExpanded){
				isHeadExpanded = false;
				mLlHeadContent.setVisibility(View.GONE);
				mIvHeadExpanded.setImageResource(R.drawable.ic_group_expanded);
			} else {
				isHeadExpanded = true;
				mLlHeadContent.setVisibility(View.VISIBLE);
				mIvHeadExpanded.setImageResource(R.drawable.ic_com_label_up);
			}
			break;
		case R.id.iv_require_comparison_fair_detail_expanded:
			if(isFairDetailExpanded){
				isFairDetailExpanded = false;
				// Collapsed shows at most 5 lines; expanded raises the limit to 100, which in
				// practice shows the full text.
				mTvFairDetail.setMaxLines(5);
				mIvFairDetailExpanded.setImageResource(R.drawable.ic_group_expanded);
			} else {
				isFairDetailExpanded = true;
				mTvFairDetail.setMaxLines(100);
				mIvFairDetailExpanded.setImageResource(R.drawable.ic_com_label_up);
			}

			break;
		case R.id.iv_require_comparison_confidential_statement_expanded:
			if(isConfidentialStatementExpanded){
				isConfidentialStatementExpanded = false;
				// Unlike the fair-detail text, this section is hidden entirely rather than
				// truncated.
				mTvConfidentialStatement.setVisibility(View.GONE);
				mIvConfidentialStatementExpanded.setImageResource(R.drawable.ic_group_expanded);
			} else {
				isConfidentialStatementExpanded = true;
				mTvConfidentialStatement.setVisibility(View.VISIBLE);
				mIvConfidentialStatementExpanded.setImageResource(R.drawable.ic_com_label_up);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Precondition: initView must already have run, or mTvTotal is still null. For total "12" the
	 * text reads 12 in red followed by 个.
	 */
	public static void setTotal(String total) {
		mTvTotal.setText(Html.fromHtml("<font color='#FF0000'>"+ total +"</font> 个"));//需求总数
	}
	
	/**
	 * Opens online service with a bare explicit intent that carries no extras.
	 */
	private void toOnlineServiceActivity(){
		Intent intent = new Intent();
		intent.setClass(this, OnlineServiceActivity.class);
		startActivity(intent);
	}

}
