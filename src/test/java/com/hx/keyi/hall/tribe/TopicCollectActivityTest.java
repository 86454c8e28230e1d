/*
 * Robolectric test of the topic-collection screen. A canned reply with one collected topic fills
 * the pull-to-refresh list, and a long press on that row must open a dialog. The main looper is
 * advanced and the adapter is polled before any row is touched, because the list fills only after
 * the reply has been handled.
 */
package com.hx.keyi.hall.tribe;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fentavik.R;
import com.fentavik.app.MyApplication;
import com.fentavik.testing.Backend;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class TopicCollectActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
    }

    @Test
    public void theFirstLongPressAsksToDeleteTheCollection() throws Exception {
        Backend.reply("app/tribe/listMyTopicCollect",
                "{\"code\":1,\"msg\":\"\",\"data\":[{\"id\":9,\"title\":\"节能灯\",\"replysum\":\"0\",\"content\":[]}]}");
        TopicCollectActivity screen = Robolectric.buildActivity(TopicCollectActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list_refresh_remind)).getRefreshableView();
        // ListView wraps its adapter in a HeaderViewListAdapter when it has headers. The wrapped
        // adapter counts only data rows, so position 0 below is the collected topic and not the
        // pull-to-refresh header.
        final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        Backend.await(() -> rows.getCount() > 0);

        rows.getView(0, null, list).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }
}
