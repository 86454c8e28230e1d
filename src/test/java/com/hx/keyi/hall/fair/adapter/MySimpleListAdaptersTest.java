/*
 * Checks that each adapter of a talent's short lists opens the detail of the tapped item, not of
 * some other row. Each test fills an adapter with two items and taps the second one through tap.
 * tap attaches the adapter to a fresh ListView, with the same object as its click listener, and
 * returns the intent it started. That intent then starts the detail screen, whose first request
 * must carry the item's id.
 */
package com.hx.keyi.hall.fair.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fentavik.app.MyApplication;
import com.fentavik.testing.Backend;
import com.hx.keyi.hall.fair.FairTalentEnterRequireDetailActivity;
import com.hx.keyi.hall.fair.FairTalentInfoActivity;
import com.hx.keyi.task.protocol.data.FairTalentDetailInfoReponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** A tapped row of a talent's short lists opens the detail of that row's item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MySimpleListAdaptersTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        // A plain Activity hosts the lists so the intents that the adapters start are recorded on
        // it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void tappedCreatedTalentOpensThatTalent() throws Exception {
        ArrayList<FairTalentDetailInfoReponse.TalentCreateSimpleItem> items = new ArrayList<>();
        // Ids 6 and 7; tapping position 1 must pick 7, which shows the item is chosen by position.
        for (int id : new int[] {6, 7}) {
            FairTalentDetailInfoReponse.TalentCreateSimpleItem item = new FairTalentDetailInfoReponse.TalentCreateSimpleItem();
            item.id = id;
            items.add(item);
        }
        // The adapter is its own item-click listener, so it is passed as both arguments.
        MyCreatorSimpleAdapter adapter = new MyCreatorSimpleAdapter(host, items);
        Intent detail = tap(adapter, adapter, 1);

        Robolectric.buildActivity(FairTalentInfoActivity.class, detail).setup();
        Backend.request("action/GetChuangYeRenCaiDetail");
        // The id reaches the server as the string "7".
        assertEquals("7", Backend.fields("action/GetChuangYeRenCaiDetail").get("id"));
    }

    @Test
    public void tappedEnterpriseRequirementOpensThatRequirement() throws Exception {
        ArrayList<FairTalentDetailInfoReponse.TalentReqSimpleItem> items = new ArrayList<>();
        for (int id : new int[] {8, 9}) {
            FairTalentDetailInfoReponse.TalentReqSimpleItem item = new FairTalentDetailInfoReponse.TalentReqSimpleItem();
            item.id = id;
            items.add(item);
        }
        MyEnterpriseRequireSimpleAdapter adapter = new MyEnterpriseRequireSimpleAdapter(host, items);
        Intent detail = tap(adapter, adapter, 1);

        Robolectric.buildActivity(FairTalentEnterRequireDetailActivity.class, detail).setup();
        Backend.request("action/GetCompanyRenCaiDetail");
        assertEquals("9", Backend.fields("action/GetCompanyRenCaiDetail").get("id"));
    }

    private Intent tap(BaseAdapter adapter, ListView.OnItemClickListener listener, int position) {
        ListView list = new ListView(host);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
        // The row id passed is 0, so the adapter must find the item by position, not by id.
        list.performItemClick(adapter.getView(position, null, list), position, 0);
        return shadowOf(host).getNextStartedActivity();
    }
}
