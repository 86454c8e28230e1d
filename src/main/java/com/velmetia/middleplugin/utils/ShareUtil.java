/*
 * Wraps the OnekeyShare dialog and saves bitmaps to files. The three show methods set the same
 * fields, build a default logo URL from the saved app type when none is given, and trim the text
 * for Weibo so that text and URL fit in 140 characters. One adds a result listener; another adds
 * tiles that save a QR code of the URL or copy it to the clipboard. Saving goes through
 * QrCodeGenerator and saveBitmap, then a toast names the folder.
 */
package com.velmetia.middleplugin.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.velmetia.middleplugin.R;

import java.io.File;
import java.io.FileOutputStream;

public class ShareUtil {

    /**
     * 保存图片
     *
     * @param bm
     */
    public static String saveBitmap(Bitmap bm, String savePath, String fileName) throws Exception {

        //指定我们想要存储文件的地址
        String TargetPath = savePath;
        //判断指定文件夹的路径是否存在
        if (!new File(TargetPath).exists()) {
            // If the folder still does not exist after this, createNewFile or the stream below
            // throws, and the exception reaches the caller.
            new File(TargetPath).mkdirs();
        }
        //如果指定文件夹创建成功，那么我们则需要进行保存文件操作
        File saveFile = new File(TargetPath, fileName);//将要保存图片的路径
        // createNewFile returns false when the file already exists, and the stream then overwrites
        // it.
        saveFile.createNewFile();
        FileOutputStream fos = new FileOutputStream(saveFile);
        // PNG is lossless, so the quality value 100 has no effect here.
        bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();

        // The caller's bitmap is recycled here, so it must not be drawn or reused after this call.
        bm.recycle();
        System.gc();

        return saveFile.getPath();
    }

    /**
     * An empty logo is replaced by a default logo URL named after the saved app type.
     */
    public static void showShare(final Context context, String title, final String text, final String url, String logo) {
        if (TextUtils.isEmpty(logo)) {
            logo = "https://upload.appcdn.example/app/logo/" + SessionStore.getAppType(context) + ".jpg";
        }
        OnekeyShare oks = new OnekeyShare();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        // 禁用SSO
        oks.disableSSOWhenAuthorize();
        // imageUrl网络图片的url,所有平台都支持
        oks.setImageUrl(logo);
        // imageUrl半层分享出图片使用
        oks.setUrl(url);
        // comment我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("分享");
        //设置静默分享
        oks.setSilent(true);
        // 在微博中文字和链接不能同时超过140个字
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Only the Weibo platform gets customized text; the others keep the text set
                // above.
                if (platform.getName().equals("SinaWeibo")) {
                    String sText = text;
                    if (text != null && url != null) {
                        // The text is trimmed so text plus url fit in 140 characters: 130 + 30
                        // gives over 20, so the text is cut to 110. If the url alone exceeds 140,
                        // the text is cut to nothing.
                        if (text.length() + url.length() > 140) {
                            int over = 0;
                            over = text.length() + url.length() - 140;
                            sText = text.substring(0, Math.max(0, text.length() - over));
                        }
                    }
                    // A null text or url skips trimming and passes the text through unchanged.
                    paramsToShare.setText(sText);
                }
            }
        });
        // 启动分享GUI
        oks.show(context);
    }

    /**
     * Same setup as showShare, plus paListener as the share callback; the default logo URL here
     * uses http rather than https.
     */
    public static void showShareWithCallback(final Context context, String title, final String text, final String url, String logo, PlatformActionListener paListener) {
        if (TextUtils.isEmpty(logo)) {
            logo = "http://upload.appcdn.example/app/logo/" + SessionStore.getAppType(context) + ".jpg";
        }
        OnekeyShare oks = new OnekeyShare();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        // 禁用SSO
        oks.disableSSOWhenAuthorize();
        // imageUrl网络图片的url,所有平台都支持
        oks.setImageUrl(logo);
        // imageUrl半层分享出图片使用
        oks.setUrl(url);
        // comment我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("分享");
        //设置静默分享
        oks.setSilent(true);
        // 在微博中文字和链接不能同时超过140个字
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (platform.getName().equals("SinaWeibo")) {
                    String sText = text;
                    if (text != null && url != null) {
                        if (text.length() + url.length() > 140) {
                            int over = 0;
                            over = text.length() + url.length() - 140;
                            // Same trim as in showShare: 120 plus 50 exceeds 140 by 30, so the
                            // text keeps 90 characters.
                            sText = text.substring(0, Math.max(0, text.length() - over));
                        }
                    }
                    paramsToShare.setText(sText);
                }
            }
        });
        // Registered after the customize callback, with the listener passed in by the caller.
        oks.setCallback(paListener);
        // 启动分享GUI
        oks.show(context);
    }

    /**
     * Generates the QR bitmap for url, writes it as a PNG named by the current millisecond
     * timestamp under the app's external qrcode folder, and shows a toast naming that folder.
     */
    private static void saveQrCodeAndNotify(Context context, String url) {
        //生成二维码
        Bitmap bitmap = QrCodeGenerator.createQrCodeBitmap(context, url);
        //获取保存路径
        String path = context.getExternalFilesDir("qrcode").getAbsolutePath();
        try {
            //保存图片
            ShareUtil.saveBitmap(bitmap, path, System.currentTimeMillis() + ".png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //提示
        ToastUtil.showToast(context, String.format(context.getString(R.string.download_path), path));
    }

    /**
     * 带二维码功能的分享
     */
    public static void showShareWithQrCode(final Context context, String title, final String text, final String url, String logo) {
        // Adds two custom tiles to the dialog, one saving a QR code of url and one copying url;
        // unlike the other two methods, the Weibo text also gets url appended.
        if (TextUtils.isEmpty(logo)) {
            logo = "https://upload.appcdn.example/app/logo/" + SessionStore.getAppType(context) + ".jpg";
        }
        OnekeyShare oks = new OnekeyShare();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        // 禁用SSO
        oks.disableSSOWhenAuthorize();
        // imageUrl网络图片的url,所有平台都支持
        oks.setImageUrl(logo);
        // imageUrl半层分享出图片使用
        oks.setUrl(url);
        // comment我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("分享");
        //设置静默分享
        oks.setSilent(true);
        //添加二维码
        oks.setCustomerLogo(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_download_qrcode), context.getString(R.string.download_qr), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //生成二维码并保存
                saveQrCodeAndNotify(context, url);
            }
        });
        //复制链接
        oks.setCustomerLogo(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_copy), context.getString(R.string.copy_link), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将链接文本放到系统剪贴板里
                cm.setText(url);
                // The ClipboardManager.setText call above puts url on the clipboard as plain text
                // before this confirmation toast.
                ToastUtil.showToast(context, R.string.copy_success);
            }
        });
        // 在微博中文字和链接不能同时超过140个字
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (platform.getName().equals("SinaWeibo")) {
                    String sText = text;
                    if (text != null && url != null) {
                        if (text.length() + url.length() > 140) {
                            int over = 0;
                            over = text.length() + url.length() - 140;
                            sText = text.substring(0, Math.max(0, text.length() - over));
                        }
                    }
                    // url is appended after the trimmed text: 130-character text and a
                    // 30-character url give 110 plus 30, which is 140 characters.
                    paramsToShare.setText(sText + url);
                }
            }
        });
        // 启动分享GUI
        oks.show(context);
    }
}
