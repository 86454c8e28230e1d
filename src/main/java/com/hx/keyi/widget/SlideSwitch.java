/*
 * A two-state switch drawn by hand. The view is its own click listener, so each tap flips status
 * between SWITCH_OFF and SWITCH_ON, redraws, and then reports the new status to the listener if
 * one is set. setStatus changes the state from code without calling the listener.
 */
package com.hx.keyi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点一下在开(1)与关(0)之间切换并通知
 */
public class SlideSwitch extends View implements View.OnClickListener {

	public static final int SWITCH_OFF = 0;
	public static final int SWITCH_ON = 1;

	public interface OnSwitchChangedListener {
		void onSwitchChanged(SlideSwitch obj, int status);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int status = SWITCH_OFF;
	private OnSwitchChangedListener listener;

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/** 设置开关状态，不通知 */
	public void setStatus(boolean on) {
		status = on ? SWITCH_ON : SWITCH_OFF;
		invalidate();
	}

	public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		status = status == SWITCH_ON ? SWITCH_OFF : SWITCH_ON;
		invalidate();
		if (listener != null) {
			listener.onSwitchChanged(this, status);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		rect.set(0, 0, w, h);
		paint.setColor(status == SWITCH_ON ? 0xFF4CD964 : 0xFFDDDDDD);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		// The knob centre sits one radius in from the right edge when on and from the left edge
		// when off. For example, w=100 and h=40 give cx=80 when on and cx=20 when off.
		float cx = status == SWITCH_ON ? w - h / 2 : h / 2;
		// The radius is 2 px smaller than half the height, so a thin ring of the track colour
		// shows around the knob.
		canvas.drawCircle(cx, h / 2, h / 2 - 2, paint);
	}
}
