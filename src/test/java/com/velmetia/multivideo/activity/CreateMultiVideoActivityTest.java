/*
 * Exercises CreateMultiVideoActivity end to end. open() builds it from a filled MultiVideoInfo and
 * waits until the title field shows that info. Each test then edits fields or picks a cover,
 * clicks tv_create, and checks what Backend logged and what result the activity set. Replies are
 * queued before the step that needs them: videoTypeList in setUp, and the token and zone replies
 * before open in the cover test, since picking starts the upload. After the click the tests wait
 * for isFinishing, so the saveVideoDock reply has to be queued first.
 */
package com.velmetia.multivideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavik.testing.Backend;
import com.velmetia.middleplugin.utils.AppGlobals;
import com.velmetia.multivideo.R;
import com.velmetia.multivideo.task.data.mode.MultiVideoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

/**
 * The form is opened as the detail screen opens it to resubmit a matchmaking (its picture already
 * uploaded), then filled in and posted.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateMultiVideoActivityTest {

    /**
     * A long content text that must arrive unchanged in the posted form once URL-decoded.
     */
    private static final String INTRO = "面向新材料企业的线上对接，介绍技术成果并与需求方现场沟通合作细节和后续安排。";

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.ky.syntask.utils.AppGlobals.setApplication(app);
        AppGlobals.setApplication(app);
        Backend.reset();
        // The type list offers id 2, the dockType open() puts in the info.
        Backend.reply("videoTypeList", "{\"code\":1,\"msg\":\"\",\"data\":[{\"id\":2,\"name\":\"技术对接\"}]}");
    }

    private CreateMultiVideoActivity open() throws Exception {
        MultiVideoInfo info = new MultiVideoInfo();
        info.dockId = 9;
        info.dockImg = "http://upload.appcdn.example/dock/9.jpg";
        info.dockTitle = "旧标题";
        info.dockBeginTime = "2026-05-01 10:00";
        info.dockEndTime = "2026-05-01 12:00";
        info.dockType = 2;
        info.dockTypeDesc = "技术对接";
        info.dockContent = INTRO;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateMultiVideoActivity.class);
        // The activity reads the info from this extra key and, as the assertions show, returns its
        // result under the same key.
        intent.putExtra("com.fentavik.object", info);
        final CreateMultiVideoActivity activity = Robolectric.buildActivity(CreateMultiVideoActivity.class, intent)
                .setup().get();
        // The old title appearing in et_multi_video_theme is taken as the sign the form has been
        // filled from the info; tests edit fields only after it.
        Backend.await(() -> "旧标题".equals(((EditText) activity.findViewById(R.id.et_multi_video_theme)).getText().toString()));
        return activity;
    }

    @Test
    public void theFormsFieldsArePosted() throws Exception {
        CreateMultiVideoActivity activity = open();
        // Queued after open and before the click that posts.
        Backend.reply("saveVideoDock", "{\"code\":1,\"msg\":\"\",\"data\":{\"dockId\":9}}");

        ((EditText) activity.findViewById(R.id.et_multi_video_theme)).setText("新材料对接会");
        ((TextView) activity.findViewById(R.id.tv_end_time)).setText("2026-05-01 11:30");
        activity.findViewById(R.id.tv_create).performClick();
        Backend.await(() -> activity.isFinishing());

        // Keeps the last saveVideoDock line, URL-decoded so values with spaces and Chinese text
        // compare as written.
        String line = null;
        for (String sent : Backend.requests()) {
            if (sent.startsWith("POST /saveVideoDock ")) {
                line = URLDecoder.decode(sent, "UTF-8");
            }
        }
        // The message is the whole request log, shown when nothing was posted.
        assertTrue(Backend.requests().toString(), line != null);
        assertTrue(line, line.contains("dockId=9"));
        assertTrue(line, line.contains("dockTitle=新材料对接会"));
        assertTrue(line, line.contains("dockImg=http://upload.appcdn.example/dock/9.jpg"));
        // The begin time keeps the info's 10:00 while the end takes the edited 11:30: fields the
        // test didn't touch go out as the info had them.
        assertTrue(line, line.contains("dockBeginTime=2026-05-01 10:00"));
        assertTrue(line, line.contains("dockEndTime=2026-05-01 11:30"));
        assertTrue(line, line.contains("dockType=2"));
        assertTrue(line, line.contains("dockContent=" + INTRO));
        // The result carries the edited title back to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MultiVideoInfo result = (MultiVideoInfo) shadowOf(activity).getResultIntent().getSerializableExtra("com.fentavik.object");
        assertEquals("新材料对接会", result.dockTitle);
    }

    /**
     * A newly picked cover goes to the storage service: the upload token from the backend, the
     * zone from the storage service, then the file; its address (the token reply's domain and the
     * key) is what the form posts.
     */
    @Test
    public void aPickedCoverIsStoredAndItsAddressPosted() throws Exception {
        // The token's third part is a URL-safe Base64 JSON policy; its scope, covers, is what the
        // zone query must name as the bucket.
        String policy = Base64.getUrlEncoder().encodeToString("{\"scope\":\"covers\",\"deadline\":4102444800}".getBytes("UTF-8"));
        // The address posted later is this reply's domain followed by dock/ and the stored file's
        // name.
        Backend.reply("qiniuToken", "{\"code\":1,\"msg\":\"\",\"data\":{\"uptoken\":\"ak7:sign7:" + policy
                + "\",\"prefix\":\"dock/\",\"domain\":\"http://upload.appcdn.example/\"}}");
        String hosts = "{\"main\":[\"upload.qiniup.com\"]}";
        // The zone reply lists the same host for each of up's four entries.
        Backend.reply("v2/query", "{\"ttl\":86400,\"up\":{\"acc\":" + hosts + ",\"src\":" + hosts + ",\"old_acc\":" + hosts + ",\"old_src\":" + hosts + "}}");
        Backend.reply("saveVideoDock", "{\"code\":1,\"msg\":\"\",\"data\":{\"dockId\":9}}");
        CreateMultiVideoActivity activity = open();
        pickCover(activity);
        activity.findViewById(R.id.tv_create).performClick();
        Backend.await(() -> activity.isFinishing());

        // ak7, the token's part before the first colon, and covers from the policy make up the
        // logged query.
        assertTrue(Backend.requests().toString(), Backend.requests().contains("GET /v2/query ak=ak7&bucket=covers"));
        // Exactly one file may be stored under dock, holding the picked file's text.
        File[] stored = new File(Backend.DATA, "dock").listFiles();
        assertEquals(1, stored.length);
        assertEquals("cover picture", new String(Files.readAllBytes(stored[0].toPath()), "UTF-8"));
        MultiVideoInfo result = (MultiVideoInfo) shadowOf(activity).getResultIntent().getSerializableExtra("com.fentavik.object");
        // The posted address is the token reply's domain, then dock/, then the stored file's name.
        assertEquals("http://upload.appcdn.example/dock/" + stored[0].getName(), result.dockImg);
    }

    /** When the upload token can't be had, the progress closes instead of waiting for ever. */
    @Test
    public void aRefusedUploadTokenClosesTheProgress() throws Exception {
        // A non-success code with no data, so no token; the test has no assertion of its own and
        // passes once pickCover's wait for the progress dialog to close returns.
        Backend.reply("qiniuToken", "{\"code\":-1,\"msg\":\"\"}");
        CreateMultiVideoActivity activity = open();
        pickCover(activity);
    }

    /** The end has to come after the start: otherwise nothing is posted. */
    @Test
    public void endBeforeStartIsRefused() throws Exception {
        // The info begins at 10:00; an end of 09:00 comes before it.
        CreateMultiVideoActivity activity = open();

        ((TextView) activity.findViewById(R.id.tv_end_time)).setText("2026-05-01 09:00");
        activity.findViewById(R.id.tv_create).performClick();
        Backend.await(() -> true);

        // No logged request may be a saveVideoDock post.
        for (String sent : Backend.requests()) {
            assertTrue(sent, !sent.startsWith("POST /saveVideoDock "));
        }
        // The toast uses a custom view, so its text is read from tv_my_toast and compared with
        // time_compares_tip.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_my_toast);
        assertEquals(activity.getString(R.string.time_compares_tip), toast.getText().toString());
    }

    /** Picks a cover from the album and waits until its upload's progress has closed. */
    private static void pickCover(CreateMultiVideoActivity activity) throws Exception {
        // The stored copy is later compared with this text, cover picture.
        File picked = new File(activity.getCacheDir(), "cover.jpg");
        Files.write(picked.toPath(), "cover picture".getBytes("UTF-8"));
        // Both permissions are granted up front; the test then takes the next activity started for
        // result to be the picker.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");

        activity.findViewById(R.id.ll_pic_pick).performClick();
        // Answers that picker with RESULT_OK and a one-path list under EXTRA_RESULT_SELECTION.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("EXTRA_RESULT_SELECTION", new ArrayList<>(Collections.singletonList(picked.getPath()))));
        // The latest dialog is the upload's progress; the wait ends when it stops showing, whether
        // the upload succeeded or failed.
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
