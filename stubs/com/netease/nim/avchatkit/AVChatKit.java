// Stand-in for NetEase AVChatKit's AVChatKit.
package com.netease.nim.avchatkit;

public class AVChatKit {
    private static String account;

    public static void setAccount(String account) {
        AVChatKit.account = account;
    }
}
