/*
 * Hosts three pages in a ViewPager under a row of three tab headers with a sliding underline. Two
 * of the pages are AllFairFragment instances built with true and false, and the third is a
 * MineFairFragment. initView measures the screen, sizes the underline and computes its three
 * resting x positions, then builds the pager and the header listeners. Tapping a header only
 * changes the page. The page-change listener then slides the underline from pre_position to the
 * new tab and recolours the headers, so pre_position must always hold where the line now sits.
 */
package com.hx.keyi.hall.fair;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseFragment;
import com.hx.keyi.hall.chatbar.adapter.MyFragmentPagerAdapter;
import com.hx.keyi.hall.fair.fragment.AllFairFragment;
import com.hx.keyi.hall.fair.fragment.MineFairFragment;
import com.hx.keyi.utils.ViewUtils;
import com.fentavik.R;

import java.util.ArrayList;

public class FairActivity extends BaseActivity {
	private RelativeLayout myFair;
	private ViewPager fairViewPager;
	private RelativeLayout rlLargeFair;
	private RelativeLayout rlSmallFair;
	private TextView tvLargeFair;
	private TextView tvSmallFair;
	private TextView tvMyFair;
	private ImageView bottomLine;// 底部横线
	/**
	 * Order matters: indexes 0, 1 and 2 here match the header indexes given to MenuOnClickListener
	 * and the cases in onPageSelected.
	 */
	private ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();// BaseFragment对象集合
	private AllFairFragment largeFairFragment;
	private AllFairFragment smallFairFragment;
	private MineFairFragment mineFairFragment;
	private MyFragmentPagerAdapter fragmentPagerAdapter;
	private int bottomLineWidth;// 横线的长度
	private int position_one;// 第一个会到的位置
	private int position_two;// 第二个回到的位置
	private int curretntIndex = 0;// 当前
	private static FairActivity instance;

	/**
	 * 记录开始和结束的位置 默认是从0到第一个地方
	 */
	private int offset = 0;
	/**
	 * Start x of the next underline animation; it is updated after every move because the view
	 * itself never leaves its layout position.
	 */
	private int pre_position = 0;// 记录上一次的滑动的位置
	/**
	 * Number of tabs; each tab spans screenW / num pixels, and the position formulas below depend
	 * on it.
	 */
	private int num = 3;// 页卡总数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fair_activity);
		initView();
	}

	public void initView() {
		setTitlebar(getString(R.string.fair_title));
		fairViewPager = (ViewPager) findViewById(R.id.fairViewPager);
		myFair = (RelativeLayout) findViewById(R.id.myFair);
		rlLargeFair = (RelativeLayout) findViewById(R.id.rl_large_fair);
		rlSmallFair = (RelativeLayout) findViewById(R.id.rl_small_fair);
		bottomLine = (ImageView) findViewById(R.id.bottomLine);
		tvMyFair = (TextView) findViewById(R.id.tvMyFair);
		tvLargeFair = (TextView) findViewById(R.id.tv_large_fair);
		tvSmallFair = (TextView) findViewById(R.id.tv_small_fair);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// 设置底部状态线条的宽度
		bottomLine.getLayoutParams().width = ViewUtils.getWindowWidth(this) / 6;

		// Setting the same params back requests a new layout so the changed width takes effect.
		bottomLine.setLayoutParams(bottomLine.getLayoutParams());
		bottomLineWidth = bottomLine.getLayoutParams().width;

		// Centres the line in the first tab slot. With a 1080-pixel screen and a 180-pixel line,
		// offset = (360 - 180) / 2 = 90, position_one = 90 + 360 = 450 and position_two = 90 + 720
		// = 810.
		offset = (screenW / num - bottomLineWidth) / 2;
		position_one = offset + screenW / num;
		position_two = offset + 2 * (screenW / num);

		// 设置动画
		TranslateAnimation animation = new TranslateAnimation(position_two, offset, 0, 0);
		// The opening animation slides the line from the third tab back to the first, so the
		// tracked position becomes the first tab's.
		pre_position = offset;
		// Without fill-after the line would snap back to its layout position once the 300 ms run
		// ends.
		animation.setFillAfter(true);
		animation.setDuration(300);
		bottomLine.startAnimation(animation);
		initViewPager();
		initListener();
	}

	/**
	 * @discription 展示Viewpage
	 */
	private void initViewPager() {
		largeFairFragment = new AllFairFragment(true);
		largeFairFragment.setContainer(findViewById(R.id.container));
		smallFairFragment = new AllFairFragment(false);
		smallFairFragment.setContainer(findViewById(R.id.container));
		mineFairFragment = new MineFairFragment();
		mineFairFragment.setContainer(findViewById(R.id.container));
		fragmentList.add(largeFairFragment);
		fragmentList.add(smallFairFragment);
		fragmentList.add(mineFairFragment);

		fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		fairViewPager.setAdapter(fragmentPagerAdapter);
		fairViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		fairViewPager.setCurrentItem(0);
		// setCurrentItem(0) on a pager already at page 0 reports no selection, so the first header
		// is highlighted here by hand.
		tvLargeFair.setTextColor(getResources().getColor(R.color.cb_bottom_line_img));
	}

	/**
	 * @discription 事件监听
	 */
	private void initListener() {
		// Each header gets its own listener that holds the page index it selects.
		rlLargeFair.setOnClickListener(new MenuOnClickListener(0));
		rlSmallFair.setOnClickListener(new MenuOnClickListener(1));
		myFair.setOnClickListener(new MenuOnClickListener(2));
	}

	/**
	 * @discription 改变Viewpage根据点击
	 */
	public class MenuOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MenuOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Only moves the pager; the underline and header colours change in onPageSelected.
			fairViewPager.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				// Each case animates from the tracked pre_position to the tab's resting x and then
				// records that x. The selected header takes the highlight colour and the other two
				// take plain black.
				animation = new TranslateAnimation(pre_position, offset, 0, 0);
				pre_position = offset;
				tvLargeFair.setTextColor(getResources().getColor(R.color.cb_bottom_line_img));
				tvSmallFair.setTextColor(getResources().getColor(R.color.my_text_black));
				tvMyFair.setTextColor(getResources().getColor(R.color.my_text_black));
				break;
			case 1:
				animation = new TranslateAnimation(pre_position, position_one, 0, 0);
				pre_position = position_one;
				tvSmallFair.setTextColor(getResources().getColor(R.color.cb_bottom_line_img));
				tvLargeFair.setTextColor(getResources().getColor(R.color.my_text_black));
				tvMyFair.setTextColor(getResources().getColor(R.color.my_text_black));
				break;
			case 2:
				animation = new TranslateAnimation(pre_position, position_two, 0, 0);
				pre_position = position_two;
				tvMyFair.setTextColor(getResources().getColor(R.color.cb_bottom_line_img));
				tvLargeFair.setTextColor(getResources().getColor(R.color.my_text_black));
				tvSmallFair.setTextColor(getResources().getColor(R.color.my_text_black));
				break;
			default:
				break;
			}
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			bottomLine.startAnimation(animation);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

}
