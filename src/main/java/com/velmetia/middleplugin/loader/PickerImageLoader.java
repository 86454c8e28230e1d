/*
 * Plugs Glide into the image picker: each thumbnail is loaded from its URI, resized to the
 * requested width and height, and center-cropped into the ImageView.
 */
package com.velmetia.middleplugin.loader;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.imnjh.imagepicker.ImageLoader;

/**
 * 图片选择器中缩略图的加载
 */
public class PickerImageLoader implements ImageLoader {
    @Override
    public void bindImage(ImageView imageView, Uri uri, int width, int height) {
        Glide.with(imageView.getContext()).load(uri)
                .apply(new RequestOptions().override(width, height).centerCrop())
                .into(imageView);
    }
}
