/*
 * Shows one news or policy article in a WebView and lets a logged-in user collect, uncollect and
 * share it. onCreate reads the item id and type from the intent, builds the layout, sets up the
 * WebView and its script bridge, then requests the article detail; the reply supplies the page URL
 * and share data. Collect records live in a local database and are read, inserted and deleted on
 * worker threads. Each worker posts its result to the main-thread handler, which updates the
 * collected flag, the icon and the broadcasts. Script calls to download an attachment either open
 * a cached copy or download it while a dialog is shown.
 */
package com.fentavik.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.velmetia.middleplugin.utils.ShareUtil;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.NetworkUtils;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.dialog.ConfirmDialog;
import com.fentavik.myInterface.ArticleDetailH5Interface;
import com.fentavik.protocol.data.InformationDetailResponse;
import com.fentavik.protocol.data.mode.PolicyInfor;
import com.fentavik.utils.FastClickGuard;
import com.fentavik.utils.StoragePaths;
import com.fentavik.view.ContentView;
import com.netease.nim.uikit.common.util.file.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import data.local.base.dao.BaseDao;
import data.local.collect.CollectRecord;
import data.local.collect.dao.CollectDeleter;
import okhttp3.Call;

/**
 * 资讯和政策
 */
public class InformationDetailActivity extends SideTransitionBaseActivity {
	/**
	 * Item id from the "id" extra; also stored as the record's typeId and used in the
	 * collect-record query.
	 */
	private int itemId;
	/**
	 * Either "policy" or another type string from the "type" extra; only "policy" enables
	 * collecting and gets typeCode 5.
	 */
	private String newsType;
	private WebView webView;
	/**
	 * Written only on the main thread by the handler; picks whether the first button deletes or
	 * inserts a record.
	 */
	private boolean collected;//是否被收藏
	/**
	 * Null until the detail request succeeds, so share() does nothing before then.
	 */
	private InformationDetailResponse.InformationDetailInfor detailInfo;
	private int firstDrawableId;
	/**
	 * Comes from the intent extra for policy items, otherwise created in the detail callback; it
	 * is serialized as the saved record's content.
	 */
	private PolicyInfor policyInfor;
	/**
	 * Rows matching this item for the current user; delete uses the id of the first one, so it
	 * must be refreshed after an insert.
	 */
	private List<CollectRecord> collectRecords = new ArrayList<CollectRecord>();
	private Boolean fromFlag = false;//为true时请求附带渠道参数
	/**
	 * Created once on first download and reused for later ones.
	 */
	private ConfirmDialog downloadDialog= null;
	/**
	 * Record type stored with each collect row: 5 for policy items and -1 for the rest.
	 */
	private int typeCode = -1;

