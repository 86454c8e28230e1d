// Stand-in for NetEase AVChatKit's AVChatProfile: no call is ever in progress.
package com.netease.nim.avchatkit;

public class AVChatProfile {
    private static final AVChatProfile instance = new AVChatProfile();

    public static AVChatProfile getInstance() {
        return instance;
    }

    public boolean isAVChatting() {
        return false;
    }
}
