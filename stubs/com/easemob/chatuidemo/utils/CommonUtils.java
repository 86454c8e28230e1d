// Stand-in for the Easemob chat demo UI's CommonUtils: a message's one-line digest.
package com.easemob.chatuidemo.utils;

import android.content.Context;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class CommonUtils {
    public static String getMessageDigest(EMMessage message, Context context) {
        if (message.getType() == EMMessage.Type.TXT && message.getBody() instanceof TextMessageBody) {
            return ((TextMessageBody) message.getBody()).getMessage();
        }
        // Any type other than text or image gives empty text here.
        return message.getType() == EMMessage.Type.IMAGE ? "[图片]" : "";
    }
}
