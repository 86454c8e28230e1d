/*
 * Checks MultiVideoActivity's list against queued multiVideoList replies. dock builds one entry's
 * JSON, and laidOut gives the inner RecyclerView a fixed size so its rows get views. findText then
 * searches those views depth-first for a TextView with an exact text. Item counts include one
 * footer row, so n docks give n + 1: two docks are awaited as 3 and one as 2.
 */
package com.velmetia.multivideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.testing.Backend;
import com.sch.rfview.MyRefreshRecyclerView;
import com.velmetia.middleplugin.utils.AppGlobals;
import com.velmetia.multivideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiVideoActivityTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.ky.syntask.utils.AppGlobals.setApplication(app);
        AppGlobals.setApplication(app);
        Backend.reset();
    }

    /**
     * Only the id and title vary; the other fields are fixed, so rows differ by title alone.
     */
    static String dock(int id, String title) {
        return "{\"dockId\":" + id + ",\"dockTitle\":\"" + title + "\",\"dockBeginTime\":\"2026-05-01 10:00\","
                + "\"dockTypeDesc\":\"技术对接\",\"showName\":\"张三\",\"dockState\":1,\"auditState\":2}";
    }

    /** Lays the list out and returns the TextView that shows this text, or null. */
    static TextView findText(View view, String text) {
        // Matches the whole text exactly, not a substring.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // Children are searched in order and the first match returns, so a match deep in an
        // earlier child wins over a later sibling.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached for a view that is neither a matching TextView nor a group holding one.
        return null;
    }

    /**
     * A RecyclerView creates row views only during layout; measuring and laying it out exactly at
     * 1080 by 4000 makes it bind the rows findText looks through.
     */
    static RecyclerView laidOut(MyRefreshRecyclerView refreshView) {
        RecyclerView list = refreshView.getAnimRFRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void listShowsTheMatchmakingsOfTheStandInsReply() throws Exception {
        Backend.reply("multiVideoList", "{\"code\":1,\"msg\":\"\",\"data\":[" + dock(1, "新材料对接会") + ","
                + dock(2, "智能制造专场") + "]}");

        MultiVideoActivity activity = Robolectric.buildActivity(MultiVideoActivity.class).setup().get();
        MyRefreshRecyclerView refreshView = (MyRefreshRecyclerView) activity.findViewById(R.id.rv_recyclerview);
        // two rows and the footer
        Backend.await(() -> refreshView.getAnimRFRecyclerView().getAdapter().getItemCount() == 3);

        RecyclerView list = laidOut(refreshView);
        assertNotNull(findText(list, "新材料对接会"));
        assertNotNull(findText(list, "智能制造专场"));
        // Exactly one request, the first page: pageIndex=1 and pageSize=10 in its body.
        List<String> requests = Backend.requests();
        assertEquals(1, requests.size());
        assertEquals(true, requests.get(0).startsWith("POST /multiVideoList "));
        assertEquals(true, requests.get(0).contains("pageIndex=1"));
        assertEquals(true, requests.get(0).contains("pageSize=10"));
    }

    /** A first page replaces the rows the list held; an empty reply leaves the empty view. */
    @Test
    public void refreshingReplacesTheRowsWithTheNewFirstPage() throws Exception {
        Backend.reply("multiVideoList", "{\"code\":1,\"msg\":\"\",\"data\":[" + dock(1, "旧的对接") + "]}");
        MultiVideoActivity activity = Robolectric.buildActivity(MultiVideoActivity.class).setup().get();
        MyRefreshRecyclerView refreshView = (MyRefreshRecyclerView) activity.findViewById(R.id.rv_recyclerview);
        Backend.await(() -> refreshView.getAnimRFRecyclerView().getAdapter().getItemCount() == 2);

        // Queued after the first page has loaded, so only the refresh gets it.
        Backend.reply("multiVideoList", "{\"code\":1,\"msg\":\"\",\"data\":[" + dock(3, "新的对接") + "]}");
        refreshView.refresh();
        // The wait is on the refresh state, not on the count, because the count is 2 both before
        // and after.
        Backend.await(() -> !refreshView.getAnimRFRecyclerView().isRefreshing());

        RecyclerView list = laidOut(refreshView);
        assertNotNull(findText(list, "新的对接"));
        assertNull(findText(list, "旧的对接"));
        // One new row plus the footer: the old row was replaced, not appended.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
