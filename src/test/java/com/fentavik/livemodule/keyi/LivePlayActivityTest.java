/*
 * Drives a live room from end to end. LiveDetailActivity is opened for activity 5 against scripted
 * replies, and the intent it starts is replayed into a real LivePlayActivity. The room then shows
 * one viewer, loads the single stored chat line, and adds the user's sent message as a second row.
 * Finally the logged history request is checked to carry the room id that came from the detail
 * reply.
 */
package com.fentavik.livemodule.keyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.LiveDetailActivity;
import com.fentavik.testing.Backend;
import com.google.gson.Gson;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.utils.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;

/** A live room opened from its detail: it joins the chat stand-in, loads its history, chats. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class LivePlayActivityTest {

    @After
    public void tearDown() {
        UserSession.setLoginInfo(null);
    }

    /**
     * Builds a fresh row for this position from the adapter and joins its name and content texts
     * with nothing between them, so the colon in the expected strings comes from the row's own
     * texts.
     */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_name)).getText() + "" + ((TextView) row.findViewById(R.id.tv_content)).getText();
    }

    @Test
    public void signedInUserChatsInTheRoomOpenedFromItsDetail() throws Exception {
        Backend.reset();
        // The room joins the chat server, so it is started before LivePlayActivity is built;
        // startChat starts it at most once per JVM.
        Backend.startChat();
        LoginResponse.LoginInfo login = new LoginResponse.LoginInfo();
        login.userId = "u1";
        login.showName = "张三";
        UserSession.setLoginInfo(login);
        // The room reads the user where AppPrefs.saveLoginInfo keeps it; AppPrefs holds the first
        // test's preferences, so this test's application is written directly.
        RuntimeEnvironment.getApplication().getSharedPreferences("fentavik", Context.MODE_PRIVATE).edit()
                .putString("user_info", new Gson().toJson(login)).commit();
        // The roomId room5 in this reply is what the history request is checked for at the end.
        Backend.reply("liveDetail", "{\"code\":1,\"msg\":\"\",\"data\":{\"actId\":5,\"actTitle\":\"新材料直播\","
                + "\"actContent\":\"介绍\",\"roomId\":\"room5\",\"countDownTime\":\"2000-01-01 00:00:00\"}}");
        Backend.reply("chatLogList", "{\"code\":1,\"msg\":\"\",\"data\":[{\"msgContent\":\"早上好\",\"userName\":\"李四\",\"ts\":1500000000}]}");

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class);
        // The int extra matches actId 5 in the liveDetail reply above.
        detail.putExtra("com.fentavik.int", 5);
        detail.putExtra("com.fentavik.string", "owner");
        LiveDetailActivity detailActivity = Robolectric.buildActivity(LiveDetailActivity.class, detail).setup().get();
        // The detail starts the room only after its reply has been handled on another thread, so
        // the test pumps the looper until a started intent appears instead of reading it at once.
        Backend.await(() -> shadowOf(detailActivity).peekNextStartedActivity() != null);
        Intent play = shadowOf(detailActivity).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), play.getComponent().getClassName());

        // The captured intent is used as it is, so the room gets exactly the extras the detail put
        // in it.
        LivePlayActivity room = Robolectric.buildActivity(LivePlayActivity.class, play).setup().get();
        TextView joinNum = (TextView) room.findViewById(R.id.tv_join_num);
        // The viewer text is set after the room has joined the chat, so await keeps idling the
        // looper until it reads one viewer.
        Backend.await(() -> "1人观看".equals(joinNum.getText().toString()));

        ListView chat = (ListView) room.findViewById(R.id.lv_live_chat_list);
        room.findViewById(R.id.iv_full_screen).performClick();
        // One row means the chatLogList reply has been parsed and shown.
        Backend.await(() -> chat.getAdapter().getCount() == 1);
        assertEquals("李四：早上好", row(chat, 0));
        // The comment button is clicked before et_content is filled and sent.
        room.findViewById(R.id.tv_comment).performClick();
        ((EditText) room.findViewById(R.id.et_content)).setText("大家好");
        room.findViewById(R.id.tv_send).performClick();
        // The sent message comes back as a second row, named with the signed-in user's showName.
        Backend.await(() -> chat.getAdapter().getCount() == 2);
        assertEquals("张三：大家好", row(chat, 1));

        // Every logged line is scanned and the last chatLogList POST is kept, decoded so that the
        // roomId field can be matched as plain text; passing it as the assertion message prints
        // the line on failure.
        String history = null;
        for (String line : Backend.requests()) {
            if (line.startsWith("POST /chatLogList ")) history = URLDecoder.decode(line, "UTF-8");
        }
        assertTrue(history, history != null && history.contains("roomId=room5"));
    }
}
