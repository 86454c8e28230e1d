/*
 * Checks that FairTalentInfoActivity, given an info id, lists the projects from a scripted
 * action/GetChuangYeRenCaiDetail reply: the two projects in the reply's first entry give two rows.
 */
package com.hx.keyi.hall.fair;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.fentavik.R;
import com.fentavik.app.MyApplication;
import com.fentavik.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FairTalentInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
    }

    @Test
    public void aCreatorsProjectsAreListed() throws Exception {
        Backend.reply("action/GetChuangYeRenCaiDetail", "{\"code\":1,\"msg\":\"\",\"data\":[{\"sex\":\"男\","
                + "\"projectlist\":[{\"projectname\":\"节能灯\",\"hangye\":\"照明\"},{\"projectname\":\"净水器\",\"hangye\":\"环保\"}]}]}");
        // The id goes under the activity's own key constant; the reply does not depend on its
        // value, because the server answers by path only.
        Intent intent = new Intent().putExtra(FairTalentInfoActivity.INTENT_KEY_INFO_ID, "5");
        FairTalentInfoActivity screen = Robolectric.buildActivity(FairTalentInfoActivity.class, intent).setup().get();
        // comListView is looked up inside projectLayout only, so a list with the same id elsewhere
        // on the screen is not picked up.
        ListView projects = (ListView) screen.findViewById(R.id.projectLayout).findViewById(R.id.comListView);

        // The wait ends once the list has an adapter, which is taken as the sign that the projects
        // have loaded.
        Backend.await(() -> projects.getAdapter() != null);
        assertEquals(2, projects.getAdapter().getCount());
    }
}
