// Stand-in for NetEase AVChatKit's AVChatExtras: intent extra keys.
package com.netease.nim.avchatkit.constant;

public class AVChatExtras {
    public static final String EXTRA_FROM_NOTIFICATION = "from_notification";
    public static final String EXTRA_ACCOUNT = "account";
}
