/*
 * Robolectric tests for the pushed-news list in its manage mode. setUp signs in a user, stores
 * fifteen notices with ids 100 to 114 through AppPrefs, starts the screen and taps the title bar's
 * right button. deleteSelected taps delete and confirms the dialog, and left() reads back which
 * ids are still stored. tearDown empties the stored list and the login, so later tests see
 * neither.
 */
package com.fentavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fentavik.R;
import com.fentavik.testing.Views;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.protocol.data.mode.InformationJPushInfo;
import com.ky.syntask.protocol.data.mode.InformationJPushListInfo;
import com.ky.syntask.utils.AppGlobals;
import com.ky.syntask.utils.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The latest news pushed to the user: more than a screenful, managed and deleted by selection. */
@RunWith(RobolectricTestRunner.class)
public class InformationJPushListActivityTest {

    private InformationJPushListActivity screen;
    private ListView list;

    @Before
    public void setUp() {
        AppGlobals.setApplication(RuntimeEnvironment.getApplication());
        com.velmetia.middleplugin.utils.AppGlobals.setApplication(RuntimeEnvironment.getApplication());
        // The pushed news is kept per signed-in user.
        LoginResponse.LoginInfo user = new LoginResponse.LoginInfo();
        user.userId = "u3";
        AppPrefs.saveLoginInfo(user);
        InformationJPushListInfo pushed = new InformationJPushListInfo();
        for (int i = 0; i < 15; i++) {
            InformationJPushInfo info = new InformationJPushInfo();
            // Ids run from 100 to 114, so the first row holds message 100.
            info.id = String.valueOf(100 + i);
            info.title = "通知" + i;
            info.newsType = "notice";
            pushed.add(info);
        }
        AppPrefs.saveInformationList(pushed);
        screen = Robolectric.buildActivity(InformationJPushListActivity.class).setup().get();
        list = (ListView) screen.findViewById(R.id.lv_listview);
        // Enters the manage mode the tests act in; settle() then lets the posted UI work run.
        screen.findViewById(R.id.tv_title_bar_right).performClick();
        settle();
    }

    @After
    public void tearDown() {
        AppPrefs.saveInformationList(new InformationJPushListInfo());
        AppPrefs.clearLoginData();
    }

    private static void settle() {
        // Advances the main looper's clock by 100 ms, so delayed posts and layout passes run
        // before the next step.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
    }

    private List<String> left() {
        List<String> ids = new ArrayList<>();
        InformationJPushListInfo kept = AppPrefs.getInformationList();
        // A null stored list is counted as no messages left.
        if (kept != null) for (InformationJPushInfo info : kept) ids.add(info.id);
        return ids;
    }

    private void deleteSelected() {
        screen.findViewById(R.id.tv_delete).performClick();
        // Views.shown finds the confirm button in the dialog opened by the delete tap.
        Views.shown(R.id.tv_dialog_confirm).performClick();
        settle();
    }

    @Test
    public void selectAllDeletesEveryMessageNotOnlyTheRowsShown() {
        // Fewer rows are laid out than there are messages, so select-all must also reach messages
        // that have no row on screen.
        assertTrue(list.getChildCount() < 15);
        screen.findViewById(R.id.tv_all_select).performClick();
        settle();
        deleteSelected();
        // All fifteen stored ids are gone, and the empty view is shown.
        assertEquals(new ArrayList<String>(), left());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void checkedMessageStaysSelectedWhenItsRowIsReused() {
        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_select)).performClick();
        // Down to the end, then back to the middle: the rows scrolled away are bound to others.
        list.setSelection(14);
        settle();
        list.setSelection(7);
        settle();
        deleteSelected();
        // Only the checked message was deleted: 15 minus 1 leaves 14, and id 100 is the one
        // missing, even though its row was rebound while scrolled away.
        assertEquals(14, left().size());
        assertFalse(left().contains("100"));
    }
}
