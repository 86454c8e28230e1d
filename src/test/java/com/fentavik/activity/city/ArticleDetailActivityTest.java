/*
 * Tests the article detail screen opened with an article id, with article 5 answered by a canned
 * articleDetail reply. Each test first calls open(), which waits until the reply count shows the
 * answer's replySum. The tests then drive the reply box, the receipt button with a receipt type,
 * and the receipt button without one. The same answer decides both the reply count that open()
 * waits on and the receipt path. A test that needs a different path overrides that answer before
 * calling open().
 */
package com.fentavik.activity.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.testing.Backend;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.utils.AppGlobals;
import com.ky.syntask.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

/** An article opened from the choiceness list: its reply box sends, its receipt button opens. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

    /**
     * Runs before each test: sets both application holders, resets the backend, signs in user u1
     * and sets the default article answer.
     */
    @Before
    public void setUp() throws Exception {
        AppGlobals.setApplication(RuntimeEnvironment.getApplication());
        // The middleplugin AppGlobals is a separate holder from the syntask one, so it gets the
        // application too.
        com.velmetia.middleplugin.utils.AppGlobals.setApplication(RuntimeEnvironment.getApplication());
        // Resetting first keeps answers and recorded requests from an earlier test out of this
        // one.
        Backend.reset();
        LoginResponse.LoginInfo login = new LoginResponse.LoginInfo();
        login.userId = "u1";
        UserSession.setLoginInfo(login);
        // replySum 2 is the count open() waits for, and receiptType "1" is what makes the receipt
        // button open a screen rather than submit.
        Backend.reply("articleDetail", "{\"code\":1,\"msg\":\"\",\"data\":{\"title\":\"成果转化政策\","
                + "\"articleDetailUrl\":\"about:blank\",\"receiptType\":\"1\",\"replySum\":2}}");
    }

    @After
    public void tearDown() {
        // Clears the sign-in so later tests in the same run don't start as u1.
        UserSession.setLoginInfo(null);
    }

    /** As ChoicenessAdapter opens article 5; returns once its details are shown. */
    private ArticleDetailActivity open() throws Exception {
        // The id goes in as a string extra, so "5" is what later appears as articleId=5 in the
        // sent forms.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("com.fentavik.articleid", "5");
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        TextView replies = (TextView) activity.findViewById(R.id.tv_article_recomment);
        // Until the count reads "2" the details have not been bound, and clicks made earlier could
        // act on an empty screen.
        Backend.await(() -> "2".equals(replies.getText().toString()));
        return activity;
    }

    @Test
    public void replyTypedAndSentReachesTheStandIn() throws Exception {
        ArticleDetailActivity activity = open();
        // The reply count is tapped before the send button is used.
        activity.findViewById(R.id.tv_article_recomment).performClick();
        // The first send is made with the box still empty, so the only expected effect is the
        // empty-content toast.
        activity.findViewById(R.id.sendBtn).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.etReply)).setText("很有用");
        activity.findViewById(R.id.sendBtn).performClick();
        TextView replies = (TextView) activity.findViewById(R.id.tv_article_recomment);
        // The count moving from 2 to 3 shows that the reply was accepted and the screen counted
        // it.
        Backend.await(() -> "3".equals(replies.getText().toString()));
        String sent = "";
        for (String line : Backend.requests()) {
            // Request lines are URL-encoded, so each articleReply line is decoded before the
            // Chinese content can be matched as plain text.
            if (line.startsWith("POST /articleReply ")) sent += URLDecoder.decode(line, "UTF-8");
        }
        // The gathered text is the failure message, so a failing run shows exactly what was
        // posted.
        assertTrue(sent, sent.contains("articleId=5") && sent.contains("content=很有用"));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiptButtonOpensTheSignUpReceipt() throws Exception {
        ArticleDetailActivity activity = open();
        activity.findViewById(R.id.btn_article_receipt).performClick();
        // The click starts the next activity without running it; the test checks only the intent's
        // target and its article id extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JoinResponseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("com.fentavik.articleid"));
    }

    @Test
    public void receiptWithoutTypeIsSubmittedDirectly() throws Exception {
        // Replaces the setUp answer with one that has no receiptType and keeps replySum 2, so
        // open() still returns.
        Backend.reply("articleDetail", "{\"code\":1,\"msg\":\"\",\"data\":{\"title\":\"成果转化政策\","
                + "\"articleDetailUrl\":\"about:blank\",\"replySum\":2}}");
        ArticleDetailActivity activity = open();
        activity.findViewById(R.id.btn_article_receipt).performClick();
        // Without a type, the tap posts articleReceipt for article 5 itself instead of opening a
        // screen.
        assertTrue(Backend.request("articleReceipt").contains("articleId=5"));
    }
}
