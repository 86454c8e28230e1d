/*
 * Checks that AttentionTribeActivity lists the followed tribes from a scripted
 * app/tribe/listfollowTribe reply, and that its request asks for the first page by POST. The rows
 * are read from the adapter wrapped inside the pull-to-refresh list's header adapter, after the
 * looper clock has been moved past the one-second delay.
 */
package com.hx.keyi.hall.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AttentionTribeActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
    }

    @Test
    public void followedTribesAreListedFromTheReply() throws Exception {
        Backend.reply("app/tribe/listfollowTribe",
                "{\"code\":1,\"msg\":\"\",\"data\":[{\"id\":3,\"name\":\"发明创造\",\"persons\":12},{\"id\":4,\"name\":\"校园\",\"persons\":2}]}");
        AttentionTribeActivity screen = Robolectric.buildActivity(AttentionTribeActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list_refresh_remind)).getRefreshableView();
        // This is taken before any reply arrives and is filled later, so the await below polls
        // this same object.
        final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

        // The first page is asked for a second after the list is set up.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        Backend.await(() -> rows.getCount() > 0);

        assertEquals(2, rows.getCount());
        TextView name = (TextView) rows.getView(0, null, list).findViewById(R.id.tv1);
        // The row view is built from the adapter with nothing to recycle, so its text comes
        // straight from the first reply item.
        assertEquals("发明创造", name.getText().toString());
        String request = Backend.request("app/tribe/listfollowTribe");
        // The request line is passed as the message, so a mismatch prints what was actually sent.
        assertTrue(request, request.startsWith("POST /app/tribe/listfollowTribe") && request.contains("pageindex=1"));
    }
}
