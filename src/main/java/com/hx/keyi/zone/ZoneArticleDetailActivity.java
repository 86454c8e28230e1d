/*
 * Shows one article, picked by the id in the launching intent, in a web view that loads the
 * article page. A background request fetches the article's metadata, which fills the counters, the
 * title and the collect, like and receipt controls. Taps on the bottom bar send like, collect,
 * reply and read-receipt requests through TaskUtil worker threads, and each thread is registered
 * with the base activity. articleDetail is set only when the detail request succeeds, and most
 * handlers check it before acting. Receipts that need a sign-up or a written reply open another
 * screen, whose result comes back through onActivityResult.
 */
package com.hx.keyi.zone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.ArticleDetailResponse;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.NetUtils;
import com.hx.keyi.utils.ShareUtil;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.view.KeyboardLayout;
import com.fentavik.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class ZoneArticleDetailActivity extends BaseActivity
{
	/**
	 * Request code used for both receipt screens started from myClick; onActivityResult reacts
	 * only to this code.
	 */
	public static final int REQUEST_RECEPIT = 8455;
	/**
	 * Result code a receipt screen may return; onActivityResult then shows the receipt button
	 * again and hides the keyboard.
	 */
	public static final int JOIN = 8456;
	private TextView replysum, collectsum, likesum;
	private ImageView img_collect, img_praise;
	private WebView mWebView;
	/**
	 * Intent extra key for the article id; onCreate finishes at once when the value is missing or
	 * empty.
	 */
	public static final String INTENT_KEY_ARTICLE_ID = "articelId";
	private String articleId;
	/**
	 * Kept so the reply callback can check that a detail response arrived before it asks the page
	 * to reload.
	 */
	private ArticleDetailResponse articleDetailResponse;
	/**
	 * First entry of the response data list. It stays null until the detail request succeeds, so
	 * until then taps on like, collect, share and receipt do nothing.
	 */
	private ArticleDetailResponse.ArticleDetail articleDetail;
	private SildingFinishLayout mSildingFinishLayout;
	/**
	 * Reply input panel. It is hidden at start and whenever the keyboard closes, and it replaces
	 * the bottom bar while it is visible.
	 */
	private View mLayInput;
	private EditText etReply1;
	private String TAG = ZoneArticleDetailActivity.class.getSimpleName();
	private boolean isResposne;
	private String shareUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		articleId = getIntent().getStringExtra(INTENT_KEY_ARTICLE_ID);
		// With no article id there is nothing to load, so the activity closes before it inflates a
		// layout and every view field stays null.
		if (TextUtils.isEmpty(articleId))
		{
			finish();
		}
		else
		{
			setContentView(R.layout.zone_atricle_detail_activity);
			mWebView = findViewById(R.id.wv_zone_atricle_detail_webView);
			initWebView();
			// initView must bind the counter and icon views before the detail request starts,
			// because that request's callback writes to them.
			initView();
			initFinish();
			doGetArticleDetail();
		}
	}

	private void initFinish()
	{
		mSildingFinishLayout = findViewById(R.id.zone_atricle_detail_Root);
		// A completed slide gesture on the root layout finishes the activity.
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener()
		{

			@Override
			public void onSildingFinish()
			{
				finish();
			}
		});
		mSildingFinishLayout.setTouchView(findViewById(R.id.zone_atricle_detail_touch));
	}

	private void doGetArticleDetail()
	{
		// Fetches the article's metadata for the current user while a progress bar shows. Only
		// code 1 counts as success and passes the parsed response to doDealResult; any other code
		// goes to onException.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("knumber", DataManager.getUserName());
		params.put("articleid", articleId);

		final BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(ArticleDetailResponse.class);
		pro.setUrl("http://api.article-zone.example/app/article/articleDetail");
		XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion()
		{
			@Override
			public void onComplete(int code, KyException exception, Bundle envolope)
			{
				// The progress bar closes on both outcomes, before the result is handled.
				closeProgressBar();
				if (code == 1)
				{
					ArticleDetailResponse response = (ArticleDetailResponse) pro.getResponse();
					doDealResult(response);
				}
				else
				{
					onException(code, exception);
				}
			}
		});

		startProgressBarThread(thread);
		registerThread(thread);
	}

	/**
	 * Stores the response, then acts only when the first entry is non-null: it fills the counters
	 * and title and sets the receipt, collect and like controls from that entry's flags. A null or
	 * empty response leaves the layout defaults in place.
	 */
	private void doDealResult(ArticleDetailResponse articleDetailResponse)
	{
		this.articleDetailResponse = articleDetailResponse;

		if (articleDetailResponse != null)
		{
			if (articleDetailResponse.data != null)
			{
				if (articleDetailResponse.data.size() > 0)
				{
					articleDetail = articleDetailResponse.data.get(0);
					if (articleDetail != null)
					{
						setUpView();
						// For example, isReceip 1 with receipttype "2" hides the receipt button
						// and shows the receipted one, while receipttype "1" keeps the receipt
						// button visible. Any value other than 0, 1 or 2 hides both buttons.
						if (articleDetail.isReceip == 0)
						{// 0 没回执 1 已回执 2 自己发的 3
							// 好友删除
							findViewById(R.id.bt_zone_atricle_detail_receipt).setVisibility(View.VISIBLE);
							findViewById(R.id.bt_zone_atricle_detail_receipted).setVisibility(View.GONE);
						}
						else if (articleDetail.isReceip == 1)
						{// 已回执
							if (articleDetail.receipttype.equals("1"))
							{
								findViewById(R.id.bt_zone_atricle_detail_receipt).setVisibility(View.VISIBLE);
								findViewById(R.id.bt_zone_atricle_detail_receipted).setVisibility(View.GONE);
							}
							else
							{
								findViewById(R.id.bt_zone_atricle_detail_receipt).setVisibility(View.GONE);
								findViewById(R.id.bt_zone_atricle_detail_receipted).setVisibility(View.VISIBLE);
							}
						}
						else if (articleDetail.isReceip == 2)
						{// 自己发的
							findViewById(R.id.bt_zone_atricle_detail_receipt).setVisibility(View.GONE);
							findViewById(R.id.bt_zone_atricle_detail_receipted).setVisibility(View.GONE);
						}
						else
						{// 好友删除
							findViewById(R.id.bt_zone_atricle_detail_receipt).setVisibility(View.GONE);
							findViewById(R.id.bt_zone_atricle_detail_receipted).setVisibility(View.GONE);
						}

						// A null iscollect leaves the collect icon as laid out. Only the string
						// "1" counts as collected; any other value shows the uncollected icon.
						if (articleDetail.iscollect != null)
						{

							if ("1".equals(articleDetail.iscollect))
							{
								img_collect.setImageResource(R.drawable.ic_bottom_collect_icon2);
							}
							else
							{
								// 未收藏
								img_collect.setImageResource(R.drawable.ic_bottom_collect_icon);
							}
						}
						// 是否点赞 0未赞 1已赞
						if (articleDetail != null && articleDetail.ispraise != null)
						{

							// Only "1" counts as liked, the same test onClick uses before it sends
							// a like.
							if ("1".equals(articleDetail.ispraise))
							{
								img_praise.setImageResource(R.drawable.ic_bottom_parise_icon2);
							}
							else
							{
								img_praise.setImageResource(R.drawable.ic_bottom_parise_icon);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Turns on JavaScript, zoom and windows opened automatically, chooses the cache policy from
	 * connectivity, then loads the article page built from articleId.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	public void initWebView()
	{
		final WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// With a network the page is always fetched fresh. Offline, a cached copy is used when one
		// exists, and otherwise the network is tried.
		if (NetUtils.isNetwork())
		{
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		else
		{
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		settings.setBuiltInZoomControls(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setSupportZoom(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient());
		String url = "http://www.article-zone.example/space/article/" + articleId + ".shtml";
		shareUrl = new StringBuilder(url).toString();
		mWebView.loadUrl(url);
	}

	/**
	 * Looks up WebView.onPause by name and calls it by reflection, so the web view pauses along
	 * with the activity. A reflection failure is only printed, and the activity still pauses.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		if (mWebView != null)
		{
			try
			{
				Method method = mWebView.getClass().getMethod("onPause");
				method.invoke(mWebView, (Object[]) null);
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resumes the web view by reflection in the same way onPause pauses it.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		if (mWebView != null)
		{
			try
			{
				Method method =
						mWebView.getClass().getMethod("onResume");
				method.invoke(mWebView, (Object[]) null);
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Binds the bottom bar's counters and icons and hides the reply panel. It also listens to the
	 * keyboard layout, so when the keyboard closes the panel hides and the bottom bar returns.
	 */
	private void initView()
	{
		img_collect = findViewById(R.id.iv_zone_atricle_detail_collect);
		img_praise = findViewById(R.id.iv_zone_atricle_detail_parise);
		replysum = findViewById(R.id.tv_zone_atricle_detail_replysum);
		collectsum = findViewById(R.id.tv_zone_atricle_detail_collectsum);
		likesum = findViewById(R.id.tv_zone_atricle_detail_parisesum);

		mLayInput = findViewById(R.id.rl_zone_atricle_detail_input);
		mLayInput.setVisibility(View.GONE);
		etReply1 = mLayInput.findViewById(R.id.etReply);

		KeyboardLayout layRoot = findViewById(R.id.zone_atricle_detail_layRoot);
		layRoot.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener()
		{

			@Override
			public void onSoftInputShow()
			{

			}

			@Override
			public void onSoftInputHide()
			{
				mLayInput.setVisibility(View.GONE);
				findViewById(R.id.ll_zone_atricle_detail_bottom).setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * String concatenation turns the numeric counts into text, so a praiseSum of 5 shows as "5".
	 */
	private void setUpView()
	{
		replysum.setText("" + articleDetail.replySum);
		likesum.setText("" + articleDetail.praiseSum);
		collectsum.setText("" + articleDetail.collectSum);
		setTitlebar(articleDetail.title);
	}

	/**
	 * Chooses the receipt action from receipttype. "1" opens the sign-up screen and "2" opens the
	 * written-reply screen, each with the article id and REQUEST_RECEPIT so that onActivityResult
	 * can update the buttons. Any other type sends a plain read receipt at once.
	 */
	public void myClick(View v)
	{
		if (isResposne)
		{
			return;
		}
		if (articleDetail != null)
		{
			if (articleDetail.receipttype.equals("1"))
			{
				Intent toJoin = new Intent(this, ZoneJoinResponseActivity.class);
				toJoin.putExtra("bmreceiptId", articleId);
				startActivityForResult(toJoin, REQUEST_RECEPIT);
			}
			else if (articleDetail.receipttype.equals("2"))
			{
				Intent toWord = new Intent(this, ZoneArticleWordsRespActivity.class);
				toWord.putExtra(ZoneArticleWordsRespActivity.INTENT_KEY_RECEIPT_ID, articleId);
				startActivityForResult(toWord, REQUEST_RECEPIT);
			}
			else
			{
				doArticleReadReceipt();
			}
		}
	}

	private void doArticleReadReceipt()
	{
		// Sends a read receipt with no progress bar. On code 1 it swaps the receipt button for the
		// receipted one; otherwise it passes the failure to onException.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("articleId", articleId);
		params.put("knumber", DataManager.getUserName());
		final BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(BaseResponse.class);
		pro.setUrl("http://api.article-zone.example/app/article/Readreceipt");
		XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion()
		{
			@Override
			public void onComplete(int code, KyException exception, Bundle envolope)
			{
				if (code == 1)
				{
					findViewById(R.id.bt_zone_atricle_detail_receipt).setVisibility(View.GONE);
					findViewById(R.id.bt_zone_atricle_detail_receipted).setVisibility(View.VISIBLE);
				}
				else
				{
					onException(code, exception);
				}
			}
		});

		registerThread(thread);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.sendBtn:
			// Text that is empty or only whitespace just shows a toast and sends nothing.
			String text = etReply1.getEditableText().toString().trim();
			if (TextUtils.isEmpty(text))
			{
				MyToast.show(getString(R.string.content_can_not_null));
			}
			else
			{
				InputMethodManager inputMethodManager =
						(InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(etReply1.getWindowToken(), 0);
				// Line breaks are removed before sending, so "a\nb" goes out as "ab".
				final String strMsg = text.toString().replace("\n", "");
				doArticlerSaveReply(strMsg);
			}
			// The field is cleared 100 ms later, whether or not the text was sent.
			etReply1.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					etReply1.setText("");
				}
			}, 100);
			break;
		case R.id.ll_zone_atricle_detail_reply:
			// Opening the reply panel swaps it in for the bottom bar, focuses the field and forces
			// the keyboard up. The keyboard listener or the back key swaps them back.
			mLayInput.setVisibility(View.VISIBLE);
			findViewById(R.id.ll_zone_atricle_detail_bottom).setVisibility(View.GONE);
			etReply1.requestFocus();
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.showSoftInput(etReply1, InputMethodManager.SHOW_FORCED);
			break;
		case R.id.ll_zone_atricle_detail_parise:
			// A like is applied on screen before the request goes out: the flag becomes "1", the
			// icon changes and the count shows praiseSum plus one, so 7 becomes 8. praiseSum
			// itself keeps its value. If the request fails, onException reports it and the
			// on-screen change stays.
			if (articleDetail != null)
			{
				if ("1".equals(articleDetail.ispraise))
				{// 已赞
					MyToast.show(getString(R.string.you_have_praised));
					img_praise.setImageResource(R.drawable.ic_bottom_parise_icon2);
				}
				else
				{
					MyToast.show(getString(R.string.praise_successfully));
					articleDetail.ispraise = "1";
					img_praise.setImageResource(R.drawable.ic_bottom_parise_icon2);
					likesum.setText("" + (articleDetail.praiseSum + 1));
					doAddArticleLike();
				}
			}
			break;
		case R.id.ll_zone_atricle_detail_collect:
			// The collect tap toggles the state, but the icon and count change only after the
			// server accepts, in addSuccess.
			if (articleDetail != null)
			{
				doAddArticleCollect();
			}
			break;
		case R.id.ll_zone_atricle_detail_share:
			if (articleDetail != null)
			{
				String shareUrl =
						"http://www.article-zone.example/space/article/" + articleId + ".shtml?share=keyi";
				String content = "";
				// Content longer than 140 characters is cut to its first 139, so 300 characters
				// become 139. Content of 140 characters or fewer is passed whole, and null content
				// is passed as null.
				if (articleDetail.content != null && articleDetail.content.length() > 140)
				{
					content = articleDetail.content.substring(0, 139);
				}
				else
				{
					content = articleDetail.content;
				}
				ShareUtil.showShare(ZoneArticleDetailActivity.this, articleDetail.title, content, shareUrl,
						articleDetail.img);
			}
			break;
		default:
			break;
		}
	}

	private void doAddArticleLike()
	{
		// Sends the like request. On success it changes nothing, because onClick has already
		// updated the view.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("knumber", DataManager.getUserName());
		params.put("articleid", articleId);

		final BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(BaseResponse.class);
		pro.setUrl("http://api.article-zone.example/app/article/ArticlePraise");
		XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion()
		{
			@Override
			public void onComplete(int code, KyException exception, Bundle envolope)
			{
				if (code != 1)
				{
					onException(code, exception);
				}
			}
		});

		registerThread(thread);
	}

	private void doAddArticleCollect()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("knumber", DataManager.getUserName());
		params.put("articleid", articleId);
		params.put("url", articleDetail.url);
		// Sends the collect flag as it was before the toggle, as "type"; addSuccess flips the flag
		// afterwards.
		params.put("type", articleDetail.iscollect);

		final BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(BaseResponse.class);
		pro.setUrl("http://api.article-zone.example/app/article/ArticleCollect");
		XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion()
		{
			@Override
			public void onComplete(int code, KyException exception, Bundle envolope)
			{
				if (code == 1)
				{
					addSuccess();
				}
				else
				{
					onException(code, exception);
				}
			}
		});

		registerThread(thread);
	}

	/**
	 * Flips iscollect and changes the shown count by parsing the counter's text rather than using
	 * collectSum. "1" becomes "0" and the count drops, 4 to 3, but never below 0. "0" becomes "1"
	 * and the count rises, 4 to 5. A null flag or any other value changes nothing.
	 */
	private void addSuccess()
	{
		if ("1".equals(articleDetail.iscollect))
		{
			MyToast.show(getString(R.string.tribe_cancel_collect_success));
			articleDetail.iscollect = "0";
			img_collect.setImageResource(R.drawable.ic_bottom_collect_icon);
			String countStr = collectsum.getText().toString().trim();
			if (!TextUtils.isEmpty(countStr))
			{
				int count = Integer.parseInt(countStr);
				if (count > 0)
				{
					count--;
					collectsum.setText(String.valueOf(count));
				}
			}
		}
		else if ("0".equals(articleDetail.iscollect))
		{
			MyToast.show(getString(R.string.tribe_collect_success));
			articleDetail.iscollect = "1";
			img_collect.setImageResource(R.drawable.ic_bottom_collect_icon2);
			String countStr = collectsum.getText().toString().trim();
			if (!TextUtils.isEmpty(countStr))
			{
				int count = Integer.parseInt(countStr);
				count++;
				collectsum.setText(String.valueOf(count));
			}
		}
	}

	private void doArticlerSaveReply(String strMsg)
	{
		// On success it hides the panel, shows the bottom bar, displays replySum plus one and runs
		// the page's reloadDiv script.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("knumber", DataManager.getUserName());
		params.put("articleid", articleId);
		params.put("content", strMsg);
		final BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(BaseResponse.class);
		pro.setUrl("http://api.article-zone.example/app/article/saveArticlereply");
		XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion()
		{
			@Override
			public void onComplete(int code, KyException exception, Bundle envolope)
			{
				if (code == 1)
				{
					MyToast.show(getString(R.string.reply_successfully));
					mLayInput.setVisibility(View.GONE);
					findViewById(R.id.ll_zone_atricle_detail_bottom).setVisibility(View.VISIBLE);
					replysum.setText("" + (articleDetail.replySum + 1));
					if (articleDetailResponse != null && articleDetailResponse.data != null)
					{
						mWebView.loadUrl("javascript:reloadDiv()");
					}
				}
				else
				{
					onException(code, exception);
				}
			}
		});

		registerThread(thread);
	}

	/**
	 * While the reply panel is open, Back closes it and the key is consumed with flag still true.
	 * Only the next Back press reaches the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = true;

		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			if (mLayInput.getVisibility() == View.VISIBLE)
			{
				hideInput();
			}
			else
			{
				flag = super.onKeyDown(keyCode, event);
			}

			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}

		return flag;
	}

	/**
	 * Hides the keyboard using the reply field's window token, then swaps the panel for the bottom
	 * bar, the same end state the keyboard listener produces.
	 */
	private void hideInput()
	{
		InputMethodManager inputMethodManager =
				(InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(findViewById(R.id.etReply).getWindowToken(), 0);
		mLayInput.setVisibility(View.GONE);
		findViewById(R.id.ll_zone_atricle_detail_bottom).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from a receipt screen marks the article as receipted. JOIN brings back the
		// receipt button and hides any keyboard on this window.
		switch (requestCode)
		{
		case REQUEST_RECEPIT:
			switch (resultCode)
			{
			case RESULT_OK:
				findViewById(R.id.bt_zone_atricle_detail_receipt).setVisibility(View.GONE);
				findViewById(R.id.bt_zone_atricle_detail_receipted).setVisibility(View.VISIBLE);
				break;
			case JOIN:
				findViewById(R.id.bt_zone_atricle_detail_receipt).setVisibility(View.VISIBLE);
				findViewById(R.id.bt_zone_atricle_detail_receipted).setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

}
