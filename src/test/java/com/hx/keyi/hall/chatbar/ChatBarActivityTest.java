/*
 * Follows a chat bar from the recommended list to joining it. ChatBarActivity lists two bars from
 * app/chatInfo/recomChatList, and a click on the first starts ChatBarDetailActivity, whose intent
 * is replayed into a real detail screen. Applying to join must post a join message into the bar's
 * group conversation, hide the apply button and send the bar's id. setUp signs a user in through
 * DataManager, and signOut clears it so the user does not leak into other tests.
 */
package com.hx.keyi.hall.chatbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.fentavik.R;
import com.fentavik.app.MyApplication;
import com.fentavik.testing.Backend;
import com.google.gson.Gson;
import com.hx.keyi.DataManager;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.task.protocol.data.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w411dp-h2400dp")
public class ChatBarActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        // The showname set here is what the join message below must contain.
        DataManager.onlySetUser(new Gson().fromJson("{\"username\":\"13800000000\",\"showname\":\"张三\"}", LoginResponse.LoginData.class));
    }

    @After
    public void signOut() {
        DataManager.setUser(null);
    }

    @Test
    public void hotBarsAreListedAndOneIsJoinedFromItsDetail() throws Exception {
        Backend.reply("app/chatInfo/recomChatList", "{\"code\":1,\"msg\":\"\",\"data\":["
                + "{\"id\":7,\"name\":\"专利交流\",\"intro\":\"谈专利\",\"persons\":3,\"identity\":\"1\",\"chatno\":\"g7\"},"
                + "{\"id\":8,\"name\":\"创客吧\",\"intro\":\"谈创业\",\"persons\":5,\"identity\":\"2\",\"chatno\":\"g8\"}]}");
        ChatBarActivity bars = Robolectric.buildActivity(ChatBarActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) bars.findViewById(R.id.comPullToRefreshListView)).getRefreshableView();
        final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Advancing the looper clock one second releases a load posted with a delay, before the
        // wait for rows.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        Backend.await(() -> rows.getCount() > 0);

        assertEquals(2, rows.getCount());
        View first = rows.getView(0, null, list);
        assertEquals("专利交流", ((TextView) first.findViewById(R.id.barName)).getText().toString());
        assertEquals("创客吧", ((TextView) rows.getView(1, null, list).findViewById(R.id.barName)).getText().toString());

        // A bar the user has not joined opens its detail, where the user applies to join.
        first.performClick();
        Intent toDetail = shadowOf(bars).getNextStartedActivity();
        assertEquals(ChatBarDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // The detail's replies are written before the detail is built, so they are in place for
        // its first requests.
        Backend.reply("app/chatInfo/chatdetail",
                "{\"code\":1,\"msg\":\"\",\"data\":[{\"id\":7,\"name\":\"专利交流\",\"persons\":3,\"chatno\":\"g7\",\"identity\":\"1\"}],\"extradata\":[]}");
        Backend.reply("app/chatInfo/newJoinChat", "{\"code\":1,\"msg\":\"\",\"data\":{\"applyState\":1}}");
        ChatBarDetailActivity detail = Robolectric.buildActivity(ChatBarDetailActivity.class, toDetail).setup().get();
        View apply = detail.findViewById(R.id.tv_chatbar_detail_apply_join);
        // The click waits until the apply button has become visible, which happens once the detail
        // reply has been handled.
        Backend.await(() -> apply.getVisibility() == View.VISIBLE);
        apply.performClick();

        // The join is announced in the bar's group chat through the chat service.
        List<EMMessage> messages = EMChatManager.getInstance().getConversation("g7").getAllMessages();
        Backend.await(() -> !messages.isEmpty());
        // The expected text is the app's join-message format filled in with the showname from
        // setUp.
        assertEquals(detail.getString(R.string.chat_user_join_message, "张三"), ((TextMessageBody) messages.get(0).getBody()).getMessage());
        // After the join the apply button is gone, not merely disabled.
        assertEquals(View.GONE, apply.getVisibility());
        String join = Backend.request("app/chatInfo/newJoinChat");
        // chatId carries the bar's numeric id 7, not its chat number g7.
        assertTrue(join, join.startsWith("POST /app/chatInfo/newJoinChat") && join.contains("chatId=7"));
    }
}
