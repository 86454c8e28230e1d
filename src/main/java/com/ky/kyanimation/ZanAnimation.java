/*
 * Points FloatAnimation's calls at zan-named methods. prepare() must come before addZan(), or
 * nothing floats.
 */
package com.ky.kyanimation;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 点赞动画：每个赞飘起一颗心
 */
public class ZanAnimation extends FloatAnimation {

    public ZanAnimation(Context context, RelativeLayout parent) {
        super(context, parent);
    }

    public void setAnimationParams(RelativeLayout.LayoutParams params) {
        setLayoutParams(params);
    }

    public void setDrawableIds(int[] drawableIds) {
        setImages(drawableIds);
    }

    public void prepare() {
        start();
    }

    public void addZan() {
        play();
    }
}
