// Stand-in for SImagePicker's ImageLoader: how the picker draws a thumbnail (the app supplies one).
package com.imnjh.imagepicker;

import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader {
    void bindImage(ImageView imageView, Uri uri, int width, int height);
}
