/*
 * Stand-in for the app's HTTP server, which can't be had here: UrlConfig.serviceUrl (actions 1001-1020),
 * the about/protocol/disclaimer pages, the update XML at uploadUrl, images, periodical PDFs, the APK and
 * article pages; and for WeChat's two OAuth URLs (access token, user info) as a plain sign-in stand-in.
 * It serves on loopback; its content comes from seed.json beside it, and what users do (register,
 * favourites, follows, comments, passwords) is kept in memory while it runs. Passwords are stored and
 * compared as they arrive (already passed through the app's EncryptUtil).
 */
package com.zalvatia.chinanewtime.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiStandIn {

    /** The system property UrlConfig reads: the stand-in's base URL, e.g. http://127.0.0.1:8081 */
    public static final String PROPERTY = "chinanewtime.server";

    /** e.g. http://127.0.0.1:8081 (no trailing slash) */
    public final String baseUrl;
    private final HttpServer server;

    private final JsonObject seed;
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<Long, List<Long>> favs = new HashMap<>();    // userId → article ids, newest first
    private final Map<Long, List<Long>> follows = new HashMap<>(); // userId → periodical ids, newest first
    private final Map<String, byte[]> pdfs = new HashMap<>();      // url → PDF
    private long nextUserId = 1000;
    private long nextCommentId = 1000;

    /** Starts the stand-in on loopback; port 0 takes a free port. */
    public static ApiStandIn start(int port) throws IOException {
        return new ApiStandIn(port);
    }

    /**
     * Starts the stand-in once per JVM (whichever class loader asks) and sets {@link #PROPERTY} to it, so
     * UrlConfig points the app here; call before any app class loads. Returns the base URL.
     */
    public static synchronized String startOnce() throws IOException {
        if (System.getProperty(PROPERTY) == null) {
            System.setProperty(PROPERTY, start(0).baseUrl);
        }
        return System.getProperty(PROPERTY);
    }

    /** Usage: ApiStandIn [port] (default 8081); stays up until killed. */
    public static void main(String[] args) throws Exception {
        ApiStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("API stand-in on " + standIn.baseUrl + " (app setting: -D" + PROPERTY + "=" + standIn.baseUrl + ")");
        Thread.currentThread().join();
    }

    public void stop() {
        server.stop(0);
    }

    private ApiStandIn(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(ApiStandIn.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement u : seed.getAsJsonArray("users")) {
            users.put(u.getAsJsonObject().get("userId").getAsLong(), u.getAsJsonObject());
        }
        for (JsonElement c : seed.getAsJsonArray("comments")) {
            comments.add(c.getAsJsonObject());
            nextCommentId = Math.max(nextCommentId, c.getAsJsonObject().get("id").getAsLong() + 1);
        }
        for (JsonElement p : seed.getAsJsonArray("periodicals")) {
            for (JsonElement f : p.getAsJsonObject().getAsJsonArray("navPeriodical")) {
                JsonObject file = f.getAsJsonObject();
                byte[] pdf = pdf(file.get("uploadName").getAsString(), file.remove("pages").getAsInt());
                pdfs.put(file.get("url").getAsString(), pdf);
                file.addProperty("fileSize", pdf.length);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start(); // default executor: one thread, so the in-memory state needs no locks
        baseUrl = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonObject pages = seed.getAsJsonObject("pages");
        JsonObject article = null;
        for (JsonElement a : seed.getAsJsonArray("articles")) {
            if (path.equals("/" + a.getAsJsonObject().get("url").getAsString())) {
                article = a.getAsJsonObject();
            }
        }
        if (path.equals("/AppServiceWeb/xsd/service")) {
            send(ex, 200, "application/json;charset=UTF-8", utf8(service(new String(body, StandardCharsets.UTF_8)).toString()));
        } else if (path.startsWith("/AppServiceWeb/xsd/") && pages.has(name)) {
            JsonObject page = pages.getAsJsonObject(name);
            send(ex, 200, "text/html;charset=UTF-8", html(page.get("title").getAsString(), page.get("body").getAsString()));
        } else if (path.equals("/Upload/xsdApp")) {
            JsonObject update = seed.getAsJsonObject("update");
            send(ex, 200, "text/xml;charset=UTF-8", utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?><update><version>"
                    + update.get("version").getAsInt() + "</version><name>" + update.get("name").getAsString()
                    + "</name><url>" + baseUrl + update.get("apk").getAsString() + "</url></update>"));
        } else if (path.equals("/sns/oauth2/access_token") || path.equals("/sns/userinfo")) {
            send(ex, 200, "application/json;charset=UTF-8", utf8(weChat(path, params(ex, body)).toString()));
        } else if (path.startsWith("/img/") && name.endsWith(".png")) {
            send(ex, 200, "image/png", png(160, 120, name.hashCode() & 0x7f7f7f | 0x404040));
        } else if (pdfs.containsKey(path)) {
            send(ex, 200, "application/pdf", pdfs.get(path));
        } else if (path.equals(seed.getAsJsonObject("update").get("apk").getAsString())) {
            send(ex, 200, "application/vnd.android.package-archive", apk());
        } else if (article != null) {
            send(ex, 200, "text/html;charset=UTF-8", html(article.get("title").getAsString(), "<p>"
                    + article.get("author").getAsString() + " " + article.get("createTime").getAsString() + "</p>"
                    + article.get("content").getAsString()));
        } else {
            send(ex, 404, "text/plain;charset=UTF-8", utf8("not found: " + path));
        }
    }

    // ---- serviceUrl: one POST, JSON body, dispatched by "action" ----

    private JsonObject service(String text) {
        try {
            JsonObject b = JsonParser.parseString(text).getAsJsonObject();
            long uid = num(b, "userId");
            switch ((int) num(b, "action")) {
            case 1001: {
                JsonObject data = new JsonObject();
                data.add("navConf", seed.getAsJsonArray("navConf"));
                return ok(data);
            }
            case 1002:
            case 1016: {
                List<JsonElement> list = new ArrayList<>();
                for (JsonElement a : seed.getAsJsonArray("articles")) {
                    JsonObject o = a.getAsJsonObject();
                    boolean hit = b.has("navId") ? o.get("navId").getAsLong() == num(b, "navId")
                            : o.get("title").getAsString().contains(str(b, "title"));
                    if (hit) {
                        list.add(article(o, uid));
                    }
                }
                return ok(page(b, "articleList", list));
            }
            case 1003:
                return login(b);
            case 1004: {
                if (userByName(str(b, "userName")) != null) {
                    return fail("用户名已存在");
                }
                JsonObject u = newUser(str(b, "userName"), str(b, "nickname"));
                u.addProperty("passWord", str(b, "passWord"));
                u.addProperty("email", str(b, "email"));
                u.addProperty("wexin", str(b, "wexin"));
                u.addProperty("mobile", digits(str(b, "mobile")));
                u.addProperty("qq", digits(str(b, "qq")));
                u.addProperty("sex", num(b, "sex"));
                return ok(publicUser(u));
            }
            case 1005: {
                long type = b.has("type") ? num(b, "type") : 0;
                JsonArray ads = new JsonArray();
                for (JsonElement ad : seed.getAsJsonArray("ads")) {
                    if (ad.getAsJsonObject().get("type").getAsLong() == type) {
                        ads.add(ad);
                    }
                }
                return ok(ads);
            }
            case 1006: {
                List<JsonElement> list = new ArrayList<>();
                seed.getAsJsonArray("notices").forEach(list::add);
                return ok(page(b, "noticeList", list));
            }
            case 1007:
            case 1018: {
                boolean fav = num(b, "action") == 1007;
                long id = fav ? num(b, "acticleId") : num(b, "periodicalId");
                if (!users.containsKey(uid) || byId(fav ? "articles" : "periodicals", id) == null) {
                    return fail(users.containsKey(uid) ? "内容不存在" : "请先登录");
                }
                List<Long> ids = (fav ? favs : follows).computeIfAbsent(uid, k -> new ArrayList<>());
                ids.remove(id);
                if ("ADD".equals(str(b, "operType"))) {
                    ids.add(0, id);
                }
                return ok(null);
            }
            case 1008: {
                JsonArray list = new JsonArray();
                for (long id : favs.getOrDefault(uid, List.of())) {
                    list.add(article(byId("articles", id), uid));
                }
                return ok(list);
            }
            case 1011: {
                List<JsonElement> list = new ArrayList<>();
                for (JsonObject c : comments) {
                    if (b.has("articleId") ? c.get("parentId").getAsLong() == 0 && c.get("articleId").getAsLong() == num(b, "articleId")
                            : c.get("userId").getAsLong() == uid) {
                        list.add(comment(c, !b.has("articleId")));
                    }
                }
                return ok(page(b, "articleCommentList", list));
            }
            case 1013: {
                long parent = num(b, "parCommentId");
                if (!users.containsKey(uid) || byId("articles", num(b, "acticleId")) == null) {
                    return fail(users.containsKey(uid) ? "文章不存在" : "请先登录");
                }
                if (str(b, "content").trim().isEmpty() || parent > 0 && commentById(parent) == null) {
                    return fail(parent > 0 ? "回复的评论不存在" : "评论内容不能为空");
                }
                JsonObject c = new JsonObject();
                c.addProperty("id", nextCommentId++);
                c.addProperty("articleId", num(b, "acticleId"));
                c.addProperty("userId", uid);
                c.addProperty("parentId", Math.max(parent, 0));
                c.addProperty("content", str(b, "content"));
                c.addProperty("createTime", time(System.currentTimeMillis()));
                c.addProperty("isAnonymous", num(b, "isAnonymous"));
                comments.add(0, c);
                return ok(comment(c, false));
            }
            case 1014:
            case 1015:
            case 1017: {
                List<JsonElement> list = new ArrayList<>();
                if (num(b, "action") == 1015) {
                    for (long id : follows.getOrDefault(uid, List.of())) {
                        list.add(periodical(byId("periodicals", id), uid));
                    }
                } else {
                    seed.getAsJsonArray("periodicals").forEach(p -> list.add(periodical(p.getAsJsonObject(), uid)));
                }
                if (num(b, "action") != 1017) {
                    return ok(page(b, "periodicalList", list));
                }
                list.sort((x, y) -> y.getAsJsonObject().get("keepCounts").getAsInt() - x.getAsJsonObject().get("keepCounts").getAsInt());
                list.forEach(p -> p.getAsJsonObject().addProperty("userid", uid));
                return ok(page(b, "keepPeriodicalList", list));
            }
            case 1019: {
                JsonObject u = userByName(str(b, "userName"));
                if (u == null) {
                    return fail("用户不存在");
                }
                u.addProperty("passWord", str(b, "passWord"));
                return ok(publicUser(u));
            }
            case 1020: {
                JsonObject u = users.get(uid);
                if (u == null || !u.has("passWord") || !str(u, "passWord").equals(str(b, "oldPassWord"))) {
                    return fail("原密码错误");
                }
                if (!str(b, "passWord").equals(str(b, "confirmPassWord"))) {
                    return fail("两次输入的密码不一致");
                }
                u.addProperty("passWord", str(b, "passWord"));
                return ok(publicUser(u));
            }
            default:
                return fail("未知的 action");
            }
        } catch (RuntimeException e) {
            return fail("请求有误: " + e);
        }
    }

    /** type 0: user name and password; 1 QQ, 2 WeChat: found or created by openId. */
    private JsonObject login(JsonObject b) {
        long type = num(b, "type");
        JsonObject u = null;
        for (JsonObject o : users.values()) {
            boolean hit = type == 0 ? o.has("passWord") && str(o, "userName").equals(str(b, "userName"))
                    && str(o, "passWord").equals(str(b, "passWord"))
                    : num(o, "type") == type && !str(b, "openId").isEmpty() && str(o, "openId").equals(str(b, "openId"));
            if (hit) {
                u = o;
            }
        }
        if (u == null && type == 0) {
            return fail("用户名或密码错误");
        }
        if (u == null && str(b, "openId").isEmpty()) {
            return fail("缺少 openId");
        }
        if (u == null) {
            u = newUser(str(b, "userName"), str(b, "userName"));
            u.addProperty("type", type);
            u.addProperty("openId", str(b, "openId"));
            u.addProperty("unionId", str(b, "unionId"));
            u.addProperty("headUrl", str(b, "headUrl"));
        }
        u.addProperty("lastLogin", System.currentTimeMillis());
        return ok(publicUser(u));
    }

    private JsonObject newUser(String userName, String nickName) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", nextUserId);
        u.addProperty("userName", userName);
        u.addProperty("nickName", nickName);
        u.addProperty("registerTime", System.currentTimeMillis());
        u.addProperty("lastLogin", System.currentTimeMillis());
        u.addProperty("status", 1);
        users.put(nextUserId++, u);
        return u;
    }

    /** ui.info.model.UserInfo shape: the stored user without its password. */
    private static JsonObject publicUser(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("passWord");
        o.remove("type");
        return o;
    }

    private JsonObject userByName(String userName) {
        for (JsonObject u : users.values()) {
            if (str(u, "userName").equals(userName)) {
                return u;
            }
        }
        return null;
    }

    /** tab.ArticleList.Article shape (also module.article's and comment.Article's): userKeeps per user. */
    private JsonObject article(JsonObject a, long uid) {
        JsonObject o = a.deepCopy();
        o.remove("content");
        o.addProperty("userKeeps", favs.getOrDefault(uid, List.of()).contains(num(a, "id")) ? 1 : 0);
        return o;
    }

    /** Periodical shape: userKeeps for this user, keepCounts = seed count + followers here. */
    private JsonObject periodical(JsonObject p, long uid) {
        JsonObject o = p.deepCopy();
        long id = num(p, "id");
        int followers = 0;
        for (List<Long> ids : follows.values()) {
            followers += ids.contains(id) ? 1 : 0;
        }
        o.addProperty("keepCounts", num(p, "keepCounts") + followers);
        o.addProperty("userKeeps", follows.getOrDefault(uid, List.of()).contains(id) ? 1 : 0);
        return o;
    }

    /** ArticleComment shape: userInfo, replies nested in subArticleComment, articleInfo if asked. */
    private JsonObject comment(JsonObject c, boolean withArticle) {
        JsonObject o = c.deepCopy();
        JsonObject user = users.get(num(c, "userId"));
        JsonObject info = new JsonObject();
        boolean anonymous = num(c, "isAnonymous") == 1;
        info.addProperty("userId", num(c, "userId"));
        info.addProperty("userName", anonymous ? "匿名用户" : str(user, "userName"));
        info.addProperty("nickName", anonymous ? "匿名用户" : str(user, "nickName"));
        info.addProperty("sex", num(user, "sex"));
        info.addProperty("email", str(user, "email"));
        info.addProperty("registerTime", time(num(user, "registerTime")));
        info.addProperty("lastLogin", time(num(user, "lastLogin")));
        o.add("userInfo", info);
        JsonArray subs = new JsonArray();
        for (JsonObject r : comments) {
            if (num(r, "parentId") == num(c, "id")) {
                subs.add(comment(r, false));
            }
        }
        o.add("subArticleComment", subs);
        if (withArticle) {
            o.add("articleInfo", article(byId("articles", num(c, "articleId")), num(c, "userId")));
        }
        return o;
    }

    private JsonObject commentById(long id) {
        for (JsonObject c : comments) {
            if (num(c, "id") == id) {
                return c;
            }
        }
        return null;
    }

    private JsonObject byId(String kind, long id) {
        for (JsonElement e : seed.getAsJsonArray(kind)) {
            if (num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** {"totalSize":n, key:[…]}: one page (pageIndex from 1, pageSize) or all when no pageSize is sent. */
    private static JsonObject page(JsonObject b, String key, List<JsonElement> all) {
        int size = (int) num(b, "pageSize");
        int from = size > 0 ? (int) Math.min(all.size(), (Math.max(num(b, "pageIndex"), 1) - 1) * size) : 0;
        JsonArray items = new JsonArray();
        all.subList(from, size > 0 ? Math.min(all.size(), from + size) : all.size()).forEach(items::add);
        JsonObject data = new JsonObject();
        data.addProperty("totalSize", all.size());
        data.add(key, items);
        return data;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 1);
        r.addProperty("message", "ok");
        if (data != null) {
            r.add("data", data);
        }
        return r;
    }

    private static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("message", message);
        return r;
    }

    private static long num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static long digits(String s) {
        return s.matches("\\d{1,18}") ? Long.parseLong(s) : 0;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    // ---- WeChat's OAuth URLs: the token is made from the code "<user>.<n>", the openid from its user ----

    private JsonObject weChat(String path, Map<String, String> q) {
        JsonObject r = new JsonObject();
        String code = q.getOrDefault("code", "");
        String token = q.getOrDefault("access_token", "");
        // Unlike WeChat's real token URL, which checks appid, secret and grant_type and accepts
        // each code only once and only for a few minutes, this ignores every parameter but code
        // and accepts any code with a dot after its first character, as often as it is sent. For
        // example, "abc.3" yields access token "token_abc.3" and openid "openid_abc".
        if (path.endsWith("access_token") && code.indexOf('.') > 0) {
            r.addProperty("access_token", "token_" + code);
            r.addProperty("expires_in", 7200);
            // WeChat also serves a URL for trading this refresh token for a new access token; here
            // handle routes no such path, so a refresh request gets the 404 reply.
            r.addProperty("refresh_token", "refresh_" + code);
            String openId = weChatOpenId(code);
            r.addProperty("openid", openId);
            r.addProperty("scope", "snsapi_userinfo");
            r.addProperty("unionid", "unionid_" + openId);
        } else if (path.endsWith("userinfo") && token.startsWith("token_") && token.indexOf('.') > 0
                && weChatOpenId(token.substring(6)).equals(q.get("openid"))) {
            String openId = weChatOpenId(token.substring(6));
            // The profile is made from the openid alone: the same nickname, sex, place and avatar
            // path come back for that openid on every call, not the details of a real WeChat
            // account.
            r.addProperty("openid", openId);
            r.addProperty("nickname", "微信用户" + (openId.hashCode() & 0xffff));
            r.addProperty("sex", 1);
            r.addProperty("province", "北京");
            r.addProperty("city", "北京");
            r.addProperty("country", "中国");
            r.addProperty("headimgurl", baseUrl + "/img/wx_" + (openId.hashCode() & 0xffff) + ".png");
            r.add("privilege", new JsonArray());
            r.addProperty("unionid", "unionid_" + openId);
        } else {
            r.addProperty("errcode", path.endsWith("access_token") ? 40029 : 40001);
            r.addProperty("errmsg", path.endsWith("access_token") ? "invalid code" : "invalid credential");
        }
        return r;
    }

    private static String weChatOpenId(String code) {
        return "openid_" + code.substring(0, code.lastIndexOf('.'));
    }

    /** The query's parameters, and a JSON body's keys if one was posted. */
    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> q.put(e.getKey(), e.getValue().getAsString()));
        }
        return q;
    }

    // ---- files: pages, a solid PNG, a PDF with a text line per page, the APK ----

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] html(String title, String body) {
        return utf8("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>");
    }

    /** A PNG of one colour (0xRRGGBB). */
    public static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < width; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A PDF of the given pages: a text line each, an outline entry each, the title in its info. */
    static byte[] pdf(String title, int pages) {
        List<String> objs = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(6 + 3 * i).append(" 0 R ");
        }
        String hexTitle = "<FEFF" + hex(title) + ">";
        objs.add("<< /Type /Catalog /Pages 2 0 R /Outlines 5 0 R /PageMode /UseOutlines >>");
        objs.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        objs.add("<< /Title " + hexTitle + " /Author (ChinaNewTime stand-in) /Subject " + hexTitle
                + " /Keywords (periodical) /Creator (ApiStandIn) /Producer (ApiStandIn)"
                + " /CreationDate (D:20170101000000) /ModDate (D:20170101000000) >>");
        objs.add("<< /Type /Outlines /First 8 0 R /Last " + (8 + 3 * (pages - 1)) + " 0 R /Count " + pages + " >>");
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 20 Tf 40 340 Td (Page " + (i + 1) + " of " + pages + ") Tj ET";
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 400] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (7 + 3 * i) + " 0 R >>");
            objs.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
            objs.add("<< /Title (Page " + (i + 1) + ") /Parent 5 0 R /Dest [" + (6 + 3 * i) + " 0 R /Fit]"
                    + (i > 0 ? " /Prev " + (5 + 3 * i) + " 0 R" : "") + (i < pages - 1 ? " /Next " + (11 + 3 * i) + " 0 R" : "") + " >>");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objs.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R /Info 4 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String hex(String s) {
        StringBuilder h = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_16BE)) {
            h.append(String.format("%02X", b));
        }
        return h.toString();
    }

    /** Not an installable app: a small zip standing in for the update's APK file. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(utf8("Stand-in for the update's APK (ApiStandIn)."));
        }
        return out.toByteArray();
    }
}
