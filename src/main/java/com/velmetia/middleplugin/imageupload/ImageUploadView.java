/*
 * Shows a grid of image thumbnails inside a LinearLayout and tracks which entries are already on
 * the server and which are local picks awaiting upload. imagePaths is the displayed order: urls
 * from setImages first, then paths from appendImages. removeImage relies on that order to choose
 * which backing list to trim. Every list change rebuilds the grid in refreshViews, which adds a
 * trailing add cell while there is room. addUrlPairs records the remote url each local file
 * became, and joinUrls merges both lists into one comma-separated string. A face-photo mode shows
 * a single circular image instead.
 */
package com.velmetia.middleplugin.imageupload;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velmetia.middleplugin.R;
import com.velmetia.middleplugin.activity.BaseActivity;
import com.ky.keyiimageview.CircleImageView;
import com.ky.syntask.image.ImageLoader;

import java.util.ArrayList;

public class ImageUploadView
{
    private LinearLayout container;

    /**
     * Urls already on the server; they fill the first remoteUrls.size() positions of imagePaths.
     */
    private ArrayList<String> remoteUrls = new ArrayList<>();

    private ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Local picks; their order matches the tail of imagePaths after the remote urls.
     */
    private ArrayList<String> localPaths = new ArrayList<>();

    /**
     * Local-path-to-remote-url records from addUrlPairs, read by findRemoteUrl; only setImages
     * clears them.
     */
    private ArrayList<UrlPair> urlPairs = new ArrayList<>();

    /**
     * Plain value for getUrl and setUrl; nothing else in this class reads it.
     */
    private String url = "";

    //该控件是否用于显示头像照片
    private boolean facePhoto = false;
    //该控件的列数
    private int columns = 0;
    private Context context;
    //该控件的最大数目
    private int maxCount = 0;
    //图片显示尺寸
    private int itemWidth = -1;
    /**
     * Applied to each thumbnail only when both itemWidth and itemHeight are positive; otherwise
     * the item layout keeps its own size.
     */
    private int itemHeight = -1;

    /**
     * These display flags are read only while the grid is being built, so a change takes effect at
     * the next refresh.
     */
    private boolean showDeleteButton = true;

    private boolean showAddButton = true;

    private boolean clickToPreview = false;

    /**
     * The same object as context, cast in the constructor; it makes the permission requests before
     * the add listener is called.
     */
    private BaseActivity activity;

    //头像图片的地址
    private String faceImageUrl;

    private AddImageListener addImageListener;

    private DeleteImageListener deleteListener;

    private ImageClickListener clickListener;

    /**
     * context must be a BaseActivity, or the cast below throws ClassCastException. columns must be
     * above zero, because refreshViews computes i % columns. Nothing is drawn until images are set
     * or appended.
     */
    public ImageUploadView(Context context, LinearLayout container, boolean facePhoto
            , int columns, int maxCount)
    {
        this.container = container;
        this.facePhoto = facePhoto;
        this.columns = columns;
        this.context = context;
        this.maxCount = maxCount;
        activity = (BaseActivity)context;
    }

    public String getUrl()
    {
        return url;
    }

    /**
     * 获取图片数目
     */
    public int getImageCount()
    {
        //看是不是只显示头像
        if (facePhoto && !TextUtils.isEmpty(faceImageUrl))
        {
            // In face-photo mode with a url set, the count is 1 whatever the lists hold; otherwise
            // it is the number of grid images, not counting the add cell.
            return 1;
        }
        return imagePaths.size();
    }


    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setAddListener(AddImageListener addListener)
    {
        this.addImageListener = addListener;
    }

