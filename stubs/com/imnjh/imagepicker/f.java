// Stand-in for SImagePicker's SImagePicker, under the short name f its callers use: it opens
// PhotoPickerActivity for a result.
package com.imnjh.imagepicker;

import android.app.Activity;
import android.content.Intent;

/**
 * f.a(config) sets it up; f.a(activity) starts a request whose settings are d (button text), c
 * (mode: 1 images, 2 avatar), e (crop shape), a(boolean) (camera), a(String) (crop file), b (most
 * images), and a(requestCode) opens the picker.
 */
public class f {
    private static final int MODE_IMAGE = 1;
    private static final int MODE_AVATAR = 2;

    private static e config;

    private final Activity activity;
    private int pickTextRes;
    private int pickMode = MODE_IMAGE;
    private int maxCount = 1;

    private f(Activity activity) {
        this.activity = activity;
    }

    public static void a(e pickerConfig) {
        config = pickerConfig;
    }

    static e getConfig() {
        return config;
    }

    public static f a(Activity activity) {
        return new f(activity);
    }

    public f d(int pickTextRes) {
        this.pickTextRes = pickTextRes;
        return this;
    }

    public f c(int pickMode) {
        this.pickMode = pickMode;
        return this;
    }

    /** The crop shape; the stand-in returns the picked image uncropped. */
    public f e(int cropMode) {
        return this;
    }

    /** Whether a camera tile is offered; there is no camera here. */
    public f a(boolean showCamera) {
        return this;
    }

    /** Where a cropped avatar would be written; the stand-in returns the picked image uncropped. */
    public f a(String cropFilePath) {
        return this;
    }

    public f b(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public void a(int requestCode) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra(PhotoPickerActivity.EXTRA_PICK_TEXT, pickTextRes);
        intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, pickMode == MODE_AVATAR ? 1 : maxCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
