/*
 * Shows one image and lets the user drag it with one finger and pinch-zoom it with two, by
 * changing a Matrix applied to the ImageView. onCreate reads the image address from the launching
 * intent and hands it to the image loader. When a gesture starts, the touch listener saves a
 * snapshot matrix plus a start point or a midpoint. Each move rebuilds from that snapshot and
 * applies one translate or one scale, so changes never pile up from frame to frame. touchMode
 * picks which of the two a move applies.
 */
package com.fentavik.activity.complaint;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.ky.syntask.image.ImageLoader;

public class ClipZoomActivity extends SideTransitionBaseActivity {

    /**
     * Stays empty when the intent has no extras, and is then passed to the loader as is.
     */
    String imageUrl = "";

    // These matrices will be used to move and zoom image
    private int touchMode = 0;
    /**
     * NONE makes moves do nothing, DPAD makes them drag, ZOOM makes them scale.
     */
    private static final int TOUCH_MODE_NONE = 0;
    private static final int TOUCH_MODE_DPAD = 1;
    private static final int TOUCH_MODE_ZOOM = 2;
    /**
     * currentMatrix is written to the view after every event; savedMatrix is the snapshot taken
     * when a gesture starts, and every move rebuilds from it.
     */
    private Matrix currentMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger spacing when the second pointer went down, used as the divisor for the zoom ratio;
     * zoom mode is only entered when it is above 10, so it is never zero while zooming.
     */
    private float oldDistance = 1f;

    /**
     * Straight-line distance between pointers 0 and 1, so the event must hold at least two
     * pointers; (0,0) and (30,40) give 50.
     */
    private float getSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Average of the two pointer positions, used as the scaling pivot; (0,0) and (30,40) give
     * (15,20).
     */
    private PointF getMidPoint(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Same key that ComplaintListActivity puts when it opens this screen.
            imageUrl = bundle.getString("com.fentavik.string");
        }
        setTitleBar("", R.layout.clip_zoom_activity_layout, false, 0);
        ImageView img = (ImageView) this.findViewById(R.id.img);
        ImageLoader.getInstance().loadImage(imageUrl, img);

        // Returning true consumes the long press, so nothing else reacts to it.
        img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                ImageView imageView = (ImageView) view;
                Log.e("TAG", "onTouch: x= " + (int) event.getRawX() + "y=" + (int) event.getRawY());
                // Handle touch events here...手势操作
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: // 第一个手指按住了
                        // Starting from the view's own matrix lets a new drag continue from
                        // wherever the last gesture left the image.
                        currentMatrix.set(imageView.getImageMatrix());
                        savedMatrix.set(currentMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = TOUCH_MODE_DPAD;
                        break;
                    case MotionEvent.ACTION_UP: // 第一个手指抬起
                    // Lifting either finger ends the gesture, so any later move does nothing until
                    // a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP: // 第二个手指抬起
                        touchMode = TOUCH_MODE_NONE;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN: // 第二个手指按下
                        oldDistance = getSpacing(event);
                        // Below 10 pixels the mode stays as it was, which keeps a tiny spacing out
                        // of the divisor.
                        if (oldDistance > 10) {
                            savedMatrix.set(currentMatrix);
                            midPoint = getMidPoint(event);
                            touchMode = TOUCH_MODE_ZOOM;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == TOUCH_MODE_DPAD) { // 拖动
                            currentMatrix.set(savedMatrix);
                            // The offset is the total movement since ACTION_DOWN, applied to the
                            // snapshot; a finger going from (100,100) to (130,90) shifts the image
                            // by (30,-10).
                            currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                        } else if (touchMode == TOUCH_MODE_ZOOM) { // 缩放
                            float newDistance = getSpacing(event);
                            if (newDistance > 10) {
                                currentMatrix.set(savedMatrix);
                                // Ratio of current to starting spacing; a spread from 50 to 100
                                // pixels gives 2 and doubles the size around the midpoint.
                                float scale = newDistance / oldDistance;
                                currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }

                        break;
                }

                // Also runs on DOWN and UP, where it just reapplies the current matrix; returning
                // true keeps the rest of the gesture coming to this listener.
                imageView.setImageMatrix(currentMatrix);
                return true;
            }
        });
    }
}
