// Stand-in for the Easemob chat demo UI's DemoHXSDKHelper: the signed-in user and contacts, in
// memory.
package com.easemob.chatuidemo;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

public class DemoHXSDKHelper {
    private Map<String, User> contactList = new HashMap<>();
    private String hxId;
    private String password;

    /**
     * Does no setup and always returns true; the Easemob demo helper initialises the chat SDK
     * here.
     */
    public boolean onInit(Context context) {
        return true;
    }

    public Map<String, User> getContactList() {
        return contactList;
    }

    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    public String getHXId() {
        return hxId;
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void logout(EMCallBack callback) {
        EMChatManager.getInstance().logout();
        password = null;
        contactList = new HashMap<>();
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
