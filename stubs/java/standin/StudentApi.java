package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the student API (com.valrito.u.student.Util.MconfigUtils.HTTP_HOST and the login and
 * video-log URLs of com.valrito.common.util.MconfigUtils, all on app-api.example/gxb-app/). It starts
 * from the seed student.json (schools, users, student records, courses) and keeps
 * what it is sent: registered users, SMS codes it made, logins, changed phones and passwords,
 * student-ID authentications. A test reads the SMS code sent to a phone with smsCode(phone).
 * Endpoints are grouped by what they serve; each group is one register method.
 */
public final class StudentApi {

    static final String HOST = "app-api.example";
    static final String BASE = "/gxb-app/";

    private static StudentApi api;

    final JsonObject seed;
    final JsonArray users;
    /** access_token -> user id */
    private final Map<String, Integer> tokens = new HashMap<>();
    /** phone -> last SMS code sent to it */
    final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private StudentApi() {
        seed = JsonParser.parseString(StandInServer.seed("student.json")).getAsJsonObject();
        users = seed.getAsJsonArray("users");
    }

    public static void register(StandInServer s) {
        api = new StudentApi();
        api.schools(s);
        api.account(s);
        api.auth(s);
    }

    /** The instance the server registered, for the other areas' endpoints (CourseApi, QuizApi). */
    static StudentApi instance() {
        return api;
    }

    /** The SMS code the server last sent to this phone, or null. */
    public static String smsCode(String phone) {
        synchronized (api) {
            return api.codes.get(phone);
        }
    }

    // ---- schools

    private void schools(StandInServer s) {
        get(s, "tenants", r -> pageReply(page(seed.getAsJsonArray("schools"), intParam(r, "curPage", 1), intParam(r, "pageSize", 20))));
    }

    // ---- login, registration, codes, forgotten password, phone, password, logout

    private void account(StandInServer s) {
        post(s, "user/login", r -> {
            JsonObject in = body(r);
            JsonObject user = findUser(str(in, "loginKey"));
            if (user == null || !str(in, "password").equals(str(user, "password"))) {
                JsonObject reply = new JsonObject();
                reply.addProperty("status", false);
                reply.addProperty("message", "用户名或密码错误");
                return reply;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, user.get("id").getAsInt());
            JsonObject data = user.deepCopy();
            data.remove("password");
            data.addProperty("access_token", token);
            return reply(true, data);
        });
        get(s, "sms/code", r -> sendCode(r.param("phone_number")));
        get(s, "user/password/code", r -> findUser(r.param("mobile")) == null
                ? status(1, "该手机号未注册") : sendCode(r.param("mobile")));
        post(s, "user/register", r -> {
            JsonObject in = body(r);
            String name = str(in, "username");
            if (name.isEmpty() || str(in, "password").isEmpty()) return status(1, "用户名和密码不能为空");
            if (!useCode(name, str(in, "validateCode"))) return status(1, "验证码错误");
            if (findUser(name) != null) return status(1, "该用户已注册");
            JsonObject user = new JsonObject();
            user.addProperty("id", users.size() + 1);
            user.addProperty("username", name);
            user.addProperty("mobile", "true".equals(str(in, "isEmail")) ? "" : name);
            user.addProperty("email", "true".equals(str(in, "isEmail")) ? name : "");
            user.addProperty("avatar", "");
            user.addProperty("password", str(in, "password"));
            users.add(user);
            return status(0, "注册成功");
        });
        post(s, "user/password/forget", r -> {
            JsonObject in = body(r);
            JsonObject user = findUser(str(in, "mobile"));
            if (user == null) return status(1, "该手机号未注册");
            if (!useCode(str(in, "mobile"), str(in, "validateCode"))) return status(1, "验证码错误");
            user.addProperty("password", str(in, "password"));
            return status(0, "修改成功");
        });
        post(s, "user/mobile", r -> {
            JsonObject user = user(r), in = body(r);
            if (user == null) return status(401, "请先登录");
            if (!str(in, "password").equals(str(user, "password"))) return status(1, "密码错误");
            if (!useCode(str(in, "mobile"), str(in, "validateCode"))) return status(1, "验证码错误");
            JsonObject other = findUser(str(in, "mobile"));
            if (other != null && other != user) return status(1, "该手机号已被绑定");
            user.addProperty("mobile", str(in, "mobile"));
            return status(0, "更换成功");
        });
        post(s, "user/password", r -> {
            JsonObject user = user(r), in = body(r);
            if (user == null) return status(401, "请先登录");
            if (!str(in, "oldPassword").equals(str(user, "password"))) return status(1, "原密码错误");
            if (!str(in, "newPassword").equals(str(in, "confirmPassword"))) return status(1, "两次密码不一致");
            user.addProperty("password", str(in, "newPassword"));
            return status(0, "重置成功");
        });
        get(s, "user/logout", r -> {
            boolean was = tokens.remove(r.param("access_token")) != null;
            return was ? status(0, "退出成功") : status(401, "未登录");
        });
    }

