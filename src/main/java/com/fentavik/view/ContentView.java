/*
 * Holds one screen's title-bar and content-layout settings, readable only through getters and
 * filled through ContentViewBuilder. The builder writes straight into a single ContentView, and
 * build hands back that same object. Values never given keep Java defaults: 0 for resource ids and
 * the layout, null for text and drawables, false for flags.
 */
package com.fentavik.view;

import android.graphics.drawable.Drawable;

/**
 * 界面配置：标题栏（返回键、标题、右侧按钮和文字）和内容布局，由BaseActivity.applyContentView使用
 */
public class ContentView {

    private boolean hasBackBtn;
    private int titleResId;
    private CharSequence title;
    private int layout;
    private Drawable drawable;
    private int drawableRes;
    private Drawable drawable2;
    private int drawableRes2;
    private CharSequence rightText;
    private int rightTextResId;
    private boolean isFinish;
    private int touchViewId;

    public boolean isHasBackBtn() {
        return hasBackBtn;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getLayout() {
        return layout;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public Drawable getDrawable2() {
        return drawable2;
    }

    public int getDrawableRes2() {
        return drawableRes2;
    }

    public CharSequence getRightText() {
        return rightText;
    }

    public int getRightTextResId() {
        return rightTextResId;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public int getTouchViewId() {
        return touchViewId;
    }

    public static class ContentViewBuilder {
        private ContentView cv = new ContentView();

        public ContentViewBuilder hasBackBtn(boolean hasBackBtn) {
            cv.hasBackBtn = hasBackBtn;
            return this;
        }

        public ContentViewBuilder setlayout(int layout) {
            cv.layout = layout;
            return this;
        }

        /**
         * A title resource id and a title CharSequence are stored separately, so setting one
         * leaves the other untouched and both can be set at once.
         */
        public ContentViewBuilder setTitleId(int titleResId) {
            cv.titleResId = titleResId;
            return this;
        }

        public ContentViewBuilder setTitle(CharSequence title) {
            cv.title = title;
            return this;
        }

        /**
         * 标题栏右侧第一个按钮的图片
         */
        public ContentViewBuilder setFirstDrawableId(int drawableRes) {
            cv.drawableRes = drawableRes;
            return this;
        }

        public ContentViewBuilder setSecondDrawableId(int drawableRes2) {
            cv.drawableRes2 = drawableRes2;
            return this;
        }

        /**
         * Returns the same instance every time, not a copy, so setter calls made after build still
         * change the object already handed out.
         */
        public ContentView build() {
            return cv;
        }
    }
}
