/*
 * Checks that the chat-bar kind chooser returns the kind of the row actually tapped, even after
 * scrolling has reused row views. The server list is built long enough to pass the screen's end.
 * The list is scrolled to the end and back before the tap, and the kind is then confirmed from the
 * title bar. The test reads the name and id from the result intent.
 */
package com.hx.keyi.hall.chatbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.app.MyApplication;
import com.fentavik.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The kind chooser of a new chat bar: a list longer than the screen, one kind picked and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SetChatBarTypeActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
    }

    @Test
    public void kindTappedFurtherDownIsTheOneReturned() throws Exception {
        StringBuilder kinds = new StringBuilder();
        // Builds 31 kinds with ids and names 类别0 to 类别30; a comma goes before every entry but the
        // first, so the array stays valid JSON.
        for (int i = 0; i <= 30; i++) {
            kinds.append(i == 0 ? "" : ",").append("{\"id\":").append(i).append(",\"name\":\"类别").append(i).append("\"}");
        }
        Backend.reply("app/chatInfo/kindList", "{\"code\":1,\"msg\":\"\",\"data\":{\"kindList\":[" + kinds + "]}}");
        // As ChatBarCreateActivity opens it for a bar of the first kind.
        Intent open = new Intent().putExtra(SetChatBarTypeActivity.KEY_POSITION, 0);
        SetChatBarTypeActivity chooser = Robolectric.buildActivity(SetChatBarTypeActivity.class, open).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.comListView);
        Backend.await(() -> list.getChildCount() > 0);

        // Down to the end, then back to the middle: the rows shown there were made for others.
        list.setSelection(29);
        // Idling lets the list lay out its rows for the new selection before the next step.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
        list.setSelection(15);
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
        // After selecting position 15 the first visible child must read 类别16, and the returned id
        // must be that row's 16.
        View row = list.getChildAt(0);
        assertEquals("类别16", ((TextView) row.findViewById(R.id.typeName)).getText().toString());
        row.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.checkImgBtn).getVisibility());

        chooser.findViewById(R.id.btnTitlebarRight).performClick();
        Intent chosen = shadowOf(chooser).getResultIntent();
        assertEquals("类别16", chosen.getStringExtra(SetChatBarTypeActivity.KEY_NAME));
        // With default 0, a missing id extra fails here too.
        assertEquals(16, chosen.getIntExtra(SetChatBarTypeActivity.KEY_NAME2, 0));
    }
}
