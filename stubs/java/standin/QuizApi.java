package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the quiz and discussion part of the student API (MconfigUtils.HTTP_HOST + QUIZ_URL,
 * SUBMITS_URL, DISCUSSION_URL, POST_LIST_URL, PRAISE_GET_URL, SUBMIT_URL). Quizzes and topics are
 * those of seed quiz.json, found by the id of their chapter (the Quiz and Topic chapters of the
 * course units); users and tokens are StudentApi's. A submission is graded from the answers sent
 * (one choice right, exactly the right choices, or the written answer equal to the expected text)
 * and kept per user; posts sent and likes are kept per topic.
 */
public final class QuizApi {

    private final StudentApi student;
    private final JsonObject seed = JsonParser.parseString(StandInServer.seed("quiz.json")).getAsJsonObject();
    /** user id -> quiz id -> submissions, oldest first */
    private final Map<Integer, Map<Integer, List<JsonObject>>> submissions = new HashMap<>();

    private QuizApi(StudentApi student) {
        this.student = student;
    }

    public static void register(StandInServer s) {
        new QuizApi(StudentApi.instance()).routes(s);
    }

    private void routes(StandInServer s) {
        student.userRoute(s, "GET", "quizzes/(\\d+)", (r, user) -> {
            JsonObject quiz = find("quizzes", r.group(1));
            JsonObject reply = new JsonObject();
            reply.addProperty("status", quiz != null);
            if (quiz != null) reply.add("quiz", quizJson(quiz));
            return reply;
        });
        student.userRoute(s, "GET", "quizzes/(\\d+)/submission", (r, user) -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", find("quizzes", r.group(1)) != null);
            reply.add("submission", submissionJson(find("quizzes", r.group(1)), mine(user, r.group(1))));
            return reply;
        });
        student.userRoute(s, "POST", "quizzes/(\\d+)/submission", (r, user) -> {
            JsonObject quiz = find("quizzes", r.group(1));
            String sent = r.form("quizSubmission");
            JsonObject reply = new JsonObject();
            if (quiz == null || sent == null) {
                reply.addProperty("status", "1");
                return reply;
            }
            List<JsonObject> mine = mine(user, r.group(1));
            mine.add(grade(quiz, JsonParser.parseString(sent).getAsJsonArray()));
            reply.addProperty("status", "0");
            reply.add("submission", submissionJson(quiz, mine));
            return reply;
        });
        student.userRoute(s, "GET", "topics/(\\d+)/all", (r, user) -> {
            JsonObject topic = find("topics", r.group(1));
            JsonObject reply = new JsonObject();
            if (topic == null) {
                reply.addProperty("status", "1");
                return reply;
            }
            JsonObject t = new JsonObject();
            for (String f : new String[]{"title", "body", "createdAt", "dueAt"}) t.addProperty(f, topic.get(f).getAsString());
            t.addProperty("postsCount", String.valueOf(topic.getAsJsonArray("posts").size()));
            reply.addProperty("status", "0");
            reply.addProperty("serviceTime", String.valueOf(System.currentTimeMillis()));
            reply.add("topic", t);
            reply.add("reply", page(topic, r));
            return reply;
        });
        student.userRoute(s, "GET", "posts", (r, user) -> {
            JsonObject topic = find("topics", r.param("chapterId"));
            JsonObject reply = new JsonObject();
            reply.addProperty("status", topic == null ? "1" : "0");
            if (topic != null) reply.add("post", page(topic, r));
            return reply;
        });
        student.userRoute(s, "GET", "posts/praise", (r, user) -> {
            JsonObject post = post(r.param("postId"));
            JsonObject reply = new JsonObject();
            boolean liked = post != null && post.getAsJsonArray("votes").contains(new JsonPrimitive(user));
            reply.addProperty("status", post != null && !liked);
            if (post == null || liked) reply.addProperty("message", post == null ? "没有这条回复" : "您已经赞过了");
            else post.getAsJsonArray("votes").add(user);
            return reply;
        });
        student.userRoute(s, "POST", "posts/submit", (r, user) -> {
            JsonObject topic = find("topics", r.form("chapterId"));
            String message = r.form("message");
            boolean ok = topic != null && message != null && !message.trim().isEmpty();
            if (ok) {
                JsonObject post = new JsonObject();
                post.addProperty("postId", String.valueOf(nextPostId()));
                post.addProperty("username", StudentApi.str(StudentApi.find(student.users, "id", new JsonPrimitive(user)), "username"));
                post.addProperty("message", message);
                post.addProperty("createdAt", System.currentTimeMillis());
                post.add("votes", new JsonArray());
                post.add("children", new JsonArray());
                topic.getAsJsonArray("posts").add(post);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", ok);
            return reply;
        });
    }


