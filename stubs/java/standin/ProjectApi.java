package standin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the cxcy project server of the project module (com.galsarix.project): zones on
 * gateway.project-hub.example; a project's detail and members on gateway.campus.example; the
 * public and the user's project lists, creating a project, its canvas cells and applying to join
 * on gateway.campus-app.example; logos on project-assets.example. It starts from the seed
 * project.json (the user, zones, cells, projects) and keeps what it is sent: a created project is
 * listed, an application to join is recorded (applications()) and the project then shows as applied.
 */
public final class ProjectApi {

    private static final String CXCY = "/app/cxcy";
    private static final long DAY = 24L * 3600 * 1000;
    private static ProjectApi api;

    private final JSONObject seed;
    private final JSONObject user;
    private final List<JSONObject> projects = new ArrayList<>();
    private final JSONArray applications = new JSONArray();
    private int nextId = 1001;

    private ProjectApi() throws Exception {
        seed = new JSONObject(StandInServer.seed("project.json"));
        user = seed.getJSONObject("user");
        JSONArray all = seed.getJSONArray("projects");
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            p.put("createdAt", System.currentTimeMillis() - p.getInt("daysAgo") * DAY);
            projects.add(p);
        }
    }

    public static void register(StandInServer s) throws Exception {
        api = new ProjectApi();
        s.route("gateway.project-hub.example", "GET", CXCY + "/zone", r -> ok(api.seed.getJSONArray("zones")));
        s.route("gateway.campus.example", "GET", CXCY + "/project/(\\d+)/userList/simple", r -> api.members(r));
        s.route("gateway.campus.example", "GET", CXCY + "/project/(\\d+)", r -> api.detail(r));
        s.route("gateway.campus-app.example", "GET", CXCY + "/project", r -> api.page(r));
        s.route("gateway.campus-app.example", "POST", CXCY + "/project", r -> api.create(r));
        s.route("gateway.campus-app.example", "GET", CXCY + "/project/my", r -> api.mine());
        s.route("gateway.campus-app.example", "GET", CXCY + "/project/(\\d+)/lattice", r -> api.lattices(r));
        s.route("gateway.campus-app.example", "POST", CXCY + "/project/(\\d+)/public/join", r -> api.join(r));
        s.route("project-assets.example", "GET", "/logo/\\d+\\.png", r -> logo());
    }

    /** The applications to join received so far: projectId, userId, applicationReason. */
    public static JSONArray applications() throws Exception {
        synchronized (api) {
            return new JSONArray(api.applications.toString());
        }
    }

    private synchronized StandInServer.Response members(StandInServer.Request r) throws Exception {
        JSONObject p = find(r.group(1));
        if (p == null) return fail("项目不存在");
        JSONArray names = p.getJSONArray("members"), data = new JSONArray();
        for (int i = 0; i < names.length(); i++) data.put(new JSONObject().put("name", names.getString(i)));
        return ok(data);
    }

    private synchronized StandInServer.Response detail(StandInServer.Request r) throws Exception {
        JSONObject p = find(r.group(1));
        return p == null ? fail("项目不存在") : ok(view(p, true));
    }

    /** A page of projects of the given type whose name holds the query. */
    private synchronized StandInServer.Response page(StandInServer.Request r) throws Exception {
        String type = r.param("projectType"), query = r.param("query") == null ? "" : r.param("query");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject p : projects) {
            if ((type == null || type.equals(p.getString("projectType"))) && p.getString("projectName").contains(query)) hits.add(p);
        }
        int curPage = Integer.parseInt(r.param("curPage")), pageSize = Integer.parseInt(r.param("pageSize"));
        JSONArray dataList = new JSONArray();
        for (int i = (curPage - 1) * pageSize; i < Math.min(hits.size(), curPage * pageSize); i++) dataList.put(view(hits.get(i), true));
        JSONObject paging = new JSONObject().put("curPage", curPage).put("total", hits.size())
                .put("totalPage", (hits.size() + pageSize - 1) / pageSize);
        return ok(new JSONObject().put("paging", paging).put("dataList", hits.isEmpty() ? JSONObject.NULL : dataList));
    }

    /** Creates the project sent, owned by the user; the answer gives its logo as a path on the logo host. */
    private synchronized StandInServer.Response create(StandInServer.Request r) throws Exception {
        JSONObject sent = new JSONObject(r.body());
        if (sent.optString("projectName").trim().isEmpty()) return fail("项目名称不能为空");
        int id = nextId++;
        JSONObject p = new JSONObject().put("projectId", id).put("projectType", sent.getString("projectType"))
                .put("projectName", sent.getString("projectName"))
                .put("zoneCode", sent.getString("zoneCode")).put("zoneName", sent.getString("zoneName"))
                .put("description", sent.getString("description")).put("logo", "/logo/" + id + ".png")
                .put("advisor", 0).put("advisorName", "").put("userId", user.getInt("userId")).put("userName", user.getString("userName"))
                .put("createdAt", System.currentTimeMillis()).put("judgeList", new JSONArray()).put("tagList", new JSONArray())
                .put("members", new JSONArray().put(user.getString("userName"))).put("isCreatBp", 0).put("schedule", 0).put("score", "");
        projects.add(p);
        return ok(view(p, false));
    }

    /** The projects the user created or is a member of. */
    private synchronized StandInServer.Response mine() throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject p : projects) {
            if (p.getInt("userId") == user.getInt("userId") || p.getJSONArray("members").toString().contains("\"" + user.getString("userName") + "\"")) {
                data.put(view(p, true));
            }
        }
        return ok(data);
    }

    /** The nine cells of the project's canvas; those up to its schedule (at least the first) are open. */
    private synchronized StandInServer.Response lattices(StandInServer.Request r) throws Exception {
        JSONObject p = find(r.group(1));
        if (p == null) return fail("项目不存在");
        JSONArray cells = seed.getJSONArray("lattices"), data = new JSONArray();
        for (int i = 0; i < cells.length(); i++) {
            data.put(new JSONObject().put("title", cells.getJSONArray(i).getString(0)).put("description", cells.getJSONArray(i).getString(1))
                    .put("isLocking", i < Math.max(1, p.getInt("schedule"))));
        }
        return ok(data);
    }

    private synchronized StandInServer.Response join(StandInServer.Request r) throws Exception {
        JSONObject p = find(r.group(1));
        if (p == null || !"PUBLIC".equals(p.getString("projectType"))) return fail("项目不存在");
        String reason = new JSONObject(r.body()).optString("applicationReason").trim();
        if (reason.isEmpty()) return fail("必须填写申请原因");
        if (applied(p)) return fail("已申请加入该项目");
        applications.put(new JSONObject().put("projectId", p.getInt("projectId")).put("userId", user.getInt("userId"))
                .put("applicationReason", reason));
        return StandInServer.Response.json(new JSONObject().put("status", true).put("message", "申请已提交"));
    }

    private static StandInServer.Response logo() throws Exception {
        try (InputStream in = ProjectApi.class.getResourceAsStream("/standin/project-logo.png")) {
            return new StandInServer.Response(200, "image/png", StandInServer.readAll(in));
        }
    }

    private JSONObject find(String id) throws Exception {
        for (JSONObject p : projects) if (p.getInt("projectId") == Integer.parseInt(id)) return p;
        return null;
    }

    private boolean applied(JSONObject p) throws Exception {
        for (int i = 0; i < applications.length(); i++) {
            if (applications.getJSONObject(i).getInt("projectId") == p.getInt("projectId")) return true;
        }
        return false;
    }

    /** A project as the app reads it; the logo is a full url, or its path on the logo host when fullLogo is false. */
    private JSONObject view(JSONObject p, boolean fullLogo) throws Exception {
        long days = (System.currentTimeMillis() - p.getLong("createdAt")) / DAY;
        String logo = p.getString("logo");
        return new JSONObject().put("deleteFlag", 0).put("projectId", p.getInt("projectId")).put("projectType", p.getString("projectType"))
                .put("projectName", p.getString("projectName")).put("zoneCode", p.getString("zoneCode")).put("zoneName", p.getString("zoneName"))
                .put("logo", fullLogo && !logo.isEmpty() ? "http://project-assets.example" + logo : logo)
                .put("description", p.getString("description")).put("advisor", p.getInt("advisor")).put("advisorName", p.getString("advisorName"))
                .put("userId", p.getInt("userId")).put("userName", p.getString("userName")).put("createdAt", p.getLong("createdAt"))
                .put("judgeList", p.getJSONArray("judgeList")).put("tagList", p.getJSONArray("tagList"))
                .put("joinNum", p.getJSONArray("members").length()).put("isCreatBp", p.getInt("isCreatBp"))
                .put("createDays", days == 0 ? "今天" : days + "天前").put("isApplication", applied(p))
                .put("isOwner", p.getInt("userId") == user.getInt("userId")).put("schedule", p.getInt("schedule")).put("score", p.getString("score"));
    }

    private static StandInServer.Response ok(Object data) throws Exception {
        return StandInServer.Response.json(new JSONObject().put("status", true).put("message", "").put("data", data));
    }

    private static StandInServer.Response fail(String message) throws Exception {
        return StandInServer.Response.json(new JSONObject().put("status", false).put("message", message));
    }
}