	// 处理handler
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			boolean flag;
			switch (msg.what) {
				case 0:
					collected = (Boolean) msg.obj;
					if (collected) {
						sendRefreshCollectBroadcast();
						sendRefreshCollectListBroadcast();
						// Re-query so collectRecords holds the new row's id; without it a later
						// uncollect would find an empty list and delete nothing.
						queryCollectRecords();
						flag = true;
					} else {
						flag = false;
					}
					ToastUtil.showToast(InformationDetailActivity.this, flag ? getString(R.string.tribe_collect_success) : getString(R.string.collect_fail));
					updateCollectIcon();
					break;
                case 1:
                    collectRecords.clear();
                    @SuppressWarnings("unchecked")
                    List<CollectRecord> list = (List<CollectRecord>) msg.obj;

                    // Any matching row, even a duplicate, counts as collected.
                    if (list.size() > 0) {
                        collected = true;
                    } else {
                        collected = false;
                    }
                    collectRecords.addAll(list);
                    updateCollectIcon();
                    break;
				case 2:
					sendRefreshCollectBroadcast();
					sendRefreshCollectListBroadcast();
					collected = false;
					updateCollectIcon();
					ToastUtil.showToast(InformationDetailActivity.this, getString(R.string.tribe_cancel_collect_success));
					break;
				case 3:
					// The percentage from downloadFile, unboxed from the message object.
					int progress = (Integer) msg.obj;
					break;
				case 4:
					if (downloadDialog != null) {
						downloadDialog.dismiss();
					}
					ToastUtil.showToast(InformationDetailActivity.this, "文档链接有问题");
					break;
				case 5:
					ToastUtil.showToast(InformationDetailActivity.this, R.string.download_successfully);
					if (downloadDialog != null) {
						downloadDialog.dismiss();
					}
					break;
			}
			return false;
		}
	});

    /**
     * 发送更新收藏广播
     */
    private void sendRefreshCollectBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect");
        sendBroadcast(intent);
    }

    /**
     * 发送更新收藏列表广播
     */
    private void sendRefreshCollectListBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect.list");
        sendBroadcast(intent);
    }

	/**
	 * 分享
	 */
	private void share() {
		// Share text is cut to 100 characters plus "...", so a 150-character text becomes 103
		// characters; a null text is passed on as null.
		if(detailInfo != null){
			String content = detailInfo.shareContent;
			if(content != null && content.length() > 100){
				content = detailInfo.shareContent.substring(0, 100) + "...";
			}else{
				content = detailInfo.shareContent;
			}
			String shareUrl = "";
			if(TextUtils.isEmpty(detailInfo.shareUrl)){
				shareUrl = "";
			}else{
				shareUrl = detailInfo.shareUrl;
			}
			String imageUrl = "";
			if(TextUtils.isEmpty(detailInfo.shareImg)){
				imageUrl = "";
			}else{
				imageUrl = detailInfo.shareImg;
				// Collapses a doubled slash before upload, e.g. "host//upload/a.png" becomes
				// "host/upload/a.png".
				imageUrl = imageUrl.replace("//upload/","/upload/");
			}
			ShareUtil.showShare(this, detailInfo.shareTitle, content,
					shareUrl, imageUrl);
		}
	}

	/**
	 * 跳转登陆界面
	 */
	private void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		// Request code 1 is matched in onActivityResult to reload the collect state after login.
		startActivityForResult(intent, 1);
	}

	/**
	 * 打开文件
	 *
	 * @param file
	 */
	private void openFile(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(this, "com.fentavik.provider", file);
		} else {
			uri = Uri.fromFile(file);
		}

		String type = FileUtil.getMimeType(file.getName());
		//设置intent的data和Type属性。
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(uri, type);
		//跳转
		try {
			startActivity(intent);
		} catch (Exception e) {
			// Failures such as no app for this MIME type are only logged.
			e.printStackTrace();
		}
	}
	
	/**
	 * Downloads url into the app files directory under fileName and reports back to the handler
	 * with codes 3, 4 and 5.
	 */
	private void downloadFile(final String url, final String fileName){
		// 由网页脚本调用时不在主线程，对话框在主线程显示
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showDownloadDialog(url);
			}
		});
		com.zhy.http.okhttp.OkHttpUtils.get().url(url).build().execute(new com.zhy.http.okhttp.callback.FileCallBack(StoragePaths.getFilesDir(), fileName) {
			@Override
			public void inProgress(float progress, long total) {
				// Progress is a fraction, so 0.42 becomes 42 and 1.0 becomes 100.
				int i = (int) (progress * 100);
				if (i < 100) {
					i = i % 100;
				}
				Message message = handler.obtainMessage();
				message.what = 3;
				message.obj = i;
				message.sendToTarget();
			}

			@Override
			public void onResponse(File file) {
				Message message = handler.obtainMessage();
				message.what = 5;
				// The finished file is not opened here; a later getFile call for the same name
				// finds it on disk and opens it.
				message.obj = fileName;
				message.sendToTarget();
			}

			@Override
			public void onError(Call call, Exception e) {
				Message message = handler.obtainMessage();
				message.what = 4;
				message.sendToTarget();
			}
		});
	}

	/**
	 * 显示下载进度提示
	 *
	 * @param url
	 */
	private void showDownloadDialog(String url) {
		if (downloadDialog == null) {
			// Not cancelable, so the dialog stays up until the handler dismisses it on success or
			// error.
			downloadDialog = new ConfirmDialog(this, "", getString(R.string.download_precess), getString(R.string.download_backgound));
			downloadDialog.setCancelable(false);
			downloadDialog.setCallback(new ConfirmDialog.ConfirmCallback() {
				@Override
				public void click() {
				}
			});
		}
		// The title shows the URL being downloaded and is reset on every call, since the dialog is
		// reused.
		downloadDialog.setTitle(url);
		downloadDialog.show();
	}

	/**
	 * 初始化
	 */
	private void initData() {
		HashMap<String, String> params = new HashMap<>();
		params.put("id", itemId + "");
		params.put("newsType", newsType);
		// When fromFlag is set, policyInfor must already be non-null, which only the "policy" path
		// of onCreate provides from the intent.
		if (fromFlag){
		    params.put("channelId", policyInfor.channelId);
            params.put("channelUserId", policyInfor.channelUserId);
            params.put("yunId", policyInfor.yunId);
        }

		final SignedPostRequest request = new SignedPostRequest();
		request.setUrl(ApiConfig.getInstance().mUrlGetInformationDetail);
		request.setParams(params);
		if (fromFlag) {
		    request.setEnabled(true);
        }
		request.setResponseClass(InformationDetailResponse.class);
		final TaskUtil.TaskThread thread = TaskUtil.startTask(request,
				new TaskUtil.TaskCallback() {
					@Override
					public void onComplete(int code, KyException error,
										   Bundle data) {
						cancelLoading();
						// Code 1 is success; any other code goes to broadcastNetException.
						if (code == 1) {
							InformationDetailResponse rsp = (InformationDetailResponse) request
									.getResponse();
							detailInfo = rsp.data;
							// With an empty URL the page is not loaded and the collect state is
							// not queried.
							if (!TextUtils.isEmpty(detailInfo.url)) {
								webView.loadUrl(detailInfo.url);
								boolean hasLoginInfo = UserSession.hasLoginInfo();
								// Only policy items have a collect button, so others skip the
								// query.
								if (hasLoginInfo && newsType.equals("policy")){
									queryCollectRecords();
								}
							}

							// Fills policyInfor from the reply so saveCollect always has data to
							// store, even when the intent carried none.
							if (policyInfor == null) {
							    policyInfor = new PolicyInfor();
                            }
                            policyInfor.title = detailInfo.title;
                            policyInfor.pics = detailInfo.shareImg;
                            policyInfor.id = detailInfo.id;
                            policyInfor.source = detailInfo.source;
                            policyInfor.time = detailInfo.time;
                            policyInfor.channelUserId = UserSession.getChannelUserId();
                            policyInfor.channelId = UserSession.getAppChannel();
                            policyInfor.yunId = UserSession.getYunId();

						} else {
							broadcastNetException(code, error);
						}
					}
				});
		// The loading indicator is tied to this task thread and is cleared by cancelLoading in the
		// callback.
		showLoadingForThread(thread);
		trackThread(thread);
	}

    /**
     * 删除当前条目的收藏记录
     */
    private void deleteCollectRecord() {
        // Runs the database delete off the main thread and then posts code 2 so the handler resets
        // the icon.
        new Thread(new Runnable() {
            @Override
            public void run() {
            	BaseDao<CollectRecord> deleter = new CollectDeleter(InformationDetailActivity.this);

                if (collectRecords.size() > 0 && collectRecords != null) {
                    // Only the first matching record is removed.
                    deleter.delete(collectRecords.get(0).id);
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    message.sendToTarget();
                }
            }
        }).start();
    }

	/**
	 * 查询当前条目的收藏记录
	 */
	private void queryCollectRecords() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Matches rows by channel, typeCode, current user and item id; the result list
				// goes to the handler as code 1.
				List<CollectRecord> records = new CollectDeleter(InformationDetailActivity.this).query(null,
						"channelId=? and type=? and userId =? and typeId=?",
						new String[]{UserSession.getChannelId(), typeCode + "", UserSession.getUserId(), itemId + ""},
						null,
						null,
						null,
						null);
				Message message = handler.obtainMessage();
				message.what = 1;
				message.obj = records;
				message.sendToTarget();
			}
		}).start();
	}

	/**
	 * 切换时更新收藏状态
	 */
	private void updateCollectIcon() {
		int id = R.drawable.collection_selected;
        if (collected) {
			id = R.drawable.collection_selected;
		} else {
			id = R.drawable.collection;
		}
		setRightButton1Icon(id);
	}

	/**
	 * 初始化WebView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(R.id.wv_information_detail);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		int cacheMode = WebSettings.LOAD_DEFAULT;
		// With a network every load is fetched fresh; offline, LOAD_DEFAULT lets cached pages be
		// used.
		if (NetworkUtils.isNetworkAvailable(this)) {
			cacheMode = WebSettings.LOAD_NO_CACHE;
		}
		settings.setCacheMode(cacheMode);
		settings.setBuiltInZoomControls(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setSupportZoom(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Consuming the long press stops the WebView's default text-selection behavior.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Setting this API level 21 option blocks http resources on https pages.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView webView, String url) {
				super.onPageFinished(webView, url);
			}

			@Override
			public void onReceivedSslError(WebView webView,
										   SslErrorHandler handler,
										   SslError error) {
				// 证书校验失败时取消加载
				handler.cancel();
			}
		});
		// Pages call this as keyiJs.getFile(url, fileName, data); the call arrives off the main
		// thread.
		webView.addJavascriptInterface(new ArticleDetailH5Interface() {
			@Override
			@JavascriptInterface
			public void getFile(String url, String fileName, String data) {
				// Repeated taps within the guard's window are dropped so one tap starts one
				// download.
				if (FastClickGuard.isFastClick()) {
					return;
				}
				String onLineUrl = "";
				String fileEnd = "";
				String localFileName = "";
				// 没有http(s)地址的链接无法下载，按文档链接有问题提示
				if (!url.contains("http://") && !url.contains("https://")) {
					handler.sendEmptyMessage(4);
					return;
				}
				if (!url.contains("https://")) {
					onLineUrl = url.substring(url.lastIndexOf("http://"), url.length());
				} else {
					onLineUrl = url.substring(url.lastIndexOf("https://"), url.length());
				}
				// Extension after the last dot: "report.v2.pdf" gives ".pdf" and "readme" gives
				// "".
				fileEnd = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."), fileName.length());
				//使用文件名hashcode做本地文件名:解决文件名冲突问题
				localFileName = fileName.hashCode() + fileEnd;
				// The same fileName always maps to the same local name, so an earlier download is
				// reused instead of fetched again; hashCode may be negative, giving a leading
				// minus sign.
				File file = new File(StoragePaths.getFilesDir() + "/" + localFileName);
				if (file.exists()) {
					openFile(file);
				} else {
					downloadFile(onLineUrl, localFileName);
				}
			}
		}, "keyiJs");
	}

    /**
     * 收藏当前条目
     */
    private void saveCollect() {
        // Runs the insert off the main thread and posts code 0 with whether the insert returned a
        // positive row id.
        new Thread(new Runnable() {
            @Override
            public void run() {
				Gson gson = new Gson();
				if (policyInfor == null){
					return;
				}
                // Refreshes the channel and user fields from the session so the saved content
                // reflects the current login.
                policyInfor.channelUserId = UserSession.getChannelUserId();
                policyInfor.channelId = UserSession.getAppChannel();
                policyInfor.yunId = UserSession.getYunId();
				String json = gson.toJson(policyInfor);

				BaseDao<CollectRecord> collectDeleter = new CollectDeleter(InformationDetailActivity.this);
				CollectRecord collectRecord = new CollectRecord();
				collectRecord.type = typeCode;
				collectRecord.channelId = UserSession.getChannelId();
				collectRecord.userId = UserSession.getUserId();
				collectRecord.content = json;
				collectRecord.typeId = itemId + "";
				// Result above 0 means the row was added; code 0 treats anything else as failure.
				long result = collectDeleter.insert(collectRecord);


				Message message = handler.obtainMessage();
				message.what = 0;
				message.obj = result > 0L;
				message.sendToTarget();
			}
		}).start();
	}

	/*
	 * 收藏或取消收藏，未登录时跳转登录
	 */
	@Override
	protected void onRightButton1Clicked() {
		// Collects or uncollects based on the current flag; without login it opens the login
		// screen instead.
		super.onRightButton1Clicked();
		boolean hasLoginInfo = UserSession.hasLoginInfo();
		if (!hasLoginInfo) {
			goToLogin();
		} else {
			if (collected) {
				deleteCollectRecord();
			} else {
				saveCollect();
			}

		}
	}

	@Override
	protected void onRightButton2Clicked() {
		super.onRightButton2Clicked();
		share();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful login the collected state is reloaded for the now known user.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					if (resultCode == Activity.RESULT_OK) {
						queryCollectRecords();
					}
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// Without extras there is no item to show, so the screen closes at once.
		if (bundle == null) {
			finish();
			return;
		}
		itemId = bundle.getInt("id");
		newsType = bundle.getString("type");
		fromFlag = bundle.getBoolean("from", false);
		// Only policy items get the collect icon, typeCode 5 and policyInfor from the intent;
		// others get firstDrawableId 0.
		if (newsType.equals("policy")){
		    firstDrawableId = R.drawable.collection;
            typeCode = 5;
            policyInfor = (PolicyInfor) bundle.getSerializable("com.fentavik.content");
        } else {
		    firstDrawableId = 0;
        }
		ContentView contentView = new ContentView.ContentViewBuilder().hasBackBtn(true)
				.setlayout(R.layout.information_detail_activity).setFirstDrawableId(firstDrawableId)
                .setSecondDrawableId(R.drawable.share).build();
		// The layout must be applied before initWebView finds the WebView, and initWebView must
		// run before initData, whose callback loads the page into it.
		applyContentView(contentView);
		initWebView();
		initData();
	}

}
