/*
 * Shows one non-cancelable tip dialog per distinct expiry message and, when it is confirmed,
 * starts the login activity by explicit component name in the current package. lastMessage
 * suppresses repeats of the same message until the confirm button resets it, and the static dialog
 * field is cleared when the dialog is dismissed.
 */
package com.velmetia.middleplugin.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.velmetia.middleplugin.R;
import com.velmetia.middleplugin.dialog.TipDialog;

public class LoginExpiredHelper {
    private static String lastMessage = "";
    private static TipDialog dialog;

    public static void showLoginExpiredDialog(final Context context, final String message) {
        //正在显示时不再重复显示
        if (TextUtils.isEmpty(message) || lastMessage.equals(message)) {
            // Empty messages and a message equal to the one last shown are ignored, so repeated
            // expiry notices do not stack dialogs.
            return;
        }
        lastMessage = message;

        dialog = new TipDialog(context,
                context.getString(R.string.tip), message);
        dialog.setCancelable(false);
        dialog.setOnConfirmListener(new TipDialog.OnConfirmListener() {
            @Override
            public void click() {
                // Cleared before redirecting so that a later expiry can show the dialog again.
                lastMessage = "";
                redirectToLogin(context);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog = null;
            }
        });
        if (!dialog.isShowing())
            dialog.show();
    }

    // 打开LoginActivity
    private static void redirectToLogin(Context context) {
        try {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName(context.getPackageName(), "com.fentavik.activity.login.LoginActivity");
            intent.setComponent(cn);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
