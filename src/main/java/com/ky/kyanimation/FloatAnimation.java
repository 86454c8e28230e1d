/*
 * Floats images up inside a RelativeLayout. start() turns playing on, and each play() then adds
 * one randomly chosen image at the setLayoutParams position. The image rises, sways sideways and
 * fades out over DURATION, then is removed. Running animators are tracked so stop() can cancel
 * them all.
 */
package com.ky.kyanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 飘浮动画：每次 play() 在 parent 中按 setLayoutParams 给的位置放一张随机图片，向上飘起、左右摆动并淡出。
 * start() 之后才飘，stop() 停下并移走正在飘的图片。
 */
public class FloatAnimation {

    /**
     * Each image floats for 2.5 seconds.
     */
    private static final long DURATION = 2500;

    private Context context;
    private RelativeLayout parent;
    private RelativeLayout.LayoutParams layoutParams;
    private int[] images;
    private boolean running;
    private Random random = new Random();
    /**
     * Holds the animators still running. Each one removes itself when it ends.
     */
    private List<Animator> animators = new ArrayList<>();

    public FloatAnimation(Context context, RelativeLayout parent) {
        this.context = context;
        this.parent = parent;
    }

    public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void setImages(int[] images) {
        this.images = images;
    }

    public void start() {
        running = true;
    }

    /**
     * setImages and setLayoutParams must have been called before this. It returns without doing
     * anything before start() or after stop().
     */
    public void play() {
        if (!running) {
            return;
        }
        final ImageView imageView = new ImageView(context);
        imageView.setImageResource(images[random.nextInt(images.length)]);
        // Each image gets its own copy of the params, since a RelativeLayout stores a child's
        // position in its params.
        parent.addView(imageView, copyLayoutParams());

        // The image rises 8 times its height, e.g. 480 px for a height of 60. Each sideways point
        // is random within ±width; for example, a width of 50 and nextFloat 0.8 give +30.
        float rise = layoutParams.height * 8;
        float swing = layoutParams.width;
        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(
                ObjectAnimator.ofFloat(imageView, View.TRANSLATION_Y, 0, -rise),
                ObjectAnimator.ofFloat(imageView, View.TRANSLATION_X, 0, (random.nextFloat() - 0.5f) * 2 * swing,
                        (random.nextFloat() - 0.5f) * 2 * swing),
                ObjectAnimator.ofFloat(imageView, View.ALPHA, 1, 0));
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on cancel as well as on normal end, so stopped images are also removed from
                // the parent.
                parent.removeView(imageView);
                animators.remove(animation);
            }
        });
        animators.add(animator);
        animator.start();
    }

    public void stop() {
        running = false;
        // This loops over a copy because cancel runs onAnimationEnd, which removes the animator
        // from the list during the loop.
        for (Animator animator : new ArrayList<>(animators)) {
            animator.cancel();
        }
    }

    // 每张图片一份 LayoutParams，RelativeLayout 在其中记下子视图的位置
    private RelativeLayout.LayoutParams copyLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
        int[] rules = layoutParams.getRules();
        // Copies each rule slot by its verb index, so the anchors and alignments match the
        // template.
        for (int i = 0; i < rules.length; i++) {
            params.addRule(i, rules[i]);
        }
        params.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        return params;
    }
}
