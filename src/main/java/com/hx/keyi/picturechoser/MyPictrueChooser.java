/*
 * Lets a user pick images from the album or camera, optionally square-crop them, and show them as
 * thumbnails in a LinearLayout that holds the add button plus up to mMaxCount images. showDialog
 * starts the picker or camera, and the host Activity must pass its onActivityResult arguments to
 * dealOnActivityResult. That method routes each request code either to the crop screen or to the
 * set*Data methods, which all end in addImgView. Each shown image keeps its File as the tag of its
 * ivAddImgView, which getImgFiles reads back. mTempCamaraPictruePath and filePath carry the camera
 * file from the dialog to the result.
 */
package com.hx.keyi.picturechoser;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources.NotFoundException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.firexun.wuliu.photoUtils.localAlbum.bean.PhotoInfo;
import com.fentavik.app.MyApplication;
import com.hx.keyi.MyToast;
import com.hx.keyi.utils.ActionSheetDialog;
import com.hx.keyi.utils.ActionSheetDialog.OnSheetItemClickListener;
import com.hx.keyi.utils.ActionSheetDialog.SheetItemColor;
import com.ky.keyiimageview.CircleImageView;
import com.fentavik.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 图片选择器类
 * 
 * 
 */
public class MyPictrueChooser {

	/**
	 * Request codes passed to startActivityForResult and matched in dealOnActivityResult; the two
	 * *_CUT codes mark results coming back from the crop screen.
	 */
	public final static int REQUEST_CODE_XIANGCHE = 505;
	public final static int REQUEST_CODE_CAMERA = 506;
	public final static int REQUEST_CODE_XIANGCE_CUT = 507;
	public final static int REQUEST_CODE_CAMMER_CUT = 508;
	private static final String SUB_DIR_NAME = "small";

	private int mMaxCount;
	private Activity mActivity;

	/** 添加图片 父容器 */
	protected LinearLayout mParentLinearLayout;

	private View mButtonAdd;

	/**
	 * Numbers the download files img1, img2, ... on external storage; it goes up once per
	 * initImgList call with a non-empty url.
	 */
	private int mDownloadImgNameIndex = 1;
	private ArrayList<String> mStringList = new ArrayList<String>();
	/**
	 * Path the camera was told to write to; it is set in the camera option and read when
	 * REQUEST_CODE_CAMERA returns.
	 */
	private String mTempCamaraPictruePath = "";

	public boolean isCutMode;

	/**
	 * Inflates a fresh com_add_imageview as the add button and appends it, so the container
	 * already holds one child before any image.
	 */
	public MyPictrueChooser(Activity context, LinearLayout pictureContainer,
			int maxCount) {
		mActivity = context;
		mParentLinearLayout = pictureContainer;
		mMaxCount = maxCount;
		mButtonAdd = LayoutInflater.from(mActivity).inflate(
				R.layout.com_add_imageview, null);
		mButtonAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		pictureContainer.addView(mButtonAdd);
	}

	/**
	 * Same as the other constructor but uses the caller's view as the add button; it is still
	 * appended, so it must not already have a parent.
	 */
	public MyPictrueChooser(Activity context, LinearLayout pictureContainer,
			int maxCount, View buttonAdd) {
		mActivity = context;
		mParentLinearLayout = pictureContainer;
		mMaxCount = maxCount;

		mButtonAdd = buttonAdd;
		mButtonAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		pictureContainer.addView(mButtonAdd);
	}

	public void setCutMode(boolean isCutMode) {
		this.isCutMode = isCutMode;
	}

	public boolean isCutMode() {
		return isCutMode;
	};

	private ActionSheetDialog mDialog;

