/*
 * Shows a QR-code screen that displays the static bitmap a caller sets before starting it, leaving
 * the layout's image when the bitmap is null.
 */
package com.hx.keyi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.hx.keyi.base.BaseActivity;
import com.fentavik.R;

public class MyImageActivity extends BaseActivity {
    public static final String INTENT_KEY_BITMAP = "bitmap";

    public static Bitmap bitmap;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.user_image_activity);

        setTitlebar(getString(R.string.qr_code));

        if (bitmap != null) {
            ImageView imageView = (ImageView)findViewById(R.id.iv_my_image);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference once the screen closes, so the next caller must set the bitmap
        // again.
        bitmap = null;
    }
}
