/*
 * Initializes third-party SDKs on a background worker once it receives a specific action string.
 * onHandleIntent, which IntentService runs off the main thread, checks the action and only then
 * calls initSdks. initSdks starts JPush, builds the image-picker configuration and hands it to
 * f.a, then initializes UMConfigure with the application context. Intents with any other action,
 * or a null intent, do nothing.
 */
package com.fentavik.service;

import android.app.IntentService;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.imnjh.imagepicker.e;
import com.imnjh.imagepicker.f;
import com.velmetia.middleplugin.loader.PickerImageLoader;
import com.fentavik.R;
import com.fentavik.app.MyApplication;
import com.fentavik.utils.Logger;
import com.umeng.commonsdk.UMConfigure;

public class InitializeService extends IntentService {
    public InitializeService() {
        super("InitializeService");
    }

    private void initSdks() {
        Logger.log("InitializeService", "appInit");
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // The builder receives this service as context, a PickerImageLoader and the resolved theme
        // colour; builder.a() with no argument produces the object passed to f.a.
        e.b_2 builder = new e.b_2();
        builder.a(this);
        builder.a(new PickerImageLoader());
        builder.a(getResources().getColor(R.color.theme_color));
        f.a(builder.a());

        // The application context is used here rather than the service, and the third argument is
        // passed as null.
        UMConfigure.init(MyApplication.getInstance().getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The action must equal the literal string exactly; a null intent or any other action
        // leaves every SDK uninitialized.
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.fentavik.app.init.service".equals(action)) {
                initSdks();
            }
        }
    }
}
