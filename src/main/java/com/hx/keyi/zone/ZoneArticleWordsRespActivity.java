/*
 * Collects a written receipt for an article and sends it when the title bar's right button is
 * tapped. The receipt id comes from the launching intent under INTENT_KEY_RECEIPT_ID. On success
 * the screen returns RESULT_OK and closes, which the article screen treats as receipted.
 */
package com.hx.keyi.zone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;

import java.util.HashMap;

public class ZoneArticleWordsRespActivity extends BaseActivity
{
	public static final String INTENT_KEY_RECEIPT_ID = "bmreceiptId";
	private EditText wordRes;
	private String recepitId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zone_article_words_resp_activity);
		setTitlebar(getString(R.string.message_reply), getString(R.string.common_send));
		init();
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.btnTitlebarRight:
			String content = wordRes.getEditableText().toString().trim();
			// Content that is empty after trimming only shows a toast, and no request is sent.
			if (!TextUtils.isEmpty(content))
			{
				doArticlerWordReceipt(content);
			}
			else
			{
				MyToast.show(getString(R.string.content_can_not_null));
			}
			break;
		default:
			break;
		}
	}

	private void doArticlerWordReceipt(String content)
	{
		// Sends the text with the receipt id under "articleId", with a progress bar that the
		// callback closes on both outcomes. On failure the screen stays open, so the text can be
		// sent again.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("articleId", recepitId);
		params.put("content", content);
		params.put("knumber", DataManager.getUserName());
		
		final BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(BaseResponse.class);
		pro.setUrl("http://api.article-zone.example/app/article/Wordsreceipt");
		XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion()
		{
			@Override
			public void onComplete(int code, KyException exception, Bundle envolope)
			{
				closeProgressBar();
				if (code == 1)
				{
					MyToast.show(getString(R.string.reply_successfully));
					setResult(RESULT_OK);
					finish();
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

	private void init()
	{
		wordRes = findViewById(R.id.et_zone_article_word_reply);
		recepitId = getIntent().getStringExtra(INTENT_KEY_RECEIPT_ID);
	}
	
}
