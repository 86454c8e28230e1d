/*
 * Opens a friend's zone the way the follow list does. The user-info reply and the article-list
 * reply both come from canned bodies. The test waits until the article list exists and has rows,
 * then checks both titles in reply order and the shown name. It finally taps follow and checks the
 * posted fields and the new button label.
 */
package com.hx.keyi.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.app.MyApplication;
import com.fentavik.testing.Backend;
import com.google.gson.Gson;
import com.hx.keyi.entity.FriendEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w411dp-h2400dp")
public class ZoneActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
    }

    @Test
    public void aFriendsZoneShowsTheirArticlesAndIsFollowed() throws Exception {
        Backend.reply("personSpace/GetUserInfoByUserAs",
                "{\"code\":1,\"msg\":\"\",\"data\":{\"username\":\"13900000002\",\"showname\":\"王五\",\"useras\":\"1\"}}");
        Backend.reply("app/article/getListByKnumber", "{\"code\":1,\"msg\":\"\",\"data\":["
                + "{\"id\":31,\"title\":\"新材料综述\",\"content\":\"<p>正文一</p>\"},{\"id\":32,\"title\":\"专利布局\",\"content\":\"正文二\"}]}");
        // The follow list opens a friend's zone with these extras.
        FriendEntity friend = new Gson().fromJson("{\"follower\":\"13900000002\",\"showname\":\"王五\"}", FriendEntity.class);
        Intent fromFollowList = new Intent(RuntimeEnvironment.getApplication(), ZoneActivity.class)
                .putExtra("userType", 1).putExtra("friendEntity", friend).putExtra("userId", friend.follower).putExtra("from", "follow");
        ZoneActivity zone = Robolectric.buildActivity(ZoneActivity.class, fromFollowList).setup().get();
        // The zone's pages are made once the user's info has come; the list is looked up anew.
        Backend.await(() -> {
            ListView list = zone.findViewById(R.id.lv_zone_userhome_fragment_articleList);
            // Each check guards against null, because the list view and its adapter appear only
            // after the pages have been built.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        ListView articles = zone.findViewById(R.id.lv_zone_userhome_fragment_articleList);

        ListAdapter rows = articles.getAdapter();
        assertEquals(2, rows.getCount());
        // Rows keep the reply's order, so index 0 is article 31 and index 1 is article 32.
        assertEquals("新材料综述", ((TextView) rows.getView(0, null, articles).findViewById(R.id.tv_zone_article_list_item_artileTitle)).getText().toString());
        assertEquals("专利布局", ((TextView) rows.getView(1, null, articles).findViewById(R.id.tv_zone_article_list_item_artileTitle)).getText().toString());
        assertEquals("王五", ((TextView) zone.findViewById(R.id.tv_zone_userShowName)).getText().toString());

        // The stand-in reports no follow yet: the button follows.
        TextView follow = zone.findViewById(R.id.tv_zone_follow);
        follow.performClick();
        String request = Backend.request("hxuser/Follow");
        // follower is the friend's username, and status=1 is the value a follow click posts.
        assertTrue(request, request.contains("follower=13900000002") && request.contains("status=1"));
        // After the click the label changes to the common_added text.
        assertEquals(zone.getString(R.string.common_added), follow.getText().toString());
    }
}
