/*
 * Lets the user share a title, text and link, handed in through the intent extras, as a new topic
 * in one of the tribes they follow. On creation the fields are filled from the extras and page 1
 * of followed tribes is requested. A reply with items builds the selectable grid; an empty reply
 * shows a notice instead. The title bar's right button checks the inputs and the grid selection,
 * then posts the topic; on success a toast is shown and the activity closes. Each request runs on
 * an XThread whose completion callback closes the progress bar and passes failures to onException.
 */
package com.hx.keyi.hall.tribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.picturechoser.FormFile;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.ImageUploadProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.ResponseFollowTribe;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.tribe.adapter.TribeSelectGridAdapter;
import com.hx.keyi.utils.Utility;
import com.fentavik.R;

import java.util.HashMap;

public class ShareToTribeActivity extends BaseActivity {
	String titleStr;
	String contentStr;
	String url;
	EditText title;
	EditText content;
	TextView urlText;
	
	GridView gridView;
	
	TribeSelectGridAdapter adapter;
	
	public static final String INTENT_KEY_TITLE = "title";
	public static final String INTENT_KEY_CONTENT = "content";
	public static final String INTENT_KEY_URL = "url";
	
	public static final String INTENT_KEY_ID = "id";
	
	public static final String INTENT_KEY_TYPE = "shareType";
	/**
	 * 分享位聊吧
	 */
	public static final int TYPE_CHAT_BAR = 1;
	
	/**
	 * 分享为话题
	 */
	public static final int TYPE_TRIBE_TOPIC = 2;

	/**
	 * 分享为文章
	 */
	public static final int TYPE_ZONE_ARTICLE = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tribe_share_activity);
		setTitlebar(getString(R.string.share_to_tribe), getString(R.string.share));

		// init must run first: title and content are null until it binds them, so the setText
		// calls below depend on this order.
		init();
		titleStr = getIntent().getStringExtra(INTENT_KEY_TITLE);
		contentStr= getIntent().getStringExtra(INTENT_KEY_CONTENT);
		url = getIntent().getStringExtra(INTENT_KEY_URL);		
		urlText = (TextView) findViewById(R.id.urlText);		
		title.setText(titleStr);
		content.setText(contentStr);
		urlText.setText(url);
		doAttentionTribes();
	}
	
	private void doAttentionTribes() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("knumber", DataManager.getUserName());
		// Only the first page of followed tribes is requested, so the grid offers just those
		// tribes.
		params.put("page", "1");

		final BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setUrl("http://api.example/app/tribe/listfollowTribe");
		pro.setResponseClass(ResponseFollowTribe.class);

		XThread thread = TaskUtil.executeProtocol(pro,
				new TaskUtil.ProtocolCompletion() {
					@Override
					public void onComplete(int result, KyException e,
							Bundle bundle) {
						closeProgressBar();
						if (result == 1) {
							ResponseFollowTribe response = (ResponseFollowTribe) pro
									.getResponse();
							// A null or empty list leaves the grid without an adapter, so adapter
							// stays null and a later share tap reports that no tribe is selected.
							if (response.data == null || response.data.size() <= 0) {
								//I set no data to note user that he has no tribe
								TextView noData = (TextView) findViewById(R.id.no_data);
								noData.setText(R.string.you_have_no_tribe);
							} else {
								setUpView(response);
							}
						} else {
							onException(result, e);
						}
					}
				});
		startProgressBarThread(thread);
		registerThread(thread);
	}	
	
	
	private void init(){
		title = (EditText) findViewById(R.id.title);
		content = (EditText) findViewById(R.id.content);		
		gridView= (GridView) findViewById(R.id.tribeGrid);
	}
	
	public void setUpView(ResponseFollowTribe response){
		adapter = new TribeSelectGridAdapter(this, response);
		gridView.setAdapter(adapter);
		Utility.setGridViewHeightBasedOnChildren(gridView, 2, 4, 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnTitlebarRight:
			// Both fields are read from the edit texts at click time, so the user's edits to the
			// prefilled values are what get sent. Whitespace-only text counts as non-empty here.
			if (!TextUtils.isEmpty(title.getEditableText().toString())
					&& !TextUtils.isEmpty(content.getEditableText().toString())) {
				// the adapter only exists once followed tribes have been loaded
				ResponseFollowTribe.Item selectTribe = adapter != null ? adapter.getSelectTribe() : null;
				if (selectTribe != null) {
					// The tribe id is turned into a string and no files are passed, which sends
					// the request down the plain-text branch of doAddTextTopic.
					doAddTextTopic(title.getEditableText().toString(), content
							.getEditableText().toString(), selectTribe.id + "",
							"分享聊吧", null);
				} else {
					MyToast.show(getString(R.string.please_select_tribe_to_share));
				}
			} else {
				MyToast.show(getString(R.string.please_input_title_and_content));
			}
			break;
		default:
			break;
		}
	}

	private void doAddTextTopic(String title, String content, String tribe,
			String tag, FormFile[] formFiles) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("knumber", DataManager.getUserName());
		params.put("title", title);
		// The shared link is appended on its own line when present. For content "Nice read" and
		// url "u" the field becomes "Nice read\nu", while a null or empty url leaves the content
		// unchanged.
		params.put("content", TextUtils.isEmpty(url) ? content : content + "\n" + url);
		params.put("tribe", tribe);
		params.put("tag", tag);
		params.put("client", "Android客户端");
		// Every attached file is labelled as form field imgs with a PNG content type before
		// upload.
		if (formFiles != null) {
			for (FormFile formFile : formFiles) {
				formFile.setParameterName("imgs");
				formFile.setContentType("image/png");
			}
		}

		// No files means a plain form post to addTopicText. Any files switch to a multipart
		// ImageUploadProtocol request to addTopic carrying the same parameters.
		if (formFiles == null || formFiles.length == 0) {
			BaseProtocol pro = new BaseProtocol();
			pro.setParams(params);
			pro.setResponseClass(BaseResponse.class);
			pro.setUrl("http://api.example/app/tribe/addTopicText");
			XThread thread = TaskUtil.executeProtocol(pro,
					new TaskUtil.ProtocolCompletion() {
						@Override
						public void onComplete(int result, KyException e, Bundle bundle) {
							closeProgressBar();
							if (result == 1) {
								MyToast.show(getString(R.string.share_successfully));
								// The activity finishes only after the server accepts the topic;
								// on failure it stays open with the user's text intact.
								finish();
							} else {
								onException(result, e);
							}
						}
					});
			startProgressBarThread(thread);
			registerThread(thread);
		} else {
			ImageUploadProtocol pro = new ImageUploadProtocol();
			pro.setFiles(formFiles);
			pro.setUrl("http://api.example/app/tribe/addTopic");
			pro.setParams(params);
			pro.setResponseClass(BaseResponse.class);
			XThread thread = TaskUtil.executeProtocol(pro,
					new TaskUtil.ProtocolCompletion() {
						@Override
						public void onComplete(int result, KyException e,
								Bundle bundle) {
							closeProgressBar();
							if (result == 1) {
								MyToast.show(getString(R.string.share_successfully));								
								finish();
							} else {
								onException(result, e);
							}
						}
					});
			startProgressBarThread(thread);
			registerThread(thread);
		}
	}
}
