package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The server stand-in's gallery calls: a gallery's detail (what the user may see of it: a paid gallery
 * that is not bought gives its try-see pictures or its cover only), the pictures a user bought of it and
 * buying one, or without pic_id the whole gallery at its pay_amount (paid from the user's balance, none
 * unless a test gives some: without enough it is refused), praise and its cancel (once per user), the comments (page 1 also
 * gives the hot ones; the poster's only; hot, oldest or newest first) and adding one, the related
 * galleries of the same album. State is kept per gallery and user.
 */
class GalleryRoutes {
    private final MagServer server;
    private final JSONObject data;

    private GalleryRoutes(MagServer server) {
        this.server = server;
        this.data = server.data;
    }

    static void register(MagServer server) {
        GalleryRoutes r = new GalleryRoutes(server);
        server.route("mag/info/v1/pics/picsDetail", r::detail);
        server.route("mag/info/v1/pics/singleBuyPicsList", r::boughtList);
        server.route("mag/info/v1/pics/singleBuyPics", r::buy);
        server.route("mag/info/v1/pics/contentAddApplaud", call -> r.praise(call, true));
        server.route("mag/info/v1/pics/contentCancelApplaud", call -> r.praise(call, false));
        server.route("mag/info/v1/pics/showCommentv2", r::comments);
        server.route("mag/info/v1/pics/contentAddComment", r::addComment);
        server.route("mag/info/v1/pics/relatedPicList", r::related);
    }

    private JSONObject gallery(String id) {
        for (Object o : data.getJSONArray("galleries")) {
            if (((JSONObject) o).getString("pics_content_id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject findIn(String key, String galleryId, int userId) {
        for (Object o : data.getJSONArray(key)) {
            JSONObject row = (JSONObject) o;
            if (row.getString("pics_content_id").equals(galleryId) && row.getIntValue("user_id") == userId) {
                return row;
            }
        }
        return null;
    }

    private List<JSONObject> comments(String galleryId) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : data.getJSONArray("gallery_comments")) {
            JSONObject comment = (JSONObject) o;
            if (comment.getString("pics_content_id").equals(galleryId)) {
                rows.add(comment);
            }
        }
        return rows;
    }

    private JSONObject commentRow(JSONObject comment) {
        JSONObject row = (JSONObject) comment.clone();
        row.put("user", server.brief(comment.getIntValue("user_id")));
        return row;
    }

    private JSONObject detail(MagServer.Call call) {
        JSONObject gallery = gallery(call.param("pics_content_id"));
        if (gallery == null) {
            return MagServer.fail("404", "图集不存在");
        }
        JSONObject user = call.user();
        JSONObject detail = (JSONObject) gallery.clone();
        boolean canView = gallery.getBooleanValue("free") || user != null && bought(gallery, user, 0);
        JSONArray all = gallery.getJSONArray("list");
        int tryCount = gallery.getIntValue("try_count");
        JSONArray tries = new JSONArray(new ArrayList<>(all.subList(0, Math.min(all.size(), tryCount))));
        detail.put("can_view", canView);
        // a paid gallery that is not bought shows its try-see pictures, at least its first (the cover)
        detail.put("list", canView ? all : new JSONArray(new ArrayList<>(all.subList(0, Math.min(all.size(), Math.max(1, tryCount))))));
        detail.put("try_list", gallery.getBooleanValue("is_open_try_see") ? tries : new JSONArray());
        detail.put("comment_num", comments(gallery.getString("pics_content_id")).size());
        detail.put("is_praise", user != null && findIn("gallery_praises", gallery.getString("pics_content_id"), user.getIntValue("user_id")) != null ? "1" : "0");
        detail.remove("try_count");
        return MagServer.ok(detail);
    }

    private JSONObject boughtList(MagServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return MagServer.fail("401", "请先登录");
        }
        JSONArray ids = new JSONArray();
        for (Object o : data.getJSONArray("gallery_bought")) {
            JSONObject row = (JSONObject) o;
            if (row.getString("pics_content_id").equals(call.param("pics_content_id")) && row.getIntValue("user_id") == user.getIntValue("user_id")) {
                ids.add(row.getIntValue("pic_id"));
            }
        }
        JSONObject answer = MagServer.ok(new JSONObject());
        answer.put("list", ids);
        return answer;
    }

    private JSONObject buy(MagServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return MagServer.fail("401", "请先登录");
        }
        JSONObject gallery = gallery(call.param("pics_content_id"));
        int picId = call.intParam("pic_id", 0);
        boolean known = picId == 0 && gallery != null;
        for (Object o : gallery == null ? new JSONArray() : gallery.getJSONArray("list")) {
            known |= ((JSONObject) o).getIntValue("pics_id") == picId;
        }
        if (!known) {
            return MagServer.fail("404", "图片不存在");
        }
        if (bought(gallery, user, picId)) {
            return MagServer.ok(new JSONObject());
        }
        int price = gallery.getIntValue(picId == 0 ? "pay_amount" : "single_pay_amount");
        if (user.getIntValue("balance") < price) {
            return MagServer.fail("402", "余额不足");
        }
        user.put("balance", user.getIntValue("balance") - price);
        JSONObject row = new JSONObject();
        row.put("pics_content_id", gallery.getString("pics_content_id"));
        row.put("user_id", user.getIntValue("user_id"));
        row.put("pic_id", picId);
        data.getJSONArray("gallery_bought").add(row);
        return MagServer.ok(new JSONObject());
    }

    /** Whether the user bought the picture of the gallery (pic_id 0: the whole gallery). */
    private boolean bought(JSONObject gallery, JSONObject user, int picId) {
        for (Object o : data.getJSONArray("gallery_bought")) {
            JSONObject row = (JSONObject) o;
            if (row.getString("pics_content_id").equals(gallery.getString("pics_content_id")) && row.getIntValue("user_id") == user.getIntValue("user_id") && row.getIntValue("pic_id") == picId) {
                return true;
            }
        }
        return false;
    }

    private JSONObject praise(MagServer.Call call, boolean add) {
        JSONObject user = call.user();
        if (user == null) {
            return MagServer.fail("401", "请先登录");
        }
        JSONObject gallery = gallery(call.param("content_id"));
        if (gallery == null) {
            return MagServer.fail("404", "图集不存在");
        }
        JSONObject praise = findIn("gallery_praises", gallery.getString("pics_content_id"), user.getIntValue("user_id"));
        if (add == (praise != null)) {
            return MagServer.fail("400", add ? "已经赞过了" : "还没有赞过");
        }
        if (add) {
            praise = new JSONObject();
            praise.put("pics_content_id", gallery.getString("pics_content_id"));
            praise.put("user_id", user.getIntValue("user_id"));
            data.getJSONArray("gallery_praises").add(praise);
        } else {
            data.getJSONArray("gallery_praises").remove(praise);
        }
        gallery.put("praise_num", gallery.getIntValue("praise_num") + (add ? 1 : -1));
        return MagServer.ok(new JSONObject());
    }

    private JSONObject comments(MagServer.Call call) {
        JSONObject gallery = gallery(call.param("content_id"));
        if (gallery == null) {
            return MagServer.fail("404", "图集不存在");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject comment : comments(gallery.getString("pics_content_id"))) {
            if (!"true".equals(call.param("poster")) || comment.getIntValue("user_id") == gallery.getIntValue("user_id")) {
                rows.add(commentRow(comment));
            }
        }
        String sort = call.param("sort");
        if ("hot".equals(sort)) {
            rows.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("applaud_count")).reversed());
        } else if ("asc".equals(sort)) {
            rows.sort(Comparator.comparingInt(c -> c.getIntValue("id")));
        } else {
            rows.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("id")).reversed());
        }
        int page = call.intParam("page", 1);
        JSONObject answer = MagServer.page(new JSONArray(new ArrayList<>(rows)), page, call.intParam("step", 20));
        if (page == 1) {
            // hot: the comments praised five times or more
            JSONArray hot = new JSONArray();
            for (JSONObject comment : comments(gallery.getString("pics_content_id"))) {
                if (comment.getIntValue("applaud_count") >= 5) {
                    hot.add(commentRow(comment));
                }
            }
            answer.put("hot_list", hot);
            answer.put("is_open_comment_lzl", "1");
        }
        return answer;
    }

    private JSONObject addComment(MagServer.Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return MagServer.fail("401", "请先登录");
        }
        JSONObject gallery = gallery(call.param("content_id"));
        String content = call.param("content");
        if (gallery == null || content == null || content.trim().isEmpty()) {
            return MagServer.fail("400", "内容不能为空");
        }
        JSONArray all = data.getJSONArray("gallery_comments");
        JSONObject comment = new JSONObject();
        comment.put("id", all.isEmpty() ? 1 : ((JSONObject) all.get(all.size() - 1)).getIntValue("id") + 1);
        comment.put("pics_content_id", gallery.getString("pics_content_id"));
        comment.put("user_id", user.getIntValue("user_id"));
        comment.put("content", content);
        comment.put("create_time_str", "刚刚");
        comment.put("applaud_count", 0);
        all.add(comment);
        JSONObject answer = MagServer.ok(new JSONObject());
        answer.put("comment", commentRow(comment));
        return answer;
    }

    private JSONObject related(MagServer.Call call) {
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("galleries")) {
            JSONObject gallery = (JSONObject) o;
            if (gallery.getString("album_id").equals(call.param("album_id")) && !gallery.getString("pics_content_id").equals(call.param("pics_content_id"))) {
                JSONObject row = new JSONObject();
                row.put("pics_content_id", gallery.getString("pics_content_id"));
                row.put("title", gallery.getString("title"));
                row.put("cover", gallery.getJSONArray("list").getJSONObject(0).getJSONObject("pic").getString("url"));
                list.add(row);
            }
        }
        JSONObject answer = MagServer.ok(new JSONObject());
        answer.put("list", list);
        return answer;
    }
}
