/*
 * Robolectric tests of the home tab inside MainActivity on a very tall screen, so that every list
 * row is laid out. Each test registers replies on the fake backend for the channel list, the home
 * and the recommendations. It waits for the channel grid, chooses a channel and checks what the
 * home requests and shows. setUp and tearDown both clear the stored city and the session channel.
 * tearDown also restores the API base URL, because a chosen channel persists and can move that
 * base to its own server.
 */
package com.fentavik.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.MainActivity;
import com.fentavik.testing.Backend;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.utils.AppPrefs;
import com.ky.syntask.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home tab: a channel chosen from the channel grid loads that channel's home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class HomeFragmentTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        AppPrefs.saveCity("");
        UserSession.setChannelApp(null);
    }

    @After
    public void tearDown() {
        // The chosen channel is kept for the next start; later tests start with none.
        AppPrefs.saveCity("");
        UserSession.setChannelApp(null);
        // A channel on its own server changes the shared ApiConfig, so this puts the base back for
        // later tests.
        ApiConfig.getInstance().setBaseUrl("https://www.gamma.example/");
    }

    @Test
    public void channelChosenFromTheGridShowsItsFairsAndExperts() throws Exception {
        Backend.reply("appList", "{\"code\":1,\"msg\":\"\",\"data\":[{\"channelId\":\"keyi\",\"channelName\":\"科易网\",\"yunId\":\"1\"},"
                + "{\"channelId\":\"gxq\",\"channelName\":\"高新区\",\"yunId\":\"5\"}]}");
        Backend.reply("home", "{\"code\":1,\"msg\":\"\",\"data\":{\"actionList\":[{\"eId\":1,\"eName\":\"春季成果对接会\"},"
                + "{\"eId\":2,\"eName\":\"秋季人才交流会\"}]}}");
        Backend.reply("changeExpert", "{\"code\":1,\"msg\":\"\",\"data\":[{\"showName\":\"张教授\"},{\"showName\":\"李研究员\"}]}");
        // The collect tab reloads for the new channel too.
        Backend.reply("changeAction", "{\"code\":1,\"msg\":\"\",\"data\":[{\"eName\":\"成果对接会\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.gv_city);
        // The grid fills once the appList reply is handled; two children means both channels are
        // bound.
        Backend.await(() -> grid.getChildCount() == 2);
        assertEquals("高新区", text(grid.getChildAt(1), R.id.tv_single_textview_s12_center));

        // Chooses the second channel, with position and id both 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        LinearLayout fairs = (LinearLayout) main.findViewById(R.id.ll_home_fair_list);
        LinearLayout experts = (LinearLayout) main.findViewById(R.id.ll_home_guess_list);
        Backend.await(() -> fairs.getChildCount() == 2 && experts.getChildCount() == 2);
        // The home request carries the chosen channel id, and afterwards the grid is hidden.
        assertEquals("gxq", Backend.fields("home").get("channelId"));
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("秋季人才交流会", text(fairs.getChildAt(1), R.id.tv_home_fair_item_title));
        assertEquals("张教授", text(experts.getChildAt(0), R.id.tv_experts_list_name));
        assertEquals("李研究员", text(experts.getChildAt(1), R.id.tv_experts_list_name));
        // The choice is stored, so a later start opens on this channel.
        assertEquals("gxq", AppPrefs.getCity().channelId);
    }

    @Test
    public void channelWithoutRecommendationsAsksForEachKindOnce() throws Exception {
        // An empty data object, so the home has no fairs, experts or other recommendations.
        Backend.reply("home", "{\"code\":1,\"msg\":\"\",\"data\":{}}");
        for (String kind : new String[]{"changeExpert", "changeAchievement", "changeCollege"}) {
            Backend.reply(kind, "{\"code\":1,\"msg\":\"\",\"data\":[]}");
        }
        chooseTheOnlyChannel("{\"channelId\":\"gxq\",\"channelName\":\"高新区\",\"yunId\":\"5\"}");
        // Each of the three kinds is requested exactly once. The pattern needs a space before the
        // path and, after it, only the end or a space, so longer paths that merely start with
        // these names are not counted.
        assertEquals(3, Backend.requests().stream().filter(r -> r.matches(".* /change(Expert|Achievement|College)( .*)?")).count());
    }

    @Test
    public void channelOnItsOwnServerIsReachedOverHttps() throws Exception {
        chooseTheOnlyChannel("{\"channelId\":\"Kjdsc\",\"channelName\":\"天长\",\"yunId\":\"7\"}");
        assertEquals("Kjdsc", Backend.fields("home").get("channelId"));
        // A channel with its own server makes ApiConfig point the home URL at that host over
        // https.
        assertEquals("https://api.alpha.example/home", ApiConfig.getInstance().homeUrl);
    }

    /**
     * Starts the app with this channel alone in the channel grid and chooses it; returns a second
     * after the home's last request, for the kinds of recommendation asked in turn: the colleges.
     */
    private static void chooseTheOnlyChannel(String channel) throws Exception {
        // A one-channel list, so index 0 is that channel.
        Backend.reply("appList", "{\"code\":1,\"msg\":\"\",\"data\":[" + channel + "]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.gv_city);
        Backend.await(() -> grid.getChildCount() == 1);

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Waits for the college request, the last kind asked for.
        Backend.request("changeCollege");
        // Then waits one more second, so any repeated requests are recorded before a test counts
        // them.
        long end = System.currentTimeMillis() + 1000;
        Backend.await(() -> System.currentTimeMillis() > end);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
