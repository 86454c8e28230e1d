/*
 * Supplies the title count, one title view per index and one indicator. CommonNavigator reads them
 * when it builds its views.
 */
package com.ky.indicator;

import android.content.Context;

/**
 * CommonNavigator 的数据：标题个数、每个标题和指示器
 */
public abstract class NavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
