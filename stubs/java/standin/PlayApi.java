package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the course player's servers. On app.example/hybird-web: the video logs
 * (log/video/{chapterId}/api) and learning times (log/learnTime/{chapterId}/api) it is sent, kept by
 * chapter; questions asked on a chapter (topic/saveTopicByChapter/api, a title is required); the
 * evaluation prompt's config, the user's submitted evaluations and a class's learning rating (seed
 * play.json). On app.service.example: discovery/playVideo/api counts the plays of a class. On
 * anticheat.example: the single-device lock, a Socket.IO server (Engine.IO protocol 3 over long
 * polling, no upgrades offered); when a session emits "start", the other sessions of the same user
 * (query b, session value a) that are playing get "checkConflict" with "true|sid|user|a" of the starter.
 */
public final class PlayApi {

    private static final String HOST = "app.example";
    private static final Pattern PACKET = Pattern.compile("(\\d+):");

    /** What was received, by chapter id: the state-log arrays and the learning-time spans. */
    public static final Map<String, List<JsonArray>> videoLogs = new LinkedHashMap<>();
    public static final Map<String, List<long[]>> learnTimes = new LinkedHashMap<>();
    /** The questions asked, oldest first: {classId, chapterId, title, message}. */
    public static final List<JsonObject> topics = new ArrayList<>();
    public static final Map<String, Integer> plays = new LinkedHashMap<>();

    private static JsonObject seed;
    private static final Map<String, Session> sessions = new LinkedHashMap<>();

    private PlayApi() {
    }

    public static void register(StandInServer s) {
        seed = JsonParser.parseString(StandInServer.seed("play.json")).getAsJsonObject();
        s.route(HOST, "POST", "/hybird-web/log/video/([^/]+)/api", StandInServer.withToken(r -> {
            JsonArray logs = JsonParser.parseString(r.body()).getAsJsonArray();
            synchronized (videoLogs) {
                videoLogs.computeIfAbsent(r.group(1), k -> new ArrayList<>()).add(logs);
            }
            return ok();
        }));
        s.route(HOST, "POST", "/hybird-web/log/learnTime/([^/]+)/api", StandInServer.withToken(r -> {
            long start = Long.parseLong(r.param("start_time")), end = Long.parseLong(r.param("end_time"));
            if (end <= start) return StandInServer.Response.json(400, "{\"message\":\"end before start\"}");
            synchronized (learnTimes) {
                learnTimes.computeIfAbsent(r.group(1), k -> new ArrayList<>()).add(new long[]{start, end});
            }
            return ok();
        }));
        s.route(HOST, "POST", "/hybird-web/topic/saveTopicByChapter/api", StandInServer.withToken(r -> {
            JsonObject body = JsonParser.parseString(r.body()).getAsJsonObject();
            String title = body.has("title") ? body.get("title").getAsString().trim() : "";
            if (title.isEmpty()) return StandInServer.Response.json(400, "{\"message\":\"title required\"}");
            JsonObject topic = new JsonObject();
            topic.addProperty("classId", r.param("classId"));
            topic.addProperty("chapterId", r.param("chapterId"));
            topic.addProperty("title", title);
            topic.addProperty("message", body.has("message") ? body.get("message").getAsString() : "");
            synchronized (topics) {
                topics.add(topic);
                topic.addProperty("topicId", topics.size());
            }
            return StandInServer.Response.json(topic);
        }));
        s.route("app.service.example", "POST", "/hybird-web/discovery/playVideo/api", StandInServer.withToken(r -> {
            synchronized (plays) {
                plays.merge(r.param("class_id"), 1, Integer::sum);
            }
            return ok();
        }));
        s.route(HOST, "GET", "/hybird-web/hmooc/config/api", r -> {
            JsonObject config = seed.getAsJsonObject("evaluation").deepCopy();
            config.addProperty("curTime", System.currentTimeMillis());
            return StandInServer.Response.json(config);
        });
        s.route(HOST, "GET", "/hybird-web/hmooc/activity/evaluations/user/api", StandInServer.withToken(r -> {
            JsonObject reply = new JsonObject();
            reply.add("data", seed.getAsJsonObject("evaluations"));
            return StandInServer.Response.json(reply);
        }));
        s.route(HOST, "GET", "/hybird-web/class/([^/]+)/schedule/api", StandInServer.withToken(r -> {
            JsonElement rating = seed.getAsJsonObject("learnRating").get(r.group(1));
            JsonObject reply = new JsonObject();
            reply.addProperty("learnRating", rating == null ? 0 : rating.getAsInt());
            return StandInServer.Response.json(reply);
        }));
        s.route("anticheat.example", null, "/socket.io/", PlayApi::socketIo);
    }

