/*
 * Collects a text response to one article and posts it as a signed request. onCreate takes the
 * article id from the intent and closes when it is missing; the title bar's right text then
 * triggers onRightTextClicked, which trims the input and either shows an empty-content toast or
 * calls postReply. On success the screen returns RESULT_OK and closes; ArticleDetailActivity opens
 * it with request code 0 when the article's receiptType is "2".
 */
package com.fentavik.activity.city;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;

import java.util.HashMap;

/**
 * 词语征集
 */
public class ArticleWordsRespActivity extends SideTransitionBaseActivity {
	private EditText replyEditText;
	private String articleId;
	
	/**
	 * A loading dialog covers the request; on failure the screen stays open with the typed text
	 * kept, so the user can send again.
	 */
	private void postReply(final String content) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("articleId", articleId);
		params.put("content", content);
		SignedPostRequest request = new SignedPostRequest();
		request.setParams(params);
		request.setResponseClass(BaseResponse.class);
		request.setUrl(ApiConfig.getInstance().articleWordReplyUrl);
		TaskUtil.TaskThread taskthread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
			@Override
			public void onComplete(int action, KyException exception, Bundle bundle) {
				dismissProgressDialog();
				if (action == 1) {
					ToastUtil.showToast(ArticleWordsRespActivity.this, getString(R.string.reply_successfully));
					// RESULT_OK is set before finish so the caller receives it in
					// onActivityResult.
					setResult(RESULT_OK);
					finish();
				} else {
					broadcastNetException(action, exception);
				}
			}
		});
		showLoadingForThread(taskthread);
		trackThread(taskthread);
	}

	private void initViews() {
		replyEditText = (EditText) findViewById(R.id.et_zone_article_word_reply);

	}

	@Override
	protected void onRightTextClicked() {
		super.onRightTextClicked();
		String replyContent = replyEditText.getEditableText().toString().trim();
		// Text that is only spaces counts as empty after trim and is not sent.
		if (!TextUtils.isEmpty(replyContent)) {
			postReply(replyContent);
		} else {
			ToastUtil.showToast(ArticleWordsRespActivity.this, getString(R.string.content_can_not_null));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		articleId = getIntent().getStringExtra("com.fentavik.articleid");
		if (TextUtils.isEmpty(articleId)) {
			finish();
			return;
		}
		// Reuses the article detail layout, which must contain et_zone_article_word_reply for
		// initViews to find the input.
		setContentViewWithRightText(R.string.message_reply, R.layout.article_detail_activity_layout, R.string.common_send, false, 0);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
