package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The server stand-in's feed calls. showContentFeeds/page pages through the stored posts by type: 5 the
 * newest, 2 the recommended (page 1 also gives the operate_config components; is_app_first=1 shuffles them
 * and gives the order as totalList, one id list per page, which later pages ask for by content_id), 3 all
 * posts nearest first with their distance when lng/lat come, 1 the posts of the users the logged-in user
 * follows (login needed). sex_type=1 keeps the posts of the other sex than the logged-in user's.
 */
class FeedRoutes {
    private final MagServer server;
    private final Random random = new Random();

    private FeedRoutes(MagServer server) {
        this.server = server;
    }

    static void register(MagServer server) {
        FeedRoutes r = new FeedRoutes(server);
        server.route("mag/circle/v1/showContentFeeds/page", r::page);
        server.route("mag/circle/v1/showContentFeeds/catList", call -> MagServer.ok(server.data.getJSONArray("feed_tabs")));
        server.route("mag/user/v5/user/myFollowUserList", r::follows);
    }

    private List<Integer> followed(JSONObject user) {
        List<Integer> ids = new ArrayList<>();
        for (Object o : server.data.getJSONArray("follows")) {
            if (((JSONObject) o).getIntValue("user_id") == user.getIntValue("user_id")) {
                ids.add(((JSONObject) o).getIntValue("follow_user_id"));
            }
        }
        return ids;
    }

    private JSONObject row(JSONObject post) {
        JSONObject row = (JSONObject) post.clone();
        row.put("user", server.brief(post.getIntValue("user_id")));
        return row;
    }

    static double km(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JSONObject page(MagServer.Call call) {
        String type = call.param("type");
        int page = call.intParam("page", 1);
        int step = call.intParam("step", 20);
        JSONObject user = call.user();
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : server.data.getJSONArray("feeds")) {
            JSONObject post = (JSONObject) o;
            if ("2".equals(type) && !post.getBooleanValue("recommend")) {
                continue;
            }
            if ("1".equals(type)) {
                if (user == null) {
                    return MagServer.fail("401", "请先登录");
                }
                if (!followed(user).contains(post.getIntValue("user_id"))) {
                    continue;
                }
            }
            if ("1".equals(call.param("sex_type")) && user != null
                    && server.findUser(post.getIntValue("user_id")).getIntValue("sex") == user.getIntValue("sex")) {
                continue;
            }
            rows.add(row(post));
        }
        Collections.reverse(rows);
        String lng = call.param("lng");
        String lat = call.param("lat");
        if ("3".equals(type) && lng != null && !lng.isEmpty() && lat != null && !lat.isEmpty()) {
            double x = Double.parseDouble(lng);
            double y = Double.parseDouble(lat);
            for (JSONObject row : rows) {
                double distance = km(x, y, row.getDoubleValue("lng"), row.getDoubleValue("lat"));
                row.put("km", distance);
                row.put("distance", String.format("%.1fkm", distance));
            }
            rows.sort((a, b) -> Double.compare(a.getDoubleValue("km"), b.getDoubleValue("km")));
        }
        String contentIds = call.param("content_id");
        if ("2".equals(type) && contentIds != null && !contentIds.isEmpty()) {
            List<String> ids = Arrays.asList(contentIds.split(","));
            JSONArray list = new JSONArray();
            for (String id : ids) {
                for (JSONObject row : rows) {
                    if (id.equals(row.getString("id"))) {
                        list.add(row);
                    }
                }
            }
            JSONObject answer = MagServer.ok(new JSONObject());
            answer.put("list", list);
            return answer;
        }
        JSONObject answer;
        if ("2".equals(type) && "1".equals(call.param("is_app_first"))) {
            Collections.shuffle(rows, random);
            JSONArray total = new JSONArray();
            for (int from = 0; from < rows.size(); from += step) {
                JSONArray ids = new JSONArray();
                for (JSONObject row : rows.subList(from, Math.min(rows.size(), from + step))) {
                    ids.add(row.getString("id"));
                }
                total.add(ids);
            }
            answer = MagServer.page(new JSONArray(new ArrayList<>(rows)), page, step);
            answer.put("totalList", total);
        } else {
            answer = MagServer.page(new JSONArray(new ArrayList<>(rows)), page, step);
        }
        if ("2".equals(type) && page == 1) {
            answer.put("operate_config", server.data.getJSONArray("operate_config"));
        }
        return answer;
    }

    private JSONObject follows(MagServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return MagServer.fail("401", "请先登录");
        }
        JSONArray list = new JSONArray();
        for (int id : followed(user)) {
            list.add(server.brief(id));
        }
        return MagServer.ok(list);
    }
}
