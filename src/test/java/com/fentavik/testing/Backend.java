/*
 * Runs one stub HTTP server and one chat server per JVM and lets tests script them through files.
 * reply writes a JSON answer under DATA, named after the request path, and requests reads the
 * request lines from requests.log in the same folder. Tests call reset first, which also wipes the
 * folder and clears FastClickGuard's last tap time, and then read what was sent with requests,
 * request or fields. await is the shared wait loop: it pumps the Robolectric main looper so that
 * callbacks posted from request threads get delivered.
 */
package com.fentavik.testing;


import com.fentavik.utils.FastClickGuard;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import chat.ChatServer;
import server.StubServer;

/**
 * The backend stand-in for tests: started once in this JVM on 127.0.0.1:80/443, serving the
 * folder target/stub-data, which each test fills with the replies it needs.
 */
public final class Backend {
    /**
     * The path is relative to the working directory; the folder is handed to StubServer and also
     * holds requests.log.
     */
    public static final File DATA = new File("target/stub-data");
    /**
     * Set once for each loading of this class; the system property in reset decides whether this
     * copy starts it.
     */
    private static StubServer server;

    private Backend() {
    }

    /** Starts the stand-in if needed and empties its data folder. */
    public static synchronized void reset() throws Exception {
        // Robolectric may load this class once per sandbox: a JVM-wide property tells whether
        // this JVM already serves the ports.
        if (server == null) {
            server = new StubServer(DATA);
            // A server object is still created in a sandbox whose class copy finds the ports
            // already served, but it is not started there.
            if (System.getProperty("stub.server.running") == null) {
                try {
                    server.start();
                } catch (BindException busy) {
                    throw new IllegalStateException("127.0.0.1:80/443 are held by another process", busy);
                }
                System.setProperty("stub.server.running", "true");
            }
        }
        // Each test is a new start of the app: the tap guard forgets the last tap, whose time is
        // Robolectric's clock, which every test starts anew.
        Field lastClick = FastClickGuard.class.getDeclaredField("lastClickTime");
        // The field is private to FastClickGuard, hence reflection; being static, it takes null as
        // its instance.
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        File[] files = DATA.listFiles();
        if (files != null) {
            for (File f : files) {
                // Each tree is deleted deepest path first, since a directory must be empty before
                // File.delete removes it; failed deletes are ignored.
                Files.walk(f.toPath()).sorted(Collections.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
        // Recreates the folder in case it did not exist yet, as on the first run.
        DATA.mkdirs();
    }

    /** Starts the live rooms' chat stand-in (stubs/chat) once in this JVM, on the app's chat port. */
    public static synchronized void startChat() {
        if (System.getProperty("stub.chat.running") == null) {
            new ChatServer().start();
            System.setProperty("stub.chat.running", "true");
        }
    }

    /** Makes the stand-in answer a path (e.g. "newVersion") with this JSON. */
    public static void reply(String path, String json) throws IOException {
        // A path with slashes such as common/loading becomes the nested file common/loading.json,
        // hence the mkdirs on its parent.
        File file = new File(DATA, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The requests the stand-in received, one line each: method, path, form fields. */
    public static List<String> requests() throws IOException {
        File log = new File(DATA, "requests.log");
        // Returns an empty list while the log file does not exist, as right after reset.
        return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : Collections.<String>emptyList();
    }

    /** Runs the main looper until the stand-in has received a request for this path; returns its line. */
    public static String request(String path) throws InterruptedException {
        // A one-element array lets the lambda record the match, since the locals a lambda captures
        // must be effectively final.
        String[] found = new String[1];
        await(() -> {
            try {
                // Appending a space makes the path match only as a whole: for "login", "POST
                // /login a=1" matches but "POST /loginX" does not; the first matching line wins.
                requests().stream().filter(r -> (r + " ").contains(" /" + path + " ")).findFirst().ifPresent(r -> found[0] = r);
            } catch (IOException e) {
                // An AssertionError fails the test directly, since a checked exception cannot
                // leave the BooleanSupplier.
                throw new AssertionError(e);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The form fields of the last request to a path (e.g. "login"), decoded; null if none came. */
    public static Map<String, String> fields(String path) {
        Map<String, String> fields = null;
        List<String> lines;
        try {
            lines = requests();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String line : lines) {
            // The limit of three splits the line into method, path and everything else, so '&' and
            // spaces inside the fields stay in parts[2].
            String[] parts = line.split(" ", 3);
            if (parts.length < 2 || !parts[1].equals("/" + path)) continue;
            // A new map for each matching line, so the last matching request wins.
            fields = new HashMap<>();
            // A request without fields gives an empty map rather than null; for example "POST
            // /login user=a%20b&pw" gives user "a b" and pw "".
            for (String pair : parts.length > 2 ? parts[2].split("&") : new String[0]) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    /** Runs the main looper until the condition holds (requests run on their own threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Twenty seconds of wall-clock time, because the requests are served on real threads.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs the tasks already posted to the main looper, and the short sleep gives
            // the request threads time to post more.
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(10);
        }
        // A last idle runs anything posted by the time the condition held, so views have settled
        // when the caller asserts.
        ShadowLooper.shadowMainLooper().idle();
    }
}
