/*
 * Checks that AchievementActivity, opened as the hall's achievements entry, lists the achievements
 * from a scripted action/GetUserTecWithPage reply and asks for the first page. The test reaches
 * the rows through the pull-to-refresh wrapper and waits for them to fill. It then checks the
 * title and transfer texts of the rows and finally the logged request.
 */
package com.hx.keyi.hall.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w411dp-h2400dp")
public class AchievementActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
    }

    @Test
    public void theHallsAchievementsAreListedFromTheReply() throws Exception {
        Backend.reply("action/GetUserTecWithPage", "{\"code\":1,\"msg\":\"\",\"data\":{\"total\":2,\"data\":["
                + "{\"id\":11,\"tecname\":\"石墨烯涂层\",\"patenttype\":\"发明专利\",\"mature\":\"小试\",\"transfer\":[{\"name\":\"转让\"},{\"name\":\"许可\"}]},"
                + "{\"id\":12,\"tecname\":\"节水灌溉\",\"patenttype\":\"实用新型\",\"mature\":\"中试\"}]}}");
        // The hall's achievements entry opens the screen with from=achievement.
        Intent fromHall = new Intent(RuntimeEnvironment.getApplication(), AchievementActivity.class).putExtra("from", "achievement");
        AchievementActivity screen = Robolectric.buildActivity(AchievementActivity.class, fromHall).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.comPullToRefreshListView)).getRefreshableView();
        // The refreshable ListView wraps its adapter in a HeaderViewListAdapter; the wrapped
        // adapter counts only the data rows, so header views do not shift positions 0 and 1.
        final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Advancing the looper clock one second releases a load that is posted with a delay,
        // before the wait starts.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        Backend.await(() -> rows.getCount() > 0);

        assertEquals(2, rows.getCount());
        TextView title = rows.getView(0, null, list).findViewById(R.id.tv_zone_tech_tran_title);
        assertEquals("石墨烯涂层", title.getText().toString());
        TextView transfer = rows.getView(0, null, list).findViewById(R.id.tv_tech_trans_lv_item_trantype);
        // The first item's two transfer names are joined with a comma in reply order; the second
        // item has no transfer list and is checked only by its title.
        assertEquals("转让,许可", transfer.getText().toString());
        assertEquals("节水灌溉", ((TextView) rows.getView(1, null, list).findViewById(R.id.tv_zone_tech_tran_title)).getText().toString());
        String request = Backend.request("action/GetUserTecWithPage");
        // startsWith pins both the method and the exact path, and the page index must be the first
        // page.
        assertTrue(request, request.startsWith("POST /action/GetUserTecWithPage") && request.contains("pageindex=1"));
    }
}
