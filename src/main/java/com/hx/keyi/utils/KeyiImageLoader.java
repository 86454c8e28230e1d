/*
 * Wraps Universal Image Loader behind a lazily created single instance whose first use configures
 * the library-wide ImageLoader: disk cache under keyi/cache, memory cache sized from the device's
 * memory class, fixed download timeouts. Display methods pair the ImageView with a general or
 * avatar option set; the listener variants also tag the view with its loaded URI and show progress
 * in a TextView or ProgressBar, hiding both at completion.
 */
package com.hx.keyi.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentavik.app.MyApplication;
import com.fentavik.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 图片加载类
 */
public class KeyiImageLoader {
	/**
	 * Set by the first getInstance call; construction runs initLoader, so
	 * MyApplication.getInstance() must already return the application by then.
	 */
	private static KeyiImageLoader instance;
	private ImageLoader imageLoader;
	private String TAG = KeyiImageLoader.class.getSimpleName();
	/**
	 * Relative path handed to StorageUtils.getOwnCacheDirectory for the disk cache directory.
	 */
	private static String filePath = "keyi/cache";
	private KeyiImageLoader() {
		initLoader();
	}

	/**
	 * The first call creates the object and configures the library; later calls return the same
	 * instance.
	 */
	public static KeyiImageLoader getInstance() {
		if (instance == null) {
			instance = new KeyiImageLoader();
		}
		return instance;
	}

	/**
	 * 图片加载初始化
	 */
	private void initLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(MyApplication.getInstance()
				.getApplicationContext(), filePath);
		LogUtils.e(TAG, "cacheDir = " + cacheDir.toString());