    public void setClickListener(ImageClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    /**
     * Replaces all state and treats every path as already uploaded, so all go to remoteUrls and
     * none needs a url pair; a null list leaves the view unchanged.
     */
    public void setImages(ArrayList<String> paths)
    {
        if (paths == null)
        {
            return;
        }

        imagePaths.clear();
        localPaths.clear();
        urlPairs.clear();
        remoteUrls.clear();

        imagePaths.addAll(paths);
        remoteUrls.addAll(paths);
        refreshViews();
    }

    /**
     * 设置头像照片地址
     */
    public void setFaceImageUrl(String url)
    {
        // Draws the face view at once, discarding whatever grid the container held.
        faceImageUrl = url;
        showFaceImage();
    }

    /**
     * Like the other display setters here, this does not redraw; call it before images are set or
     * appended.
     */
    public void setShowAddButton(boolean show)
    {
        showAddButton = show;
    }

    public void setClickToPreview(boolean click)
    {
        clickToPreview = click;
    }

    public void setShowDeleteButton(boolean show)
    {
        showDeleteButton = show;
    }

    /**
     * Pairs are matched by index, e.g. local [p1, p2] with remote [r1, r2] maps p1 to r1 and p2 to
     * r2. A null list or lists of unequal length are rejected whole, with only a log line. Pairs
     * accumulate, and findRemoteUrl takes the first match when a path repeats.
     */
    public void addUrlPairs(ArrayList<String> localUrls, ArrayList<String> remoteUrls)
    {
        if (localUrls == null || remoteUrls == null || localUrls.size() != remoteUrls.size())
        {
            Log.d("MyImageViewControl", "setImagesQiniuUrl  数据有问题");
            return;
        }

        int len = localUrls.size();

        for (int i = 0; i < len; i++)
        {
            String localUrl = localUrls.get(i);
            String remoteUrl = remoteUrls.get(i);

            UrlPair pair = new UrlPair();
            pair.localPath = localUrl;
            pair.remoteUrl = remoteUrl;

            urlPairs.add(pair);
        }
    }

    public int getMaxCount()
    {
        return maxCount;
    }

    /**
     * New picks count as local files awaiting upload. With maxCount 1, the previous image, remote
     * or local, is dropped so the new pick replaces it; url pairs are kept.
     */
    public void appendImages(ArrayList<String> paths)
    {
        if (paths == null)
        {
            return;
        }

        //如果是只选择一张照片
        if (maxCount == 1)
        {
            imagePaths.clear();
            localPaths.clear();
            remoteUrls.clear();
        }

        imagePaths.addAll(paths);
        localPaths.addAll(paths);
        refreshViews();
    }

    /**
     * 统一url
     */
    public String joinUrls()
    {
        // Remote urls come first, then each local path mapped to its uploaded url, matching the
        // imagePaths order. A local path without a pair adds an empty entry, e.g. remote [a] and
        // unpaired local [p] build "a,," and return "a,". With both lists empty, the result is the
        // empty string.
        String res = "";
        int len = remoteUrls.size();
        for (int i = 0; i < len; i++)
        {
            String remoteUrl = remoteUrls.get(i);
            res = res + remoteUrl + ",";
        }
        int len2 = localPaths.size();
        for (int i = 0; i < len2; i++)
        {
            String localPath = localPaths.get(i);
            String remoteUrl = findRemoteUrl(localPath);
            res = res + remoteUrl + ",";
        }
        if (res.length() > 0)
        {
            // Drops the comma appended after the last entry.
            return res.substring(0, res.length() - 1);

        } else
        {
            return res;
        }
    }

    private String findRemoteUrl(String localPath)
    {
        // A null or empty path maps to the empty string without searching.
        if (TextUtils.isEmpty(localPath))
        {
            return "";
        }

        int len = urlPairs.size();
        for (int i = 0; i < len; i++)
        {
            UrlPair pair = urlPairs.get(i);
            if (localPath.equals(pair.localPath))
            {
                return pair.remoteUrl;
            }
        }
        return "";
    }

    private void removeImage(int index)
    {
        // index is a position in imagePaths. Positions below remoteUrls.size() are remote urls;
        // the rest are local paths offset by that size, e.g. with 2 remote and 3 local entries,
        // index 3 removes localPaths[1].
        int indexHost = 0;
        int len = remoteUrls.size();
        if (index < len)
        {
            indexHost = index;
            remoteUrls.remove(indexHost);
        } else
        {
            indexHost = index - len;
            localPaths.remove(indexHost);
        }
        // imagePaths is trimmed at the same index, so the display order still matches
        // remote-then-local.
        imagePaths.remove(index);
        refreshViews();
    }

    private class UrlPair
    {
        String localPath;

        String remoteUrl;
    }

    /**
     * 显示头像照片
     */
    private void showFaceImage()
    {
        // The face view replaces everything in the container, so it and the grid from refreshViews
        // are never shown together; whichever is drawn last wins.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        View imageItem = inflater.inflate(R.layout.face_image_upload_item_layout, null, false);
        ImageView ivHost = (CircleImageView) imageItem.findViewById(R.id.iv_upload_image);
        if (itemWidth > 0 && itemHeight > 0)
        {
            ViewGroup.LayoutParams ivParams = ivHost.getLayoutParams();
            ivParams.width = itemWidth;
            ivParams.height = itemHeight;
            ivHost.setLayoutParams(ivParams);
        }
        ImageLoader.getInstance().loadFaceImage(faceImageUrl,ivHost);
        ivHost.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Storage permission is checked first, then camera. If either request returns
                // false, the tap ends without calling the add listener.
                boolean permission = activity
                        .requestPermissionIfNeeded(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                103);
                if(!permission){
                    return;
                }
                boolean cameraPermission = activity
                        .requestPermissionIfNeeded(activity, Manifest.permission.CAMERA,
                                100);
                if (!cameraPermission) {
                    return;
                }


                if (addImageListener != null)
                {
                    addImageListener.onAddImage();
                }
            }
        });
        container.addView(imageItem);
    }

    private void refreshViews()
    {
        container.removeAllViews();
        // One extra cell is reserved for the add button while fewer than maxCount images exist;
        // e.g. maxCount 9 with 4 images gives 5 cells, and with 9 images gives 9 cells and no add
        // cell.
        int showViewCount = imagePaths.size();
        boolean needAddIcon = false;
        if (showViewCount < maxCount)
        {
            showViewCount++;
            needAddIcon = true;
        }

        // When present, the add cell is always the last one.
        int showAddIndex = showViewCount - 1;

        LinearLayout childLayout = null;
        LayoutParams childParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < showViewCount; i++)
        {
            // A new row starts every columns cells, e.g. columns 3 with 5 cells gives rows of 3
            // and 2; this also sets childLayout before the first addView below.
            if (i % columns == 0)
            {
                childLayout = new LinearLayout(context);
                container.addView(childLayout, childParams);
            }
            View imageItem = inflater.inflate(R.layout.image_upload_item_layout, null, false);
            ImageView ivHost = (ImageView) imageItem.findViewById(R.id.iv_upload_image);
            if (itemWidth > 0 && itemHeight > 0)
            {
                ViewGroup.LayoutParams ivParams = ivHost.getLayoutParams();
                ivParams.width = itemWidth;
                ivParams.height = itemHeight;
                ivHost.setLayoutParams(ivParams);
            }
            ImageView closeIcon = (ImageView) imageItem.findViewById(R.id.iv_close);
            if (showDeleteButton)
                closeIcon.setVisibility(View.VISIBLE);
            else
                closeIcon.setVisibility(View.GONE);


            // The add cell is built whenever there is room but its image is hidden when
            // showAddButton is false; its close icon is hidden in either case.
            if (needAddIcon && i == showAddIndex)
            {
                if (showAddButton)
                    ivHost.setVisibility(View.VISIBLE);
                else
                    ivHost.setVisibility(View.GONE);
                ivHost.setImageResource(R.drawable.ic_add);
                ivHost.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        boolean permission = activity
                                .requestPermissionIfNeeded(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        103);
                        if(!permission){
                            return;
                        }
                        boolean cameraPermission = activity
                                .requestPermissionIfNeeded(activity, Manifest.permission.CAMERA,
                                        100);
                        if (!cameraPermission) {
                            return;
                        }

                        if (addImageListener != null)
                        {
                            addImageListener.onAddImage();
                        }
                    }
                });
                closeIcon.setVisibility(View.GONE);
            } else
            {
                // Only image cells reach this branch, so i is a valid imagePaths index.
                final String path = imagePaths.get(i);
                ImageLoader.getInstance().loadImageCached(path,ivHost);
                // The cell index is stored as the tag so the shared handler knows which image to
                // remove. It stays correct because each removal rebuilds the grid and re-tags
                // every cell.
                closeIcon.setTag(i);
                closeIcon.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        int position = (Integer) v.getTag();
                        // removeImage runs first, so the delete listener gets the old position
                        // while the lists and grid are already updated.
                        removeImage(position);
                        if (deleteListener != null)
                        {
                            deleteListener.onDeleteImage(position);
                        }
                    }
                });
                // The preview reports the displayed path, which may be a remote url or a local
                // file path.
                if (clickToPreview)
                {
                    ivHost.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (clickListener != null)
                            {
                                clickListener.onImageClick(path);
                            }
                        }
                    });
                }
            }
            // With maxCount 1, tapping any cell, the image included, starts the add flow. This
            // replaces any preview listener set above, so tapping the single image picks a
            // replacement.
            if (maxCount == 1)
            {
                ivHost.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        boolean permission = activity
                                .requestPermissionIfNeeded(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        103);
                        if(!permission){
                            return;
                        }
                        boolean cameraPermission = activity
                                .requestPermissionIfNeeded(activity, Manifest.permission.CAMERA,
                                        100);
                        if (!cameraPermission) {
                            return;
                        }

                        if (addImageListener != null)
                        {
                            addImageListener.onAddImage();
                        }
                    }
                });
            }

            childLayout.addView(imageItem);
        }
    }
}