    private JsonObject find(String kind, String chapterId) {
        for (JsonElement e : seed.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("chapter_id").getAsString().equals(chapterId)) return e.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> mine(int user, String quizId) {
        return submissions.computeIfAbsent(user, k -> new HashMap<>()).computeIfAbsent(Integer.parseInt(quizId), k -> new ArrayList<>());
    }

    /** The quiz as the app's QuizModel: numbers as text, "null" for no due date, the server time. */
    private static JsonObject quizJson(JsonObject quiz) {
        JsonObject q = new JsonObject();
        q.addProperty("quizId", quiz.get("chapter_id").getAsString());
        q.addProperty("title", quiz.get("title").getAsString());
        q.addProperty("totalScore", String.valueOf(total(quiz)));
        if (quiz.has("allowedAttempts")) q.addProperty("allowedAttempts", quiz.get("allowedAttempts").getAsString());
        q.addProperty("dueAt", quiz.has("dueAt") ? quiz.get("dueAt").getAsString() : "null");
        if (quiz.has("dueAt")) q.addProperty("dueAtStr", time(quiz.get("dueAt").getAsLong()));
        q.addProperty("unlockAt", quiz.get("unlockAt").getAsString());
        q.addProperty("times", String.valueOf(System.currentTimeMillis()));
        JsonArray questions = new JsonArray();
        for (JsonElement e : quiz.getAsJsonArray("questions")) {
            JsonObject question = e.getAsJsonObject().deepCopy();
            question.remove("score");
            for (JsonElement a : question.getAsJsonArray("answerList")) {
                a.getAsJsonObject().addProperty("quizQuestionId", question.get("questionId").getAsString());
            }
            questions.add(question);
        }
        q.add("quizQuestionList", questions);
        return q;
    }

    /** Grades the answers sent ([{question_id, text: [...]}]) into a kept submission. */
    private static JsonObject grade(JsonObject quiz, JsonArray sent) {
        int score = 0;
        JsonArray data = new JsonArray();
        for (JsonElement e : sent) {
            JsonObject answer = e.getAsJsonObject();
            JsonObject question = null;
            for (JsonElement q : quiz.getAsJsonArray("questions")) {
                if (q.getAsJsonObject().get("questionId").getAsString().equals(answer.get("question_id").getAsString())) question = q.getAsJsonObject();
            }
            if (question == null) continue;
            Set<String> given = new HashSet<>(), right = new HashSet<>();
            for (JsonElement t : answer.getAsJsonArray("text")) given.add(t.getAsString());
            boolean written = "single_answer".equals(question.get("questionType").getAsString());
            for (JsonElement a : question.getAsJsonArray("answerList")) {
                JsonObject option = a.getAsJsonObject();
                if ("true".equals(option.get("correct").getAsString())) right.add(option.get(written ? "text" : "answerId").getAsString());
            }
            boolean correct = written ? given.size() == 1 && right.containsAll(given) : given.equals(right);
            if (correct) score += question.get("score").getAsInt();
            JsonObject d = answer.deepCopy();
            d.addProperty("correct", String.valueOf(correct));
            data.add(d);
        }
        JsonObject submission = new JsonObject();
        submission.addProperty("score", String.valueOf(score));
        submission.addProperty("finishedAt", time(System.currentTimeMillis()));
        submission.addProperty("submissionData", data.toString());
        return submission;
    }

    /** The submissions, oldest first, and the highest score of those within the allowed attempts. */
    private static JsonObject submissionJson(JsonObject quiz, List<JsonObject> mine) {
        JsonObject s = new JsonObject();
        JsonArray list = new JsonArray();
        Integer best = null;
        int allowed = quiz != null && quiz.has("allowedAttempts") ? quiz.get("allowedAttempts").getAsInt() : Integer.MAX_VALUE;
        for (int i = 0; i < mine.size(); i++) {
            list.add(mine.get(i));
            int score = mine.get(i).get("score").getAsInt();
            if (i < allowed && (best == null || score > best)) best = score;
        }
        if (best != null) s.addProperty("score", String.valueOf(best));
        s.add("quizSubmissionList", list);
        return s;
    }

    /** A page of a topic's posts, newest first (curPage, pageSize). */
    private static JsonObject page(JsonObject topic, StandInServer.Request r) {
        JsonArray posts = topic.getAsJsonArray("posts");
        int page = StudentApi.intParam(r, "curPage", 1), size = StudentApi.intParam(r, "pageSize", 5);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < posts.size() && i < page * size; i++) {
            JsonObject post = posts.get(posts.size() - 1 - i).getAsJsonObject();
            JsonObject p = new JsonObject();
            for (String f : new String[]{"postId", "username", "message", "createdAt"}) p.addProperty(f, post.get(f).getAsString());
            int votes = post.getAsJsonArray("votes").size();
            if (votes > 0) p.addProperty("voteUpCount", String.valueOf(votes));
            p.addProperty("postsCount", String.valueOf(post.getAsJsonArray("children").size()));
            p.add("children", post.get("children"));
            list.add(p);
        }
        JsonObject paging = new JsonObject();
        paging.addProperty("total", String.valueOf(posts.size()));
        JsonObject model = new JsonObject();
        model.add("paging", paging);
        model.add("dataList", list);
        return model;
    }

    private JsonObject post(String postId) {
        for (JsonElement t : seed.getAsJsonArray("topics")) {
            for (JsonElement p : t.getAsJsonObject().getAsJsonArray("posts")) {
                if (p.getAsJsonObject().get("postId").getAsString().equals(postId)) return p.getAsJsonObject();
            }
        }
        return null;
    }

    private int nextPostId() {
        int max = 0;
        for (JsonElement t : seed.getAsJsonArray("topics")) {
            for (JsonElement p : t.getAsJsonObject().getAsJsonArray("posts")) max = Math.max(max, p.getAsJsonObject().get("postId").getAsInt());
        }
        return max + 1;
    }

    private static int total(JsonObject quiz) {
        int total = 0;
        for (JsonElement q : quiz.getAsJsonArray("questions")) total += q.getAsJsonObject().get("score").getAsInt();
        return total;
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(ms));
    }
}
