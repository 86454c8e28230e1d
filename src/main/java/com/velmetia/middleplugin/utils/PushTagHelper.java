/*
 * Sends JPush tag requests: a caller gets the lazily created shared instance, fills a TagRequest
 * and passes it with a sequence number to handleAction, which adds the request's tags or clears
 * all tags depending on its action code.
 */
package com.velmetia.middleplugin.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

/**
 * 设置推送标签：登录时添加用户标签，注销时清除
 */
public class PushTagHelper {
    /**
     * Action codes compared against TagRequest.action; any other value makes handleAction send
     * nothing.
     */
    public static final int ACTION_ADD = 1;
    public static final int ACTION_CLEAN = 4;

    /**
     * Callers bump this before each request, so every request carries its own number.
     */
    public static int sequence = 1;

    private static PushTagHelper instance;

    public static class TagRequest {
        public int action;
        public Set<String> tags;
        public boolean aliasAction;
    }

    public static synchronized PushTagHelper getInstance() {
        if (instance == null) {
            instance = new PushTagHelper();
        }
        return instance;
    }

    /**
     * Only tag requests are sent; alias requests and other actions are ignored.
     */
    public void handleAction(Context context, int sequence, TagRequest request) {
        if (request == null || request.aliasAction) {
            return;
        }
        if (request.action == ACTION_ADD) {
            // The sequence given to JPush is the method parameter, not the static field of the
            // same name.
            JPushInterface.addTags(context, sequence, request.tags);
        } else if (request.action == ACTION_CLEAN) {
            JPushInterface.cleanTags(context, sequence);
        }
    }
}
