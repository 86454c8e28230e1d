// Stand-in for the Easemob (HuanXin) chat SDK's EMConversation: its messages, in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String username;
    private final List<EMMessage> messages = new ArrayList<>();
    /**
     * Always 0 here, since no message is ever received to count as unread.
     */
    private int unreadCount;

    public EMConversation(String username) {
        this.username = username;
    }

    public String getUserName() {
        return username;
    }

    public void addMessage(EMMessage message) {
        messages.add(message);
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public int getUnreadMsgCount() {
        return unreadCount;
    }
}
