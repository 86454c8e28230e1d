/*
 * A shared link with a trailing query or fragment still gives its type and numeric id. The chat
 * link yields TYPE_CHAT_BAR with id 12, and in the space link the trailing #top does not stop id
 * 34 from being read.
 */
package com.hx.keyi.utils;

import static org.junit.Assert.assertEquals;

import com.fentavik.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class KeyiUtilsTest {

    @Test
    public void sharedLinkWithAQueryOpensItsItem() {
        KeyiUtils.ActionType chat = KeyiUtils.getTypeActionByStr("http://webim.app.example/keyi/chat/12?from=singlemessage");
        assertEquals(KeyiUtils.TYPE_CHAT_BAR, chat.type);
        assertEquals(12, chat.id);
        assertEquals(34, KeyiUtils.getTypeActionByStr("http://webim.app.example/keyi/space/34#top").id);
    }
}
