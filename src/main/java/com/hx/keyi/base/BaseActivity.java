/*
 * Base screen that the app's activities extend, offering a blocking progress dialog tied to a
 * worker thread, toast mapping for KyException codes, a shared title bar, chat-message
 * notifications and a slide-in search panel. startProgressBar records a message and thread and
 * shows dialog id 2, which onCreateDialog builds through getProgressBarDialog; closeProgressBar
 * removes it and interrupts the thread. onPause closes the dialog and interrupts every registered
 * thread, so work started through this class stops when the screen leaves the foreground. The two
 * initSearchView variants share searchBar, editText and isCancel, and both feed typed text into
 * onSearch, which drives either a filtered ListView or a pull-to-refresh list.
 */
package com.hx.keyi.base;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.exceptions.EaseMobException;
import com.hx.keyi.MyToast;
import com.hx.keyi.preference.PreferenceManager;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.universal.SearchBar;
import com.hx.keyi.universal.SearchBar.OnDismissListener;
import com.hx.keyi.utils.LogUtils;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must use a layout holding the title bar views looked up by id below, or the
 * setTitlebar helpers fail on a null view.
 */
public class BaseActivity extends FragmentActivity implements OnClickListener{

	private String TAG = BaseActivity.class.getSimpleName();
	/**
	 * Zero serves as the "no drawable" value: a resource id of 0 hides the image button instead of
	 * setting an image.
	 */
	public static final int TITLEBAR_HIDE_VIEW = 0;

	private TextView tvSearch;
	protected EditText editText;

	/**
	 * Threads handed to registerThread; onPause interrupts the live ones and then empties the
	 * list.
	 */
	private final List<Thread> threads = new ArrayList<Thread>();

	/**
	 * Id of the dialog closeProgressBar removes; startProgressBar sets it to 2, and a failed
	 * removal sets it to -1 so later closes skip removeDialog.
	 */
	private int dialogId;
	public ProgressDialog progressDialog;
	private XThread mCurthread;
	/**
	 * String resource shown by the next progress dialog; 0 selects the default waiting text.
	 */
	private int mMessageId;

	/**
	 * True while the search box is empty, so the side label acts as Cancel rather than Search.
	 */
	private boolean isCancel = true;
	/**
	 * Becomes true once the pull list has had initListView called; later searches only trigger a
	 * refresh.
	 */
	private boolean isPullInit = false;

	protected NotificationManager notificationManager;
	private final static int notifiId = 11;
	

	/**
	 * Only id 2 is built here, which is the id startProgressBar passes to showDialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 2) {
			return getProgressBarDialog(id);
		} else {
			return super.onCreateDialog(id);
		}
	}

	public synchronized void startProgressBarThread(XThread thread) {
		this.startProgressBar(0, thread);
	}
	
	public synchronized void startProgressBarThread(int message, XThread thread) {
		this.startProgressBar(message, thread);
	}

	/**
	 * removeDialog also drops the cached dialog, so the next showDialog(2) builds a fresh one and
	 * picks up the current mMessageId instead of the old text.
	 */
	public synchronized void closeProgressBar() {
		try {
			if(dialogId != -1) {
				removeDialog(dialogId);
				progressDialog = null;
			}
		} catch (Exception e) {
			// If removal throws, the id is reset so later calls do not try to remove it again.
			dialogId = -1;
		}

		// Interrupting the worker lets its code notice the user left the wait; the reference is
		// cleared so the thread is not interrupted twice.
		if(mCurthread != null && mCurthread.isAlive()) {
			mCurthread.interrupt();
			mCurthread = null;
		} 
	}

	/**
	 * Message and thread are stored before showDialog because onCreateDialog reads mMessageId
	 * while building the dialog.
	 */
	private synchronized void startProgressBar(int message, XThread thread) {
		mMessageId = message;
		mCurthread = thread;
		dialogId = 2;
		showDialog(2);
	}

