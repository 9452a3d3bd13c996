package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the chapter details of the hybrid shell's server (app.example/hybird-web): GET
 * class/{classId}/chapter/{chapterId} answers the chapter of the seed download.json with its title,
 * video (file, subtitles, seek and speed rights, cover, learn status, furthest time watched) and its
 * in-video questions. The download queue and the video player both read it.
 */
public final class DownloadApi {

    private static JsonObject seed;

    public static void register(StandInServer s) {
        seed = JsonParser.parseString(StandInServer.seed("download.json")).getAsJsonObject();
        s.route("app.example", "GET", "/hybird-web/class/([^/]+)/chapter/([^/]+)", StandInServer.withToken(r -> chapter(r.group(1), r.group(2))));
    }

    private static StandInServer.Response chapter(String classId, String chapterId) {
        for (JsonElement e : seed.getAsJsonArray("chapters")) {
            JsonObject c = e.getAsJsonObject();
            if (classId.equals(c.get("classId").getAsString()) && chapterId.equals(c.get("chapterId").getAsString())) {
                JsonObject data = new JsonObject();
                data.addProperty("chapterId", chapterId);
                data.addProperty("classId", classId);
                data.addProperty("title", c.get("title").getAsString());
                data.add("video", c.get("video"));
                JsonObject reply = new JsonObject();
                reply.add("data", data);
                reply.add("questionList", c.get("questionList"));
                return StandInServer.Response.json(reply);
            }
        }
        return StandInServer.Response.json(404, "{\"message\":\"no such chapter\"}");
    }
}
