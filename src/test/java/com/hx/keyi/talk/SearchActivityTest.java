/*
 * Checks the search screen's taps: the search box itself starts no screen, and a "more" row starts
 * MySearchDetailActivity for its kind. Both checks read the next started intent from the
 * activity's shadow.
 */
package com.hx.keyi.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fentavik.R;
import com.fentavik.app.MyApplication;
import com.fentavik.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The search screen: its box, and the "more" rows that open one kind's full results. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
    }

    @Test
    public void searchBoxTappedOpensNothingAndAMoreRowOpensItsKind() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.etSearch.performClick();
        assertNull(shadowOf(search).getNextStartedActivity());

        // The first "more" row carries channel "tec" and type 4; getIntExtra's default of 0 makes
        // a missing type fail.
        search.findViewById(R.id.rl_search_lv_item1).performClick();
        Intent more = shadowOf(search).getNextStartedActivity();
        assertEquals(MySearchDetailActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("tec", more.getStringExtra("channel"));
        assertEquals(4, more.getIntExtra("type", 0));
    }
}
