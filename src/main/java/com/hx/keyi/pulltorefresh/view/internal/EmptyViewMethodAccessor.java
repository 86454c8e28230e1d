/*
 * Declares two methods that each take a view to use as the empty view.
 */
package com.hx.keyi.pulltorefresh.view.internal;

import android.view.View;

 public interface EmptyViewMethodAccessor {

	 public void setEmptyView(View emptyView);
	 public void setEmptyViewInternal(View emptyView);
}
