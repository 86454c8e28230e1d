/*
 * Covers the old request path, where a BaseProtocol is posted through TaskUtil and the outcome
 * arrives in a completion callback. Every test goes through post, which records the result code
 * and exception and waits for the callback. The tests then map each outcome to its code: a code-1
 * reply is parsed, another server code keeps its message, an unparsable body gives 3000, an
 * unreachable host gives 9000, and no network gives 2000 with nothing sent.
 */
package com.hx.keyi.task.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.fentavik.app.MyApplication;
import com.fentavik.testing.Backend;
import com.hx.keyi.task.protocol.data.LoginResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.exception.NetException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** The old request layer: BaseProtocol posted through TaskUtil, answered on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BaseProtocolTest {
    /**
     * code, error and done are written only by the completion callback. JUnit makes a new test
     * instance for each test, so done starts false every time.
     */
    private int code;
    private KyException error;
    private boolean done;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
    }

    /**
     * Builds a protocol with a single username parameter and LoginResponse as the reply type, then
     * runs it through TaskUtil. It blocks in Backend.await until the callback has set done, so
     * callers read code and error only after the request is complete.
     */
    private BaseProtocol post(String url) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", "u1");
        BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(LoginResponse.class);
        pro.setUrl(url);
        TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int c, KyException err, Bundle bundle) {
                code = c;
                error = err;
                done = true;
            }
        });
        Backend.await(() -> done);
        return pro;
    }

    @Test
    public void codeOneIsParsedIntoTheResponseClass() throws Exception {
        Backend.reply("hxuser/login", "{\"code\":1,\"msg\":\"\",\"data\":{\"username\":\"u1\"}}");
        BaseProtocol pro = post("http://server.example/hxuser/login");
        assertEquals(1, code);
        assertNull(error);
        // The parsed data is read back through getResponse, cast to the class that post set as the
        // response class.
        assertEquals("u1", ((LoginResponse) pro.getResponse()).data.username);
        // The common fields go with every post.
        assertTrue(Backend.request("hxuser/login").contains("platForm=android"));
    }

    @Test
    public void anotherReplyCodeIsTheResultWithTheReplyMessage() throws Exception {
        Backend.reply("hxuser/login", "{\"code\":-2,\"msg\":\"账号未激活\"}");
        BaseProtocol pro = post("http://server.example/hxuser/login");
        assertEquals(-2, code);
        assertEquals("账号未激活", error.getMessage());
        // For a code other than 1 nothing is parsed, so getResponse stays null.
        assertNull(pro.getResponse());
    }

    @Test
    public void aReplyThatIsNotJsonIs3000() throws Exception {
        // The body stops right after the key, so it cannot be parsed as JSON.
        Backend.reply("hxuser/login", "{\"code\":");
        post("http://server.example/hxuser/login");
        assertEquals(3000, code);
        assertTrue(error instanceof NetException);
    }

    @Test
    public void aServerThatCannotBeReachedIs9000() throws Exception {
        // The test expects nothing to answer at this local address and port, so the post fails
        // without any reply.
        post("http://127.0.0.1:9/hxuser/login");
        assertEquals(9000, code);
    }

    @Test
    public void withoutANetworkNothingIsSentAndTheResultIs2000() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every known network is marked disconnected through its shadow. Robolectric builds a
        // fresh environment for each test, so the other tests still see a connection.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        post("http://server.example/hxuser/login");
        assertEquals(2000, code);
        // A null from fields shows that no post reached this path: the request was stopped before
        // it was sent.
        assertNull(Backend.fields("hxuser/login"));
    }
}
