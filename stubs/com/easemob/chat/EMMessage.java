// Stand-in for the Easemob (HuanXin) chat SDK's EMMessage.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    /**
     * Only text and image types exist here, fewer than the library's message types.
     */
    public enum Type {
        TXT, IMAGE
    }

    public enum ChatType {
        Chat, GroupChat
    }

    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private MessageBody body;
    private String from;
    private String to;
    private final Map<String, Object> attributes = new HashMap<>();
    private final long msgTime = System.currentTimeMillis();

    private EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Type getType() {
        return type;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws EaseMobException {
        Object value = attributes.get(key);
        if (!(value instanceof String)) {
            throw new EaseMobException("attribute " + key + " not found");
        }
        return (String) value;
    }
}
