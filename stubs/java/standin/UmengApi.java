package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Umeng's online config and update servers (umeng.example), which the Umeng stand-ins
 * (com.umeng.analytics.MobclickAgent, com.umeng.update.UmengUpdateAgent) reach: GET /config answers
 * the online parameters, GET /update?versionCode=N whether the newest version on offer is newer than
 * N (with its name, note and the apk's address), GET /apk/student-NAME.apk that version's apk, a
 * file made from its path as FilesApi makes them. The seed umeng.json holds the parameters and the
 * version on offer; tests change them through params and offer, and reset puts the seed back.
 */
public final class UmengApi {

    private static final String HOST = "umeng.example";

    /** The online parameters, by key. */
    public static final Map<String, String> params = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    private static JsonObject seed;
    private static volatile JsonObject newest;

    private UmengApi() {
    }

    public static void register(StandInServer s) {
        seed = JsonParser.parseString(StandInServer.seed("umeng.json")).getAsJsonObject();
        reset();
        s.route(HOST, "GET", "/config", r -> {
            synchronized (params) {
                JsonObject reply = new JsonObject();
                for (Map.Entry<String, String> p : params.entrySet()) reply.addProperty(p.getKey(), p.getValue());
                return StandInServer.Response.json(reply);
            }
        });
        s.route(HOST, "GET", "/update", r -> {
            JsonObject offered = newest;
            int installed;
            try {
                installed = Integer.parseInt(r.param("versionCode"));
            } catch (NumberFormatException e) {
                return StandInServer.Response.json(400, "{\"message\":\"versionCode required\"}");
            }
            JsonObject reply = offered.deepCopy();
            reply.addProperty("update", offered.get("versionCode").getAsInt() > installed);
            reply.addProperty("apk", "https://" + HOST + apkPath(offered));
            return StandInServer.Response.json(reply);
        });
        s.route(HOST, "GET", "/apk/.*", r -> r.path.equals(apkPath(newest))
                ? new StandInServer.Response(200, "application/vnd.android.package-archive", apk())
                : StandInServer.Response.json(404, "{\"message\":\"no such apk\"}"));
    }

    /** Puts this version on offer as the newest. */
    public static void offer(int versionCode, String versionName, String note) {
        JsonObject version = new JsonObject();
        version.addProperty("versionCode", versionCode);
        version.addProperty("versionName", versionName);
        version.addProperty("note", note);
        newest = version;
    }

    /** Back to the seed's parameters and version. */
    public static void reset() {
        synchronized (params) {
            params.clear();
            for (String key : seed.getAsJsonObject("params").keySet()) {
                params.put(key, seed.getAsJsonObject("params").get(key).getAsString());
            }
        }
        newest = seed.getAsJsonObject("newest");
    }

    /** The apk of the version on offer. */
    public static byte[] apk() {
        return FilesApi.body(apkPath(newest));
    }

    private static String apkPath(JsonObject version) {
        return "/apk/student-" + version.get("versionName").getAsString() + ".apk";
    }
}
