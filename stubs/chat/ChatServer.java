/*
 * Stand-in for the live rooms' chat server (socket.io), which can't be had here. Built on
 * netty-socketio, it serves 127.0.0.1 on the port of the app's chat address (the setting
 * live.chatUrl, as MyApplication reads it: default 9092; host livechat.example in
 * stubs/server/hosts), and does a room's work for its callers:
 * - joinRoom {roomId, userId, userName (URL-encoded), facePhoto}: puts the socket in the room,
 *   sends sys (the name, decoded) to the others in it and joinNumLive (the room's count) to all;
 * - message {msgContent, "userId "}: sends {msgContent, userId, userName, facePhoto, msgTime}
 *   to everyone in the sender's room;
 * - zan {"userId "}: sends zan (the user id) to everyone in the sender's room;
 * - joinNumLive: answers the asking socket with its room's count.
 * State in memory only.
 *
 * Run: java -cp <the build's class path> [-Dlive.chatUrl=...] stubs/chat/ChatServer.java
 */
package chat;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ChatServer {
    public static final int PORT = URI.create(System.getProperty("live.chatUrl", "http://livechat.example:9092")).getPort();

    private SocketIOServer server;

    public void start() {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(PORT);
        server = new SocketIOServer(config);
        server.addEventListener("joinRoom", Map.class, (client, data, ack) -> {
            String roomId = String.valueOf(data.get("roomId"));
            Object name = data.get("userName");
            if (name != null) {
                data.put("userName", URLDecoder.decode(name.toString(), "UTF-8"));
            }
            client.set("user", data);
            client.set("roomId", roomId);
            client.joinRoom(roomId);
            if (name != null) {
                server.getRoomOperations(roomId).sendEvent("sys", client, data.get("userName"));
            }
            server.getRoomOperations(roomId).sendEvent("joinNumLive", count(roomId));
        });
        server.addEventListener("message", Map.class, (client, data, ack) -> {
            Map<?, ?> user = client.get("user");
            if (user == null) {
                return;
            }
            Map<String, Object> message = new HashMap<>();
            // Every field the screens read is sent ("" where the user gave none): a missing one
            // stops their reading of the rest.
            message.put("msgContent", field(data, "msgContent"));
            message.put("userId", user.get("userId") != null ? user.get("userId") : field(data, "userId "));
            message.put("userName", field(user, "userName"));
            message.put("facePhoto", field(user, "facePhoto"));
            message.put("msgTime", System.currentTimeMillis());
            server.getRoomOperations(client.get("roomId")).sendEvent("message", message);
        });
        server.addEventListener("zan", Map.class, (client, data, ack) -> {
            if (client.has("roomId")) {
                server.getRoomOperations(client.get("roomId")).sendEvent("zan", String.valueOf(data.get("userId ")));
            }
        });
        server.addEventListener("joinNumLive", Object.class, (client, data, ack) -> {
            if (client.has("roomId")) {
                client.sendEvent("joinNumLive", count(client.get("roomId")));
            }
        });
        server.start();
    }

    private static Object field(Map<?, ?> data, String key) {
        return data.get(key) != null ? data.get(key) : "";
    }

    private int count(String roomId) {
        return server.getRoomOperations(roomId).getClients().size();
    }

    public void stop() {
        if (server != null) server.stop();
    }

    public static void main(String[] args) throws Exception {
        new ChatServer().start();
        System.out.println("chat stand-in on 127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }
}
