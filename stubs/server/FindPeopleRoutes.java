package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The server stand-in's find-people calls. findUserPage pages through the other users: type
 * recommend_page in the stored order, nearby_page nearest first with their distance when lng/lat come.
 * A filter {"sex": "1"|"2"} keeps that sex; tag (interests, comma-joined) keeps users with one of them.
 * Page 1 also gives the page's settings (find_user_pages); on the nearby page user_group_author.is_rule
 * is 1 for a user of the groups it names (group_levels) and -1 for the others. loadPageConfig gives a page's components (cnmps).
 */
class FindPeopleRoutes {
    private final MagServer server;

    private FindPeopleRoutes(MagServer server) {
        this.server = server;
    }

    static void register(MagServer server) {
        FindPeopleRoutes r = new FindPeopleRoutes(server);
        server.route("mag/user/v1/findUser/findUserPage", r::page);
        server.route("mag/user/v1/findUser/loadPageConfig", r::config);
    }

    private JSONObject settings(String type) {
        JSONObject settings = server.data.getJSONObject("find_user_pages").getJSONObject(type);
        return settings == null ? new JSONObject() : settings;
    }

    private boolean wanted(JSONObject user, String filter, String tag) {
        String sex = filter == null || filter.isEmpty() ? null : JSON.parseObject(filter).getString("sex");
        if (sex != null && !sex.isEmpty() && !sex.equals(user.getString("sex"))) {
            return false;
        }
        if (tag == null || tag.isEmpty()) {
            return true;
        }
        JSONArray interests = server.data.getJSONObject("user_interests").getJSONArray(user.getString("user_id"));
        for (String one : tag.split(",")) {
            if (interests != null && interests.contains(one)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject page(MagServer.Call call) {
        String type = call.param("type");
        JSONObject me = call.user();
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : server.data.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (me != null && me.getIntValue("user_id") == user.getIntValue("user_id")
                    || !wanted(user, call.param("filter"), call.param("tag"))) {
                continue;
            }
            JSONObject row = new JSONObject();
            for (String key : Arrays.asList("user_id", "name", "head", "sex", "lng", "lat")) {
                row.put(key, user.get(key));
            }
            rows.add(row);
        }
        String lng = call.param("lng");
        String lat = call.param("lat");
        if ("nearby_page".equals(type) && lng != null && !lng.isEmpty() && lat != null && !lat.isEmpty()) {
            for (JSONObject row : rows) {
                double km = FeedRoutes.km(Double.parseDouble(lng), Double.parseDouble(lat), row.getDoubleValue("lng"), row.getDoubleValue("lat"));
                row.put("km", km);
                row.put("distance", String.format("%.1fkm", km));
            }
            rows.sort((a, b) -> Double.compare(a.getDoubleValue("km"), b.getDoubleValue("km")));
        }
        int page = call.intParam("page", 1);
        JSONObject answer = MagServer.page(new JSONArray(new ArrayList<>(rows)), page, call.intParam("step", 20));
        if (page == 1) {
            JSONObject settings = settings(type);
            for (String key : settings.keySet()) {
                if (!"cnmps".equals(key)) {
                    answer.put(key, settings.get(key));
                }
            }
            JSONObject author = settings.getJSONObject("user_group_author");
            if (author != null) {
                author = (JSONObject) author.clone();
                JSONArray levels = (JSONArray) author.remove("group_levels");
                author.put("is_rule", me != null && levels.contains(me.getString("group_level")) ? 1 : -1);
                answer.put("user_group_author", author);
            }
        }
        return answer;
    }

    private JSONObject config(MagServer.Call call) {
        JSONObject data = new JSONObject();
        data.put("cnmps", settings(call.param("type")).getJSONArray("cnmps"));
        return MagServer.ok(data);
    }
}
