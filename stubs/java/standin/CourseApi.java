package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the course part of the student API (app-api.example/gxb-app/): the class list of a
 * school by pages, the units of a class with the user's progress, enrolment, collections, the
 * ratings of a course, the classes a user learns or collected, and the video play logs. Classes,
 * units and users are StudentApi's (seed student.json); seed course.json adds what only the course
 * screens show (course id, weeks, credits, promotional video, teaching plan, ratings). Enrolments,
 * collections and the chapters a user played are kept per user.
 */
public final class CourseApi {

    private static final int PAGE_SIZE = 10;

    private final StudentApi student;
    private final JsonObject extra = JsonParser.parseString(StandInServer.seed("course.json")).getAsJsonObject();
    private final Map<Integer, Set<Integer>> enrolled = new HashMap<>(), collected = new HashMap<>();
    /** user id -> chapter id -> learn status (1: played) */
    private final Map<Integer, Map<Integer, Integer>> played = new HashMap<>();
    /** user id -> class id -> last chapter played */
    private final Map<Integer, Map<Integer, Integer>> last = new HashMap<>();

    private CourseApi(StudentApi student) {
        this.student = student;
    }

    public static void register(StandInServer s) {
        new CourseApi(StudentApi.instance()).routes(s);
    }


    private void routes(StandInServer s) {
        student.get(s, "classes/(\\d+)/info/(\\d+)", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement c : student.seed.getAsJsonArray("courses")) {
                if (c.getAsJsonObject().get("tenant_id").getAsInt() == Integer.parseInt(r.group(1))) all.add(classJson(c.getAsJsonObject(), 0));
            }
            return StudentApi.pageReply(StudentApi.page(all, Integer.parseInt(r.group(2)), PAGE_SIZE));
        });
        student.userRoute(s, "GET", "classes/learning", (r, user) -> classList(set(enrolled, user), user));
        student.userRoute(s, "GET", "collections", (r, user) -> classList(set(collected, user), user));
        student.userRoute(s, "GET", "classes/(\\d+)/units", (r, user) -> {
            JsonObject c = course(Integer.parseInt(r.group(1)));
            JsonArray units = new JsonArray();
            for (JsonElement u : c == null ? new JsonArray() : c.getAsJsonArray("units")) {
                JsonObject unit = new JsonObject();
                unit.add("title", u.getAsJsonObject().get("title"));
                JsonArray chapters = new JsonArray();
                for (JsonElement ch : u.getAsJsonObject().getAsJsonArray("chapters")) {
                    JsonObject chapter = ch.getAsJsonObject().deepCopy();
                    Integer status = map(played, user).get(chapter.get("chapter_id").getAsInt());
                    if (status != null) {
                        JsonObject schedule = new JsonObject();
                        schedule.addProperty("learn_status", status);
                        chapter.add("learn_schedule", schedule);
                    }
                    chapters.add(chapter);
                }
                unit.add("chapters", chapters);
                units.add(unit);
            }
            return StudentApi.reply(c != null, units);
        });
        student.userRoute(s, "GET", "classes/enroll/(\\d+)", (r, user) -> {
            int id = Integer.parseInt(r.group(1));
            JsonObject data = new JsonObject();
            data.addProperty("code", course(id) == null ? 404 : set(enrolled, user).add(id) ? 0 : 6);
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });
        student.userRoute(s, "GET", "collections/status/(\\d+)", (r, user) -> collectReply(set(collected, user).contains(Integer.parseInt(r.group(1)))));
        student.userRoute(s, "POST", "collections/(\\d+)", (r, user) -> {
            int id = Integer.parseInt(r.group(1));
            if (course(id) != null) set(collected, user).add(id);
            return collectReply(course(id) != null);
        });
        student.userRoute(s, "DELETE", "collections/(\\d+)", (r, user) -> {
            set(collected, user).remove(Integer.parseInt(r.group(1)));
            return collectReply(false);
        });
        student.userRoute(s, "GET", "courses/appraisements/(\\d+)", (r, user) -> {
            JsonArray all = extra.getAsJsonObject("appraisements").getAsJsonArray(r.group(1));
            JsonObject evaluation = new JsonObject();
            evaluation.add("pageList", all == null ? new JsonArray()
                    : StudentApi.page(all, StudentApi.intParam(r, "curPage", 1), StudentApi.intParam(r, "pageSize", PAGE_SIZE)));
            JsonObject data = new JsonObject();
            data.add("all_evaluation", evaluation);
            return StudentApi.reply(all != null, data);
        });
        // The body is a JSON array of logs ({state, ch, mh, ct}); a chapter with a log is begun.
        student.userRoute(s, "POST", "log/video/(\\d+)/api", (r, user) -> {
            int chapter = Integer.parseInt(r.group(1));
            if (JsonParser.parseString(r.body()).getAsJsonArray().size() > 0) map(played, user).put(chapter, 1);
            for (JsonElement c : student.seed.getAsJsonArray("courses")) {
                if (chapterOf(c.getAsJsonObject(), chapter) != null) map(last, user).put(c.getAsJsonObject().get("id").getAsInt(), chapter);
            }
            return StudentApi.status(0, "ok");
        });
    }

    /** A seed class as the app's ClassEntity, with the user's last played chapter as progress. */
    private JsonObject classJson(JsonObject c, int user) {
        int id = c.get("id").getAsInt();
        JsonObject more = extra.getAsJsonObject("classes").getAsJsonObject(String.valueOf(id));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("name", c.get("name"));
        o.add("desc", c.get("intro"));
        o.add("tenant_id", c.get("tenant_id"));
        o.addProperty("start_at", c.get("start_time").getAsString());
        o.addProperty("conclude_at", c.get("end_time").getAsString());
        for (String k : new String[]{"weeks", "min_duration", "max_duration", "is_credits", "credits", "teaching_plan"}) o.add(k, more.get(k));
        JsonObject course = new JsonObject();
        course.add("id", more.get("course_id"));
        course.add("cms_course_id", more.get("course_id"));
        course.add("lms_course_id", more.get("course_id"));
        course.add("name", c.get("name"));
        course.add("intro", c.get("intro"));
        course.add("rating", c.get("rating"));
        course.add("cover_image", c.get("cover_image"));
        course.add("promotional_video_url", more.get("promotional_video_url"));
        course.add("instructorList", c.get("instructors"));
        o.add("course", course);
        Integer chapter = map(last, user).get(id);
        if (chapter != null) {
            JsonObject progress = new JsonObject();
            progress.addProperty("context_id", chapter);
            progress.add("course_name", chapterOf(c, chapter).get("title"));
            o.add("progress", progress);
        }
        return o;
    }

    private JsonObject chapterOf(JsonObject course, int chapter) {
        for (JsonElement u : course.getAsJsonArray("units")) {
            for (JsonElement ch : u.getAsJsonObject().getAsJsonArray("chapters")) {
                if (ch.getAsJsonObject().get("chapter_id").getAsInt() == chapter) return ch.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject course(int id) {
        return StudentApi.find(student.seed.getAsJsonArray("courses"), "id", new com.google.gson.JsonPrimitive(id));
    }

    private JsonObject classList(Set<Integer> ids, int user) {
        JsonArray list = new JsonArray();
        for (int id : ids) list.add(classJson(course(id), user));
        return StudentApi.pageReply(list);
    }

    private static JsonObject collectReply(boolean collected) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("data", collected);
        return o;
    }

    private static Set<Integer> set(Map<Integer, Set<Integer>> m, int user) {
        return m.computeIfAbsent(user, k -> new LinkedHashSet<>());
    }

    private static Map<Integer, Integer> map(Map<Integer, Map<Integer, Integer>> m, int user) {
        return m.computeIfAbsent(user, k -> new HashMap<>());
    }
}
