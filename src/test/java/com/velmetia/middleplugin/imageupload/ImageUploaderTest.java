/*
 * Drives the ImageUploader singleton against queued uploadFile replies and records what its
 * UploadListener reports in three fields. Each test queues a reply, uploads files written to the
 * app's cache directory, and waits until a callback has set a field. It then checks that field
 * and, for the single upload, Backend's request log. The reply carries the addresses in
 * data.fullurl, encrypted with AesCrypto, so the uploader has to decrypt them. Several addresses
 * come joined by semicolons and are expected back as one entry per image.
 */
package com.velmetia.middleplugin.imageupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fentavik.testing.Backend;
import com.google.gson.JsonObject;
import com.ky.syntask.utils.AesCrypto;
import com.velmetia.middleplugin.utils.AppGlobals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageUploaderTest {

    /**
     * Set only by the listener's callbacks; JUnit makes a fresh instance for each test, so every
     * test starts with null, null and false.
     */
    private ArrayList<String> list;
    private String single;
    private boolean failed;

    /**
     * Every await condition also checks failed, so a failure callback ends the wait as well as a
     * success does.
     */
    private final UploadListener listener = new UploadListener() {
        @Override
        public void onSuccessList(ArrayList<String> keyList) {
            list = keyList;
        }

        @Override
        public void onSuccess(String key) {
            single = key;
        }

        @Override
        public void onFailure() {
            failed = true;
        }
    };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both AppGlobals classes get the Robolectric application before any upload code runs.
        com.ky.syntask.utils.AppGlobals.setApplication(app);
        AppGlobals.setApplication(app);
        Backend.reset();
    }

    /** The stand-in answers the upload with the file address AES-encrypted, as the server does. */
    private static void replyUpload(String addresses) throws Exception {
        // Builds the reply the uploader expects: code 1 with data.fullurl, the addresses encrypted
        // by the same AesCrypto instance the code under test uses.
        JsonObject data = new JsonObject();
        data.addProperty("fullurl", AesCrypto.getInstance().encrypt(addresses));
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1);
        reply.addProperty("msg", "");
        reply.add("data", data);
        Backend.reply("uploadFile", reply.toString());
    }

    /**
     * Writes a small file whose text names the image, e.g. face.jpg holds "image bytes of
     * face.jpg", so the multipart body can be searched for it.
     */
    private static File picked(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), ("image bytes of " + name).getBytes("UTF-8"));
        return file;
    }

    @Test
    public void pickedImageIsSentToUploadUrlAndItsAddressReachesListener() throws Exception {
        replyUpload("http://upload.appcdn.example/face/1.jpg");

        ImageUploader.getInstance().uploadSingleImage(picked("face.jpg"), null, true, listener);
        Backend.await(() -> single != null || failed);

        assertEquals("http://upload.appcdn.example/face/1.jpg", single);
        // the multipart body spans several lines of the log
        String sent = String.join("\n", Backend.requests());
        // The first logged line must be the multipart POST to uploadFile.
        assertTrue(sent, sent.startsWith("POST /uploadFile [multipart"));
        assertTrue(sent, sent.contains("image bytes of face.jpg"));
        // This only asks that the text AES appear somewhere in the logged request.
        assertTrue(sent, sent.contains("AES"));
    }

    @Test
    public void severalImagesComeBackAsTheServersSemicolonSeparatedAddresses() throws Exception {
        // Two addresses for two files; they must come back in order as a two-element list.
        replyUpload("a/1.jpg;a/2.jpg");

        ImageUploader.getInstance().uploadImages(new ArrayList<>(Arrays.asList(picked("1.jpg"), picked("2.jpg"))),
                null, false, listener);
        Backend.await(() -> list != null || failed);

        assertEquals(Arrays.asList("a/1.jpg", "a/2.jpg"), list);
    }

    @Test
    public void fewerAddressesThanImagesReachListenerAsFailure() throws Exception {
        // One address for two files: the count mismatch must reach onFailure, not onSuccessList
        // with a short list.
        replyUpload("a/1.jpg");

        ImageUploader.getInstance().uploadImages(new ArrayList<>(Arrays.asList(picked("1.jpg"), picked("2.jpg"))),
                null, false, listener);
        Backend.await(() -> list != null || failed);

        assertTrue(failed);
    }

    @Test
    public void failedUploadReachesListenerAsFailure() throws Exception {
        // A non-success code with no data field; the wait is on failed alone because no success is
        // expected.
        Backend.reply("uploadFile", "{\"code\":-1,\"msg\":\"上传失败\"}");

        ImageUploader.getInstance().uploadSingleImage(picked("x.jpg"), null, false, listener);
        Backend.await(() -> failed);

        // No onSuccess may arrive alongside the failure.
        assertFalse(single != null);
    }
}
