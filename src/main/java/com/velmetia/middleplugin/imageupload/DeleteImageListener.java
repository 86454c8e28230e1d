/*
 * Single-method listener; position identifies which image was removed.
 */
package com.velmetia.middleplugin.imageupload;

/**
 * Called with the index of the image removed by its close icon.
 */
public interface DeleteImageListener {
    void onDeleteImage(int position);
}
