/*
 * A round ImageView. The image is drawn as usual, then everything outside a circle centred in the
 * view is erased. The circle's diameter is the shorter side.
 */
package com.ky.keyiimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形的 ImageView：图片照常画出后，清掉以视图中心为圆心、短边为直径的圆以外的部分
 */
public class CircleImageView extends ImageView {

    private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path outside = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // An inverse fill makes the path cover everything outside the circle instead of inside it.
        outside.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        outside.reset();
        // For example, 200×100 gives a circle centred at (100, 50) with radius 50.
        outside.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing into an offscreen layer means CLEAR erases only this view's pixels, not whatever
        // lies behind it in the window. restoreToCount then blends the layer back in.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.drawPath(outside, clearPaint);
        canvas.restoreToCount(saveCount);
    }
}
