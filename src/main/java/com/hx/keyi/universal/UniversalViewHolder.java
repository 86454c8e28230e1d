/*
 * Generic holder of numbered image, text and plain view slots that list rows fill as they need.
 */
package com.hx.keyi.universal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表行的通用ViewHolder
 */
public class UniversalViewHolder {
	public ImageView iv1, iv2, iv3;
	public TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12;
	public View v1, v2, v3, v4;
}
