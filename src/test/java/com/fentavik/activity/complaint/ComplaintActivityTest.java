/*
 * Robolectric tests for the complaint form and for the list of the user's complaints. The first
 * test walks the form in order: it requests an SMS code for the signed-in phone and picks a
 * picture, which is uploaded. The fake server returns the picture's address encrypted. A submit
 * with no content is rejected, then a full submit follows, and its fields are read back from the
 * recorded complaint request. The second test checks that the expand arrow follows whichever
 * message is bound to the first row after a refresh.
 */
package com.fentavik.activity.complaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.testing.Backend;
import com.fentavik.testing.Views;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.utils.AesCrypto;
import com.ky.syntask.utils.AppPrefs;
import com.ky.syntask.utils.UserSession;
import com.sch.rfview.MyRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

/** A complaint: its message, the uploaded picture's address and the SMS code reach /complaint. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        LoginResponse.LoginInfo user = new LoginResponse.LoginInfo();
        user.userId = "u6";
        user.mobile = "13800000006";
        // Signed in through UserSession with a mobile number, which the form shows and sends when
        // a code is asked for; tearDown clears it through AppPrefs.
        UserSession.setLoginInfo(user);
        // Storage and camera are granted, so tapping the upload tile goes straight to starting the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        AppPrefs.clearLoginData();
    }

    @Test
    public void complaintSendsMessagePictureAndCode() throws Exception {
        // The server answers an upload with the file's address, encrypted.
        Backend.reply("uploadFile", "{\"code\":1,\"msg\":\"\",\"data\":{\"fullurl\":\""
                + AesCrypto.getInstance().encrypt("http://upload.appcdn.example/c/1.jpg") + "\"}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ComplaintActivity.class)
                .putExtra("to_name", "南京科技公司").putExtra("to_user_id", "u9");
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class, open).setup().get();
        assertEquals("南京科技公司", ((TextView) complaint.findViewById(R.id.tv_to_name)).getText().toString());
        // The phone field is filled from the session user, not typed.
        assertEquals("13800000006", ((TextView) complaint.findViewById(R.id.tv_phone)).getText().toString());

        complaint.findViewById(R.id.tv_get_check_code).performClick();
        // The code request runs in the background, so the test waits until its fields are
        // recorded.
        Backend.await(() -> Backend.fields("checkCode") != null);
        assertEquals("13800000006", Backend.fields("checkCode").get("mobile"));

        complaint.findViewById(R.id.iv_upload_image).performClick();
        // The picker intent the screen started is answered with a list of paths, in the form a
        // picker returns.
        Intent pick = shadowOf(complaint).getNextStartedActivity();
        File picture = new File(complaint.getCacheDir(), "evidence.jpg");
        // A real file is written so the upload has bytes to send.
        Files.write(picture.toPath(), "picture bytes".getBytes("UTF-8"));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        // The extra name is the key under which the screen reads the chosen paths.
        shadowOf(complaint).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_RESULT_SELECTION", picked));
        // Once uploaded, the picture shows beside the add tile.
        Backend.await(() -> Views.all(complaint.findViewById(R.id.ll_upload_picture), R.id.iv_upload_image).size() == 2);

        ((EditText) complaint.findViewById(R.id.et_from_name)).setText("孙六");
        ((EditText) complaint.findViewById(R.id.et_code)).setText("2468");
        complaint.findViewById(R.id.tv_submit).performClick();
        // With the content empty, the submit stops at validation: a toast appears and no complaint
        // request is sent.
        assertEquals("请输入举报内容！", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.fields("complaint"));

        ((EditText) complaint.findViewById(R.id.et_content)).setText("虚假宣传");
        complaint.findViewById(R.id.tv_submit).performClick();
        // The screen finishes after a successful submit, so waiting for that means the request has
        // been recorded.
        Backend.await(complaint::isFinishing);
        Map<String, String> sent = Backend.fields("complaint");
        assertEquals("虚假宣传", sent.get("message"));
        // The picture is sent as the decrypted address from the upload reply, not as the local
        // path.
        assertEquals("http://upload.appcdn.example/c/1.jpg", sent.get("pictures"));
        assertEquals("2468", sent.get("captcha"));
        // The recipient id comes from the intent extra, and the contact from the typed name.
        assertEquals("u9", sent.get("tousername"));
        assertEquals("孙六", sent.get("contact"));
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myComplaintsShowTheExpandArrowForTheMessagesNowListed() throws Exception {
        // Four lines joined by escaped \n, so the JSON carries real line breaks and the message is
        // long enough for the arrow to show.
        String longMessage = "一是虚假宣传\\n二是夸大成果\\n三是冒用资质\\n四是拒不退款";
        Backend.reply("complaintList", "{\"code\":1,\"msg\":\"\",\"data\":[{\"message\":\"" + longMessage + "\",\"toname\":\"甲公司\"}]}");
        ComplaintListActivity list = Robolectric.buildActivity(ComplaintListActivity.class).setup().get();
        Backend.await(() -> Views.texts(list.getWindow().getDecorView(), R.id.tv_to_name).contains("甲公司"));
        // The arrow's visibility can change after the row is bound, so the test waits for it.
        Backend.await(() -> Views.all(list.getWindow().getDecorView(), R.id.iv_arrow).get(0).getVisibility() == View.VISIBLE);

        // Pulled again: a short message now stands first.
        Backend.reply("complaintList", "{\"code\":1,\"msg\":\"\",\"data\":[{\"message\":\"短\",\"toname\":\"乙公司\"}]}");
        ((MyRefreshRecyclerView) list.findViewById(R.id.rv_com_recyclerview)).refresh();
        Backend.await(() -> Views.texts(list.getWindow().getDecorView(), R.id.tv_to_name).contains("乙公司"));
        // Lets delayed main-looper work run before asserting that the reused row's arrow is hidden
        // for the short message.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, Views.all(list.getWindow().getDecorView(), R.id.iv_arrow).get(0).getVisibility());
    }
}