    private static StandInServer.Response ok() {
        return StandInServer.Response.json("{\"code\":200}");
    }

    /** One Engine.IO session: its query (a, b), whether it plays, and the packets waiting for a poll. */
    private static final class Session {
        final String sid, a, b;
        final List<String> out = new ArrayList<>();
        boolean playing, closed;

        Session(String sid, String a, String b) {
            this.sid = sid;
            this.a = a;
            this.b = b;
        }
    }

    private static StandInServer.Response socketIo(StandInServer.Request r) throws Exception {
        String sid = r.param("sid");
        if (sid == null) {
            Session s = new Session(UUID.randomUUID().toString(), r.param("a"), r.param("b"));
            synchronized (sessions) {
                sessions.put(s.sid, s);
            }
            // The ping interval and timeout given here are never enforced: a session that stops
            // pinging stays in the map until it sends a close packet. An Engine.IO server instead
            // closes a session once the ping timeout passes without a ping.
            String open = "0{\"sid\":\"" + s.sid + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}";
            return text(payload(open, "40"));
        }
        Session s;
        synchronized (sessions) {
            s = sessions.get(sid);
        }
        if (s == null) return StandInServer.Response.json(400, "{\"code\":1,\"message\":\"Session ID unknown\"}");
        if ("POST".equals(r.method)) {
            String body = r.body();
            for (Matcher m = PACKET.matcher(body); m.find(); ) {
                int start = m.end(), end = start + Integer.parseInt(m.group(1));
                received(s, body.substring(start, end));
                m.region(end, body.length());
            }
            return text("ok");
        }
        synchronized (s) {
            // An empty poll is answered with a noop after about one second in this stub, unlike an
            // Engine.IO server, which holds a polling request open until a packet is ready for it
            // or the session ends.
            long until = System.currentTimeMillis() + 1000;
            while (s.out.isEmpty() && !s.closed && System.currentTimeMillis() < until) s.wait(100);
            String reply = s.out.isEmpty() ? payload("6") : payload(s.out.toArray(new String[0]));
            s.out.clear();
            return text(reply);
        }
    }

    /** Handles one Engine.IO packet of a session: ping, close, or a Socket.IO event. */
    private static void received(Session s, String packet) {
        // Only pings, close and namespace-disconnect packets and events are acted on; other
        // packets, such as acknowledgements, are dropped without an answer, whereas a Socket.IO
        // server would process them.
        if (packet.equals("2")) {
            send(s, "3");
        } else if (packet.equals("1") || packet.equals("41")) {
            synchronized (sessions) {
                sessions.remove(s.sid);
            }
            synchronized (s) {
                s.closed = true;
                s.notifyAll();
            }
        } else if (packet.startsWith("42")) {
            JsonArray event = JsonParser.parseString(packet.substring(2)).getAsJsonArray();
            String name = event.get(0).getAsString();
            if (name.equals("stop")) {
                s.playing = false;
            } else if (name.equals("start")) {
                JsonObject who = JsonParser.parseString(event.get(1).getAsString()).getAsJsonObject();
                String a = who.get("a").getAsString(), b = who.get("b").getAsString();
                List<Session> others;
                synchronized (sessions) {
                    others = new ArrayList<>(sessions.values());
                }
                JsonArray conflict = new JsonArray();
                conflict.add("checkConflict");
                conflict.add("true|" + s.sid + "|" + b + "|" + a);
                for (Session o : others) {
                    if (o != s && o.playing && b.equals(o.b) && !a.equals(o.a)) send(o, "42" + conflict);
                }
                s.playing = true;
            }
        }
    }

    private static void send(Session s, String packet) {
        synchronized (s) {
            s.out.add(packet);
            s.notifyAll();
        }
    }

    private static String payload(String... packets) {
        StringBuilder b = new StringBuilder();
        for (String p : packets) b.append(p.length()).append(':').append(p);
        return b.toString();
    }

    private static StandInServer.Response text(String body) {
        return new StandInServer.Response(200, "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
