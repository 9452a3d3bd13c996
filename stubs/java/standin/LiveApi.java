package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the live-room servers of the Buka SDK (sdk.service.example). Over https/http it answers
 * user/login.do (an account per organisation and login name), get/services (the server list: every
 * server is this host; the TCP signal servers are the ports of the seed live.json), and the room's
 * login, broadcast, unicast, get/media/id and stream/put, stream/del. Its signal side listens on those
 * TCP ports: a link subscribes to a room (TLV type 1) and gets a session id (0x02); the room pushes users
 * in (0x12) and out (0x03) and the user count (0x04) to the user links, chat (0x11) to the chat links,
 * streams created (0x14) and destroyed (0x15) to the session links. TLVs are the SDK's own: type byte,
 * little-endian int length, JSON. The room keeps its users, their chat and its streams; the count is
 * pushed again as a user link joins.
 */
public final class LiveApi {
    static final String HOST = "sdk.service.example";
    private static final String SESSION = "TCPSessionServers", CHAT = "TCPReceiveChatServers", USERS = "TCPReceiveUserServers";

    private static JsonObject seed;
    private static final Map<String, String> userIds = new ConcurrentHashMap<>();
    private static final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private static final AtomicLong ids = new AtomicLong(1000);

    /** A user's room: users by session id, their chat, the streams by stream id, the open links. */
    static final class Room {
        final Map<String, String> users = new LinkedHashMap<>();
        final List<String> chat = new CopyOnWriteArrayList<>();
        final Map<String, String> streams = new LinkedHashMap<>();
        final List<Link> links = new CopyOnWriteArrayList<>();
    }

    static final class Link {
        final String kind, sessionId;
        final OutputStream out;

        Link(String kind, String sessionId, OutputStream out) {
            this.kind = kind;
            this.sessionId = sessionId;
            this.out = out;
        }
    }

    public static void register(StandInServer s) throws IOException {
        seed = JsonParser.parseString(StandInServer.seed("live.json")).getAsJsonObject();
        s.route(HOST, "POST", "/user/login.do", r -> userLogin(JsonParser.parseString(r.body()).getAsJsonObject()));
        s.route(HOST, "GET", "/get/services", r -> services(r.param("organization_cipher")));
        s.route(HOST, "POST", "/login", r -> login(r.param("room_id"), r.param("session_id"), json(r.body)));
        s.route(HOST, "POST", "/broadcast", r -> broadcast(r.param("to"), r.body));
        s.route(HOST, "POST", "/unicast", r -> unicast(r.param("to"), r.body));
        s.route(HOST, "GET", "/get/media/id", r -> mediaIds(Integer.parseInt(r.param("count"))));
        s.route(HOST, "POST", "/stream/(put|del)", r -> stream(r.group(1), r.param("room_id"), r.param("stream_id"), r.body));
        for (Map.Entry<String, com.google.gson.JsonElement> port : seed.getAsJsonObject("signal_ports").entrySet()) {
            listen(port.getKey(), port.getValue().getAsInt());
        }
    }