	private Dialog getProgressBarDialog(int id) {
		progressDialog = new ProgressDialog(this);
		if (id == 2) {
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		// Example: startProgressBarThread(thread) stores 0, so the dialog shows
		// R.string.common_waiting.
		progressDialog.setMessage(getString(mMessageId != 0 ? mMessageId
				: R.string.common_waiting));
		// Not cancelable, so Back reaches the key listener below, which closes the dialog and
		// stops the thread rather than only hiding it.
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent keyEvent) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					closeProgressBar();
					// closeProgressBar may already have cleared mCurthread, so this is checked
					// again before interrupting.
					if (mCurthread != null && !mCurthread.isCancelled()) {
						mCurthread.interrupt();
					}
					handled = true;
				}
				return handled;
			}
		});
		progressDialog.setCanceledOnTouchOutside(false);
		return progressDialog;
	}

	/**
	 * Not synchronized; meant to be called from the UI thread, as onPause also iterates this list
	 * there.
	 */
	public void registerThread(Thread thread) {
		threads.add(thread);
	}

	/**
	 * Codes NETWORK_ERROR, NETWORK_CONNECT_TIMEOUT_ERROR and 2000 always map to fixed strings. Any
	 * other code shows the exception's own message, or the generic network error when the
	 * exception is null or its message is empty.
	 */
	public void onException(int code, KyException exception) {
		// Example: a code outside the fixed cases with an exception message such as "Timeout"
		// shows "Timeout"; the same code with a null exception shows exception_net_error.
		switch (code) {
		case KyException.NETWORK_ERROR:
			MyToast.show(R.string.exception_net_error);
			break;
		case KyException.NETWORK_CONNECT_TIMEOUT_ERROR:
			MyToast.show(R.string.exception_net_connect_timeout);
			break;
		case 2000:
			MyToast.show(R.string.exception_net_connect_error);
			break;
		default:
			if (exception != null
					&& !TextUtils.isEmpty(exception.getMessage())) {
				MyToast.show(exception.getMessage());
			} else {
				MyToast.show(R.string.exception_net_error);
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.d("BaseActivity", " onPause: " + getClass().getSimpleName());
		closeProgressBar();
		// Null entries and finished threads are skipped; the list is then cleared, so threads must
		// be registered again after the screen resumes.
		for (Thread thread : threads) {
			if (thread != null && thread.isAlive()) {
				thread.interrupt();
			}
		}
		threads.clear();
		// Paired with TCAgent.onResume in onResume so page time is measured per visible period.
		TCAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onClick(View v) {
		// Both back-style title buttons close the screen; subclasses that override onClick should
		// call super to keep this.
		switch (v.getId()) {
		case R.id.ibTitlebarBack:
		case R.id.ibTitlebarLeft:
		finish();
		break;
		default:
		break;
		}
	}


	/**
	 * 共通标题栏(单一标题)
	 * @param title 标题文字
	 */
	public void setTitlebar(String title) {
		// Shows the default back icon and hides the right image button, because TITLEBAR_HIDE_VIEW
		// is 0.
		setTitlebar(R.drawable.btn_com_back_nor, title, TITLEBAR_HIDE_VIEW);
	}

	/**
	 * 共通标题栏(单一标题)
	 */
	public void setTitlebar(int titleId) {
		setTitlebar(R.drawable.btn_com_back_nor, getString(titleId),
				TITLEBAR_HIDE_VIEW);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		// Routes the platform title into the custom title bar; a null title throws on toString.
		setTitlebar(title.toString());
	}

	/**
	 * 共通标题栏
	 *  @param titleId 标题
	 *  @param rightButtonTextId 右按钮文字 
	 */
	public void setTitlebar(int titleId, int rightButtonTextId) {
		setTitlebarLeftImageButton(R.drawable.btn_com_back_nor);
		setTitlebarCenterTitle(getString(titleId));
		setTitlebarRightButton(getString(rightButtonTextId));
	}

	/**
	 * 共通标题栏
	 * @param title 标题
	 * @param rightButtonText 右按钮文字 
	 */
	public void setTitlebar(String title, String rightButtonText) {
		setTitlebarLeftImageButton(R.drawable.btn_com_back_nor);
		setTitlebarCenterTitle(title);
		setTitlebarRightButton(rightButtonText);
	}

	/**
	 * 共通标题栏
	 * @param title 标题
	 * @param rightButtonImageResourceID 右按钮图表ID
	 */
	public void setTitlebar(String title, int rightButtonImageResourceID) {
		setTitlebarLeftImageButton(R.drawable.btn_com_back_nor);
		setTitlebarCenterTitle(title);
		setTitlebarRightImageButton(rightButtonImageResourceID);
	}

	/**
	 * 共通标题栏
	 * @param leftButtonImageResourceID 左按钮图表ID
	 * @param title 标题
	 * @param rightButtonImageResourceID 右按钮图表ID
	 */
	public void setTitlebar(int leftButtonImageResourceID, String title,
			int rightButtonImageResourceID) {
		// Passing 0 for either image hides that button; each image setter also hides the text
		// button on the same side.
		setTitlebarLeftImageButton(leftButtonImageResourceID);
		setTitlebarRightImageButton(rightButtonImageResourceID);
		setTitlebarCenterTitle(title);
	}

	/**
	 * 共通标题栏
	 * @param leftButtonText 左按钮文字
	 * @param title 标题
	 * @param rightButtonText 右按钮文字
	 */
	public void setTitlebar(String leftButtonText, String title,
			String rightButtonText) {
		setTitlebarLeftButton(leftButtonText);
		setTitlebarRightButton(rightButtonText);
		setTitlebarCenterTitle(title);
	}

	/**
	 * 右按钮文字
	 * @param rightButtonText 按钮文字
	 */
	private void setTitlebarRightButton(String rightButtonText) {
		// The text and image buttons share a side, so the image one is hidden first; a null text
		// then hides both.
		ImageButton ibTitlebarRight = (ImageButton)findViewById(R.id.ibTitlebarRight);
		ibTitlebarRight.setVisibility(View.GONE);
		Button btnTitlebarRight = (Button)findViewById(R.id.btnTitlebarRight);
		if (rightButtonText == null) {
			btnTitlebarRight.setVisibility(View.GONE);
		} else {
			btnTitlebarRight.setText(rightButtonText);
			btnTitlebarRight.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 左按钮文字
	 * @param leftButtonText 按钮文字
	 */
	private void setTitlebarLeftButton(String leftButtonText) {
		ImageButton ibTitlebarLeft = (ImageButton)findViewById(R.id.ibTitlebarLeft);
		ibTitlebarLeft.setVisibility(View.GONE);
		Button btnTitlebarLeft = (Button)findViewById(R.id.btnTitlebarLeft);
		// A null text hides the button; a non-null text is set without changing visibility.
		if (leftButtonText == null) {
			btnTitlebarLeft.setVisibility(View.GONE);
		} else {
			btnTitlebarLeft.setText(leftButtonText);
		}
	}
	
	/**
	 * 标题文字
	 * @param title 标题文字
	 */
	private void setTitlebarCenterTitle(String title) {
		TextView tvTitlebarTitle = (TextView)findViewById(R.id.tvTitlebarTitle);
		// Null or empty titles leave the current text in place. Example: "ABCDEFGHIJKL" (12
		// characters) is shown as "ABCDEFGHIJ...".
		if(!TextUtils.isEmpty(title)){
			tvTitlebarTitle.setText(title.length() > 10 ? 
					title.substring(0, 10)+"..." : title);
		}
	}

	/**
	 * 设置右按钮图表
	 * @param rightButtonImageResourceID
	 */
	private void setTitlebarRightImageButton(int rightButtonImageResourceID) {
		Button btnTitlebarRight = (Button)findViewById(R.id.btnTitlebarRight);
		btnTitlebarRight.setVisibility(View.GONE);
		ImageButton ibTitlebarRight = (ImageButton)findViewById(R.id.ibTitlebarRight);
		// A resource id of 0 means no image and hides the button.
		if (rightButtonImageResourceID == 0) {
			ibTitlebarRight.setVisibility(View.GONE);
		} else {
			ibTitlebarRight.setImageResource(rightButtonImageResourceID);
			ibTitlebarRight.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置左按钮图表
	 * @param leftButtonImageResourceID
	 */
	private void setTitlebarLeftImageButton(int leftButtonImageResourceID) {
		Button btnTitlebarLeft = (Button)findViewById(R.id.btnTitlebarLeft);
		btnTitlebarLeft.setVisibility(View.GONE);
		ImageButton ibTitlebarLeft = (ImageButton)findViewById(R.id.ibTitlebarLeft);
		// Unlike the right side, a non-zero image only sets the picture and leaves visibility as
		// the layout had it.
		if (leftButtonImageResourceID == TITLEBAR_HIDE_VIEW) {
			ibTitlebarLeft.setVisibility(View.GONE);
		} else {
			ibTitlebarLeft.setImageResource(leftButtonImageResourceID);
		}
	}

	/**
	 * 消息提示
	 * @param message
	 */
	protected void notifyNewMessage(EMMessage message) {
		// Auto-cancel removes the notification once the user taps it.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
		.setSmallIcon(getApplicationInfo().icon)
		.setWhen(System.currentTimeMillis())
		.setAutoCancel(true);
		String ticker = CommonUtils.getMessageDigest(message, this);
		if(message.getType() == EMMessage.Type.TXT)
			ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
		String text = "";
		try {
			// The "nick" attribute is preferred as the sender label; if it is empty the sender id
			// is used, and if reading it throws, the label stays "".
			text = !TextUtils.isEmpty(message.getStringAttribute("nick")) ? 
					message.getStringAttribute("nick") : message.getFrom();
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		mBuilder.setTicker(text + ": " + ticker);
		mBuilder.setContentTitle("科易互联");
		mBuilder.setContentText(getString(R.string.notification_tip));


			Intent intent = new Intent(this, ChatActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Group messages open the chat by group id (the message's recipient); direct messages
			// open it by sender id.
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				intent.putExtra("ui", 3445);
				intent.putExtra("chatType", 2);
				// 群
				intent.putExtra("showName", message.getTo());
				intent.putExtra("groupId", message.getTo());
			} else {
				// 单聊
				try {
					if (!TextUtils.isEmpty(message.getStringAttribute("nick"))) {
						intent.putExtra("showName", message.getStringAttribute("nick"));
					}else {
						intent.putExtra("showName", message.getFrom());
					}
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				intent.putExtra("ui", 1);
				intent.putExtra("userId", message.getFrom());
			}
			// The fixed id 11 is both the request code and the notification id, so each new
			// message replaces the previous notification and its intent.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, notifiId, intent,
					PendingIntent.FLAG_ONE_SHOT);
			mBuilder.setContentIntent(pendingIntent);
			Notification notification = mBuilder.build();
			// Set again on the built object, in addition to setAutoCancel on the builder.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(notifiId, notification);
		
		// 应用在前台时不保留通知
		if (!PreferenceManager.isAppBackGround()) {
			notificationManager.cancel(notifiId);
		}
		
	}
	
	/**
	 * 不提示
	 * @param groupId
	 */
	protected boolean isUnremindGroup(String groupId) {
		// A null or empty group id returns false without reading the stored list.
		boolean rslt = false;
		if (!TextUtils.isEmpty(groupId)) {
			List<String> unremind = PreferenceManager.getUnRemindGroup();
			for (String id : unremind) {
				LogUtils.e(TAG, "id = " + id);
				LogUtils.e(TAG, "groupId = " + groupId);
				// Exact, case-sensitive match against each stored group id; the scan stops at the
				// first hit.
				if (id.equals(groupId)) {
					rslt = true;
					break;
				}
			}
		}
		return rslt;
	}


	/**
	 * Shared by both search variants; it being non-null is what stops either init method from
	 * building the panel again.
	 */
	protected SearchBar searchBar;

	protected ListView listView;
	protected SearchFilterInterface baseAdapter;

	/**
	 * 搜索图标onclick事件
	 * 
	 * @param layout
	 *            需要隐藏的View
	 * @param translateHeight
	 *            偏移值
	 * @param baseAdapter
	 *            需要搜索的LIST
	 */
	protected ListView initSearchView(View layout, int translateHeight,
			SearchFilterInterface baseAdapter) {
		// Built once per activity: later calls return the stored listView, which is null if
		// initSearchViewPull built the panel first.
		if (searchBar == null) {
			View searchView = View.inflate(this, R.layout.com_search_result,
					null);
			searchBar = new SearchBar(this, layout, searchView, translateHeight);

			tvSearch = (TextView) searchView.findViewById(R.id.cancel);
			editText = (EditText) searchView.findViewById(R.id.etSearch);
			this.baseAdapter = baseAdapter;
			listView = (ListView) searchView.findViewById(R.id.comListView);
			

			editText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// An empty box turns the label into Cancel; any text turns it into Search, and
					// the label's click handler reads isCancel to decide.
					if(TextUtils.isEmpty(editText.getText().toString())){
						tvSearch.setText(R.string.common_cancel);
						isCancel = true;
					}else{
						tvSearch.setText(R.string.common_search);
						isCancel = false;
					}
				}
			});

			editText.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							searchBar.dismiss();
							break;
						}
					}
					// Returns false so the Back key still reaches the activity after the panel is
					// dismissed.
					return false;
				}
			});
			editText.setOnEditorActionListener(new OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {

					// 3 is the soft keyboard's search action, so pressing search on the keyboard
					// runs the same path as tapping the Search label.
					if (actionId == 3) {

						CharSequence text = v.getText();

						InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(
								editText.getWindowToken(), 0);
						
						// Newlines are removed so pasted multi-line text becomes one keyword.
						String strMsg = text.toString().replace("\n", "");
						onSearch(strMsg);
					}

					return false;
				}
			});
			tvSearch.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isCancel) {
						searchBar.dismiss();
					}else {
						CharSequence text = editText.getText();

						InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(
								editText.getWindowToken(), 0);
						String strMsg = text.toString().replace("\n", "");
						onSearch(strMsg);
					}
				}
			});

		}
		return listView;

	}

	PullToRefreshListView pullListView;
	protected BasePullToRefreshListAdapter adapter;

	/**
	 * 搜索图标事件
	 * 
	 * @param layout
	 *            需要隐藏的view
	 * @param translateHeight
	 *            偏移值
	 * @param adapter
	 *            BasePullToRefreshListAdapter
	 * @return PullToRefreshListView
	 */
	protected PullToRefreshListView initSearchViewPull(View layout, int translateHeight,
			BasePullToRefreshListAdapter adapter) {
		// Same once-only guard as initSearchView; the panel here holds a PullToRefreshListView
		// instead of a plain ListView.
		if (searchBar == null) {
			View searchView = View.inflate(this,
					R.layout.com_search_result_pull, null);
			searchBar = new SearchBar(this, layout, searchView, translateHeight);
			searchBar.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					// Results and text are only cleared once a search has run, so dismissing an
					// unused panel leaves the adapter untouched.
					if (isPullInit) {
						BaseActivity.this.adapter.clear();
						editText.setText("");
					}
				}
			});
			tvSearch = (TextView) searchView.findViewById(R.id.cancel);
			editText = (EditText) searchView.findViewById(R.id.etSearch);
			pullListView = (PullToRefreshListView) searchView
					.findViewById(R.id.comPullToRefreshListView);
			this.adapter = adapter;
			
			editText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					if(TextUtils.isEmpty(editText.getText().toString())){
						tvSearch.setText(R.string.common_cancel);
						isCancel = true;
					}else{
						tvSearch.setText(R.string.common_search);
						isCancel = false;
					}
				}
			});

			editText.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							searchBar.dismiss();
							break;
						}
					}
					return false;
				}
			});
			editText.setOnEditorActionListener(new OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {

					// Same search handling as the plain variant: hide the keyboard, remove
					// newlines, then hand the text to onSearch.
					if (actionId == 3) {

						CharSequence text = v.getText();

						InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(
								editText.getWindowToken(), 0);
						String strMsg = text.toString().replace("\n", "");
						onSearch(strMsg);
					}

					return false;
				}
			});
			tvSearch.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isCancel) {
						searchBar.dismiss();
					}else {
						CharSequence text = editText.getText();

						InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(
								editText.getWindowToken(), 0);
						String strMsg = text.toString().replace("\n", "");
						onSearch(strMsg);
					}
				}
			});
		}
		return pullListView;

	}

	
	/**
	 * Subclasses may override to run their own search. The keyword is stored before loading, so
	 * the first search and later refreshes both use it.
	 */
	protected void onSearch(String text) {
		if (pullListView != null) {
			adapter.setKeyWord(text);
			// The first search attaches the adapter with initListView; later ones only start a
			// refresh on the already attached list.
			if (isPullInit) {
				pullListView.setRefreshing();
			} else {
				adapter.initListView(pullListView);
				isPullInit = true;
			}
		}
		// A plain list filters locally; with the shared guard at most one of the two lists is set,
		// so only one branch runs.
		if (listView != null) {
			baseAdapter.doFilt(text);
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Counterpart of TCAgent.onPause in onPause.
		TCAgent.onResume(this);
	}

}
