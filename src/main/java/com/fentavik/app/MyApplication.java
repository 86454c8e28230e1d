package com.fentavik.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.ky.syntask.utils.AppPrefs;
import com.fentavik.service.InitializeService;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：设置全局的Application，记录打开的界面，启动初始化服务
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Every activity between its onCreate and onDestroy, so finishAllActivities can close them.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Both must be set before AppPrefs, ImageLoader or the IM helpers are first used: they
        // read the application from these fields.
        com.ky.syntask.utils.AppGlobals.setApplication(this);
        com.velmetia.middleplugin.utils.AppGlobals.setApplication(this);
        // UserSession reads the channel from the saved city only for the "keyi" app type.
        AppPrefs.saveAppType("keyi");

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });

        // Push, image picker and analytics are set up off the main thread.
        Intent intent = new Intent(this, InitializeService.class);
        intent.setAction("com.fentavik.app.init.service");
        startService(intent);
    }

    /**
     * 关闭所有界面
     */
    public void finishAllActivities() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
