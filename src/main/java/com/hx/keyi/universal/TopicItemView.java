/*
 * Holds the views of one topic row so a recycled row can be refilled without looking them up
 * again; the fields are plain public slots set by whoever builds the row.
 */
package com.hx.keyi.universal;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 话题列表行的ViewHolder
 */
public class TopicItemView {
	public TextView tvFrom, tvTopicTitle, tvPerfect, tvTop, tvVote, tvSummary, tvUserName, tvCreateTime,
			tvBrowse, tvComment, tvSuppport;
	public HorizontalScrollView hlImage;
	public LinearLayout llImage;
}