		// Memory class is the per-app heap limit in megabytes; it is capped at 64 and an eighth is
		// used, e.g. 128 becomes 64 and gives 1024 * 1024 * 64 / 8 = 8,388,608 bytes.
		int memClass = ((ActivityManager)  MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		if (memClass > 64)
			memClass = 64;
		int cacheSize = 1024 * 1024 * memClass / 8;

		// 获取cpu核心数
		int cpuNums = Runtime.getRuntime().availableProcessors();
		// Images kept in the memory cache are limited to 512x512; loading runs on one thread per
		// CPU core at priority 3 (NORM_PRIORITY 5 minus 2), newest requests first, with disk file
		// names from an MD5 of the URI and a 5 s connect and 25 s read timeout.
		ImageLoaderConfiguration loaderConfig = new ImageLoaderConfiguration.Builder(MyApplication.getInstance()
				.getApplicationContext())
				.memoryCacheExtraOptions(512, 512)
				// 线程池内加载的数量
				.threadPoolSize(cpuNums)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(cacheSize)
				.diskCacheSize(40 * 1024 * 1024 * 2)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(MyApplication.getInstance().getApplicationContext(), 5 * 1000,
								25 * 1000))
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// init applies the configuration to the library's ImageLoader singleton, which all display
		// methods below share.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(loaderConfig);
	}

	/**
	 * 加载 网络图片/本地/assets 图片
	 *
	 * @param url
	 * @param iv
	 */
	public void displayImage(String url, ImageView iv) {
		// General option set: default_image for an empty URI or a failure, cached in memory and on
		// disk, decoded as RGB_565 and subsampled by an integer factor.
		imageLoader.displayImage(url, iv, getDisplayImageOptions());
	}

	/**
	 * Same loading as displayImage, but bg_user_default stands in for an empty URI or a failure.
	 */
	public void displayFacePhoto(String url,ImageView iv){
		displayImage(iv, url, getFacePhotoDisplayImageOptions());
	}

	/**
	 * 加载 网络图片加载上的百分比 以及ImageView是否已经被加载过了
	 *
	 * @param url
	 * @param iv
	 * @param tv
	 * @param pb
	 */
	public void displayImageWithListener(String url, ImageView iv, TextView tv, ProgressBar pb) {
		// Progress goes to the TextView; because the progress listener prefers tv, pb is only
		// hidden at completion and its progress is never set.
		displayImageWithListener(iv, url, getDisplayImageOptions(), new MyImageLoadingListener(iv),
				new MyImageLoadingProgressListener(tv, pb));
	}

	/**
	 * 加载 网络图片加载上的百分比 以及ImageView是否已经被加载过了
	 *
	 * @param url
	 * @param iv
	 * @param pb
	 */
	public void displayImageWithListener(String url, ImageView iv, ProgressBar pb) {
		// With no TextView, the ProgressBar itself receives the percentage.
		displayImageWithListener(iv, url, getDisplayImageOptions(), new MyImageLoadingListener(iv),
				new MyImageLoadingProgressListener(null, pb));
	}

	/**
	 * 加载 网络图片加载上的百分比 以及ImageView是否已经被加载过了
	 *
	 * @param iv
	 * @param url
	 * @param options
	 * @param listener
	 * @param progressListener
	 */
	private void displayImageWithListener(ImageView iv, String url, DisplayImageOptions options,
			MyImageLoadingListener listener, MyImageLoadingProgressListener progressListener) {
		imageLoader.displayImage(url, iv, options, listener, progressListener);
	}

	/** 加载 网络图片/本地/assets 图片 */
	private void displayImage(ImageView iv, String url, DisplayImageOptions options) {
		imageLoader.displayImage(url, iv, options);
	}

	/**
	 * 获取配置信息
	 *
	 * @return
	 */
	private DisplayImageOptions getDisplayImageOptions() {
		// A new options object is built on each call; resetViewBeforeLoading(false) keeps whatever
		// the ImageView showed until the new image arrives.
		DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
				// 默认图片
				.showImageForEmptyUri(R.drawable.default_image)
				// 加载失败显示图片
				.showImageOnFail(R.drawable.default_image)
				// 启动内存缓存
				.cacheInMemory(true)
				// 启动sd卡缓存
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 下载前的延迟
				.delayBeforeLoading(0)
				// 重置ImageView
				.resetViewBeforeLoading(false).build();
		return imageOption;
	}

	/**
	 * 获取配置信息
	 *
	 * @return
	 */
	private DisplayImageOptions getFacePhotoDisplayImageOptions() {
		DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
				// 默认图片
				.showImageForEmptyUri(R.drawable.bg_user_default)
				// 加载失败显示图片
				.showImageOnFail(R.drawable.bg_user_default)
				// 启动内存缓存
				.cacheInMemory(true)
				// 启动sd卡缓存
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 下载前的延迟
				.delayBeforeLoading(0)
				// 重置ImageView
				.resetViewBeforeLoading(false).build();
		return imageOption;
	}

	/**
	 * 图片加载的状态,加载通过设置tag来保存是否加载
	 *
	 */
	private class MyImageLoadingListener implements ImageLoadingListener {
		private ImageView iv;

		public MyImageLoadingListener(ImageView view) {
			iv = view;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Records on the ImageView which URI it last finished loading.
			if (iv != null)
				iv.setTag(imageUri);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	}

	/**
	 * 进度条加载
	 *
	 */
	private class MyImageLoadingProgressListener implements ImageLoadingProgressListener {
		private TextView tv;
		private ProgressBar pb;

		public MyImageLoadingProgressListener(TextView tv, ProgressBar pb) {
			this.tv = tv;
			this.pb = pb;
		}

		@Override
		public void onProgressUpdate(String imageUri, View view, int current, int total) {
			// 进度加载
			LogUtils.e(TAG, "onProgressUpdate = " + total);
			// Long arithmetic keeps current * 100 from overflowing int; e.g. 512 of 2048 bytes
			// gives 25, and a total of 0 gives 0.
			int percent = total > 0 ? (int) (current * 100L / total) : 0;
			// Only one indicator is updated: the ProgressBar when it is the sole view given,
			// otherwise the TextView as text such as "25%".
			if (pb != null && tv == null) {
				// The value passed is the percentage of bytes loaded.
				pb.setProgress(percent);
				pb.setVisibility(View.VISIBLE);
			} else if (tv != null) {
				tv.setText(percent + "%");
				tv.setVisibility(View.VISIBLE);
			}
			// Both indicators hide once the progress reaches 100.
			if (percent >= 100) {
				if (tv != null) {
					tv.setVisibility(View.GONE);
				}
				if (pb != null) {
					pb.setVisibility(View.GONE);
				}
			}
		}

	}
}
