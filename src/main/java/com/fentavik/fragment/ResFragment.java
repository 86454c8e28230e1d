/*
 * Hosts four list pages in a ViewPager with swiping turned off, plus a row of drop-down filters
 * above them. Four tab labels switch the pages. A tab click moves the pager, highlights the tab,
 * shows the filters that page uses and rewrites the filter labels from that page's state. Each
 * filter opens a SingleChoiceDialog that is built on first use. A choice updates the label and
 * sends the index to the matching child fragment, which keeps the filter state. A receiver
 * registered in createView and unregistered in onDestroy relabels the second tab and refreshes all
 * four lists.
 */
package com.fentavik.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.adapter.FragmentTabAdapter;
import com.fentavik.constants.ExpertOptions;
import com.fentavik.constants.IndustryOptions;
import com.fentavik.constants.PatentTypes;
import com.fentavik.constants.ProductStageOptions;
import com.fentavik.dialog.SingleChoiceDialog;
import com.fentavik.utils.DisplayUtils;
import com.fentavik.view.NoScrollViewPager;

import java.util.ArrayList;

public class ResFragment extends LazyBaseFragment implements View.OnClickListener {

	/**
	 * Indexed by pager position 0 to 3. highlightTab walks all four slots, so initViews must fill
	 * each one before its first call.
	 */
	private TextView[] tabViews = new TextView[4];
	private TextView collegeTab;
	/**
	 * The four child fragments are created in initViews and hold all filter state;
	 * updateFilterLabels and getCurrentFilter read it back from them.
	 */
	private AchievementListFragment achievementFragment;
	private ResCollegeFragment collegeFragment;
	private ResExpertFragment expertFragment;
	private ResDemandFragment demandFragment;
	private NoScrollViewPager viewPager;

	private ResBroadcastReceiver receiver;

	private TextView industryTypeView;
	private LinearLayout typeLayout;
	private TextView patentTypeView;
	private TextView expertTypeView;
	private TextView maturityView;


	/**
	 * Each dialog is built on first open and reused, so its listeners are attached only once;
	 * onDestroy dismisses them and sets them to null.
	 */
	private SingleChoiceDialog industryPopup = null;
	private SingleChoiceDialog patentPopup = null;
	private SingleChoiceDialog expertPopup = null;
	private SingleChoiceDialog maturityPopup = null;

	/**
	 * Bounds are set by hand because setCompoundDrawables draws a drawable with the bounds it
	 * already has; here they are sized to its minimum width and height.
	 */
	private void setDrawableRight(TextView textView, int resId) {
		Drawable drawable = getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * Shows only the filters that make sense for the page.
	 */
	private void updateTypeVisibility(int position) {
		// Position 0 shows the patent and maturity filters and centres the row. Position 2 shows
		// only the expert-type filter. Positions 1 and 3 hide all three sub-filters.
		switch (position) {
		case 0: // 成果
			typeLayout.setGravity(Gravity.CENTER);
			rootView.findViewById(R.id.ll_patent_type).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.ll_expert_type).setVisibility(View.GONE);
			rootView.findViewById(R.id.ll_maturity).setVisibility(View.VISIBLE);
			break;
		case 1: // 科研平台
			typeLayout.setGravity(Gravity.LEFT);
			rootView.findViewById(R.id.ll_patent_type).setVisibility(View.GONE);
			rootView.findViewById(R.id.ll_expert_type).setVisibility(View.GONE);
			rootView.findViewById(R.id.ll_maturity).setVisibility(View.GONE);
			break;
		case 2: // 专家
			typeLayout.setGravity(Gravity.LEFT);
			rootView.findViewById(R.id.ll_expert_type).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.ll_patent_type).setVisibility(View.GONE);
			rootView.findViewById(R.id.ll_maturity).setVisibility(View.GONE);
			break;
		case 3:
			typeLayout.setGravity(Gravity.LEFT);
			rootView.findViewById(R.id.ll_patent_type).setVisibility(View.GONE);
			rootView.findViewById(R.id.ll_expert_type).setVisibility(View.GONE);
			rootView.findViewById(R.id.ll_maturity).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}


