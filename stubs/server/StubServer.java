/*
 * Stand-in for the app's backend, which can't be had here. JDK only (com.sun.net.httpserver):
 * serves HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 (keystore.jks beside this file, a
 * self-signed key made with keytool), answers each request path with the file <data>/<path>.json
 * (a GET query's path too), answers {"code":1,"msg":""} where there is none, and appends every
 * request (method, path, form fields) to <data>/requests.log.
 *
 * It also does the storage service's part (Qiniu, hosts uc.qbox.me and upload.qiniup.com): the
 * zone query GET /v2/query?ak=..&bucket=.. is answered like any path (<data>/v2/query.json), and a
 * multipart form upload posted to / (parts file, key, token, crc32) is stored as <data>/<key> and
 * answered {"hash":...,"key":...}, the hash being the service's etag of the bytes (one block).
 *
 * Run: java stubs/server/StubServer.java <data folder>   (hosts: stubs/server/hosts)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    public static final String DEFAULT_REPLY = "{\"code\":1,\"msg\":\"\"}";

    private final File data;
    private HttpServer http;
    private HttpsServer https;

    public StubServer(File data) {
        this.data = data;
    }

    public File getData() {
        return data;
    }

    public void start() throws Exception {
        start(80, 443);
    }

    public void start(int httpPort, int httpsPort) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("JKS");
        File file = new File(System.getProperty("stub.keystore", "stubs/server/keystore.jks"));
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] raw = readAll(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String fields = query == null ? "" : query;
        if (type == null || !type.startsWith("multipart/")) {
            fields = fields.isEmpty() ? body : body.isEmpty() ? fields : fields + "&" + body;
        } else {
            fields = fields + (fields.isEmpty() ? "" : " ") + "[multipart " + body.length() + " bytes] " + body;
        }
        synchronized (this) {
            data.mkdirs();
            Files.write(new File(data, "requests.log").toPath(),
                    (exchange.getRequestMethod() + " " + path + " " + fields + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        File reply = new File(data, path.replaceAll("^/+", "") + ".json");
        byte[] out = reply.isFile() ? Files.readAllBytes(reply.toPath()) : DEFAULT_REPLY.getBytes(StandardCharsets.UTF_8);
        Map<String, byte[]> parts = "/".equals(path) && type != null && type.startsWith("multipart/form-data")
                ? parts(raw, type) : new HashMap<String, byte[]>();
        // The token and crc32 parts are ignored, so every upload here succeeds, unlike Qiniu,
        // which rejects an upload whose token is invalid or whose crc32 does not match the bytes.
        if (parts.containsKey("file")) {
            out = store(parts.get("file"), parts.get("key")).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A storage upload: the file saved as <data>/<key>; the reply names its hash and key. */
    private synchronized String store(byte[] file, byte[] keyField) throws IOException {
        String hash;
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(file);
            // This one-block form matches Qiniu's etag only for files up to 4 MB; for larger files
            // Qiniu hashes each 4 MB block, then hashes the block hashes under another prefix
            // byte.
            byte[] etag = new byte[21];
            etag[0] = 0x16;
            System.arraycopy(sha1, 0, etag, 1, 20);
            hash = Base64.getUrlEncoder().encodeToString(etag);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        String key = keyField == null ? hash : new String(keyField, StandardCharsets.UTF_8);
        File target = new File(data, key);
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), file);
        return "{\"hash\":\"" + hash + "\",\"key\":\"" + key.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    /** The parts of a multipart/form-data body by field name, each its raw bytes. */
    private static Map<String, byte[]> parts(byte[] body, String type) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!boundary.find()) return parts;
        // ISO-8859-1 maps each byte to one char and back, so file parts keep their bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) continue;
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(new File(args.length > 0 ? args[0] : "stubs/server/data"));
        server.start();
        System.out.println("stub server on 127.0.0.1:80 and :443, data " + server.getData());
    }
}
