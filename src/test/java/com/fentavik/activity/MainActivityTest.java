/*
 * Checks MainActivity for a signed-in user: each bottom button shows its fragment, pager page and
 * title, the collect tab falls back to an empty state, and the message tab sends a signed-out user
 * to login. setUp builds a fresh activity for every test and waits until the title reads the city
 * string, so each test starts after the home tab has finished starting. select() clicks a button,
 * runs the looper and returns whichever added fragment is currently user-visible.
 */
package com.fentavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.fragment.CollectFragment;
import com.fentavik.fragment.HomeFragment;
import com.fentavik.fragment.MessageFragment;
import com.fentavik.fragment.MyFragment;
import com.fentavik.fragment.ResFragment;
import com.fentavik.testing.Backend;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.utils.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** MainActivity's five tabs and its title bar, as updateTabUi sets them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        // The collect tab of a signed-in user starts with the collected actions.
        Backend.reply("changeAction", "{\"code\":1,\"msg\":\"\",\"data\":[{\"eName\":\"成果对接会\"}]}");
        // Only userId and token are set. The session is filled before the build so the activity
        // starts signed in.
        LoginResponse.LoginInfo info = new LoginResponse.LoginInfo();
        info.userId = "u1";
        info.token = "t1";
        UserSession.setLoginInfo(info);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = (ViewPager) main.findViewById(R.id.vp_main_viewpager);
        // With no channel chosen yet, the home tab ends its start on the channel grid.
        Backend.await(() -> main.getString(R.string.city).equals(title()));
    }

    /**
     * Returns the first fragment that is both added and marked user-visible, or null when none is.
     * This relies on the pager marking only its current page's fragment visible. Idling the looper
     * lets the page switch and the fragment transaction run first.
     */
    private Fragment select(int button) {
        main.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.isAdded()) {
                return f;
            }
        }
        return null;
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.tv_title_bar_title)).getText().toString();
    }

    @Test
    public void eachTabShowsItsFragmentAndTitle() {
        // The pager starts on page 0. The checks that follow pin the res tab to index 1 and the my
        // tab to index 4.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(select(R.id.rb_main_fragment) instanceof HomeFragment);

        assertTrue(select(R.id.rb_res_fragment) instanceof ResFragment);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(main.getString(R.string.res_center), title());

        assertTrue(select(R.id.rb_live_fragment) instanceof MessageFragment);
        assertEquals(main.getString(R.string.message), title());

        assertTrue(select(R.id.rb_collect_fragment) instanceof CollectFragment);
        assertEquals(main.getString(R.string.collect_center), title());

        assertTrue(select(R.id.rb_my_fragment) instanceof MyFragment);
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void collectTabShowsNoDataWhenNoCategoryHasItems() throws Exception {
        CollectFragment collect = (CollectFragment) select(R.id.rb_collect_fragment);
        LinearLayout guess = (LinearLayout) collect.getView().findViewById(R.id.ll_collect_guess_list);
        // The first reply, one action, has to be shown before the reply is swapped. Without this
        // wait the change click could race the initial load.
        Backend.await(() -> guess.findViewById(R.id.tv_fair_title) != null);
        // No category has items now: actions come empty, policies and demands without data.
        Backend.reply("changeAction", "{\"code\":1,\"msg\":\"\",\"data\":[]}");
        // The change button makes a new request, and that request now gets the empty reply
        // registered just above.
        collect.getView().findViewById(R.id.tv_collect_head_change).performClick();

        // The check needs both that no_data exists and that it is shown, because the view can be
        // present in the tree while hidden.
        Backend.await(() -> guess.findViewById(R.id.no_data) != null && guess.findViewById(R.id.no_data).isShown());
        assertEquals(main.getString(R.string.no_data_tip), ((TextView) guess.findViewById(R.id.no_data)).getText().toString());
    }

    @Test
    public void messagesTabAsksASignedOutUserToLogIn() {
        // Both the session and the saved preferences are cleared so that no stored login can sign
        // the user back in.
        UserSession.setLoginInfo(null);
        com.ky.syntask.utils.AppPrefs.saveLoginInfo(null);
        main.findViewById(R.id.rb_live_fragment).performClick();

        // The pager stays on page 0: a signed-out tap on messages starts LoginActivity instead of
        // switching tabs.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(com.fentavik.activity.login.LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