	@Override
	protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e("ResFragment", "===");
		// The receiver is registered on the activity here and unregistered in onDestroy; both
		// calls must stay paired on the same activity.
		rootView = inflater.inflate(R.layout.res_fragment_layout, null, false);
		receiver = new ResBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.refresh.res");
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * Does the same four steps as a tab click. viewPager exists only after initViews, so an
	 * earlier call throws a NullPointerException.
	 */
	public void selectTab(int location) {
		viewPager.setCurrentItem(location);
		highlightTab(location);
		updateTypeVisibility(location);
		updateFilterLabels(location);
	}

	@Override
	protected void initViews() {
		viewPager = rootView.findViewById(R.id.vp_res_no_scrollview);
		// The order of this list sets the pager positions: 0 achievements, 1 college, 2 expert, 3
		// demand. Every switch in this class depends on that order.
		final ArrayList<Fragment> vFragments = new ArrayList<Fragment>();
		achievementFragment = new AchievementListFragment();
		collegeFragment = new ResCollegeFragment();
		expertFragment = new ResExpertFragment();
		demandFragment = new ResDemandFragment();
		vFragments.add(achievementFragment);
		vFragments.add(collegeFragment);
		vFragments.add(expertFragment);
		vFragments.add(demandFragment);
		FragmentTabAdapter adapter = new FragmentTabAdapter(getFragmentManager(), vFragments);
		viewPager.setAdapter(adapter);
		// With four pages, a limit of 3 keeps every page alive, so each child fragment's filter
		// state survives tab switches.
		viewPager.setOffscreenPageLimit(3);

		// 禁止viewPager的滑动事件
		viewPager.setNoScroll(true);

		TextView achievementTab = rootView.findViewById(R.id.tv_achievements);
		collegeTab = rootView.findViewById(R.id.tv_college);
		// The second tab's label depends on the channel id. The receiver repeats this check, so a
		// later broadcast can relabel the tab.
		if ("xkx".equals(UserSession.getChannelId())) {
			collegeTab.setText(getString(R.string.research_platform));
		} else {
			collegeTab.setText(getString(R.string.type_colleges));
		}
		TextView expertTab = rootView.findViewById(R.id.tv_expert);
		TextView requirementTab = rootView.findViewById(R.id.tv_requirement);
		achievementTab.setOnClickListener(this);
		collegeTab.setOnClickListener(this);
		expertTab.setOnClickListener(this);
		requirementTab.setOnClickListener(this);
		tabViews[0] = achievementTab;
		tabViews[1] = collegeTab;
		tabViews[2] = expertTab;
		tabViews[3] = requirementTab;


		rootView.findViewById(R.id.ll_industry_type);
		industryTypeView = rootView.findViewById(R.id.tv_industry_type);
		patentTypeView = rootView.findViewById(R.id.tv_patent_type);
		expertTypeView = rootView.findViewById(R.id.tv_expert_type);
		maturityView = rootView.findViewById(R.id.tv_maturity);
		industryTypeView.setOnClickListener(this);
		patentTypeView.setOnClickListener(this);
		expertTypeView.setOnClickListener(this);
		maturityView.setOnClickListener(this);

		typeLayout = rootView.findViewById(R.id.ll_industry_type);
		LinearLayout expertTypeLayout = rootView.findViewById(R.id.ll_expert_type);


		// Starts on page 0. updateFilterLabels is not called here, so the labels keep their layout
		// text until a tab is selected.
		viewPager.setCurrentItem(0);
		highlightTab(0);
		updateTypeVisibility(0);

		// This listener is attached after setCurrentItem(0), so that first selection does not
		// reach it. Afterwards, setCurrentItem calls from the tabs fire onPageSelected when the
		// page changes, and the listener toggles only the industry row.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					rootView.findViewById(R.id.ll_industry_type).setVisibility(View.VISIBLE);
					break;
				case 1:
					rootView.findViewById(R.id.ll_industry_type).setVisibility(View.VISIBLE);
					break;
				case 2:
					// On the expert page, the industry row and its divider show only while the
					// expert type is index 0. The expert dialog's click handler applies the same
					// rule.
					if (expertFragment.getIndustryType() == 0) {
						rootView.findViewById(R.id.ll_industry_type).setVisibility(View.VISIBLE);
						rootView.findViewById(R.id.expert_type_line).setVisibility(View.VISIBLE);
					} else {
						rootView.findViewById(R.id.ll_industry_type).setVisibility(View.GONE);
						rootView.findViewById(R.id.expert_type_line).setVisibility(View.GONE);
					}
					break;
				case 3:
					rootView.findViewById(R.id.ll_industry_type).setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onResume() {
		super.onResume();
	}


	/**
	 * An inner class so it can reach collegeTab and the child fragments. It is registered in
	 * createView, so it may fire before initViews; the null checks here and in refreshFragments
	 * cover that case.
	 */
	public class ResBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.refresh.res")) {
				if (collegeTab != null) {
					if ("xkx".equals(UserSession.getChannelId())) {
						collegeTab.setText(getString(R.string.research_platform));
					} else {
						collegeTab.setText(getString(R.string.type_colleges));
					}
				}
				refreshFragments();
			}
		}

	}

	/**
	 * Gives the selected tab the rounded background and sets resource 0 on the others, which
	 * removes their background. A position outside 0 to 3 clears all four.
	 */
	private void highlightTab(int position) {
		for (int i = 0; i < tabViews.length; i++) {
			if (i == position) {
				tabViews[i].setBackgroundResource(R.drawable.select_round_bg);
			} else {
				tabViews[i].setBackgroundResource(0);
			}
		}
	}

	/**
	 * Rebuilds the labels from the page's fragment state. -1 shows the default hint; any other
	 * value indexes the name array directly. For example, getType() returning 3 shows
	 * allIndustryNames[3]. On page 2 the industry label reads getPatentType, the same value
	 * applyIndustryFilter writes with setPatentType. Only page 0 also restores the patent label;
	 * the expert-type and maturity labels are left as they are.
	 */
	private void updateFilterLabels(int position) {
		switch (position) {
		case 0:
			if (achievementFragment.getType() == -1) {
				industryTypeView.setText(R.string.industry_type);
			} else {
				industryTypeView.setText(IndustryOptions.allIndustryNames[achievementFragment.getType()]);
			}
			if (achievementFragment.getSort() == -1) {
				patentTypeView.setText(R.string.achievement_patent_type);
			} else {
				patentTypeView.setText(PatentTypes.patentTypeNames[achievementFragment.getSort()]);
			}
			break;
		case 1:
			if (collegeFragment.getCategoryId() == -1) {
				industryTypeView.setText(R.string.industry_type);
			} else {
				industryTypeView.setText(IndustryOptions.allIndustryNames[collegeFragment.getCategoryId()]);
			}
			break;
		case 2:
			if (expertFragment.getPatentType() == -1) {
				industryTypeView.setText(R.string.industry_type);
			} else {
				industryTypeView.setText(IndustryOptions.allIndustryNames[expertFragment.getPatentType()]);
			}
			break;
		case 3:
			if (demandFragment.getCategoryId() == -1) {
				industryTypeView.setText(R.string.industry_type);
			} else {
				industryTypeView.setText(IndustryOptions.allIndustryNames[demandFragment.getCategoryId()]);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Tab ids switch the page. Filter ids mark their label as open with the theme colour and an up
	 * triangle, then show its dialog. The dialog's dismiss listener restores the gray text and the
	 * down triangle.
	 */
	@Override
	public void onClick(View v) {
		int newPosition;
		switch (v.getId()) {
		case R.id.tv_achievements:
			newPosition = 0;
			viewPager.setCurrentItem(newPosition);
			highlightTab(newPosition);
			updateTypeVisibility(newPosition);
			updateFilterLabels(newPosition);
			break;
		case R.id.tv_college:
			newPosition = 1;
			viewPager.setCurrentItem(newPosition);
			highlightTab(newPosition);
			updateTypeVisibility(newPosition);
			updateFilterLabels(newPosition);
			break;
		case R.id.tv_expert:
			newPosition = 2;
			viewPager.setCurrentItem(newPosition);
			highlightTab(newPosition);
			updateTypeVisibility(newPosition);
			updateFilterLabels(newPosition);
			break;
		case R.id.tv_requirement:
			newPosition = 3;
			viewPager.setCurrentItem(newPosition);
			highlightTab(newPosition);
			updateTypeVisibility(newPosition);
			updateFilterLabels(newPosition);
			break;
		case R.id.tv_industry_type:
			industryTypeView.setTextColor(getResources().getColor(R.color.theme_color));
			setDrawableRight(industryTypeView, R.drawable.solid_triangle_up);
			showIndustryPopup();
			break;
		case R.id.tv_patent_type:
			patentTypeView.setTextColor(getResources().getColor(R.color.theme_color));
			setDrawableRight(patentTypeView, R.drawable.solid_triangle_up);
			showPatentTypePopup();
			break;
		case R.id.tv_expert_type:
			expertTypeView.setTextColor(getResources().getColor(R.color.theme_color));
			setDrawableRight(expertTypeView, R.drawable.solid_triangle_up);
			showExpertTypePopup();
			break;

		case R.id.tv_maturity:
			maturityView.setTextColor(getResources().getColor(R.color.theme_color));
			setDrawableRight(maturityView, R.drawable.solid_triangle_up);
			showMaturityPopup();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the chosen industry index to whichever page is showing, read at click time. Each
	 * fragment has its own setter. On the expert page the value is stored with setPatentType,
	 * which ResExpertFragment passes to its adapter's setIndustryType.
	 */
	private void applyIndustryFilter(int position) {
		int current = viewPager.getCurrentItem();
		switch (current) {
		case 0:
			if (achievementFragment != null) {
				achievementFragment.setType(position);
			}
			break;
		case 1:
			if (collegeFragment != null) {
				collegeFragment.setCategoryId(position);
			}
			break;
		case 2:
			if (expertFragment != null) {
				expertFragment.setPatentType(position);
			}
			break;
		case 3:
			if (demandFragment != null) {
				demandFragment.setCategoryId(position);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The patent filter is shown only on page 0, and a choice made on any other page is dropped.
	 */
	private void applyPatentFilter(int position) {
		if (viewPager.getCurrentItem() == 0 && achievementFragment != null) {
			achievementFragment.setSort(position);
		}
	}

	/**
	 * Reads back the industry index of the page showing, so the dialog can pre-select that row. A
	 * stored -1 is passed through as it is. The method returns 0 when the fragment is null or the
	 * position is not 0 to 3.
	 */
	private int getCurrentFilter() {
		int current = viewPager.getCurrentItem();
		switch (current) {
		case 0:
			if (achievementFragment != null) {
				return achievementFragment.getType();
			}
			break;
		case 1:
			if (collegeFragment != null) {
				return collegeFragment.getCategoryId();
			}
			break;
		case 2:
			if (expertFragment != null) {
				return expertFragment.getPatentType();
			}
			break;
		case 3:
			if (demandFragment != null) {
				return demandFragment.getCategoryId();
			}
			break;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Reloads all four pages, not only the one showing, so switching tabs after a broadcast shows
	 * fresh data.
	 */
	private void refreshFragments() {
		if (achievementFragment != null) {
			achievementFragment.refreshList();
		}
		if (collegeFragment != null) {
			collegeFragment.refreshList();
		}
		if (expertFragment != null) {
			expertFragment.refresh();
		}
		if (demandFragment != null) {
			demandFragment.refreshList();
		}
	}

	/**
	 * Choosing index 0 shows the industry row and its divider; any other index hides them, as
	 * onPageSelected does for page 2.
	 */
	private void showExpertTypePopup() {
		if (expertPopup == null) {
			expertPopup = new SingleChoiceDialog(getActivity(), ExpertOptions.expertTypes);
			expertPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					expertTypeView.setText(ExpertOptions.expertTypes[position]);
					rootView.findViewById(R.id.ll_industry_type).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
					rootView.findViewById(R.id.expert_type_line).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
					expertFragment.setIndustryType(position);
					expertPopup.dismiss();
				}
			});

			expertPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					expertTypeView.setTextColor(getActivity().getResources().getColor(R.color.content_text_gray));
					setDrawableRight(expertTypeView, R.drawable.solid_triangle_down);
				}
			});
		}

		// Pre-selects the expert fragment's stored value. An int field starts at 0, so row 0 is
		// marked before any choice is made.
		int industryType = expertFragment.getIndustryType();
		expertPopup.setSelectedIndex(industryType);
		int[] location = new int[2];
		expertTypeView.getLocationOnScreen(location);
		expertPopup.showAsDropDown(expertTypeView, 0, DisplayUtils.dpToPx(10.0F));
		expertPopup.setFocusable(true);
	}

	/**
	 * The choice goes straight to the achievement fragment's setStatus, whichever page is showing;
	 * the filter itself is visible only on page 0.
	 */
	private void showMaturityPopup() {
		if (maturityPopup == null) {
			maturityPopup = new SingleChoiceDialog(getActivity(), ProductStageOptions.stageNames);
			maturityPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					maturityView.setText(ProductStageOptions.stageNames[position]);
					achievementFragment.setStatus(position);
					maturityPopup.dismiss();
				}
			});

			maturityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					maturityView.setTextColor(getActivity().getResources().getColor(R.color.content_text_gray));
					setDrawableRight(maturityView, R.drawable.solid_triangle_down);
				}
			});
		}

		// The value passed to setSelectedIndex comes straight from the fragment, which may hold
		// -1 when nothing has been chosen.
		int maturityType = achievementFragment.getStatus();
		maturityPopup.setSelectedIndex(maturityType);
		int[] location = new int[2];
		maturityView.getLocationOnScreen(location);
		maturityPopup.showAsDropDown(maturityView, 0, DisplayUtils.dpToPx(10.0F));
		maturityPopup.setFocusable(true);
	}

	private void showPatentTypePopup() {
		if (patentPopup == null) {
			patentPopup = new SingleChoiceDialog(getActivity(), PatentTypes.patentTypeNames);
			patentPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					patentTypeView.setText(PatentTypes.patentTypeNames[position]);
					applyPatentFilter(position);
					patentPopup.dismiss();
				}
			});

			patentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					patentTypeView.setTextColor(getActivity().getResources().getColor(R.color.content_text_gray));
					setDrawableRight(patentTypeView, R.drawable.solid_triangle_down);
				}
			});
		}

		// getSort may return -1, and that value goes to setSelectedIndex unchanged.
		int patentType = achievementFragment.getSort();
		patentPopup.setSelectedIndex(patentType);
		patentPopup.showAsDropDown(patentTypeView, 0, DisplayUtils.dpToPx(10.0F));
		patentPopup.setFocusable(true);
	}

	/**
	 * One dialog serves all four pages. The pre-selected row comes from getCurrentFilter each time
	 * it opens, and applyIndustryFilter routes a click to the page showing at that moment.
	 */
	private void showIndustryPopup() {
		if (industryPopup == null) {
			industryPopup = new SingleChoiceDialog(getActivity(), IndustryOptions.allIndustryNames);
			industryPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					industryTypeView.setText(IndustryOptions.allIndustryNames[position]);
					applyIndustryFilter(position);
					industryPopup.dismiss();
				}
			});

			industryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					industryTypeView.setTextColor(getActivity().getResources().getColor(R.color.content_text_gray));
					setDrawableRight(industryTypeView, R.drawable.solid_triangle_down);
				}
			});
		}

		int filter = getCurrentFilter();
		industryPopup.setSelectedIndex(filter);
		industryPopup.showAsDropDown(industryTypeView, 0, DisplayUtils.dpToPx(10.0F));
		industryPopup.setFocusable(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that createView registered. The popups are then dismissed and
		// set to null so none stays on screen.
		getActivity().unregisterReceiver(receiver);
		if (industryPopup != null) {
			industryPopup.dismiss();
			industryPopup = null;
		}
		if (patentPopup != null) {
			patentPopup.dismiss();
			patentPopup = null;
		}
		if (expertPopup != null) {
			expertPopup.dismiss();
			expertPopup = null;
		}
		if (maturityPopup != null) {
			maturityPopup.dismiss();
			maturityPopup = null;
		}
	}
}