	public void showDialog() {
		// The dialog is built once and reused; its listeners read isCutMode and the image count at
		// click time, so later setCutMode calls still take effect.
		if (mDialog == null) {
			mDialog = new ActionSheetDialog(mActivity).builder().setCancelable(false)
					.setCanceledOnTouchOutside(true)
					.addSheetItem(MyApplication.getInstance().getString(R.string.pick_from_album), SheetItemColor.Blue,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									if (!isCutMode) {
										Intent intent = new Intent(mActivity, SelectPhotoActivity.class);
										// Without crop, opens SelectPhotoActivity limited to the
										// space left: with mMaxCount 9 and 3 images shown,
										// KEY_IMG_MAX_SIZE is 6.
										int leftSize = mMaxCount;
										FormFile[] formFiles = getImgFiles();
										if (formFiles != null)
											leftSize -= formFiles.length;
										intent.putExtra("KEY_IMG_MAX_SIZE", leftSize);
										Bundle bundle = new Bundle();
										ArrayList<String> tDataList = new ArrayList<String>();
										for (String s : mStringList) {
											if (!s.contains("default")) {
												tDataList.add(s);
											}
										}
										bundle.putStringArrayList("dataList", tDataList);
										intent.putExtras(bundle);
										mActivity.startActivityForResult(intent, REQUEST_CODE_XIANGCHE);
									} else {
										// In cut mode, uses the system picker for a single image,
										// whose Uri then goes to startPhotoZoom.
										Intent intent = new Intent(Intent.ACTION_PICK, null);
										intent.setDataAndType(Media.EXTERNAL_CONTENT_URI,
												"image/*");
										mActivity.startActivityForResult(
												intent, REQUEST_CODE_XIANGCHE);
									}
								}
							})
					.addSheetItem(MyApplication.getInstance().getString(R.string.pick_from_camera),
							SheetItemColor.Blue, new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {

									Intent intentToCamera = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// The photo goes to keyi/pictures on external storage, named
									// from the current time as yyyyMMdd_HHmmss.jpg; filePath is
									// kept and later used as the folder for cropped images.
									filePath = Environment .getExternalStorageDirectory() + "/keyi/pictures";
									File dir = new File(filePath);
									if (!dir.exists())
										dir.mkdirs();
									DateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
									java.util.Date date = new Date();
									fileName = format.format(date) + ".jpg";
									File photoFile = new File(dir,
											fileName);
									if (photoFile != null)
										mTempCamaraPictruePath = photoFile
												.getPath();
									intentToCamera.putExtra(
											MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(photoFile));
									mActivity.startActivityForResult(
											intentToCamera,
											REQUEST_CODE_CAMERA);
								}
							});
		}
		mDialog.show();
	}

	String fileName;
	String filePath;

	/**
	 * 对Activity中onActivityResult返回数据进行处理方法
	 * 
	 * @return 是否处理完毕
	 */
	public boolean dealOnActivityResult(int requestCode, int resultCode,Intent data) {
		switch (requestCode) {
		case MyPictrueChooser.REQUEST_CODE_XIANGCHE:
			if (data == null) {
				return false;
			} else {
				if (isCutMode) {
					startPhotoZoom(data.getData(), REQUEST_CODE_XIANGCE_CUT);
				} else {
					setPicData(data);
				}
			}
			break;
		case MyPictrueChooser.REQUEST_CODE_CAMERA:
			// The camera's Intent is not used; the file at mTempCamaraPictruePath is the result,
			// and in cut mode its file Uri goes to the crop screen.
			if (isCutMode) {
				File cameraFile = new File(mTempCamaraPictruePath);
				if (!cameraFile.exists()) {
					MyToast.show(R.string.SDCard_error);
					return false;
				}
				Uri fileUri = Uri.fromFile(cameraFile);
				startPhotoZoom(fileUri, REQUEST_CODE_CAMMER_CUT);
			} else {
				if (!new File(mTempCamaraPictruePath).exists()) {
					MyToast.show(R.string.SDCard_error);
					return false;
				} else {
					setCameraData(data);
				}
			}
			break;
		case REQUEST_CODE_XIANGCE_CUT:
			if (data == null) {
				return false;
			} else {
				setCutPicData(data);
			}
			break;
		case REQUEST_CODE_CAMMER_CUT:
			if (data == null) {
				return false;
			} else {
				setCutPicData(data);
			}
			break;

		default:
			return false;
		}
		checkShowAddButton();
		return true;
	}

	/** 结束之后检查是否需要显示添加按钮 */

	private void checkShowAddButton() {
		// The child count includes the add button, so with mMaxCount 3 the button hides once three
		// images are shown (four children).
		if (mParentLinearLayout.getChildCount() >= mMaxCount + 1) {
			mButtonAdd.setVisibility(View.GONE);
		} else {
			mButtonAdd.setVisibility(View.VISIBLE);
		}
	}

	private void setPicData(Intent data) {
		ArrayList<PhotoInfo> hasList = (ArrayList<PhotoInfo>) data.getSerializableExtra("RESULT_PHOTOS_LIST");
		int size = hasList.size();
		int currentImgSize = mParentLinearLayout.getChildCount();
		int maxCanLoadSize = mMaxCount + 1;

		// All or nothing: with mMaxCount 9 and five children (button plus four images), picking
		// six gives 11 > 10, so a toast shows and none is added; picking five fits exactly.
		if (currentImgSize + size > maxCanLoadSize) {
			MyToast.show(String.format(MyApplication.getInstance().getString(R.string.more_upload_picture), mMaxCount));
		} else {
			for (int i = 0; i < size; i++) {
				File imgFile = new File(hasList.get(i).getPath_absolute());
				addImgView(imgFile);
			}
		}
	}

	private void setCutPicData(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// startPhotoZoom sets return-data, so the bitmap itself comes back under "data"; it is
			// saved as temp.jpg in filePath, which only the camera option assigns, and the saved
			// path is shown.
			Bitmap bitmap = extras.getParcelable("data");

			String path;
			try {
				path = ZoomBitmap.saveImg(bitmap, filePath, "temp.jpg");
				File upFile = new File(path);
				addImgView(upFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setCameraData(Intent data) {
		// Ignores the Intent and passes the camera file, the "small" sub-folder name and the dp150
		// size to ZoomBitmap.getSmallBitmap, then shows the file at the returned path; on an
		// exception nothing is added.
		File cameraFile = new File(mTempCamaraPictruePath);
		if (cameraFile.exists()) {
			String path = cameraFile.getPath();

			try {
				path = ZoomBitmap.getSmallBitmap(path, SUB_DIR_NAME,
						(int) mActivity.getResources().getDimension(R.dimen.dp150));
				File upFile = new File(path);
				addImgView(upFile);
			} catch (NotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 
	 * 将本地图片添加到容器中并显示
	 */
	private void addImgView(final File imgFile) {
		if (imgFile == null)
			return;
		if (!imgFile.exists())
			return;
		// The view is added before decoding, so if getSmallBitmap throws, the entry stays with its
		// File tag but no thumbnail, and checkShowAddButton is not run.
		ImageView iv = addToLinearLayout(imgFile);

		String uri = imgFile.getAbsolutePath();
		try {
			Bitmap bitmap = ZoomBitmap.getSmallBitmap(uri,(int) mActivity.getResources().getDimension(R.dimen.dp150));
			iv.setImageBitmap(bitmap);
			checkShowAddButton();
		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 
	 * 通过下载图片的方式展示图片
	 */
	private void addImgView(final String urlStr) {
		if (TextUtils.isEmpty(urlStr)){
			return;
		}
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			File file;
			{
				String myPicPath;
				// The instance initializer runs on the calling thread when the task is created, so
				// each download gets its own file name before work starts.
				myPicPath = Environment.getExternalStorageDirectory() + "/img" + (mDownloadImgNameIndex++);
				file = new File(myPicPath);
			}
			boolean success = false;

			@Override
			protected Void doInBackground(Void... params) {
				try {
					URL url = new URL(urlStr);
					HttpURLConnection urlConn = (HttpURLConnection) url
							.openConnection();
					InputStream is = urlConn.getInputStream();
					FileOutputStream fs = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int length = is.read(buffer, 0, buffer.length);
					// Copies 1 KB at a time until read returns -1 or 0; success is set only if the
					// loop ends without an exception.
					while ((length != -1 && length > 0)) {
						fs.write(buffer, 0, length);
						fs.flush();
						length = is.read(buffer, 0, buffer.length);
					}
					success = true;
					is.close();
					fs.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Runs on the UI thread, so the downloaded file is added to the container here,
				// and only after a completed copy.
				if (success)
					addImgView(file);
			}
		};
		task.execute();
	}

	/**
	 * Optional placeholder bitmap put in every new image view before its own thumbnail is decoded.
	 */
	private Bitmap resImgId;

	public void setResImgBitmap(Bitmap resId) {
		this.resImgId = resId;
	}

	/**
	 * Appends the new image after the existing children; when the container is already full, the
	 * overflow branch removes images after the add button before adding it.
	 */
	private ImageView addToLinearLayout(File imgFile) {

		View layout = LayoutInflater.from(mActivity).inflate(
				R.layout.com_add_imageview, null);
		CircleImageView iv = (CircleImageView) layout
				.findViewById(R.id.ivAddImgView);
		if (resImgId != null) {
			System.out.println();
			iv.setImageBitmap(resImgId);
		}
		// getImgFiles reads this File tag back; clicking the image opens the same album or camera
		// dialog.
		iv.setTag(imgFile);
		// 点击重新选择图片
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		// When full, removes removeCount + 1 views starting just after the add button: with
		// mMaxCount 3 and four children, removeCount is 0, the view at index 1 goes, and appending
		// keeps four children.
		if (mParentLinearLayout.getChildCount() >= mMaxCount + 1) {
			int removeCount = mParentLinearLayout.getChildCount() - mMaxCount
					- 1;
			for (int i = 0; i <= removeCount; i++) {
				mParentLinearLayout.removeViewAt(i + 1);
			}
			mParentLinearLayout.addView(layout);
		} else {
			mParentLinearLayout.addView(layout);
		}
		return iv;
	}
	private OnClickListener mDeleteListner = new OnClickListener() {

		@Override
		public void onClick(View v) {
			View layout = (View) v.getTag();
			mParentLinearLayout.removeView(layout);
			checkShowAddButton();
		}
	};

	/**
	 * 获取所有选定图片
	 * 
	 * @return 选定图片对应的FormFile数组
	 */
	public FormFile[] getImgFiles() {
		// Collects each child's tagged File in container order, skipping children without
		// ivAddImgView or with a null tag.
		ArrayList<File> list = new ArrayList<File>();
		int childCount = mParentLinearLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View parentView = mParentLinearLayout.getChildAt(i);
			View childView = parentView.findViewById(R.id.ivAddImgView);
			if (childView != null) {
				File f = (File) childView.getTag();
				if (f != null)
					list.add(f);
			}
		}
		int resultCount = list.size();
		FormFile[] formFiles = new FormFile[resultCount];
		// Form field names count from 1, so the first file is "file1"; an empty container gives an
		// empty array.
		for (int i = 1; i <= resultCount; i++) {
			File file = list.get(i - 1);
			FormFile formFile = new FormFile(file.getName(), file, "file" + i, null, null);
			formFiles[i - 1] = formFile;
		}

		return formFiles;
	}

	/** 根据提供的图片地址url下载并显示图片 */
	public void initImgList(String uri) {
		// Downloads in the background and appends the image when done; an empty or null url does
		// nothing.
		addImgView(uri);

	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri 待裁剪图片的uri
	 * @param code 请求码
	 */

	public void startPhotoZoom(Uri uri, int code) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop=true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX,aspectY是宽高的比例，这里设置正方形
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// Makes the crop screen put the cropped bitmap in the result extras under "data", which
		// setCutPicData reads.
		intent.putExtra("return-data", true);
		mActivity.startActivityForResult(intent, code);
	}

	public static String getRealFilePath(final Context context, final Uri uri) {
		if (null == uri)
			return null;
		// A null or file scheme gives the Uri path directly, and a content Uri is resolved through
		// the MediaStore DATA column of its first row. Any other scheme, or a query with no row or
		// column, gives null.
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA },
					null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

}
