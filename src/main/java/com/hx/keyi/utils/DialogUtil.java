/*
 * Shows an AlertDialog that edits a TextView's text in place: the EditText starts with the view's
 * current text, and confirming writes the trimmed input back. The second overload also sets the
 * EditText's input type; otherwise the two match.
 */
package com.hx.keyi.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavik.R;

public class DialogUtil {

	/** 弹出输入框 */
	public static void showInputDialog(String title, final TextView tvContent) {
		Context context = tvContent.getContext();

		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setTitle(title);

		final EditText etInput = (EditText) LayoutInflater.from(context).inflate(R.layout.personal_user_setting_input,
				null);
		etInput.setText(tvContent.getText());

		b.setView(etInput);
		// The positive button has no listener, so it only dismisses; the text is changed only by
		// the negative button, labeled with common_modify.
		b.setPositiveButton(R.string.common_cancel, null);
		b.setNegativeButton(R.string.common_modify, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Trimmed, so input of "  abc " shows as "abc"; dismissing through the other
				// button leaves the TextView unchanged.
				String content = etInput.getText().toString().trim();
				tvContent.setText(content);
			}
		});
		b.show();
	}

	/** 弹出输入框 */
	public static void showInputDialog(String title, final TextView tvContent, int inputType) {
		Context context = tvContent.getContext();

		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setTitle(title);

		final EditText etInput = (EditText) LayoutInflater.from(context).inflate(R.layout.personal_user_setting_input,
				null);
		etInput.setText(tvContent.getText());
		etInput.setInputType(inputType);

		b.setView(etInput);
		b.setPositiveButton(R.string.common_cancel, null);
		b.setNegativeButton(R.string.common_modify, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String content = etInput.getText().toString().trim();
				tvContent.setText(content);
			}
		});
		b.show();
	}
}
