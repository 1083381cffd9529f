// Stands in for the app's own backend (which can't be had): a small HTTP server on this machine that does the
// server's work on what the app sends. This file: the HTTP plumbing, the {ok,message,res} envelope, the request
// sign check, and the pages and files the server hands out by URL.
package com.rennovia.taixinyi.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BackendServer {

    /** One endpoint: returns the value put under "res", or throws {@link Fail} for ok=false. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A refused request: its message goes back with ok=false. */
    public static final class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    /** What the app sent: query, form or multipart fields and JSON body fields all in one map. */
    public static final class Req {
        public final Map<String, String> p = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public JsonObject json;
        String host;

        public String get(String name) {
            String v = p.get(name);
            return v == null ? "" : v.trim();
        }

        public String need(String name) {
            String v = get(name);
            if (v.isEmpty()) throw new Fail(msg("缺少参数 " + name, "Missing parameter " + name));
            return v;
        }

        public int num(String name, int def) {
            return BackendServer.num(get(name), def);
        }

        /** A visitor (not signed in) sends token=1. */
        public boolean visitor() {
            return "1".equals(get("token"));
        }

        /** The URL of the server's page NAME in the request's language. */
        public String page(String name) {
            return base() + "page/" + name + "?language=" + (en() ? "en" : "zh");
        }

        /** The app sends language "en" or "zh" (as a field, a query value or a header). */
        public boolean en() {
            return "en".equals(get("language"));
        }

        public String msg(String zh, String en) {
            return en() ? en : zh;
        }

        /** The address the app reached this server by, for URLs handed back to it. */
        public String base() {
            return "http://" + host + "/";
        }
    }

    /** s as a whole number (rounded); def when s is not a number. */
    static int num(String s, int def) {
        try {
            return (int) Math.round(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> signed = new HashMap<>();
    private final Store store = new Store();
    private final Content content = Content.load();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::serve);
        Accounts.register(this);
        Records.register(this);
        Library.register(this);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot listen on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The in-memory records (accounts, SMS codes, measurements ...), for tests to read. */
    public Store store() {
        return store;
    }

    public Content content() {
        return content;
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend: " + s.baseUrl());
    }

    /** An endpoint whose callers always sign it: the sign must be there and match the action. */
    void signed(String path, Handler h) {
        routes.put(path, h);
        signed.put(path, true);
    }

    /** An endpoint some callers send unsigned: a sign, when sent, must still match. */
    void open(String path, Handler h) {
        routes.put(path, h);
        signed.put(path, false);
    }

    /** sign = MD5("ISU" + yyyyMMdd + action).substring(9, 25), as the app's SignUtil makes it. */
    public static String sign(String action, LocalDate day) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(("ISU" + DAY.format(day) + action).getBytes(StandardCharsets.UTF_8));
            return Store.hex(d).substring(9, 25);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The action is the last path segment; yesterday's and tomorrow's day are taken too, around midnight. */
    static void checkSign(Req r, String action, boolean required) {
        String s = r.get("sign");
        if (s.isEmpty() && !required) return;
        LocalDate today = LocalDate.now();
        for (int i = -1; i <= 1; i++) {
            if (s.equals(sign(action, today.plusDays(i)))) return;
        }
        throw new Fail(r.msg("非法请求", "Illegal request"));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            Req r = new Req();
            r.host = ex.getRequestHeaders().getFirst("Host");
            if (r.host == null) r.host = "localhost:" + port();
            parse(ex, r);
            if (path.startsWith("files/")) {
                byte[] f;
                synchronized (store) {
                    f = store.uploads.get(path.substring(6));
                }
                if (f == null) f = content.file(path.substring(6));
                reply(ex, f == null ? 404 : 200, Content.type(path), f == null ? new byte[0] : f);
                return;
            }
            if (path.startsWith("page/")) {
                String html;
                synchronized (store) {
                    html = Library.page(this, r, path.substring(5));
                }
                reply(ex, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? "" : html).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Handler h = routes.get(path);
            JsonObject env = new JsonObject();
            int status = 200;
            if (h == null) {
                status = 404;
                env.addProperty("ok", false);
                env.addProperty("message", "no such endpoint: " + path);
            } else {
                try {
                    Object res;
                    synchronized (store) {
                        checkSign(r, path.substring(path.lastIndexOf('/') + 1), signed.get(path));
                        res = h.handle(r);
                    }
                    env.addProperty("ok", true);
                    env.addProperty("message", r.msg("成功", "Success"));
                    env.add("res", res == null ? GSON.toJsonTree("") : GSON.toJsonTree(res));
                } catch (Fail f) {
                    env.addProperty("ok", false);
                    env.addProperty("message", f.getMessage());
                    env.addProperty("res", "");
                }
            }
            String body = GSON.toJson(env);
            System.out.println("backend: " + ex.getRequestMethod() + " /" + path + " -> " + (body.length() > 300 ? body.substring(0, 300) + "..." : body));
            reply(ex, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Query string, then the body: form fields, a JSON object, or multipart parts (files and fields). */
    private static void parse(HttpExchange ex, Req r) throws IOException {
        fields(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            in.transferTo(bo);
            body = bo.toByteArray();
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (body.length > 0 && type.contains("json")) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                r.json = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> m : r.json.entrySet()) {
                    if (m.getValue().isJsonPrimitive()) r.p.put(m.getKey(), m.getValue().getAsString());
                }
            }
        } else if (body.length > 0) {
            fields(new String(body, StandardCharsets.UTF_8), r.p);
        }
        String lang = ex.getRequestHeaders().getFirst("language");
        if (!r.p.containsKey("language") && lang != null) r.p.put("language", lang);
    }

    private static void fields(String s, Map<String, String> into) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String data = part.substring(head + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                java.util.regex.Matcher fn = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                r.files.put(fn.find() ? fn.group(1) : name.group(1), bytes);
            } else {
                r.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
