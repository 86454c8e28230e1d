/*
 * Settings screen that shows the size of the app cache directory, empties that directory when its
 * row is tapped, and offers logout behind a confirmation dialog. onCreate routes both taps to
 * onClick and hides logout unless UserSession has login info. After clearing, showCacheSize runs
 * again so the label shows what is left.
 */
package com.fentavik.activity.setting;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.velmetia.middleplugin.utils.LoginHelper;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.dialog.ConfirmDialog2;
import com.fentavik.listener.ConfirmListener;
import com.fentavik.utils.CommonUtils;

import java.io.File;

/**
 * 设置：清除缓存，退出登录（仅登录后显示）
 */
public class SettingActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    private TextView cacheSizeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar("设置", R.layout.app_setting_activity, false, 0);
        cacheSizeView = (TextView) findViewById(R.id.tv_setting_cache_size);
        findViewById(R.id.rl_setting_clear_cache).setOnClickListener(this);
        View logoutView = findViewById(R.id.tv_setting_logout);
        logoutView.setOnClickListener(this);
        logoutView.setVisibility(UserSession.hasLoginInfo() ? View.VISIBLE : View.GONE);
        showCacheSize();
    }

    private void showCacheSize() {
        // getFolderSize measures the cache directory, and Formatter turns the byte count into a
        // readable size string such as "1.5 MB".
        cacheSizeView.setText(Formatter.formatFileSize(this, CommonUtils.getFolderSize(getCacheDir())));
    }

    /**
     * Deletes depth-first, so a directory's contents go before the directory itself, because
     * File.delete fails on a non-empty directory. The root passed in is emptied but kept.
     */
    private void clearCache(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a path that is not a readable directory, and then nothing is
        // done.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearCache(file);
            }
            // The delete result is ignored; whatever could not be removed is still counted by the
            // next showCacheSize.
            file.delete();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_setting_clear_cache) {
            clearCache(getCacheDir());
            showCacheSize();
            ToastUtil.showToast(this, "缓存已清除");
        } else if (view.getId() == R.id.tv_setting_logout) {
            ConfirmDialog2 dialog = new ConfirmDialog2(this, "", "确定退出登录？",
                    getString(R.string.common_cancel), getString(R.string.common_confirm));
            dialog.setConfirmListener(new ConfirmListener() {
                @Override
                public void onConfirm(Bundle data) {
                    LoginHelper.logout2();
                    finish();
                }

                @Override
                public void cancel() {
                }
            });
            dialog.show();
        }
    }
}
