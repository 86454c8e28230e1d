/*
 * Sends a SignedPostRequest to the login URL through TaskUtil, with Backend giving the canned
 * replies. The tests check three things: a code-1 reply is parsed into LoginResponse, another code
 * reaches the callback as a KyException carrying the server's message, and the signature field can
 * be rebuilt from the other sent fields. post waits for the callback, so each assertion reads a
 * finished result.
 */
package com.ky.syntask.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.fentavik.testing.Backend;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.utils.AppGlobals;
import com.ky.syntask.utils.TaskUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SignedPostRequestTest {

    /**
     * status, error and done are written only by the callback, and a new test instance starts each
     * of them fresh.
     */
    private int status;
    private KyException error;
    private boolean done;

    @Before
    public void setUp() throws Exception {
        // This class has no @Config application, so AppGlobals is handed Robolectric's application
        // before each test, ahead of any request.
        AppGlobals.setApplication(RuntimeEnvironment.getApplication());
        Backend.reset();
    }

    /**
     * The request always goes to ApiConfig's loginUrl with LoginResponse as the reply type. The
     * call blocks in Backend.await until the callback has set done.
     */
    private SignedPostRequest post(HashMap<String, String> params) throws Exception {
        SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().loginUrl);
        request.setParams(params);
        request.setResponseClass(LoginResponse.class);
        TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException e, Bundle bundle) {
                status = code;
                error = e;
                done = true;
            }
        });
        Backend.await(() -> done);
        return request;
    }

    @Test
    public void signedRequestReachesServerAndReplyIsParsed() throws Exception {
        Backend.reply("login", "{\"code\":1,\"msg\":\"\",\"data\":{\"userId\":\"u1\",\"token\":\"t9\",\"isAuth\":true}}");
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", "13800000000");
        SignedPostRequest request = post(params);

        assertEquals(1, status);
        assertNull(error);
        LoginResponse.LoginInfo info = ((LoginResponse) request.getResponse()).data;
        assertEquals("u1", info.userId);
        assertEquals("t9", info.token);
        assertTrue(info.isAuth);

        String line = Backend.request("login");
        // The trailing space after /login makes sure the path is exactly /login and not a longer
        // one that starts with it.
        assertTrue(line, line.startsWith("POST /login "));
        Map<String, String> sent = Backend.fields("login");
        assertEquals("13800000000", sent.get("mobile"));
        assertEquals("android", sent.get("platForm"));
        // timestamp and signature change from run to run, so only their presence is checked, next
        // to the caller's mobile and the common platForm field.
        assertTrue(sent.containsKey("timestamp"));
        assertTrue(sent.containsKey("signature"));
    }

    @Test
    public void otherCodeReachesCallbackAsKyExceptionWithServerMessage() throws Exception {
        Backend.reply("login", "{\"code\":-3,\"msg\":\"密码错误\"}");
        post(new HashMap<String, String>());

        assertEquals(-3, status);
        // The exception carries the same code as the status, -3, along with the server's msg.
        assertEquals(-3, error.getCode());
        assertEquals("密码错误", error.getMessage());
    }

    @Test
    public void signatureIsHashOfNonEmptyValuesInDescendingKeyOrder() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("Zeta", "z");
        params.put("alpha", "a");
        // An empty value adds nothing to the joined string, so the recomputed signature is the
        // same whether this field is sent or dropped.
        params.put("empty", "");
        post(params);

        Map<String, String> sent = Backend.fields("login");
        // Taking the signature out of the map leaves only the fields that went into it.
        String signature = sent.remove("signature");
        List<String> keys = new ArrayList<>(sent.keySet());
        // Keys are compared in lower case and sorted in descending order. With Zeta and alpha, for
        // example, zeta ranks above alpha, so z is joined before a.
        keys.sort((a, b) -> b.toLowerCase().compareTo(a.toLowerCase()));
        StringBuilder joined = new StringBuilder();
        for (String key : keys) {
            joined.append(sent.get(key));
        }
        // The MD5 is taken over the UTF-8 bytes. BigInteger with signum 1 reads the digest as a
        // positive number, and %032x pads it to 32 lowercase hex digits, so a digest that begins
        // with a zero byte still keeps its leading zeros.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(joined.toString().getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), signature);
        // With case-sensitive order, 'a' (97) ranks above 'Z' (90) and alpha would come first.
        // This check confirms that the rebuilt order ignores case.
        assertTrue(keys.indexOf("Zeta") < keys.indexOf("alpha"));
    }
}
