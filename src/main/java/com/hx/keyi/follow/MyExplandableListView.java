/*
 * ExpandableListView whose constructors apply a fixed look: no group indicator, a one-pixel
 * divider from shap_line_shi, a transparent cache hint and selector, and vertical scroll bars
 * enabled.
 */
package com.hx.keyi.follow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.fentavik.R;

public class MyExplandableListView extends ExpandableListView {
	@SuppressWarnings("unused")
	private Context context_ = null;

	public MyExplandableListView(Context context) {
		// Passing null attributes lets both constructors share the same setup.
		this(context, null);
	}

	public MyExplandableListView(Context context, AttributeSet atts) {
		super(context, atts);
		context_ = context;
		setGroupIndicator(null);
		setVerticalScrollBarEnabled(true);
		setCacheColorHint(0x00);
		setDivider(getResources().getDrawable(R.drawable.shap_line_shi));
		setDividerHeight(1);
		setChildrenDrawnWithCacheEnabled(false);
		setGroupIndicator(null);// 移除指示箭头

		// 透明的选中背景
		ColorDrawable drawable_tranparent_ = new ColorDrawable(0x00);
		setSelector(drawable_tranparent_);

	}

}
