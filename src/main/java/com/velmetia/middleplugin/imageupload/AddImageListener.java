/*
 * One-method listener with no arguments; the receiver chooses where the new image comes from.
 */
package com.velmetia.middleplugin.imageupload;

/**
 * Called when the add tile (or the single image of a one-image view) is tapped and the storage
 * and camera permissions are held.
 */
public interface AddImageListener {
    void onAddImage();
}
