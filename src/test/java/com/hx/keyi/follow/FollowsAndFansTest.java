/*
 * Robolectric tests for three follow screens: adding a phone contact, the list of fans, and the
 * follow search. Each test registers canned JSON replies with Backend under a server path before
 * it starts the screen. It then drives the views and checks both the request the screen sent and
 * the rows its adapter builds. PhoneContacts is registered under the contacts authority, so
 * AddPhoneContactsActivity reads its single row as the phone's address book.
 */
package com.hx.keyi.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.app.MyApplication;
import com.fentavik.testing.Backend;
import com.hx.keyi.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The qualifiers fix the screen at 411 by 2400 dp, so the list layouts do not depend on the
 * default device size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w411dp-h2400dp")
public class FollowsAndFansTest {

    @Before
    public void setUp() throws Exception {
        // Clears the replies and recorded requests left by an earlier test, because tests share
        // the Backend across the run.
        Backend.reset();
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The phone's contacts, as the system's contacts provider gives them. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns come from the caller's projection, and every query gets the same single row
            // whatever its selection or order. MatrixCursor.addRow throws IllegalArgumentException
            // unless the projection has exactly four columns.
            MatrixCursor rows = new MatrixCursor(projection);
            // The number differs from the server's 13800000001 only by its spaces.
            rows.addRow(new Object[]{1L, "138 0000 0001", "周一", 0L});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are refused: insert returns null and delete and update change zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactTheServerRefusesToFollowCanBeFollowedAgain() throws Exception {
        // Must run before the activity is built, so its contacts query reaches this provider.
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        Backend.reply("hxuser/GetUserInfoByMobile", "{\"code\":1,\"msg\":\"\",\"data\":["
                + "{\"username\":\"k1001\",\"mobile\":\"13800000001\",\"useras\":1,\"showname\":\"周一\"}]}");
        // Code 0 with a message is the refusal; the other replies use code 1 with data.
        Backend.reply("hxuser/Follow", "{\"code\":0,\"msg\":\"关注失败\"}");
        AddPhoneContactsActivity contacts = Robolectric.buildActivity(AddPhoneContactsActivity.class).setup().get();
        ListView list = contacts.findViewById(R.id.add_contacts_activity_listview);
        // Until the lookup reply has been handled the list has no adapter, so reading rows earlier
        // would fail.
        Backend.await(() -> list.getAdapter() != null);
        // A letter row, then the contact with its personal account.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("添加", text(row, R.id.tv_contact_status));

        row.findViewById(R.id.tv_contact_status).performClick();
        // The follower sent is the account k1001 from the lookup reply, not the phone number.
        Backend.request("hxuser/Follow");
        assertEquals("k1001", Backend.fields("hxuser/Follow").get("follower"));
        Backend.await(() -> "关注失败".equals(ShadowToast.getTextOfLatestToast()));
        // The row is built again, so the check sees the adapter's state after the refusal rather
        // than the view from before the click.
        row = list.getAdapter().getView(1, null, list);
        assertEquals("添加", text(row, R.id.tv_contact_status));
        // A refused follow must leave the row unmarked and still tappable, so the user can try
        // again.
        assertTrue(row.findViewById(R.id.tv_contact_status).isClickable());
    }

    @Test
    public void theFansListShowsTheServersFans() throws Exception {
        Backend.reply("hxuser/getMyFollower", "{\"code\":1,\"msg\":\"\",\"data\":["
                + "{\"following\":\"13900000003\",\"nick\":\"赵六\",\"status\":1,\"statusname\":\"关注\"},"
                + "{\"following\":\"13900000004\",\"status\":2,\"statusname\":\"互相关注\"}]}");
        // Set to a nonzero count before opening, so the final check proves the screen resets it.
        PreferenceManager.setNewFans(2);
        MyfansActivity fans = Robolectric.buildActivity(MyfansActivity.class).setup().get();
        ListView list = fans.findViewById(R.id.listView1);
        Backend.await(() -> list.getAdapter() != null);

        ListAdapter rows = list.getAdapter();
        // One row per fan, with no header row.
        assertEquals(2, rows.getCount());
        assertEquals("赵六", text(rows.getView(0, null, list), R.id.tx_itemId));
        assertEquals("关注", text(rows.getView(0, null, list), R.id.btn_attentionId));
        // A fan with no nickname is shown by account.
        assertEquals("13900000004", text(rows.getView(1, null, list), R.id.tx_itemId));
        assertEquals("互相关注", text(rows.getView(1, null, list), R.id.btn_attentionId));
        // Opening the list clears the new-fans count.
        assertEquals(0, PreferenceManager.getNewFans());
    }

    @Test
    public void theFollowSearchSendsTheKeywordAndListsTheUsersFound() throws Exception {
        Backend.reply("common/followSearch", "{\"code\":1,\"msg\":\"\",\"data\":{\"user\":["
                + "{\"showname\":\"钱七\",\"username\":\"13900000005\",\"status\":0},{\"showname\":\"孙八\",\"username\":\"13900000006\",\"status\":1}]}}");
        FollowSearchActivity search = Robolectric.buildActivity(FollowSearchActivity.class).setup().get();
        // The spaces around the keyword test that the screen trims it before sending.
        search.etSearch.setText(" 材料 ");
        search.findViewById(R.id.tv_follow_search_search).performClick();

        String request = Backend.request("common/followSearch");
        // The encoded keyword is followed directly by the next field's separator, so no encoded
        // space was sent after it.
        assertTrue(request, request.contains("keyword=%E6%9D%90%E6%96%99&"));
        ListView list = search.findViewById(R.id.lv_follow_search_activity);
        Backend.await(() -> list.getAdapter().getCount() > 0);
        ListAdapter rows = list.getAdapter();
        // A title row, then the two users.
        assertEquals(3, rows.getCount());
        // The header row shows the first entry of the follow_search_titles array.
        assertEquals(search.getResources().getStringArray(R.array.follow_search_titles)[0], text(rows.getView(0, null, list), R.id.tv_title_text_and_arrow));
        assertEquals("钱七", text(rows.getView(1, null, list), R.id.tv_follow_search_body_title));
        // A user with status 0 is offered the add action.
        assertEquals(search.getString(R.string.add_contact_add), text(rows.getView(1, null, list), R.id.tv_follow_search_body_status));
        assertEquals("孙八", text(rows.getView(2, null, list), R.id.tv_follow_search_body_title));
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
