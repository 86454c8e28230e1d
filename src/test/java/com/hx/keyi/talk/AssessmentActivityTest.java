/*
 * Drives the assessment list end to end. The canned reply brings two unrated talks, and the first
 * one is rated through its row button and then a confirmation dialog. The test then checks the
 * posted fields, the shorter list and the unrated counter kept in PreferenceManager, each asserted
 * before and after so the drop from 2 to 1 is tied to this one rating.
 */
package com.hx.keyi.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.app.MyApplication;
import com.fentavik.testing.Backend;
import com.hx.keyi.preference.PreferenceManager;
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
@Config(application = MyApplication.class, qualifiers = "w411dp-h2400dp")
public class AssessmentActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
    }

    @Test
    public void anAssessmentIsSentAndTheUnratedCountDrops() throws Exception {
        Backend.reply("hxuser/appraiselist", "{\"code\":1,\"msg\":\"\",\"count\":2,\"data\":["
                + "{\"id\":51,\"title\":\"石墨烯涂层洽谈\",\"showname\":\"李四\",\"source\":\"聊吧\"},"
                + "{\"id\":52,\"title\":\"节水灌溉洽谈\",\"showname\":\"王五\",\"source\":\"展会\"}]}");
        AssessmentActivity screen = Robolectric.buildActivity(AssessmentActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.comPullToRefreshListView)).getRefreshableView();
        final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        Backend.await(() -> rows.getCount() > 0);
        assertEquals(2, rows.getCount());
        assertEquals(2, PreferenceManager.getUnAppriseCount());

        // "Consider cooperation" on the first talk, then confirm in the dialog.
        rows.getView(0, null, list).findViewById(R.id.button1).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog's confirm button uses the same id, button1, as the row button. Looking it up
        // on the dialog, not on the row, makes sure the confirmation is the button clicked.
        confirm.findViewById(R.id.button1).performClick();

        String request = Backend.request("hxuser/TalkAppraise");
        // infoid carries the first talk's id, 51, and body=1 is the value that choice posts. The
        // request text is passed as the assertion message so that a failure shows what was sent.
        assertTrue(request, request.contains("infoid=51") && request.contains("body=1"));
        Backend.await(() -> rows.getCount() == 1);
        // Once the talk with id 51 is gone, position 0 holds the second talk from the reply, and
        // the counter drops by one to 1.
        assertEquals("节水灌溉洽谈", ((TextView) rows.getView(0, null, list).findViewById(R.id.title)).getText().toString());
        assertEquals(1, PreferenceManager.getUnAppriseCount());
    }
}
