// Stand-in for the Easemob (HuanXin) chat SDK's EMChatManager: sign-in records the user,
// conversations and messages are kept in memory; no network.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.Hashtable;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private final Hashtable<String, EMConversation> conversations = new Hashtable<>();
    private final EMChatOptions chatOptions = new EMChatOptions();
    private String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    /**
     * Any name and password succeed at once, on the caller's thread; the library checks them with
     * its server and calls back later from another thread.
     */
    public void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        callback.onSuccess();
    }

    public void logout() {
        currentUser = null;
        conversations.clear();
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    String getCurrentUser() {
        return currentUser;
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public boolean clearConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation != null) {
            conversation.getAllMessages().clear();
        }
        return true;
    }

    /** The message is taken as sent; callers have already added it to its conversation. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
