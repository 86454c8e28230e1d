/*
 * String adapter for a spinner. The closed spinner uses the given row layout, whose root must be a
 * TextView, while the open list uses the platform's dropdown item layout.
 */
package com.hx.keyi.user;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 下拉框的文字选项，行布局的根是TextView
 */
public class BaseSpinnerAdapter extends ArrayAdapter<String> {

	public BaseSpinnerAdapter(Context context, int resource, String[] items) {
		super(context, resource, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