    private static StandInServer.Response error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", 1);
        reply.addProperty("Message", message);
        return StandInServer.Response.json(reply);
    }

    private static boolean known(String cipher) {
        for (com.google.gson.JsonElement e : seed.getAsJsonArray("organizations")) {
            if (e.getAsString().equals(cipher)) return true;
        }
        return false;
    }

    private static StandInServer.Response userLogin(JsonObject block) {
        String cipher = block.has("organization_cipher") ? block.get("organization_cipher").getAsString() : null;
        if (!known(cipher)) return error("unknown organization");
        if (!block.has("user_name") || !block.has("room_id")) return error("user_name and room_id required");
        String userId = userIds.computeIfAbsent(cipher + "/" + block.get("user_name").getAsString(),
                k -> String.valueOf(ids.incrementAndGet()));
        JsonObject reply = new JsonObject();
        reply.addProperty("user_id", userId);
        reply.add("room_id", block.get("room_id"));
        reply.add("user_role", block.get("user_role"));
        reply.addProperty("user_session_key", "K" + ids.incrementAndGet());
        reply.add("user_nickname", block.get("user_nickname"));
        reply.add("keeplive_time", seed.get("keeplive_time"));
        return StandInServer.Response.json(reply);
    }

    private static StandInServer.Response services(String cipher) {
        if (!known(cipher)) return error("unknown organization");
        JsonObject data = new JsonObject();
        for (Map.Entry<String, com.google.gson.JsonElement> port : seed.getAsJsonObject("signal_ports").entrySet()) {
            data.add(port.getKey(), server("Port", port.getValue().getAsInt()));
        }
        for (String http : new String[]{"HTTPSendSessionServers", "HTTPSendChatServers", "HTTPStreamIdServers"}) {
            data.add(http, server("Port", 80));
        }
        JsonArray media = server("PlayPort", seed.get("media_port").getAsInt());
        media.get(0).getAsJsonObject().add("PublishPort", seed.get("media_port"));
        media.get(0).getAsJsonObject().add("C2S", seed.get("media_port"));
        data.add("UDPMediaServers", media);
        JsonObject reply = new JsonObject();
        reply.add("Data", data);
        return StandInServer.Response.json(reply);
    }

    private static JsonArray server(String portKey, int port) {
        JsonObject server = new JsonObject();
        server.addProperty("IP", HOST);
        server.addProperty(portKey, port);
        JsonArray list = new JsonArray();
        list.add(server);
        return list;
    }

    private static Room room(String roomId) {
        return rooms.computeIfAbsent(String.valueOf(roomId), k -> new Room());
    }

    /** The JSON of a TLV: type byte, 4-byte little-endian length, JSON. */
    private static String json(byte[] tlv) {
        return new String(tlv, 5, length(tlv), StandardCharsets.UTF_8);
    }

    /** The length a TLV's header (its first five bytes) gives. */
    private static int length(byte[] tlv) {
        return (tlv[1] & 0xff) | (tlv[2] & 0xff) << 8 | (tlv[3] & 0xff) << 16 | (tlv[4] & 0xff) << 24;
    }

    private static StandInServer.Response ok() {
        return StandInServer.Response.json("{\"Code\":0}");
    }

    private static StandInServer.Response login(String roomId, String sessionId, String user) {
        if (sessionId == null || sessionId.isEmpty()) return error("session_id required");
        Room room = room(roomId);
        JsonObject data = new JsonObject();
        synchronized (room) {
            room.users.put(sessionId, user);
            data.add("user_list", array(room.users.values()));
            data.add("stream_list", array(room.streams.values()));
        }
        data.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        push(room, USERS, 0x12, user);
        pushCount(room);
        JsonObject reply = new JsonObject();
        reply.add("Data", data);
        return StandInServer.Response.json(reply);
    }

    private static JsonArray array(Iterable<String> jsons) {
        JsonArray array = new JsonArray();
        for (String json : jsons) array.add(JsonParser.parseString(json));
        return array;
    }

    private static StandInServer.Response broadcast(String roomId, byte[] tlv) {
        Room room = room(roomId);
        if (tlv[0] == 0x11) room.chat.add(json(tlv));
        push(room, CHAT, tlv[0], json(tlv));
        return ok();
    }

    private static StandInServer.Response unicast(String userId, byte[] tlv) {
        for (Room room : rooms.values()) {
            List<String> sessions = new ArrayList<>();
            synchronized (room) {
                for (Map.Entry<String, String> u : room.users.entrySet()) {
                    if (userId.equals(JsonParser.parseString(u.getValue()).getAsJsonObject().get("user_id").getAsString())) {
                        sessions.add(u.getKey());
                    }
                }
            }
            for (Link link : room.links) {
                if (link.kind.equals(SESSION) && sessions.contains(link.sessionId)) send(link, tlv[0], json(tlv));
            }
        }
        return ok();
    }

    private static StandInServer.Response mediaIds(int count) {
        JsonArray ids = new JsonArray();
        for (int i = 0; i < count; i++) ids.add(LiveApi.ids.incrementAndGet());
        JsonObject reply = new JsonObject();
        reply.add("Data", ids);
        return StandInServer.Response.json(reply);
    }

    private static StandInServer.Response stream(String action, String roomId, String streamId, byte[] tlv) {
        Room room = room(roomId);
        String stream;
        synchronized (room) {
            stream = action.equals("put") ? json(tlv) : room.streams.remove(streamId);
            if (action.equals("put")) room.streams.put(streamId, stream);
        }
        if (stream == null) return error("no such stream");
        push(room, SESSION, action.equals("put") ? 0x14 : 0x15, stream);
        return ok();
    }

    /** Sent under the room's lock, so the user links hear the counts in the order they changed. */
    private static void pushCount(Room room) {
        synchronized (room) {
            push(room, USERS, 0x04, "{\"num_user\":" + room.users.size() + "}");
        }
    }

    private static void push(Room room, String kind, int type, String json) {
        for (Link link : room.links) {
            if (link.kind.equals(kind)) send(link, type, json);
        }
    }

    private static void send(Link link, int type, String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        byte[] tlv = new byte[5 + body.length];
        tlv[0] = (byte) type;
        for (int i = 0; i < 4; i++) tlv[1 + i] = (byte) (body.length >> (8 * i));
        System.arraycopy(body, 0, tlv, 5, body.length);
        try {
            synchronized (link) {
                link.out.write(tlv);
                link.out.flush();
            }
        } catch (IOException e) {
            // the link is gone; its reader ends it
        }
    }

    /** The signal server of one kind: each link subscribes to a room and hears that room's pushes. */
    private static void listen(final String kind, int port) throws IOException {
        final ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        daemon(() -> {
            while (true) {
                try {
                    final Socket socket = server.accept();
                    daemon(() -> serve(kind, socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static void daemon(Runnable run) {
        Thread t = new Thread(run, "stand-in live signal");
        t.setDaemon(true);
        t.start();
    }

    private static void serve(String kind, Socket socket) {
        Link link = null;
        Room room = null;
        try (Socket s = socket; DataInputStream in = new DataInputStream(s.getInputStream())) {
            while (true) {
                byte[] tlv = new byte[5];
                in.readFully(tlv);
                int length = length(tlv);
                byte[] body = new byte[length];
                in.readFully(body);
                if (tlv[0] == 1 && link == null) {
                    // the subscription's body is the room id after its own 2-byte length
                    room = room(new String(body, 2, length - 2, StandardCharsets.UTF_8));
                    link = new Link(kind, "S" + ids.incrementAndGet(), s.getOutputStream());
                    room.links.add(link);
                    send(link, 0x02, "{\"session_id\":\"" + link.sessionId + "\"}");
                    if (kind.equals(USERS)) pushCount(room);
                }
            }
        } catch (IOException e) {
            // the client closed the link
        }
        if (link != null) {
            room.links.remove(link);
            String left;
            synchronized (room) {
                left = room.users.remove(link.sessionId);
            }
            if (left != null) {
                push(room, USERS, 0x03, "{\"session_id\":\"" + link.sessionId + "\"}");
                pushCount(room);
            }
        }
    }
}
