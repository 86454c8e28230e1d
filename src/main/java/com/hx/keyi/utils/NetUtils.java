/*
 * Reports whether the device has any connected network, using the application context's
 * ConnectivityManager.
 */
package com.hx.keyi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentavik.app.MyApplication;

public class NetUtils {
    /**
     * 判断网络是否连接
     *
     * @return
     */
    public static boolean isNetwork() {
        // Stays false when the manager is absent, returns no networks, has none connected, or the
        // query throws. The first connected entry ends the loop.
        boolean flag = false;
        ConnectivityManager cwjManager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cwjManager != null) {
            try {
                NetworkInfo[] networkInfo = cwjManager.getAllNetworkInfo();
                if (networkInfo != null) {
                    for (NetworkInfo element : networkInfo) {
                        if (element.isConnected()) {
                            flag = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        return flag;
    }
}
