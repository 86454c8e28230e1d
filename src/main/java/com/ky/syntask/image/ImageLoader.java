/*
 * Loads remote images into ImageViews through Glide, using one lazily created shared instance.
 * Each load method returns without doing anything while AppGlobals.application is null. Otherwise
 * it builds RequestOptions, starts a Glide request on the application context and uses the view as
 * the target. The methods differ only in placeholder, scaling, animation, priority and listener,
 * and all of them cache just the fetched source data on disk.
 */
package com.ky.syntask.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ky.syntask.R;
import com.ky.syntask.utils.AppGlobals;

public class ImageLoader {

    private static ImageLoader instance;

    private ImageLoader() {
    }

    /**
     * Creates the instance on first call; the second null check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void loadImage(String url, ImageView view) {
        if (AppGlobals.application == null) {
            return;
        }
        // The same fail drawable serves as placeholder and error image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.img_down_fail)
                .error(R.drawable.img_down_fail)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        // Loading through the application context ties the request to the app's lifecycle instead
        // of an Activity's, so it is not cancelled when a screen stops.
        RequestBuilder<Drawable> requestBuilder = Glide.with(AppGlobals.application.getApplicationContext()).load(url);
        requestBuilder.apply(options);
        requestBuilder.into(view);
    }
    
    public void loadFaceImage(String url, ImageView view) {
    	if (AppGlobals.application == null) {
    		return;
    	}
    	// Unlike loadImage this uses centerCrop() instead of dontAnimate() and requests HIGH priority.
    	RequestOptions options = new RequestOptions()
    			.placeholder(R.drawable.face_default_img)
    			.error(R.drawable.face_default_img)
    			.centerCrop()
    			.diskCacheStrategy(DiskCacheStrategy.DATA)
                .priority(Priority.HIGH);
    	RequestBuilder<Drawable> requestBuilder = Glide.with(AppGlobals.application.getApplicationContext()).load(url);
    	requestBuilder.apply(options);
		// Both callbacks return false, so Glide still shows the error drawable on failure and sets
		// the image on success; the listener changes nothing.
		requestBuilder.listener(new RequestListener<Drawable>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
				return false;
			}

			@Override
			public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
				return false;
			}
		});
		requestBuilder.into(view);
	}

     /**
      * Uses the same options as loadImage except that centerCrop takes the place of dontAnimate.
      */
     public void loadImageCached(String url, ImageView view) {
        if (AppGlobals.application == null) {
            return;
        }
		 RequestOptions options = new RequestOptions()
				 .placeholder(R.drawable.img_down_fail)
				 .error(R.drawable.img_down_fail)
				 .centerCrop()
				 .diskCacheStrategy(DiskCacheStrategy.DATA);
		 RequestBuilder<Drawable> requestBuilder = Glide.with(AppGlobals.application.getApplicationContext()).load(url);
		 requestBuilder.apply(options);
		 requestBuilder.into(view);
	}
}
