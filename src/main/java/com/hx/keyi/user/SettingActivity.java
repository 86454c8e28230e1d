/*
 * A settings screen with three actions: clear the cache, open feedback, and log out. A swipe
 * gesture from SildingFinishLayout closes it. Clearing the cache first adds up internal and
 * external cache sizes for a confirm dialog, then deletes files on a background thread and shows a
 * toast on the UI thread. Logging out clears the DataManager user and replaces this screen with
 * LoginActivity.
 */
package com.hx.keyi.user;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseHandler;
import com.hx.keyi.task.protocol.data.AppVersionInfoResponse;
import com.hx.keyi.universal.ConfirmDialog;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;

import java.io.File;
import java.text.DecimalFormat;

public class SettingActivity extends BaseActivity {
	private SildingFinishLayout mSildingFinishLayout;
	ConfirmDialog confrimDialog;
	AppVersionInfoResponse versionResponse;
	BaseHandler baseHandler;
	/**
	 * Built on the first tap and reused afterwards; only its message is refreshed with a new size.
	 */
	private ConfirmDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		init();
		initFinish();
	}

	private void initFinish() {
		// Finishing when the slide completes lets the user swipe the screen away;
		// setting_touch_view is the view that receives the gesture.
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.setting_root);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						SettingActivity.this.finish();
					}
				});

		mSildingFinishLayout.setTouchView(findViewById(R.id.setting_touch_view));
	}

	private void init() {
		setTitlebar(getString(R.string.setting));
	}

	/**
	 * Adds up the files and cache directories, plus the external cache when the SDK is at least
	 * FROYO and storage is mounted. Returns the literal "0KB" when the total is zero, and a
	 * formatFileSize string otherwise.
	 */
	private String refreshCacheShow() {
		long cacheSize = 0;
		String cacheSizeStr = "0KB";
		File filesDir = getFilesDir();
		File cacheDir = getCacheDir();

		cacheSize += getDirSize(filesDir);
		cacheSize += getDirSize(cacheDir);
		if (isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)
				&& isSDCardAvailable()) {
			File externalCacheDir = getExternalCacheDir(this);
			cacheSize += getDirSize(externalCacheDir);
		}

		if (cacheSize > 0) {
			cacheSizeStr = formatFileSize(cacheSize);
		}

		return cacheSizeStr;
	}

	private boolean isSDCardAvailable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// layInput1 clears the cache, layInput2 opens feedback and layInput3 asks to log out.
		case R.id.layInput1: {
			showTipDialog();
			break;
		}
		case R.id.layInput2: {
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		}
		case R.id.layInput3: {
			showDialog();
			break;
		}
		default:
			break;
		}

	}

	/**
	 * The negative button, labelled exit, logs out. The positive cancel button has a null
	 * listener, so it only closes the dialog.
	 */
	private void showDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.common_logout_tip));
		builder.setNegativeButton(R.string.common_exist,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						DataManager.setUser(null);
						SettingActivity.this.startActivity(new Intent(
								SettingActivity.this, LoginActivity.class));
						SettingActivity.this.finish();

					}
				});
		builder.setPositiveButton(R.string.common_cancel, null);
		builder.show();
	}

	private void showTipDialog() {
		// The size is recomputed on every open, so the message reflects files deleted since the
		// last clear.
		if (dialog == null) {
			dialog = new ConfirmDialog(this);
			dialog.setTitle(getString(R.string.mine_setting_clear_title));
			dialog.setString(String.format(
					getString(R.string.mine_setting_clear_tip),
					refreshCacheShow()));
			dialog.setConfirmText(getString(R.string.common_confirm));
			dialog.setCancelText(getString(R.string.common_cancel));
			dialog.setConfirmListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					clearAppCache(SettingActivity.this);
				}
			});
			dialog.setCancelListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else {
			dialog.setString(String.format(
					getString(R.string.mine_setting_clear_tip),
					refreshCacheShow()));
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	/**
	 * Returns 0 for null or non-directories. Otherwise it recurses, counting file lengths and also
	 * each subdirectory entry's own length. For example, a folder holding files of 100 and 300
	 * bytes and no subfolders yields 400.
	 */
	public static long getDirSize(File file) {
		if (file == null) {
			return 0;
		}
		if (!file.isDirectory()) {
			return 0;
		}

		long dirSize = 0;
		File[] files = file.listFiles();
		for (File f : files) {
			if (f.isFile()) {
				dirSize += f.length();
			} else if (f.isDirectory()) {
				dirSize += f.length();
				dirSize += getDirSize(f); // 递归调用继续统计
			}
		}

		return dirSize;
	}

	public static boolean isMethodsCompat(int versionCode) {
		// Returns true when the running SDK is at or above the given level; callers use it as a
		// gate before getExternalCacheDir.
		int currentVersion = android.os.Build.VERSION.SDK_INT;
		return currentVersion >= versionCode;
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public static File getExternalCacheDir(Context context) {
		return context.getExternalCacheDir();
	}

	/**
	 * 格式化文件大小单位
	 */
	public static String formatFileSize(long fileSize) {
		String fileSizeString = "";
		// Picks the unit by thresholds of 1024, 1048576 and 1073741824 bytes and always prints two
		// decimals. For example, 1536 becomes "1.50KB" and 512 becomes "512.00B".
		DecimalFormat df = new DecimalFormat("#.00");
		if (fileSize < 1024) {
			fileSizeString = df.format((double) fileSize) + "B";
		} else if (fileSize < 1048576) {
			fileSizeString = df.format((double) fileSize / 1024) + "KB";
		} else if (fileSize < 1073741824) {
			fileSizeString = df.format((double) fileSize / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileSize / 1073741824) + "G";
		}
		return fileSizeString;
	}

	public void clearAppCache(Activity activity) {
		// Deletes on a new thread to keep file I/O off the UI thread, then posts the toast through
		// runOnUiThread.
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					clearAppCache();
					msg.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				Runnable action = new Runnable() {
					@Override
					public void run() {
						MyToast.show(getString(R.string.clear_successfully));

					}
				};
				runOnUiThread(action);
			}
		}.start();
	}

	public void clearAppCache() {

		// 清除内部文件及缓存目录
		clearCacheFolder(getFilesDir(), System.currentTimeMillis());
		// Each call takes its own current time, so any entry last modified before that moment can
		// be removed.
		clearCacheFolder(getCacheDir(), System.currentTimeMillis());

		// 清除外部存储中的 keyi 目录
		if (isSDCardAvailable()) {
			// Also clears a "keyi" folder at the external storage root, but only when storage is
			// mounted and the folder exists.
			File dir = Environment.getExternalStorageDirectory();
			File plugDir = new File(dir.getAbsoluteFile() + "/keyi/");
			if (plugDir != null && plugDir.exists()) {
				clearCacheFolder(plugDir, System.currentTimeMillis());
			}
		}

		// 清除外部缓存目录
		if (isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)
				&& isSDCardAvailable()) {
			// Same SDK and storage gate as refreshCacheShow.
			clearCacheFolder(getExternalCacheDir(this),
					System.currentTimeMillis());
		}
	}

	/**
	 * * 清除缓存目录
	 * 
	 * @param dir
	 *            目录
	 * @param curTime
	 *            当前系统时间
	 * @return 删除的文件数
	 */
	private int clearCacheFolder(File dir, long curTime) {
		// Recurses into a subdirectory before trying to delete it, so it is emptied first. Only
		// successful deletions are counted. For example, a folder with one file and one subfolder
		// holding two files returns 4. An exception ends the scan of that folder and keeps the
		// count so far.
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, curTime);
					}
					if (child.lastModified() < curTime) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

}
