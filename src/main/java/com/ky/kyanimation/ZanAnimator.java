/*
 * Wraps a FloatAnimation rather than extending it. After the images and params are set, init()
 * turns playing on, and then start() and addZan() each float one image.
 */
package com.ky.kyanimation;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 点赞动画：init() 之后，每次 start() 或 addZan() 飘起一颗心
 */
public class ZanAnimator {

    private FloatAnimation animation;

    public ZanAnimator(Context context, RelativeLayout parent) {
        animation = new FloatAnimation(context, parent);
    }

    public void setLayoutParams(RelativeLayout.LayoutParams params) {
        animation.setLayoutParams(params);
    }

    public void setDrawableIds(int[] drawableIds) {
        animation.setImages(drawableIds);
    }

    public void init() {
        animation.start();
    }

    public void start() {
        animation.play();
    }

    public void addZan() {
        animation.play();
    }
}
