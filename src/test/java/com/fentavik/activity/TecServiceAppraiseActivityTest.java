/*
 * Checks TecServiceAppraiseActivity: a submit without an overall score is refused, and a full
 * submit sends four scores and the text to addTecServiceComment. The activity then finishes with
 * RESULT_OK and returns the appraisal in its result Intent. The company's username and title
 * arrive as Intent extras, in the way the opening screen passes them. setUp signs in a user with
 * useras "1", and tearDown clears the saved login afterwards.
 */
package com.fentavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.protocol.data.mode.TecServerAppraiseInfo;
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

/** A tech service's appraisal: four scores and the text reach /addTecServiceComment. */
@RunWith(RobolectricTestRunner.class)
public class TecServiceAppraiseActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        LoginResponse.LoginInfo user = new LoginResponse.LoginInfo();
        user.userId = "u4";
        // useras is expected back unchanged in the sent "useras" field.
        user.useras = "1";
        UserSession.setLoginInfo(user);
    }

    @After
    public void tearDown() {
        // Clears the saved login so that later tests do not start signed in as this user.
        AppPrefs.clearLoginData();
    }

    @Test
    public void appraisalSendsItsScoresAndTextAndReturnsIt() throws Exception {
        // As TecServiceCompanyActivity opens it for the company shown.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TecServiceAppraiseActivity.class)
                .putExtra("username", "c9").putExtra("title", "南京技术转移中心");
        TecServiceAppraiseActivity appraise = Robolectric.buildActivity(TecServiceAppraiseActivity.class, open).setup().get();
        assertEquals("南京技术转移中心", ((TextView) appraise.findViewById(R.id.tv_title)).getText().toString());
        ((RatingBar) appraise.findViewById(R.id.rb_effect_score)).setRating(4);
        ((RatingBar) appraise.findViewById(R.id.rb_attitude_score)).setRating(5);
        ((RatingBar) appraise.findViewById(R.id.rb_profession_score)).setRating(3);
        ((EditText) appraise.findViewById(R.id.et_content)).setText("服务及时，很专业");
        // The three sub-scores and the text alone are not enough: while rb_score is unset the
        // submit shows a toast and sends nothing.
        appraise.findViewById(R.id.tv_submit).performClick();
        assertEquals("请给总体评价未打分", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.fields("addTecServiceComment"));

        ((RatingBar) appraise.findViewById(R.id.rb_score)).setRating(4.5f);
        assertEquals("9分", ((TextView) appraise.findViewById(R.id.tv_score)).getText().toString());
        appraise.findViewById(R.id.tv_submit).performClick();
        // The activity finishes only after the comment request has been answered, so this wait
        // also covers the request.
        Backend.await(appraise::isFinishing);
        Map<String, String> sent = Backend.fields("addTecServiceComment");
        assertEquals("c9", sent.get("fuwuusername"));
        assertEquals("9", sent.get("evaluatescore"));
        assertEquals("4", sent.get("effectscore"));
        assertEquals("5", sent.get("attitudescore"));
        assertEquals("3", sent.get("professionalscore"));
        assertEquals("服务及时，很专业", sent.get("commentcontent"));
        assertEquals("1", sent.get("useras"));
        assertEquals(Activity.RESULT_OK, shadowOf(appraise).getResultCode());
        // The result Intent carries the submitted appraisal as a Serializable under
        // "com.fentavik.object", so the opening screen can show it without reloading.
        TecServerAppraiseInfo shown = (TecServerAppraiseInfo) shadowOf(appraise).getResultIntent().getSerializableExtra("com.fentavik.object");
        assertEquals("服务及时，很专业", shown.commentcontent);
    }
}
