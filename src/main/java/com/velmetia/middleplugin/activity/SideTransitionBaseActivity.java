/*
 * Screens started through either start method slide in with push_right_in, and finish plays the
 * exit animation that onCreate reads from the theme. One flag turns both off. closeExitAnimation
 * is set only once onCreate has run, so a finish before that passes 0 for both animations.
 */
package com.velmetia.middleplugin.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;

import com.velmetia.middleplugin.R;

/**
 * Pairs a custom slide-in for opened screens with the theme's own close-exit animation on finish.
 */
public class SideTransitionBaseActivity extends BaseActivity {
	/**
	 * Resource id of the theme's activityCloseExitAnimation, or 0 when the theme defines none;
	 * subclasses can read or replace it.
	 */
	protected int closeExitAnimation;
	/**
	 * True by default; finish and both start methods read it at call time.
	 */
	private boolean sideTransitionEnabled = true;

	/**
	 * false: screens open and close with the system's default animations.
	 */
	public void setSideTransitionEnabled(boolean enabled) {
		sideTransitionEnabled = enabled;
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish() so this transition replaces the default one.
		if (sideTransitionEnabled)
			overridePendingTransition(0, closeExitAnimation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read the close exit animation from the theme's window animation style.
		TypedArray typedArray = getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowAnimationStyle });
		// This is 0 when the theme has no window animation style. The lookup below then yields 0,
		// meaning no exit animation.
		int animationStyleId = typedArray.getResourceId(0, 0);
		typedArray.recycle();

		TypedArray animationAttr = getTheme().obtainStyledAttributes(animationStyleId, new int[] { android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation });
		animationAttr.getResourceId(0, 0);
		// Index 1 matches the position of activityCloseExitAnimation in the attribute array passed
		// above.
		closeExitAnimation = animationAttr.getResourceId(1, 0);
		animationAttr.recycle();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// The new screen slides in while the current one stays still (0).
		if (sideTransitionEnabled)
			overridePendingTransition(R.anim.push_right_in, 0);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// As in startActivity, the override follows the start call so that it applies to this
		// transition.
		super.startActivityForResult(intent, requestCode);
		if (sideTransitionEnabled)
			overridePendingTransition(R.anim.push_right_in, 0);
	}

}
