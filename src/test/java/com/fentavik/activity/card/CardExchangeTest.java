/*
 * Follows a card exchange from the record list through the detail screen to EditCardActivity.
 * There the user's own card, returned by agreeExchangeCard, is edited and sent back. An invalid
 * phone number is refused without a request. Robolectric does not pass activity results on by
 * itself, so the test hands edit's result to detail and detail's result to the list. The list must
 * then show the first record as exchanged. setUp signs in a user, and the tall screen qualifier
 * gives both record rows room to lay out.
 */
package com.fentavik.activity.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.testing.Backend;
import com.fentavik.testing.Views;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.utils.AppPrefs;
import com.ky.syntask.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** A card exchange agreed from its record: detail, own card edited, /agreeExchangeCard, record exchanged. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class CardExchangeTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        LoginResponse.LoginInfo user = new LoginResponse.LoginInfo();
        user.userId = "u5";
        user.mobile = "13800000005";
        UserSession.setLoginInfo(user);
    }

    @After
    public void tearDown() {
        AppPrefs.clearLoginData();
    }

    @Test
    public void exchangeAgreedFromARecordSendsTheEditedCardAndShowsItExchanged() throws Exception {
        // Card 71 is pending (state 1) and card 72 is already exchanged (state 2). Only the first
        // record can change.
        Backend.reply("cardRecordList", "{\"code\":1,\"msg\":\"\",\"data\":[{\"cardId\":71,\"state\":1,\"stateDesc\":\"待同意\","
                + "\"receiver\":\"u7\",\"userName\":\"赵六\"},{\"cardId\":72,\"state\":2,\"stateDesc\":\"已交换\",\"receiver\":\"u8\",\"userName\":\"钱七\"}]}");
        // With isRequestor 0 and state 1, the detail offers the agree_exchange_card button.
        Backend.reply("cardRecordDetail", "{\"code\":1,\"msg\":\"\",\"data\":{\"cardId\":71,\"userId\":\"u7\",\"userName\":\"赵六\","
                + "\"isRequestor\":0,\"state\":1}}");
        // Agreeing answers with the user's own card, to be edited before it is sent.
        Backend.reply("agreeExchangeCard", "{\"code\":1,\"msg\":\"\",\"data\":{\"cardId\":71,\"userName\":\"孙五\","
                + "\"mobile\":\"13800000005\",\"compName\":\"南京科技公司\"}}");
        CardMessageRecordListActivity list = Robolectric.buildActivity(CardMessageRecordListActivity.class).setup().get();
        View rows = list.findViewById(R.id.rv_com_recyclerview);
        Backend.await(() -> Views.all(rows, R.id.tv_card_record_name).size() == 2);
        assertEquals(Arrays.asList("待同意", "已交换"), Views.texts(rows, R.id.tv_card_record_state));

        ((View) Views.all(rows, R.id.tv_card_record_state).get(0).getParent()).performClick();
        Backend.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent openDetail = shadowOf(list).getNextStartedActivity();
        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class, openDetail).setup().get();
        assertEquals("赵六", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(detail.getString(R.string.agree_exchange_card), ((TextView) detail.findViewById(R.id.tv_submit)).getText().toString());
        detail.findViewById(R.id.tv_submit).performClick();
        // The agree click sends agreeExchangeCard. EditCardActivity is started from its reply,
        // prefilled with the returned card.
        Backend.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent openEdit = shadowOf(detail).getNextStartedActivity();

        EditCardActivity edit = Robolectric.buildActivity(EditCardActivity.class, openEdit).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.et_card_name);
        EditText phone = (EditText) edit.findViewById(R.id.et_card_phone);
        assertEquals("孙五", name.getText().toString());
        // The request count is saved so the check below can show that the 7-digit phone sent
        // nothing.
        int sent = Backend.requests().size();
        phone.setText("1380000");
        edit.findViewById(R.id.tv_card_submit).performClick();
        assertEquals(edit.getString(R.string.please_input_valid_phone_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, Backend.requests().size());

        name.setText("孙经理");
        phone.setText("13900000005");
        edit.findViewById(R.id.tv_card_submit).performClick();
        Backend.await(edit::isFinishing);
        // fields() now holds the edited card. cardId 71 and compName come from the agree reply
        // unchanged, while userName and mobile are the typed values.
        Map<String, String> card = Backend.fields("agreeExchangeCard");
        assertEquals("71", card.get("cardId"));
        assertEquals("孙经理", card.get("userName"));
        assertEquals("13900000005", card.get("mobile"));
        assertEquals("南京科技公司", card.get("compName"));

        // Results are delivered by hand: edit's result goes to detail, then detail's result goes
        // to the list. Idling then lets the list redraw record 71 as exchanged.
        shadowOf(detail).receiveResult(openEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        shadowOf(list).receiveResult(openDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("已交换", "已交换"), Views.texts(rows, R.id.tv_card_record_state));
    }
}
