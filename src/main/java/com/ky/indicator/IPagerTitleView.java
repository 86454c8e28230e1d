package com.ky.indicator;

/**
 * 导航栏中的一个标题，CommonNavigator 在页面选中和滑动时回调
 */
public interface IPagerTitleView {

    void onSelected();

    void onDeselected();

    /** 滑向本标题，enterPercent 从 0 到 1 */
    void onEnter(float enterPercent);

    /** 滑离本标题，leavePercent 从 0 到 1 */
    void onLeave(float leavePercent);
}
