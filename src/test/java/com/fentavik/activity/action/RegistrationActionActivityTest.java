/*
 * Follows a fair from its detail screen into the registration's first step. FairDetailActivity
 * loads fairDetail and shows the flower count and the register button. The button starts
 * RegistrationActionActivity, which loads signInfo before building its form. A next tap without a
 * unit name is refused, and a full one sends the typed entries, the fair id and the loaded area
 * and source to saveSignInfo. setUp signs in a user, and tearDown clears the saved login.
 */
package com.fentavik.activity.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.testing.Backend;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.utils.AppPrefs;
import com.ky.syntask.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A fair's registration: the first step's typed entries reach /saveSignInfo. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActionActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        LoginResponse.LoginInfo user = new LoginResponse.LoginInfo();
        user.userId = "u3";
        user.mobile = "13800000003";
        UserSession.setLoginInfo(user);
    }

    @After
    public void tearDown() {
        AppPrefs.clearLoginData();
    }

    @Test
    public void firstStepFromAFairSendsTheTypedEntries() throws Exception {
        // eStatus 2 with signState -1 makes the register button read i_will_registrate, and
        // flowerNum 3 fills the flower counter.
        Backend.reply("fairDetail", "{\"code\":1,\"msg\":\"\",\"data\":{\"eStatus\":2,\"signState\":-1,\"flowerNum\":3,\"url\":\"about:blank\"}}");
        // The area and source in this reply come back in the saved fields even though no one types
        // them.
        Backend.reply("signInfo", "{\"code\":1,\"msg\":\"\",\"data\":{\"signType\":1,\"source\":4,"
                + "\"province\":\"江苏省\",\"city\":\"南京市\",\"area\":\"栖霞区\"}}");
        // As the home screen opens a fair.
        Intent fairIntent = new Intent(RuntimeEnvironment.getApplication(), FairDetailActivity.class)
                .putExtra("com.fentavik.fairId", "31").putExtra("com.fentavik.title", "春季成果对接会");
        FairDetailActivity fair = Robolectric.buildActivity(FairDetailActivity.class, fairIntent).setup().get();
        TextView flowers = (TextView) fair.findViewById(R.id.tv_registration_flower);
        // The counter is the flower_number string with the count appended, for example the label
        // followed by "3".
        Backend.await(() -> (fair.getString(R.string.flower_number) + 3).equals(flowers.getText().toString()));
        TextView register = (TextView) fair.findViewById(R.id.tv_registration);
        assertEquals(fair.getString(R.string.i_will_registrate), register.getText().toString());
        register.performClick();
        // The click starts the registration synchronously, so no wait is needed here.
        Intent open = shadowOf(fair).getNextStartedActivity();
        assertEquals(RegistrationActionActivity.class.getName(), open.getComponent().getClassName());

        RegistrationActionActivity registration = Robolectric.buildActivity(RegistrationActionActivity.class, open).setup().get();
        // The form fields exist only once signInfo has been answered, so they are looked up after
        // this wait.
        Backend.await(() -> registration.findViewById(R.id.et_unit_name) != null);
        ((EditText) registration.findViewById(R.id.et_contact)).setText("王工");
        ((EditText) registration.findViewById(R.id.et_registration_step_phone)).setText("13900000009");
        ((EditText) registration.findViewById(R.id.et_registration_step_company_introduction)).setText("新型电池材料研发");
        // Contact, phone and introduction are filled but the unit name is empty, so the toast
        // names that field and nothing is sent.
        registration.findViewById(R.id.tv_next).performClick();
        assertEquals(registration.getString(R.string.unit_name_null_tip), ShadowToast.getTextOfLatestToast());
        assertNull(Backend.fields("saveSignInfo"));

        ((EditText) registration.findViewById(R.id.et_unit_name)).setText("南京新材料公司");
        registration.findViewById(R.id.tv_next).performClick();
        Backend.await(() -> registration.getString(R.string.save_successfully).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = Backend.fields("saveSignInfo");
        // eId is "31", the fairId passed in the fair's Intent and carried on into the
        // registration.
        assertEquals("31", sent.get("eId"));
        assertEquals("南京新材料公司", sent.get("companyName"));
        assertEquals("王工", sent.get("contact"));
        assertEquals("13900000009", sent.get("mobile"));
        assertEquals("新型电池材料研发", sent.get("descript"));
        // area "栖霞区" and source "4" are taken from the signInfo reply, not from the form.
        assertEquals("栖霞区", sent.get("area"));
        assertEquals("4", sent.get("source"));
    }
}
