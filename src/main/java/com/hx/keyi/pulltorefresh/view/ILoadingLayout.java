package com.hx.keyi.pulltorefresh.view;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that we use for Loading Layouts that are shown within
 * {@link PullToRefreshBase}.
 */
public interface ILoadingLayout {

	/**
	 * Set the label showing when the content was last updated.
	 * 
	 * @param label
	 *            - String to display
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Set Loading Drawable to be used for the Drawable in the Loading View.
	 * 
	 * @param drawable
	 *            - Drawable to display
	 */
	public void setLoadingDrawable(Drawable drawable);

	/**
	 * Set the text to be displayed when the Layout will refresh whilst
	 * Pulling. For example, "Pull down to refresh"
	 * 
	 * @param pullLabel
	 *            - String to display
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Set the text to be displayed when the Layout is refreshing after being
	 * released. For example, "Loading..."
	 * 
	 * @param refreshingLabel
	 *            - String to display
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Set the text to be displayed when the Layout will refresh after Pulling
	 * has finished. For example, "Release to Refresh"
	 * 
	 * @param releaseLabel
	 *            - String to display
	 */
	public void setReleaseLabel(CharSequence releaseLabel);
	
	/**
	 * Set the typeface used for the labels.
	 * 
	 * @param typeface
	 *            - Typeface to use
	 */
	public void setTextTypeface(Typeface typeface);

}
