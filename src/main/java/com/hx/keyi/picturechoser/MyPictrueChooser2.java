/*
 * Lets a user pick up to a set number of images from a picker screen, the system gallery or the
 * camera, shows each one as a thumbnail in a LinearLayout, and returns them as numbered FormFile
 * upload fields. An add view sits in the layout as its first child; tapping it or any thumbnail
 * opens a two-item action sheet that starts another activity for a result. The host activity must
 * forward its onActivityResult calls to dealOnActivityResult. That method routes each result by
 * request code, either straight to a thumbnail or, in cut mode, through a square crop step first.
 * The layout's child count, add view included, is the shared state that both limits and counts the
 * pictures.
 */
package com.hx.keyi.picturechoser;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.firexun.wuliu.photoUtils.localAlbum.bean.PhotoInfo;
import com.fentavik.app.MyApplication;
import com.hx.keyi.MyToast;
import com.hx.keyi.utils.ActionSheetDialog;
import com.hx.keyi.utils.LogUtils;
import com.fentavik.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyPictrueChooser2 {

    /**
     * The four request codes tell the camera, the album pick and the two crop returns apart in
     * dealOnActivityResult, so they must not collide with other request codes the host activity
     * uses.
     */
    public static final int REQUEST_CODE_CAMERA = 506;
    public static final int REQUEST_CODE_XIANGCHE = 505;
    public static final int REQUEST_CODE_XIANGCE_CUT = 507;
    /**
     * Sub directory name passed to ZoomBitmap.getSmallBitmap when a camera photo is shrunk.
     */
    private static final String SUB_DIR_NAME = "small";
    public static final int REQUEST_CODE_CAMMER_CUT = 508;
    protected LinearLayout mParentLinearLayout;
    private Activity mActivity;
    private View mButtonAdd;
    /**
     * Maximum number of pictures, not counting the add view, which is why layout checks compare
     * the child count with mMaxCount + 1.
     */
    private int mMaxCount;
    /**
     * Built on the first showDialog call and reused afterwards.
     */
    private ActionSheetDialog mDialog;
    /**
     * Suffix for download file names; each addImgView(String) call takes the next value, so
     * downloads land in img1, img2 and so on under the external storage root.
     */
    private int mDownloadImgNameIndex = 1;

    /**
     * Inflates the add view from the same item layout used for thumbnails and adds it to the
     * parent, so it becomes the first child when the layout starts empty.
     */
    public MyPictrueChooser2(Activity activity, LinearLayout parentLayout, int maxCount) {
        mActivity = activity;
        mParentLinearLayout = parentLayout;
        mMaxCount = maxCount;
        mButtonAdd = LayoutInflater.from(mActivity).inflate(R.layout.com_add_imageview2, null);
        mButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        parentLayout.addView(mButtonAdd);
    }

    /**
     * Same as the other constructor but with a caller-supplied add view; it is still added to
     * parentLayout here, so it must not already have a parent.
     */
    public MyPictrueChooser2(Activity activity, LinearLayout parentLayout, int maxCount, View addView) {
        mActivity = activity;
        mParentLinearLayout = parentLayout;
        mMaxCount = maxCount;
        mButtonAdd = addView;
        mButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        parentLayout.addView(mButtonAdd);
    }

    /**
     * The listeners read isCutMode and mMaxCount when tapped, not when the sheet is built, so
     * setCutMode calls made after the first showDialog still take effect.
     */
    public void showDialog() {
        if (mDialog == null) {
            mDialog = new ActionSheetDialog(mActivity)
                    .builder().setCancelable(false).setCanceledOnTouchOutside(true)
                    .addSheetItem(MyApplication.getInstance().getString(R.string.pick_from_album), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {

                            // Without cut mode, the picker screen gets the number of free slots:
                            // with mMaxCount 9 and three thumbnails shown, getImgFiles returns
                            // three files and KEY_IMG_MAX_SIZE is 6.
                            if (!isCutMode) {
                                Intent intent = new Intent(mActivity, SelectPhotoActivity.class);
                                int maxCount = mMaxCount;
                                FormFile[] formFiles = getImgFiles();
                                if (formFiles != null) {
                                    maxCount -= formFiles.length;
                                }

                                intent.putExtra("KEY_IMG_MAX_SIZE", maxCount);
                                // 要写在Extra
                                Bundle mBundle = new Bundle();
                                ArrayList<String> dataList = new ArrayList<String>();
                                // Entries containing "default" are left out of the list passed to
                                // the picker.
                                for (String now : mStringList) {
                                    if (!now.contains("default")) {
                                        dataList.add(now);
                                    }

                                }
                                mBundle.putStringArrayList("dataList", dataList);
                                intent.putExtras(mBundle);

                                mActivity.startActivityForResult(intent, REQUEST_CODE_XIANGCHE);
                            } else {
                                // Cut mode uses the system gallery for a single image, whose Uri
                                // comes back in data.getData(). Both branches use
                                // REQUEST_CODE_XIANGCHE, so dealOnActivityResult decides by
                                // isCutMode which result shape to expect.
                                Intent i = new Intent(Intent.ACTION_PICK, null);

                                i.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                mActivity.startActivityForResult(i, REQUEST_CODE_XIANGCHE);
                            }

                        }
                    })
                    .addSheetItem(MyApplication.getInstance().getString(R.string.pick_from_camera), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intentToCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            //用于保存调用相机拍照后所生成的文件
                            filePath = Environment.getExternalStorageDirectory() + "/keyi/pictures";
                            File file = new File(filePath);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // The name has one-second resolution, so two captures within the same
                            // second write to the same file.
                            fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
                                    + ".jpg";
                            File timestampFile = new File(file, fileName);
                            if (timestampFile != null) {
                                // The path is kept because the camera writes to EXTRA_OUTPUT and
                                // the result intent is not read for the picture;
                                // dealOnActivityResult and setCameraData read the path back from
                                // this field.
                                mTempCamaraPictruePath = timestampFile.getPath();
                            }
                            Uri u = Uri.fromFile(timestampFile);
                            intentToCamera.putExtra(MediaStore.EXTRA_OUTPUT, u);

                            // 跳转到调用系统相机
                            mActivity.startActivityForResult(intentToCamera, REQUEST_CODE_CAMERA);
                        }
                    });
        }
        mDialog.show();
    }

    /**
     * Chooses between using picked images directly and a 150 by 150 crop step; it is read both at
     * tap time and when results arrive, so it should not change between the two.
     */
    private boolean isCutMode;
    private String filePath;

    public void setCutMode(boolean isCutmode) {
        isCutMode = isCutmode;
    }

    public boolean isCutMode() {
        return isCutMode;
    }

    /**
     * Returns true when the request code belongs to this chooser and the result was used, then
     * refreshes the add view. It returns false for unknown codes or missing data, so the caller
     * can fall through to its own handling. resultCode is not checked.
     */
    public boolean dealOnActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_XIANGCHE:
                if (data != null) {
                    if (isCutMode) {
                        startPhotoZoom(data.getData(), REQUEST_CODE_XIANGCE_CUT);
                    } else {
                        setPicData(data);
                    }

                } else {
                    return false;
                }
                break;
            // In cut mode the photo at mTempCamaraPictruePath goes to the crop activity, and a
            // missing file shows the SD card error toast and returns false. Otherwise
            // setCameraData shrinks and adds the photo, doing nothing if the file is missing.
            case REQUEST_CODE_CAMERA:
                if (isCutMode) {
                    File file = new File(mTempCamaraPictruePath);
                    if (!file.exists()) {
                        MyToast.show(R.string.SDCard_error);
                        return false;
                    }
                    startPhotoZoom(Uri.fromFile(file), REQUEST_CODE_CAMMER_CUT);
                } else {
                    setCameraData(data);
                }

                break;

            // Both crop results carry the cropped bitmap in their extras because startPhotoZoom
            // asks for return-data.
            case REQUEST_CODE_XIANGCE_CUT:
                if (data != null) {
                    setCutPicData(data);

                } else {
                    return false;
                }


                break;
            case REQUEST_CODE_CAMMER_CUT:
                LogUtils.e("MyPictrueChooser2", "REQUEST_CODE_XIANGCE_CUT");
                if (data == null) {
                    LogUtils.e("MyPictrueChooser2", "null == data");
                    return false;
                }
                LogUtils.e("MyPictrueChooser2", "null != data");

                setCutPicData(data);


                break;

            default:
                return false;

        }

        // Runs after every handled result, including the two cases that only start a crop and have
        // added no thumbnail yet.
        checkShowAddButton();

        return true;
    }

    /**
     * The add view is one of the children, so with mMaxCount 3 it hides once there are 4 children
     * (the add view plus three thumbnails) and reappears after a deletion.
     */
    private void checkShowAddButton() {
        Log.e("checkShowAddButton", "mParentLinearLayout.getChildCount ( ) = " + mParentLinearLayout.getChildCount());
        if (mParentLinearLayout.getChildCount() >= mMaxCount + 1) {
            mButtonAdd.setVisibility(View.GONE);
        } else {
            mButtonAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the bitmap that the crop activity put under "data", writes it to a new temp-prefixed
     * JPEG and adds that file as a thumbnail. Without extras nothing is added, and any save error
     * is only printed.
     */
    private void setCutPicData(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            String path = null;

            try {
                // The cropped bitmap is saved under the camera folder path with a time-based name.
                // filePath is only set after the camera option has been used once.
                path = ZoomBitmap.saveImg(photo, filePath, "temp" + System.currentTimeMillis() + ".jpg");
                File file = new File(path);
                addImgView(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the system crop activity for a 1:1 selection scaled to 150 by 150 pixels and returned
     * as a bitmap in the result extras rather than as a file; requestCode separates the camera and
     * gallery sources in the later result.
     */
    public void startPhotoZoom(Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Adds every path from the picker's PhotoInfo list, or none at all. With mMaxCount 9 and 4
     * children, picking 7 gives 11, which is over the limit of 10, so only the limit toast is
     * shown; picking 6 adds all six.
     */
    private void setPicData(Intent data) {
        ArrayList<PhotoInfo> list = (ArrayList<PhotoInfo>) data.getSerializableExtra(
                "RESULT_PHOTOS_LIST");
        int count = list.size();
        int imgViewCount = mParentLinearLayout.getChildCount();
        if (imgViewCount + count > mMaxCount + 1) {
            MyToast.show(String.format(MyApplication.getInstance().getString(R.string.more_upload_picture), mMaxCount));
        } else {
            File upFile;
            for (int i = 0; i < count; i++) {
                upFile = new File(list.get(i).getPath_absolute());
                addImgView(upFile);
            }
        }


    }

    /**
     * The data intent is not read. The picture is taken from the path chosen when the camera was
     * started and downscaled by ZoomBitmap into the small sub directory at about 150dp; that
     * smaller copy is the one shown and later returned by getImgFiles.
     */
    private void setCameraData(Intent data) {
        //用于保存调用相机拍照后所生成的文件
        File tmpFile = new File(mTempCamaraPictruePath);
        if (tmpFile.exists()) {
            File upFile;
            String mTempPathOld = tmpFile.getPath();

            try {
                String destPath = ZoomBitmap.getSmallBitmap(mTempPathOld, SUB_DIR_NAME, (int) mActivity.getResources().getDimension(R.dimen.dp150));
                upFile = new File(destPath);
                addImgView(upFile);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String mTempCamaraPictruePath = "";
    private String fileName;

    /**
     * The thumbnail view is added before decoding, so if decoding throws, an empty image view
     * stays in the layout and the add view visibility is not refreshed here.
     */
    private void addImgView(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        ImageView iv = addToLinearLayout(file);
        String uri = file.getAbsolutePath();
        Log.e("addImgView", "uri = " + uri);
        try {
            Bitmap bitmap = ZoomBitmap.getSmallBitmap(uri, (int) mActivity.getResources().getDimension(R.dimen.dp150));
            iv.setImageBitmap(bitmap);
            checkShowAddButton();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips empty URLs; otherwise downloads the image on a background thread and passes the result
     * to addImgView(File) on the main thread.
     */
    private void addImgView(final String urlStr) {
        if (!TextUtils.isEmpty(urlStr)) {

            // Downloads the image to external storage, then shows it
            AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

                boolean success = false;
                private File file;

                {
                    // The instance initializer runs when the task is created on the calling
                    // thread, so each download takes its own name index before any background work
                    // starts.
                    String filePath = Environment.getExternalStorageDirectory() + "/img" + mDownloadImgNameIndex++;
                    file = new File(filePath);
                }

                @Override
                protected Void doInBackground(Void... params) {
                    InputStream inputStream = null;
                    FileOutputStream fos = null;
                    try {
                        URL url = new URL(urlStr);
                        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                        inputStream = httpURLConnection.getInputStream();
                        fos = new FileOutputStream(file);
                        // Copies the response in 1 KB chunks until read reports the end of the
                        // stream; success is set only if the whole copy finishes without an
                        // exception.
                        byte[] buffer = new byte[1024];
                        int byteread = 0;
                        byteread = inputStream.read(buffer, 0, 1024);
                        while (byteread != -1 && byteread > 0) {
                            fos.write(buffer, 0, byteread);
                            fos.flush();
                            byteread = inputStream.read(buffer, 0, 1024);
                        }
                        success = true;
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            inputStream.close();
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // onPostExecute runs on the main thread, so the layout can be changed here; a
                    // failed download adds nothing and leaves any partly written file in place.
                    if (success) {
                        addImgView(file);
                    }
                }
            };
            asyncTask.execute();
        }

    }

    /**
     * Expects the clicked view's tag to hold the item view to remove; removing it frees a slot, so
     * the add view is checked again.
     */
    private View.OnClickListener mDeleteListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View view = (View) v.getTag();
            mParentLinearLayout.removeView(view);
            checkShowAddButton();

        }
    };
    private ArrayList<String> mStringList = new ArrayList<String>();

    /**
     * Items use the same layout as the default add view. The ImageView keeps its File as a tag,
     * which getImgFiles reads back, and tapping the image reopens the picker sheet.
     */
    private ImageView addToLinearLayout(File file) {
        View item = LayoutInflater.from(mActivity).inflate(
                R.layout.com_add_imageview2, null);
        ImageView iv = (ImageView) item.findViewById(R.id.ivAddImgView2);
        iv.setTag(file);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        // When the layout is full, items after index 0 are removed before the new one is added.
        // With mMaxCount 3 and 4 children, removeCount is 0 and only index 1 goes. With 5
        // children, removeCount is 1, so index 1 is removed and then index 2 of the shifted list,
        // leaving 3 children before the new item makes 4.
        if (mParentLinearLayout.getChildCount() >= mMaxCount + 1) {

            int removeCount = mParentLinearLayout.getChildCount() - mMaxCount - 1;
            for (int i = 0; i <= removeCount; i++) {
                mParentLinearLayout.removeViewAt(i + 1);
            }
            mParentLinearLayout.addView(item);
        } else {
            mParentLinearLayout.addView(item);
        }
        mParentLinearLayout.invalidate();
        return iv;
    }


    /**
     * Collects the File tags of all children in layout order; children without the ImageView id or
     * without a tag are skipped, so a view with no tag, such as the add view, contributes nothing.
     */
    public FormFile[] getImgFiles() {
        ArrayList<File> files = new ArrayList<File>();

        int imgCount = mParentLinearLayout.getChildCount();
        for (int i = 0; i < imgCount; i++) {
            View item = mParentLinearLayout.getChildAt(i);
            View iv = item.findViewById(R.id.ivAddImgView2);
            if (iv == null) {
                continue;
            }
            File file = (File) iv.getTag();
            if (file == null) {
                continue;
            }
            files.add(file);
        }
        int count = files.size();
        FormFile[] formfiles = new FormFile[count];
        File file;
        // Field names are 1-based, so two images become file1 and file2. With no images the result
        // is an empty array, not null.
        for (int i = 1; i <= count; i++) {
            file = files.get(i - 1);
            formfiles[i - 1] = new FormFile(file.getName(), file, "file" + i, null, null);
        }
        return formfiles;
    }

    /**
     * Entry point for showing an image already held at a URL; it is downloaded first and appears
     * only if the download succeeds.
     */
    public void initImgList(String urlStr) {
        addImgView(urlStr);
    }


}
