package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for the hybrid shell's plugin endpoints: the articles (api.example hybird-web
 * charging/article), the pages the page fetches through the network plugin (app.example hybird-web,
 * seed hybrid.json), posts submitted to a topic, the users' online time, avatar uploads (served back
 * from files.example), and the Aliyun OSS bucket the recordings are put in.
 */
public final class HybridApi {

    /** What was kept, by kind: "post", "online", "avatar", "oss", each "KEY VALUE", oldest first. */
    public static final List<String> kept = Collections.synchronizedList(new ArrayList<String>());

    private static final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());

    public static void register(StandInServer s) {
        final JsonObject seed = JsonParser.parseString(StandInServer.seed("hybrid.json")).getAsJsonObject();
        s.route("api.example", "GET", "/hybird-web/charging/article/([^/]+)/api", r -> {
            for (JsonElement e : seed.getAsJsonArray("articles")) {
                if (e.getAsJsonObject().get("articleId").getAsString().equals(r.group(1))) return data(e);
            }
            return StandInServer.Response.json(404, "{\"status\":404,\"message\":\"no such article\"}");
        });
        final JsonObject pages = seed.getAsJsonObject("pages");
        StringBuilder paths = new StringBuilder();
        for (String path : pages.keySet()) paths.append(paths.length() == 0 ? "" : "|").append(Pattern.quote(path));
        s.route("app.example", "GET", "/hybird-web(" + paths + ")", r -> StandInServer.Response.json(pages.get(r.group(1))));
        s.route("api.example", "POST", "/hybird-web/post/([^/]+)/submitPost/api", StandInServer.withToken(r -> {
            JsonObject post = JsonParser.parseString(r.body()).getAsJsonObject();
            if (!post.has("type") || !post.has("mediaId")) return StandInServer.Response.json(400, "{\"status\":400,\"message\":\"type and mediaId required\"}");
            post.addProperty("topicId", r.group(1));
            post.addProperty("postId", keep("post", post.toString()));
            return data(post);
        }));
        s.route("app.example", "POST", "/hybird-web/log/online/api", r -> {
            long start = number(r.param("start_time")), end = number(r.param("end_time"));
            if (empty(r.param("uid")) || start <= 0 || end < start) {
                return StandInServer.Response.json(400, "{\"status\":400,\"message\":\"uid, start_time and end_time required\"}");
            }
            JsonObject online = new JsonObject();
            online.addProperty("uid", r.param("uid"));
            online.addProperty("tenantId", r.param("tenant_id"));
            online.addProperty("seconds", (end - start) / 1000);
            keep("online", online.toString());
            return data(online);
        });
        s.route("api.example", "POST", "/hybird-web/user/avatar/api", StandInServer.withToken(r -> {
            byte[] image = filePart(r);
            if (image == null) return StandInServer.Response.json(400, "{\"status\":400,\"message\":\"file required\"}");
            String path = "/avatar/" + (files.size() + 1) + ".jpg";
            files.put(path, image);
            JsonObject avatar = new JsonObject();
            avatar.addProperty("avatar", "https://files.example" + path);
            keep("avatar", avatar.get("avatar").getAsString() + " " + image.length);
            return data(avatar);
        }));
        s.route("files.example", "GET", "/avatar/\\d+\\.jpg", r -> files.containsKey(r.path)
                ? new StandInServer.Response(200, "image/jpeg", files.get(r.path))
                : new StandInServer.Response(404, "text/plain", new byte[0]));
        // The OSS endpoint is a domain of its own (a CNAME to the bucket), so the path is the object key.
        s.route("oss.example", "PUT", "/(.+)", r -> {
            // Only the "OSS " prefix of the Authorization header is checked here, so an upload
            // with a wrong signature still succeeds; Aliyun OSS also recomputes the signature from
            // the request and the secret of the access key named in the header, and answers 403
            // SignatureDoesNotMatch when the two differ.
            if (r.header("Authorization") == null || !r.header("Authorization").startsWith("OSS ")) {
                return new StandInServer.Response(403, "application/xml", "<Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8));
            }
            files.put(r.group(1), r.body);
            keep("oss", r.group(1) + " " + r.body.length);
            // Aliyun OSS answers a successful PutObject with an ETag header for the stored object,
            // which this empty 200 reply leaves out.
            return new StandInServer.Response(200, "application/xml", new byte[0]);
        });
    }

    /** A file kept by an upload (avatar path, or OSS object key), or null. */
    public static byte[] file(String key) {
        return files.get(key);
    }

    private static int keep(String kind, String value) {
        synchronized (kept) {
            kept.add(kind + " " + value);
            return kept.size();
        }
    }

    private static StandInServer.Response data(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.add("data", data);
        return StandInServer.Response.json(reply);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The content of the first part of a multipart/form-data body that carries a file name. */
    private static byte[] filePart(StandInServer.Request r) {
        String type = r.header("Content-Type");
        if (type == null || !type.contains("boundary=")) return null;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("filename=")) {
                String content = part.substring(head + 4, part.length() - 2);
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }
}