    // ---- student-ID authentication

    private void auth(StandInServer s) {
        get(s, "auth/students", r -> {
            JsonObject user = user(r);
            JsonObject reply = new JsonObject();
            if (user == null) {
                reply.addProperty("status", "401");
                return reply;
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("auths")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("userId").getAsInt() != user.get("id").getAsInt()) continue;
                JsonObject student = findStudent(a.get("tenantId").getAsInt(), str(a, "no"));
                JsonObject item = student.deepCopy();
                item.remove("tenantId");
                item.addProperty("schoolName", str(find(seed.getAsJsonArray("schools"), "id", a.get("tenantId")), "name"));
                list.add(item);
            }
            reply.addProperty("status", "0");
            reply.add("data", list);
            return reply;
        });
        post(s, "auth/student", r -> {
            JsonObject user = user(r), in = body(r);
            if (user == null) return status(401, "请先登录");
            int tenant;
            try {
                tenant = Integer.parseInt(str(in, "tenantId"));
            } catch (NumberFormatException e) {
                return status(1, "请选择院校");
            }
            JsonObject student = findStudent(tenant, str(in, "no"));
            if (student == null || !str(student, "name").equals(str(in, "name"))) return status(1, "学号与姓名不匹配");
            for (JsonElement e : seed.getAsJsonArray("auths")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("tenantId").getAsInt() == tenant && str(a, "no").equals(str(in, "no"))) return status(1, "该学号已被认证");
            }
            JsonObject auth = new JsonObject();
            auth.addProperty("userId", user.get("id").getAsInt());
            auth.addProperty("tenantId", tenant);
            auth.addProperty("no", str(in, "no"));
            seed.getAsJsonArray("auths").add(auth);
            return status(0, "认证成功");
        });
    }

    // ---- shared helpers for every group

    interface JsonHandler {
        JsonElement handle(StandInServer.Request r) throws Exception;
    }

    void get(StandInServer s, String path, JsonHandler h) {
        route(s, "GET", path, h);
    }

    void post(StandInServer s, String path, JsonHandler h) {
        route(s, "POST", path, h);
    }

    /** path is a regular expression after /gxb-app/; each request is handled under this object's lock. */
    void route(StandInServer s, String method, String path, JsonHandler h) {
        s.route(HOST, method, BASE + path, r -> {
            synchronized (this) {
                return StandInServer.Response.json(h.handle(r));
            }
        });
    }

    interface UserHandler {
        JsonElement handle(StandInServer.Request r, int user) throws Exception;
    }

    /** A route of a logged-in user (see user(r)): 401 without a valid access_token. */
    void userRoute(StandInServer s, String method, String path, UserHandler h) {
        s.route(HOST, method, BASE + path, r -> {
            synchronized (this) {
                JsonObject user = user(r);
                return user == null ? StandInServer.Response.json(401, status(401, "请先登录"))
                        : StandInServer.Response.json(h.handle(r, user.get("id").getAsInt()));
            }
        });
    }

    /** The logged-in user that the request's access_token (in the query, else in a form body) names, or null. */
    JsonObject user(StandInServer.Request r) {
        String token = r.param("access_token");
        Integer id = tokens.get(token != null ? token : r.form("access_token"));
        return id == null ? null : find(users, "id", new com.google.gson.JsonPrimitive(id));
    }

    /** The user whose user name, mobile or email is key, or null. */
    JsonObject findUser(String key) {
        if (key == null || key.isEmpty()) return null;
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (key.equals(str(u, "username")) || key.equals(str(u, "mobile")) || key.equals(str(u, "email"))) return u;
        }
        return null;
    }

    JsonObject findStudent(int tenant, String no) {
        for (JsonElement e : seed.getAsJsonArray("students")) {
            JsonObject st = e.getAsJsonObject();
            if (st.get("tenantId").getAsInt() == tenant && str(st, "no").equals(no)) return st;
        }
        return null;
    }

    static JsonObject find(JsonArray array, String field, JsonElement value) {
        for (JsonElement e : array) {
            if (value.equals(e.getAsJsonObject().get(field))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonElement sendCode(String phone) {
        if (phone == null || phone.isEmpty()) return status(1, "请输入手机号");
        // The code is only kept in codes, where a test reads it with smsCode(phone); unlike the
        // real service, this stub sends no SMS to the phone.
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return status(0, "验证码已发送");
    }

    /** True when code is the one sent to phone; a code serves once. */
    private boolean useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    static JsonObject body(StandInServer.Request r) {
        String body = r.body().trim();
        return body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int intParam(StandInServer.Request r, String name, int def) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The items of a page (numbered from 1) of the given size. */
    static JsonArray page(JsonArray all, int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) list.add(all.get(i));
        return list;
    }

    /** A paged list's reply: {status: true, data: {pageList}}. */
    static JsonObject pageReply(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("pageList", list);
        return reply(true, data);
    }

    /** A reply {status, data}. */
    static JsonObject reply(boolean status, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.add("data", data);
        return reply;
    }

    static JsonObject status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }
}
