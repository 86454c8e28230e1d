/*
 * A title-less prompt dialog whose title text, info text and two button listeners are set through
 * chainable setters and then applied to the views by refresh. onCreate binds the views and calls
 * refresh, so values set before the dialog is shown take effect when it is created. Values changed
 * later need another refresh call. Both listeners default to the dialog itself, whose onClick only
 * dismisses it.
 */
package com.hx.keyi.follow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavik.R;

/**
 * D:(信息提示dialog)
 */
public class ShowInfoDialog extends Dialog implements View.OnClickListener{
	TextView title, info;
	private String titleStr, infoStr;
	Context context;
	// 总共模式
	public static final  int MODE_EDIT_NAME = 1;
	public static final  int MODE_ADD_GROUP = 2;
	int mode;
	// 编辑分组名
	EditText groupName;
	// 取消按钮监听
	View.OnClickListener cancelOnClickListener = this;
	// 确认按钮监听
	View.OnClickListener confirmOnClickListener = this;
	Handler handler;

	public ShowInfoDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ShowInfoDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public ShowInfoDialog(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.follow_show_info_dialog);
		info = (TextView) findViewById(R.id.info);
		title = (TextView) findViewById(R.id.title);
		// These default listeners are replaced by refresh, which runs right after and installs the
		// configured ones.
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
		groupName = (EditText) findViewById(R.id.groupName);
		refresh();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Both buttons only dismiss the dialog while they keep the default listener.
		case R.id.confirm:
			dismiss();
			break;
		case R.id.cancel:
			dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Does nothing until onCreate has bound info and title. Null or empty text hides its TextView,
	 * and a null listener hides its button. For example, setCancelBtnlListener(null) gives a
	 * dialog with only the confirm button.
	 */
	public void refresh() {
		if (info != null && title != null) {
			if (infoStr != null && infoStr.length() > 0) {
				info.setVisibility(View.VISIBLE);
				info.setText(infoStr);
			} else {
				info.setVisibility(View.GONE);
			}
			if (titleStr != null && titleStr.length() > 0) {
				title.setVisibility(View.VISIBLE);
				title.setText(titleStr);
			} else {
				title.setVisibility(View.GONE);

			}

			if (cancelOnClickListener != null) {
				findViewById(R.id.cancel).setOnClickListener(cancelOnClickListener);
			} else {
				findViewById(R.id.cancel).setVisibility(View.GONE);

			}
			if (confirmOnClickListener != null) {
				findViewById(R.id.confirm).setOnClickListener(confirmOnClickListener);
			} else {
				findViewById(R.id.confirm).setVisibility(View.GONE);

			}
		}

	}

	/**
	 * Setters only store values and return this for chaining; call refresh after the dialog is
	 * shown to apply them.
	 */
	public ShowInfoDialog setInfo(String info) {
		this.infoStr = info;
		return this;
	}

	public ShowInfoDialog setTitleStr(String TitleStr) {
		this.titleStr = TitleStr;
		return this;
	}

	public ShowInfoDialog setCancelBtnlListener(View.OnClickListener OnClickListener) {
		this.cancelOnClickListener = OnClickListener;
		return this;
	}

	public ShowInfoDialog setConfirmBtnListener(View.OnClickListener OnClickListener) {
		this.confirmOnClickListener = OnClickListener;
		return this;
	}

}
