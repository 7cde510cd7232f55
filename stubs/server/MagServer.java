package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own server, which cannot be had: a plain HTTP server on 127.0.0.1 with its state
 * in memory, seeded from data.json beside this file. Every host of the app's server is answered here by
 * path (the app's request layer sends them here when the magapp.server property is set). Answers have the
 * server's form {"success", "code", "msg", "data", "list"}. A login hands out a token cookie; calls that
 * need a user check it.
 */
public class MagServer {
    public interface Route {
        JSONObject handle(Call call) throws Exception;
    }

    /** One request: its parameters (query and form), headers and the logged-in user, if any. */
    public class Call {
        public final Map<String, String> params = new HashMap<>();
        public final HttpExchange exchange;
        String setCookie;

        Call(HttpExchange exchange) {
            this.exchange = exchange;
        }

        public String param(String key) {
            return params.get(key);
        }

        public int intParam(String key, int fallback) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** The user whose token cookie came with the request, or null. */
        public JSONObject user() {
            String cookies = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookies == null) {
                return null;
            }
            for (String cookie : cookies.split(";\\s*")) {
                if (cookie.startsWith("token=")) {
                    Integer id = tokens.get(cookie.substring(6));
                    return id == null ? null : findUser(id);
                }
            }
            return null;
        }

        /** Starts a session for the user: a new token, sent back as a cookie. */
        public String login(JSONObject user) {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, user.getIntValue("user_id"));
            setCookie = "token=" + token + "; Path=/";
            return token;
        }

        public void logout() {
            String cookies = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String cookie : cookies.split(";\\s*")) {
                    if (cookie.startsWith("token=")) {
                        tokens.remove(cookie.substring(6));
                    }
                }
            }
        }
    }

    public final JSONObject data;
    /** Each call's path and parameters, in order, for a look at what the app asked. */
    public final java.util.List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private HttpServer http;

    public MagServer() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8));
        UserRoutes.register(this);
        ChatRoutes.register(this);
        FeedRoutes.register(this);
        FindPeopleRoutes.register(this);
        GalleryRoutes.register(this);
        ChatExtrasRoutes.register(this);
        ChatViewRoutes.register(this);
        MessageCentreRoutes.register(this);
        // the picture files: every picture data.json names (plain solid-colour placeholders)
        for (Map.Entry<String, Object> file : data.getJSONObject("files").entrySet()) {
            file(file.getKey(), java.util.Base64.getDecoder().decode((String) file.getValue()));
        }
    }

    /** Starts on a free port of 127.0.0.1 and points the app at it; returns the base url. */
    public static MagServer start() throws IOException {
        MagServer server = new MagServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.createContext("/", server::serve);
        server.http.start();
        System.setProperty("magapp.server", server.baseUrl());
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("magapp.server");
        http.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(normal(path), route);
    }

    /** A file (a picture) answered as it is at the path. */
    public void file(String path, byte[] body) {
        files.put(normal(path), body);
    }

    private static String normal(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "").toLowerCase();
    }

    public synchronized JSONObject findUser(int userId) {
        for (Object o : data.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (user.getIntValue("user_id") == userId) {
                return user;
            }
        }
        return null;
    }

    /** The user as lists show an author or member: id, name and head. */
    public JSONObject brief(int userId) {
        JSONObject user = findUser(userId);
        JSONObject brief = new JSONObject();
        brief.put("user_id", user.get("user_id"));
        brief.put("name", user.getString("name"));
        brief.put("head", user.getString("head"));
        return brief;
    }

    /** Whether the user has a session (a token of a login not logged out). */
    public synchronized boolean hasSession(int userId) {
        return tokens.containsValue(userId);
    }

    public static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("success", true);
        answer.put("code", "100");
        answer.put("msg", "");
        answer.put("data", data);
        return answer;
    }

    public static JSONObject fail(String code, String msg) {
        JSONObject answer = new JSONObject();
        answer.put("success", false);
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    /** One page of rows (page from 1), with the page and whether more follow in data. */
    public static JSONObject page(JSONArray rows, int page, int step) {
        JSONArray list = new JSONArray();
        int from = Math.max(0, (page - 1) * step);
        for (int i = from; i < Math.min(rows.size(), from + step); i++) {
            list.add(rows.get(i));
        }
        JSONObject answer = ok(new JSONObject());
        answer.getJSONObject("data").put("page", page);
        answer.getJSONObject("data").put("has_more", from + step < rows.size());
        answer.put("list", list);
        return answer;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        JSONObject answer;
        try {
            byte[] file = files.get(normal(exchange.getRequestURI().getPath()));
            if (file != null) {
                calls.add(normal(exchange.getRequestURI().getPath()) + " {}");
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file);
                }
                return;
            }
            read(exchange.getRequestURI().getRawQuery(), call.params);
            read(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), call.params);
            Route route = routes.get(normal(exchange.getRequestURI().getPath()));
            if (route == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            calls.add(normal(exchange.getRequestURI().getPath()) + " " + new java.util.TreeMap<>(call.params));
            synchronized (this) {
                answer = route.handle(call);
            }
        } catch (Exception e) {
            answer = fail("500", String.valueOf(e));
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (call.setCookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", call.setCookie);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void read(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
