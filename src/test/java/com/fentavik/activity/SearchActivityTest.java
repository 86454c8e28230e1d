/*
 * Checks SearchActivity: whitespace-only input is rejected with a toast, and a keyword sent with
 * Enter searches the chosen kind, here experts. The request's keyword and searchType fields are
 * checked, along with the names shown in the pager. The class runs on a tall screen qualifier so
 * the result rows lay out within the visible area. Backend.await polls each condition until the
 * asynchronous loads have shown their results.
 */
package com.fentavik.activity;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.fentavik.R;
import com.fentavik.testing.Backend;
import com.fentavik.testing.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** Search: a keyword sent with Enter searches the visible kind and lists what the server finds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
    }

    /**
     * Sends both Enter down and Enter up, as a hardware key would, so the search fires whichever
     * of the two events the field reacts to.
     */
    private static void enter(EditText input, String text) {
        input.setText(text);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void keywordSearchesTheVisibleKindAndListsTheResults() throws Exception {
        // As the home screen's search opens it.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = (EditText) search.findViewById(R.id.etSearch);
        // Two spaces count as no input: a toast is shown and the type bar stays GONE.
        enter(input, "  ");
        assertEquals(search.getString(R.string.please_input_search_content), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_type).getVisibility());

        search.findViewById(R.id.ll_search_type_expert).performClick();
        View page = search.findViewById(R.id.vp_search_viewpager);
        // The two kinds shown so far load once with no keyword and find nothing.
        String none = search.getString(R.string.search_no_data_tip);
        // Each of the two kinds loaded so far shows the no-result tip once, so the count must be
        // exactly 2.
        Backend.await(() -> Collections.frequency(Views.texts(page, R.id.no_data), none) == 2);
        // The results reply is registered only after the empty loads, so only the keyword search
        // receives the two names.
        Backend.reply("search", "{\"code\":1,\"msg\":\"\",\"data\":[{\"showName\":\"张教授\"},{\"showName\":\"李研究员\"}]}");
        enter(input, "电池");
        Backend.await(() -> Views.all(page, R.id.tv_experts_list_name).size() == 2);
        Map<String, String> sent = Backend.fields("search");
        assertEquals("电池", sent.get("keyword"));
        // searchType is "expert" because the expert kind was tapped before the keyword was
        // entered.
        assertEquals("expert", sent.get("searchType"));
        assertEquals(Arrays.asList("张教授", "李研究员"), Views.texts(page, R.id.tv_experts_list_name));
        // After a search the type bar, which was GONE for the blank input, becomes visible.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_type).getVisibility());
    }
}
