/*
 * Base fragment for older screens. It forwards progress and error handling to the host
 * BaseActivity, fills a title bar found in the fragment's own view, and interrupts registered
 * threads on pause. initSearchViewPull builds a SearchBar around a pull-to-refresh result list,
 * once only. Typing switches the action text between cancel and search, and a search hides the
 * keyboard and passes the text to onSearch. The first onSearch binds the adapter to the list and
 * later ones trigger a refresh; dismissing the overlay clears the results and text once a search
 * has run.
 */
package com.hx.keyi.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.universal.SearchBar;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版页面的Fragment基类：标题栏在本页布局里；等待框与异常提示交给所在的BaseActivity；
 * 带一个下拉刷新的搜索层
 */
public class BaseFragment extends Fragment implements OnClickListener {

	/**
	 * The list is emptied in onPause, so a thread must be registered again after each resume to be
	 * interrupted later.
	 */
	private final List<Thread> threads = new ArrayList<Thread>();

	protected SearchBar searchBar;
	private PullToRefreshListView pullListView;
	private BasePullToRefreshListAdapter adapter;
	private EditText editText;
	private TextView tvSearch;
	/**
	 * True while the search box is empty; the action button then cancels instead of searching.
	 */
	private boolean isCancel = true;
	/**
	 * Set by the first onSearch; until then the adapter has not been bound to the result list.
	 */
	private boolean isPullInit = false;

	private BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	/**
	 * Requires an attached fragment, while closeProgressBar and onException do nothing once the
	 * fragment is detached.
	 */
	public void startProgressBar(XThread thread) {
		getBaseActivity().startProgressBarThread(thread);
	}

	public void closeProgressBar() {
		if (getActivity() != null) {
			getBaseActivity().closeProgressBar();
		}
	}

	public void onException(int code, KyException exception) {
		if (getActivity() != null) {
			getBaseActivity().onException(code, exception);
		}
	}

	/** 离开页面时中断的线程 */
	public void registerThread(Thread thread) {
		threads.add(thread);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only live threads are interrupted, and interrupting does not wait for them to stop.
		for (Thread thread : threads) {
			if (thread != null && thread.isAlive()) {
				thread.interrupt();
			}
		}
		threads.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both left title-bar controls finish the host activity; other ids are ignored here.
		case R.id.ibTitlebarBack:
		case R.id.ibTitlebarLeft:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	/** 返回键：先关闭搜索层；返回true表示已处理 */
	public boolean onBackPressed() {
		if (searchBar != null && searchBar.isShowing()) {
			searchBar.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * 标题栏：左右按钮文字为null时隐藏
	 */
	public void setTitlebar(String leftButtonText, String title, String rightButtonText) {
		// Needs the fragment's view, so it must be called after onCreateView has returned. Image
		// buttons are hidden first, so only the text buttons can show.
		View layout = getView();
		layout.findViewById(R.id.ibTitlebarLeft).setVisibility(View.GONE);
		layout.findViewById(R.id.ibTitlebarRight).setVisibility(View.GONE);
		setButtonText((Button) layout.findViewById(R.id.btnTitlebarLeft), leftButtonText);
		setButtonText((Button) layout.findViewById(R.id.btnTitlebarRight), rightButtonText);
		setTitleText(title);
	}

	/**
	 * 标题栏：左右图标为0时隐藏
	 */
	public void setTitlebar(int leftButtonImageResourceID, String title, int rightButtonImageResourceID) {
		// Mirror of the text variant: text buttons are hidden, and each image button shows only
		// for a non-zero resource id.
		View layout = getView();
		layout.findViewById(R.id.btnTitlebarLeft).setVisibility(View.GONE);
		layout.findViewById(R.id.btnTitlebarRight).setVisibility(View.GONE);
		setImageButton((ImageButton) layout.findViewById(R.id.ibTitlebarLeft), leftButtonImageResourceID);
		setImageButton((ImageButton) layout.findViewById(R.id.ibTitlebarRight), rightButtonImageResourceID);
		setTitleText(title);
	}

	private void setButtonText(Button button, String text) {
		if (text == null) {
			button.setVisibility(View.GONE);
		} else {
			button.setText(text);
			button.setVisibility(View.VISIBLE);
			// The fragment itself is the listener, so clicks arrive in onClick above.
			button.setOnClickListener(this);
		}
	}

	private void setImageButton(ImageButton button, int resId) {
		if (resId == 0) {
			button.setVisibility(View.GONE);
		} else {
			button.setImageResource(resId);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
		}
	}

	private void setTitleText(String title) {
		// An empty or null title leaves the current title text in place.
		if (!TextUtils.isEmpty(title)) {
			((TextView) getView().findViewById(R.id.tvTitlebarTitle)).setText(title);
		}
	}

	/**
	 * 搜索层(下拉刷新结果列表)，只建一次
	 *
	 * @param layout 需要上移的视图
	 * @param translateHeight 上移的距离
	 * @param adapter 搜索结果的适配器
	 */
	protected PullToRefreshListView initSearchViewPull(View layout, int translateHeight,
			BasePullToRefreshListAdapter adapter) {
		// Later calls return the first list and ignore their new layout, height and adapter
		// arguments.
		if (searchBar == null) {
			View searchView = View.inflate(getActivity(), R.layout.com_search_result_pull, null);
			searchBar = new SearchBar(getActivity(), layout, searchView, translateHeight);
			searchBar.setOnDismissListener(new SearchBar.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Before the first search the adapter was never bound, so nothing is cleared.
					if (isPullInit) {
						BaseFragment.this.adapter.clear();
						editText.setText("");
					}
				}
			});
			tvSearch = (TextView) searchView.findViewById(R.id.cancel);
			editText = (EditText) searchView.findViewById(R.id.etSearch);
			pullListView = (PullToRefreshListView) searchView.findViewById(R.id.comPullToRefreshListView);
			this.adapter = adapter;
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Typing "abc" sets the button to search; deleting back to empty sets it to
					// cancel.
					isCancel = TextUtils.isEmpty(editText.getText().toString());
					tvSearch.setText(isCancel ? R.string.common_cancel : R.string.common_search);
				}
			});
			editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Only editor action id 3 runs a search; returning false lets the editor
					// continue with its default handling.
					if (actionId == 3) {
						search();
					}
					return false;
				}
			});
			tvSearch.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isCancel) {
						searchBar.dismiss();
					} else {
						search();
					}
				}
			});
		}
		return pullListView;
	}

	private void search() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		// Newlines are stripped, so a pasted "a\nb" searches for "ab".
		onSearch(editText.getText().toString().replace("\n", ""));
	}

	/** 第一次搜索时开始列表，之后重新刷新 */
	protected void onSearch(String text) {
		// Does nothing if the search overlay was never built.
		if (pullListView != null) {
			adapter.setKeyWord(text);
			if (isPullInit) {
				pullListView.setRefreshing();
			} else {
				adapter.initListView(pullListView);
				isPullInit = true;
			}
		}
	}
}
