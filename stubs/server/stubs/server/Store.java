/*
 * Stand-in for the app's backend server, which can't be had: the state it keeps in memory and the
 * handlers of its client_api paths (and the chat paths im_*).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Store {
    static final String HOST = "http://www.novel-service.example";
    static final int PAGE_SIZE = 20;
    static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("sort_all", "book_get_authorize_type",
            "book_get_words_range", "android_checkversion", "user_sendCodeForMobile", "user_mobileLogin",
            "im_login", "im_send", "im_poll", "im_read"));
    static final String[] CONTRACT_TYPES = {"", "待确认", "已签约", "已拒绝"};

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }

        Fail(String message) {
            this(1, message);
        }
    }

    interface H {
        JsonElement run(User me, JsonObject a);
    }

    static class User {
        int id, sex, authorType = 1, editorType = 1, companyId, webSiteId;
        String mobile, name, signature, img, authorTypeName, editorTypeName, pseudonym, imPassword;
        long time;
    }

    static class Book {
        int id, userId, price, group, sort, wordsRangeId;
        String name, introduce, outline, characterStory, cover, relation;
        List<Integer> copyrightIds = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        boolean open, deleted;
        long openTime;
    }

    static class Chapter {
        int id, bookId;
        String name, content;
    }

    static class Post {
        int id, userId, price, group, sort;
        String title, content;
        List<String> tags = new ArrayList<>();
        long createTime;
    }

    static class Comment {
        int id, userId, objectType, objectId;
        String content;
        long time;
    }

    /** A relation of a user to a target: likes, favourites, profile views and contacts. */
    static class Rel {
        String kind;
        int userId, targetId;
        long time;
    }

    static class Contract {
        int bookId, authorId, editorId, initiatorId, status, price;
        long createTime, updatedAt;
    }

    static class Exchange {
        int id, fromId, toId, status;
    }

    static class Code {
        String code;
        long expires;
        boolean used;
    }

    static class ImEvent {
        long seq;
        String userName;
        JsonObject event;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    final Map<String, H> handlers = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Book> books = new LinkedHashMap<>();
    private final List<Chapter> chapters = new ArrayList<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Rel> rels = new ArrayList<>();
    private final List<Contract> contracts = new ArrayList<>();
    private final Map<Integer, Exchange> exchanges = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, JsonObject> auths = new HashMap<>();
    private final Map<String, Integer> qrCodes = new HashMap<>();
    private final Map<String, Long> qrExpires = new HashMap<>();
    private final Map<String, Integer> searchTerms = new LinkedHashMap<>();
    private final Map<String, String> imTokens = new HashMap<>();
    private final Map<String, JsonObject> imMessages = new HashMap<>();
    private final Set<String> imDelivered = new HashSet<>();
    private final Set<String> imRead = new HashSet<>();
    private final List<ImEvent> imEvents = new ArrayList<>();
    private final List<JsonObject> companies = new ArrayList<>();
    private final List<JsonObject> platforms = new ArrayList<>();
    private final JsonObject seed;
    private JsonObject appVersion;
    private int nextId = 1000;
    private long imSeq;

    Store() {
        seed = new JsonParser().parse(new InputStreamReader(
                Store.class.getResourceAsStream("/stubs/server/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("companies")) companies.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("platforms")) platforms.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = gson.fromJson(e, User.class);
            u.time = now;
            users.put(u.id, u);
        }
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            Post p = gson.fromJson(e, Post.class);
            p.createTime = now;
            posts.put(p.id, p);
        }
        for (JsonElement e : seed.getAsJsonArray("notices")) e.getAsJsonObject().addProperty("createTime", now);
        for (JsonElement e : seed.getAsJsonArray("hotWords")) searchTerms.put(e.getAsString(), 0);
        appVersion = seed.getAsJsonObject("appVersion");
        for (JsonElement e : seed.getAsJsonArray("files")) {
            try (InputStream in = Store.class.getResourceAsStream("/stubs/server/files/" + e.getAsString())) {
                files.put(e.getAsString(), in.readAllBytes());
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
        }
        register();
    }

    // ---------------------------------------------------------------- dispatch and helpers

    synchronized JsonObject call(String path, String token, JsonObject a) {
        JsonObject r = new JsonObject();
        try {
            H h = handlers.get(path);
            if (h == null) throw new Fail("接口不存在: " + path);
            Integer uid = token == null ? null : tokens.get(token);
            User me = uid == null ? null : users.get(uid);
            if (me == null && !PUBLIC.contains(path)) throw new Fail(18, "请先登录");
            JsonElement data = h.run(me, a);
            r.addProperty("code", 0);
            r.addProperty("message", "成功");
            r.add("data", data == null ? JsonNull.INSTANCE : data);
        } catch (Fail f) {
            r.addProperty("code", f.code);
            r.addProperty("message", f.getMessage());
            r.add("data", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            e.printStackTrace();
            r.addProperty("code", -1);
            r.addProperty("message", "服务端异常");
            r.add("data", JsonNull.INSTANCE);
        }
        return r;
    }

    static boolean has(JsonObject a, String k) {
        return a.has(k) && !a.get(k).isJsonNull();
    }

    static int i(JsonObject a, String k) {
        return has(a, k) ? a.get(k).getAsInt() : 0;
    }

    static long l(JsonObject a, String k) {
        return has(a, k) ? a.get(k).getAsLong() : 0;
    }

    static String s(JsonObject a, String k) {
        return has(a, k) ? a.get(k).getAsString().trim() : "";
    }

    static List<String> strs(JsonObject a, String k) {
        List<String> out = new ArrayList<>();
        if (has(a, k)) for (JsonElement e : a.getAsJsonArray(k)) out.add(e.getAsString());
        return out;
    }

    static JsonArray arr(List<?> list) {
        JsonArray out = new JsonArray();
        for (Object o : list) {
            if (o instanceof Number) out.add((Number) o);
            else out.add(String.valueOf(o));
        }
        return out;
    }

    static <T> JsonArray page(List<T> list, JsonObject a, Function<T, JsonElement> f) {
        int p = Math.max(1, i(a, "pageNum"));
        JsonArray out = new JsonArray();
        for (int k = (p - 1) * PAGE_SIZE; k < Math.min(list.size(), p * PAGE_SIZE); k++) out.add(f.apply(list.get(k)));
        return out;
    }

    static <T> JsonArray all(List<T> list, Function<T, JsonElement> f) {
        JsonArray out = new JsonArray();
        for (T t : list) out.add(f.apply(t));
        return out;
    }

    static boolean contains(String text, String part) {
        return part.isEmpty() || (text != null && text.toLowerCase().contains(part.toLowerCase()));
    }

    static long now() {
        return System.currentTimeMillis();
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    String saveFile(String fileName, byte[] bytes) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String name = (nextId++) + (dot < 0 ? ".jpg" : fileName.substring(dot).toLowerCase());
        files.put(name, bytes);
        return name;
    }

    String saveImage(JsonObject a, String nameKey, String bytesKey) {
        if (!has(a, bytesKey)) throw new Fail("请选择图片");
        JsonArray arr = a.getAsJsonArray(bytesKey);
        byte[] bytes = new byte[arr.size()];
        for (int k = 0; k < bytes.length; k++) bytes[k] = (byte) arr.get(k).getAsInt();
        return HOST + "/files/" + saveFile(s(a, nameKey), bytes);
    }

    // ---------------------------------------------------------------- lookups

    User user(int id) {
        User u = users.get(id);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    Book book(int id) {
        Book b = books.get(id);
        if (b == null || b.deleted) throw new Fail("书籍不存在");
        return b;
    }

    Book ownBook(User me, int id) {
        Book b = book(id);
        if (b.userId != me.id) throw new Fail("只能修改自己的作品");
        return b;
    }

    Post post(int id) {
        Post p = posts.get(id);
        if (p == null) throw new Fail("书单不存在");
        return p;
    }

    static JsonObject byId(List<JsonObject> list, int id) {
        for (JsonObject o : list) if (i(o, "id") == id) return o;
        return null;
    }

    static String name(JsonObject o, String key) {
        return o == null ? null : s(o, key);
    }

    String dictName(String dict, int value) {
        for (JsonElement e : seed.getAsJsonArray(dict)) if (i(e.getAsJsonObject(), "value") == value) return s(e.getAsJsonObject(), "desc");
        return null;
    }

    String sortName(int sort) {
        for (JsonElement g : seed.getAsJsonArray("groups"))
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("sortes"))
                if (i(e.getAsJsonObject(), "value") == sort) return s(e.getAsJsonObject(), "desc");
        return null;
    }

    // ---------------------------------------------------------------- relations

    Rel rel(String kind, int userId, int targetId) {
        for (Rel r : rels) if (r.kind.equals(kind) && r.userId == userId && r.targetId == targetId) return r;
        return null;
    }

    void relate(String kind, int userId, int targetId, boolean bump) {
        Rel r = rel(kind, userId, targetId);
        if (r != null && !bump) return;
        rels.remove(r);
        r = new Rel();
        r.kind = kind;
        r.userId = userId;
        r.targetId = targetId;
        r.time = now();
        rels.add(r);
    }

    void unrelate(String kind, int userId, int targetId) {
        rels.remove(rel(kind, userId, targetId));
    }

    /** Relations of a kind that match, most recent first. */
    List<Rel> rels(String kind, Predicate<Rel> p) {
        List<Rel> out = new ArrayList<>();
        for (int k = rels.size() - 1; k >= 0; k--) if (rels.get(k).kind.equals(kind) && p.test(rels.get(k))) out.add(rels.get(k));
        return out;
    }

    int count(String kind, int targetId) {
        return rels(kind, r -> r.targetId == targetId).size();
    }

    int commentCount(int type, int objectId) {
        return (int) comments.stream().filter(c -> c.objectType == type && c.objectId == objectId).count();
    }

    int bookScore(Book b) {
        return count("likeBook", b.id) + count("favBook", b.id) + commentCount(2, b.id);
    }

    int postScore(Post p) {
        return count("likePost", p.id) + count("favPost", p.id) + commentCount(3, p.id);
    }

    int contractCount(int userId) {
        return (int) contracts.stream().filter(c -> c.status == 2 && (c.authorId == userId || c.editorId == userId)).count();
    }

    boolean signed(Book b) {
        return contracts.stream().anyMatch(c -> c.status == 2 && c.bookId == b.id);
    }

    // ---------------------------------------------------------------- lists

    List<Book> openBooks(Predicate<Book> p) {
        return books.values().stream().filter(b -> b.open && !b.deleted && p.test(b))
                .sorted(Comparator.comparingInt((Book b) -> -b.id)).collect(Collectors.toList());
    }

    List<Book> popular(List<Book> list) {
        return list.stream().sorted(Comparator.comparingInt((Book b) -> -bookScore(b))).collect(Collectors.toList());
    }

    List<Post> postList(Predicate<Post> p) {
        return posts.values().stream().filter(p)
                .sorted(Comparator.comparingLong((Post x) -> -x.createTime).thenComparingInt(x -> -x.id))
                .collect(Collectors.toList());
    }

    List<Post> popularPosts(List<Post> list) {
        return list.stream().sorted(Comparator.comparingInt((Post x) -> -postScore(x))).collect(Collectors.toList());
    }

    void searched(String term) {
        if (!term.isEmpty()) searchTerms.merge(term, 1, Integer::sum);
    }

    // ---------------------------------------------------------------- JSON of the models

    JsonObject userJson(User u, User me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        if (me != null && me.id == u.id) o.addProperty("mobile", u.mobile);
        o.addProperty("sex", u.sex);
        o.addProperty("time", u.time);
        o.addProperty("signature", u.signature);
        o.addProperty("userImgSmall", u.img);
        o.addProperty("userImgMiddle", u.img);
        o.addProperty("userImgBig", u.img);
        o.addProperty("authorType", u.authorType);
        o.addProperty("editorType", u.editorType);
        o.addProperty("authorTypeName", u.authorTypeName);
        o.addProperty("editorTypeName", u.editorTypeName);
        o.addProperty("companyId", u.companyId);
        o.addProperty("companyName", name(byId(companies, u.companyId), "name"));
        o.addProperty("webSiteId", u.webSiteId);
        o.addProperty("webSiteName", name(byId(platforms, u.webSiteId), "name"));
        o.addProperty("contractCount", contractCount(u.id));
        o.add("tags", new JsonArray());
        return o;
    }

    JsonObject bookJson(Book b, User me) {
        User owner = users.get(b.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("userId", b.userId);
        o.addProperty("name", b.name);
        o.addProperty("introduce", b.introduce);
        o.addProperty("author", owner.authorType >= 3 && owner.pseudonym != null ? owner.pseudonym : owner.name);
        o.addProperty("authorIntro", owner.signature);
        o.addProperty("characterStory", b.characterStory);
        o.addProperty("outline", b.outline);
        o.addProperty("price", b.price);
        o.addProperty("group", b.group);
        o.addProperty("sort", b.sort);
        o.addProperty("sortName", sortName(b.sort));
        o.addProperty("wordsRangeId", b.wordsRangeId);
        o.addProperty("wordsRangeName", dictName("wordsRanges", b.wordsRangeId));
        o.add("copyrightIds", arr(b.copyrightIds));
        o.add("copyrightNames", arr(b.copyrightIds.stream().map(c -> dictName("copyrights", c)).collect(Collectors.toList())));
        o.add("tags", arr(b.tags));
        o.addProperty("bookImgBig", b.cover);
        o.addProperty("bookImgMiddle", b.cover);
        o.addProperty("relationImgMiddle", b.relation);
        o.addProperty("chapterTopImg", b.relation != null ? b.relation : b.cover);
        o.addProperty("words", chapters.stream().filter(c -> c.bookId == b.id).mapToInt(c -> c.content.length()).sum());
        o.addProperty("favoriteCount", count("favBook", b.id));
        o.addProperty("likeCount", count("likeBook", b.id));
        o.addProperty("favorite", me != null && rel("favBook", me.id, b.id) != null);
        o.addProperty("like", me != null && rel("likeBook", me.id, b.id) != null);
        o.addProperty("open", b.open);
        return o;
    }

    JsonObject postJson(Post p, User me) {
        User editor = users.get(p.userId);
        JsonObject site = byId(platforms, editor.webSiteId);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("userId", p.userId);
        o.addProperty("title", p.title);
        o.addProperty("content", p.content);
        o.addProperty("price", p.price);
        o.addProperty("group", p.group);
        o.addProperty("sort", p.sort);
        o.addProperty("sortName", sortName(p.sort));
        o.add("tags", arr(p.tags));
        o.addProperty("platformId", editor.webSiteId);
        o.addProperty("platformName", name(site, "name"));
        o.addProperty("platformUrl", name(site, "webSitUrl"));
        o.addProperty("nickName", editor.name);
        o.addProperty("editorTypeName", editor.editorTypeName);
        o.addProperty("contractCount", contractCount(editor.id));
        o.addProperty("userImgSmall", editor.img);
        o.addProperty("userImgMiddle", editor.img);
        o.addProperty("userImgBig", editor.img);
        o.addProperty("like", me != null && rel("likePost", me.id, p.id) != null);
        o.addProperty("favorite", me != null && rel("favPost", me.id, p.id) != null);
        o.addProperty("createTime", p.createTime);
        return o;
    }

    JsonObject commentJson(Comment c, User shown, User me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("objectId", c.objectId);
        o.addProperty("objectType", c.objectType);
        o.addProperty("content", c.content);
        o.addProperty("time", c.time);
        o.add("user", userJson(shown, me));
        return o;
    }

    JsonObject contractJson(Contract c, User me) {
        User editor = users.get(c.editorId);
        JsonObject o = new JsonObject();
        o.addProperty("bookId", c.bookId);
        o.addProperty("userId", c.authorId);
        o.addProperty("editId", c.editorId);
        o.addProperty("price", c.price);
        o.addProperty("type", c.status);
        o.addProperty("typeName", CONTRACT_TYPES[c.status]);
        o.addProperty("createTime", c.createTime);
        o.addProperty("welfare", name(byId(platforms, editor.webSiteId), "services"));
        o.add("bookVO", bookJson(books.get(c.bookId), me));
        o.add("userVO", userJson(users.get(c.authorId), me));
        o.add("editVO", userJson(editor, me));
        return o;
    }

    JsonObject noticeJson(Rel r, User me) {
        JsonObject o = new JsonObject();
        o.addProperty("time", r.time);
        o.add("user", userJson(users.get(r.userId), me));
        return o;
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < keysAndValues.length; k += 2) o.add((String) keysAndValues[k], (JsonElement) keysAndValues[k + 1]);
        return o;
    }

    // ---------------------------------------------------------------- hooks for tests and the stand-in SMS gateway

    synchronized String lastCode(String mobile) {
        Code c = codes.get(mobile);
        return c == null ? null : c.code;
    }

    synchronized void setAppVersion(int codeNum, String updateInf, String downloadUrl) {
        appVersion = new JsonObject();
        appVersion.addProperty("codeNum", codeNum);
        appVersion.addProperty("updateInf", updateInf);
        appVersion.addProperty("downloadUrl", downloadUrl);
    }

    /** The review of an identity request (auType 1 author, 2 editor), done by the operator. */
    synchronized void reviewAuth(int userId, int auType, boolean approve) {
        JsonObject req = auths.get(userId + ":" + auType);
        if (req == null || i(req, "statusValue") != 1) throw new IllegalStateException("no pending request");
        req.addProperty("statusValue", approve ? 2 : 3);
        if (!approve) return;
        User u = user(userId);
        if (auType == 1) {
            u.authorType = 3;
            u.authorTypeName = "认证作者";
            u.pseudonym = s(req, "pseudonym");
            return;
        }
        JsonObject company = findOrAdd(companies, c -> s(c, "name").equals(s(req, "companyName")), c -> {
            c.addProperty("name", s(req, "companyName"));
            c.addProperty("introduce", "");
        });
        JsonObject site = findOrAdd(platforms, p -> i(p, "companyId") == i(company, "id")
                && s(p, "name").equals(s(req, "webSiteName")), p -> {
            p.addProperty("companyId", i(company, "id"));
            p.addProperty("name", s(req, "webSiteName"));
            p.addProperty("intro", "");
            p.addProperty("services", "");
        });
        u.companyId = i(company, "id");
        u.webSiteId = i(site, "id");
        u.editorType = 3;
        u.editorTypeName = "编辑";
        for (JsonElement e : seed.getAsJsonArray("editorTypes"))
            if (i(e.getAsJsonObject(), "value") == i(req, "auEditType")) u.editorTypeName = s(e.getAsJsonObject(), "name");
    }

    JsonObject findOrAdd(List<JsonObject> list, Predicate<JsonObject> match, java.util.function.Consumer<JsonObject> fill) {
        for (JsonObject o : list) if (match.test(o)) return o;
        JsonObject o = new JsonObject();
        o.addProperty("id", list.stream().mapToInt(x -> i(x, "id")).max().orElse(0) + 1);
        fill.accept(o);
        list.add(o);
        return o;
    }

    /** A login code as the web page shows it in its QR image. */
    synchronized String newQrCode() {
        String code = newToken();
        qrExpires.put(code, now() + 5 * 60_000);
        return code;
    }

    synchronized Integer qrCodeUser(String code) {
        return qrCodes.get(code);
    }

    // ---------------------------------------------------------------- chat

    String imUser(JsonObject a) {
        String name = imTokens.get(s(a, "imToken"));
        if (name == null) throw new Fail(18, "请先登录");
        return name;
    }

    User imAccount(String userName) {
        try {
            if (userName.startsWith("zhiqian")) return user(Integer.parseInt(userName.substring(7)));
        } catch (NumberFormatException ignored) {
        }
        throw new Fail("用户不存在");
    }

    void imEvent(String userName, JsonObject event) {
        ImEvent e = new ImEvent();
        e.seq = ++imSeq;
        e.userName = userName;
        e.event = event;
        imEvents.add(e);
        notifyAll();
    }

    JsonObject imEvent(String kind, String msgId) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind);
        o.addProperty("msgId", msgId);
        return o;
    }

    JsonObject imSent(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("msgTime", l(m, "msgTime"));
        if (has(m, "remoteUrl")) o.addProperty("remoteUrl", s(m, "remoteUrl"));
        return o;
    }

    JsonElement imPoll(JsonObject a) {
        String me = imUser(a);
        long cursor = l(a, "cursor");
        if (cursor > imSeq) cursor = 0;
        long end = now() + Math.max(0, Math.min(l(a, "waitMs"), 25000));
        List<ImEvent> got = new ArrayList<>();
        while (true) {
            for (ImEvent e : imEvents) if (e.seq > cursor && e.userName.equals(me)) got.add(e);
            long rest = end - now();
            if (!got.isEmpty() || rest <= 0) break;
            try {
                wait(rest);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        JsonArray events = new JsonArray();
        for (ImEvent e : got) {
            events.add(e.event);
            cursor = Math.max(cursor, e.seq);
            if (s(e.event, "kind").equals("msg")) {
                JsonObject m = e.event.getAsJsonObject("msg");
                if (imDelivered.add(s(m, "msgId"))) imEvent(s(m, "from"), imEvent("delivered", s(m, "msgId")));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("cursor", cursor);
        o.add("events", events);
        return o;
    }

    // ---------------------------------------------------------------- the paths

    private void register() {
        // ---- dictionaries, version, login
        handlers.put("sort_all", (me, a) -> obj("allSortes", seed.get("groups").deepCopy()));
        handlers.put("book_get_authorize_type", (me, a) -> obj("authorizeType", seed.get("copyrights").deepCopy()));
        handlers.put("book_get_words_range", (me, a) -> obj("authorizeType", seed.get("wordsRanges").deepCopy()));
        handlers.put("android_checkversion", (me, a) -> {
            if (i(a, "apkType") != 1) throw new Fail("不支持的安装包类型");
            return appVersion.deepCopy();
        });
        handlers.put("user_sendCodeForMobile", (me, a) -> {
            String mobile = s(a, "mobile");
            if (!mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
            Code c = new Code();
            c.code = String.format("%06d", random.nextInt(1_000_000));
            c.expires = now() + 10 * 60_000;
            codes.put(mobile, c);
            System.out.println("[SMS] " + mobile + " 验证码 " + c.code);
            return null;
        });
        handlers.put("user_mobileLogin", (me, a) -> {
            String mobile = s(a, "mobile");
            Code c = codes.get(mobile);
            if (c == null || c.used || c.expires < now() || !c.code.equals(s(a, "code"))) throw new Fail("验证码错误");
            c.used = true;
            User u = users.values().stream().filter(x -> mobile.equals(x.mobile)).findFirst().orElse(null);
            if (u == null) {
                u = new User();
                u.id = users.keySet().stream().mapToInt(x -> x).max().orElse(0) + 1;
                u.mobile = mobile;
                u.name = "用户" + mobile.substring(mobile.length() - 4);
                u.time = now();
                users.put(u.id, u);
            }
            String token = newToken();
            tokens.put(token, u.id);
            JsonObject o = new JsonObject();
            o.addProperty("token", token);
            o.add("user", userJson(u, u));
            return o;
        });
        handlers.put("user_loginUser", (me, a) -> userJson(me, me));
        handlers.put("huanxin_registHuanXin", (me, a) -> {
            if (me.imPassword == null) me.imPassword = newToken().substring(0, 12);
            JsonObject o = new JsonObject();
            o.addProperty("userName", "zhiqian" + me.id);
            o.addProperty("password", me.imPassword);
            return o;
        });
        handlers.put("user_qrcodeLogin", (me, a) -> {
            Long expires = qrExpires.remove(s(a, "code"));
            if (expires == null || expires < now()) throw new Fail("二维码已失效，请刷新网页后重新扫描");
            qrCodes.put(s(a, "code"), me.id);
            return new JsonPrimitive(true);
        });

        // ---- own profile and identities
        handlers.put("user_changeUserInf", (me, a) -> {
            if (has(a, "signature")) me.signature = s(a, "signature");
            return userJson(me, me);
        });
        handlers.put("user_updateNickName", (me, a) -> {
            if (s(a, "nickName").isEmpty()) throw new Fail("昵称不能为空");
            me.name = s(a, "nickName");
            return userJson(me, me);
        });
        handlers.put("user_changeHeaderImg", (me, a) -> {
            me.img = saveImage(a, "fileName", "imgByte");
            return userJson(me, me);
        });
        handlers.put("user_updateUserToAuthor", (me, a) -> {
            if (me.authorType == 1) {
                me.authorType = 2;
                me.authorTypeName = "作者";
            }
            return null;
        });
        handlers.put("user_updateUserToEditor", (me, a) -> {
            if (me.editorType == 1) {
                me.editorType = 2;
                me.editorTypeName = "编辑";
            }
            return null;
        });
        handlers.put("user_authenticationAuthor", (me, a) -> {
            JsonObject req = new JsonObject();
            for (String k : new String[]{"realName", "pseudonym", "remark"}) req.addProperty(k, s(a, k));
            req.add("bookNameArray", arr(strs(a, "bookNameArray")));
            req.add("bookLinkArray", arr(strs(a, "bookLinkArray")));
            req.addProperty("file", saveImage(a, "fileName", "file"));
            req.addProperty("fileI", saveImage(a, "fileNameI", "fileI"));
            return submitAuth(me, 1, req);
        });
        handlers.put("user_authenticationEditor", (me, a) -> {
            JsonObject req = new JsonObject();
            for (String k : new String[]{"realName", "companyName", "webSiteName", "remark"}) req.addProperty(k, s(a, k));
            if (s(a, "companyName").isEmpty() || s(a, "webSiteName").isEmpty()) throw new Fail("请填写公司和网站名称");
            req.addProperty("auEditType", i(a, "auEditType"));
            req.addProperty("file", saveImage(a, "fileName", "file"));
            return submitAuth(me, 2, req);
        });
        handlers.put("user_getAuthentication", (me, a) -> {
            JsonObject req = auths.get(me.id + ":" + i(a, "auType"));
            JsonObject o = new JsonObject();
            o.addProperty("auType", i(a, "auType"));
            o.addProperty("statusValue", req == null ? 0 : i(req, "statusValue"));
            return o;
        });

        // ---- other users, contacts, views, favourites of users
        handlers.put("user_by_id", (me, a) -> userJson(user(i(a, "userId")), me));
        handlers.put("user_addContacts", (me, a) -> {
            User f = user(i(a, "friendUserId"));
            if (f.id == me.id) throw new Fail("不能添加自己为联系人");
            relate("contact", me.id, f.id, true);
            return null;
        });
        handlers.put("user_deleteContacts", (me, a) -> {
            unrelate("contact", me.id, i(a, "friendUserId"));
            return null;
        });
        handlers.put("user_getContacts", (me, a) -> page(rels("contact", r -> r.userId == me.id), a,
                r -> userJson(users.get(r.targetId), me)));
        handlers.put("readme_adduser", (me, a) -> {
            User u = user(i(a, "userId"));
            if (u.id != me.id) relate("view", me.id, u.id, true);
            return null;
        });
        handlers.put("readme_users", (me, a) -> page(rels("view", r -> r.targetId == me.id), a, r -> noticeJson(r, me)));
        handlers.put("favorite_add_user", (me, a) -> {
            User u = user(i(a, "userId"));
            if (u.id == me.id) throw new Fail("不能收藏自己");
            relate("favUser", me.id, u.id, false);
            return null;
        });
        handlers.put("favorite_cancel_user", (me, a) -> {
            unrelate("favUser", me.id, i(a, "userId"));
            return null;
        });
        handlers.put("favorite_favorite_users", (me, a) -> page(rels("favUser", r -> r.targetId == me.id), a, r -> noticeJson(r, me)));

        // ---- books and chapters
        handlers.put("book_add", (me, a) -> {
            Book b;
            if (i(a, "bookId") == 0) {
                if (s(a, "name").isEmpty()) throw new Fail("书名不能为空");
                b = new Book();
                b.id = nextId++;
                b.userId = me.id;
                books.put(b.id, b);
            } else {
                b = ownBook(me, i(a, "bookId"));
            }
            if (has(a, "name")) b.name = s(a, "name");
            if (has(a, "introduce")) b.introduce = s(a, "introduce");
            if (has(a, "syllabus")) b.outline = s(a, "syllabus");
            if (has(a, "authorStory")) b.characterStory = s(a, "authorStory");
            if (has(a, "group")) b.group = i(a, "group");
            if (has(a, "sort")) b.sort = i(a, "sort");
            if (has(a, "price")) b.price = i(a, "price");
            if (has(a, "expectFinishWords")) b.wordsRangeId = i(a, "expectFinishWords");
            if (has(a, "authorizeType")) {
                b.copyrightIds = new ArrayList<>();
                for (JsonElement e : a.getAsJsonArray("authorizeType")) b.copyrightIds.add(e.getAsInt());
            }
            if (has(a, "tags")) b.tags = strs(a, "tags");
            return bookJson(b, me);
        });
        handlers.put("book_by_id", (me, a) -> {
            Book b = books.get(i(a, "bookId"));
            if (b == null || b.deleted && contracts.stream().noneMatch(c -> c.bookId == b.id)) throw new Fail("书籍不存在");
            return bookJson(b, me);
        });
        handlers.put("book_delete", (me, a) -> {
            ownBook(me, i(a, "bookId")).deleted = true;
            return null;
        });
        handlers.put("book_update_open", (me, a) -> {
            Book b = ownBook(me, i(a, "bookId"));
            b.open = has(a, "open") && a.get("open").getAsBoolean();
            if (b.open && b.openTime == 0) b.openTime = now();
            return new JsonPrimitive(b.open);
        });
        handlers.put("book_update_icon", (me, a) -> {
            Book b = ownBook(me, i(a, "bookId"));
            b.cover = saveImage(a, "fileName", "imgByte");
            return new JsonPrimitive(true);
        });
        handlers.put("book_update_relation", (me, a) -> {
            Book b = ownBook(me, i(a, "bookId"));
            b.relation = saveImage(a, "fileName", "imgByte");
            return new JsonPrimitive(true);
        });
        handlers.put("chapter_list_book", (me, a) -> all(chapters.stream().filter(c -> c.bookId == i(a, "bookId"))
                .collect(Collectors.toList()), this::chapterJson));
        handlers.put("chapter_add", (me, a) -> {
            Book b = ownBook(me, i(a, "bookId"));
            if (s(a, "name").isEmpty()) throw new Fail("章节名不能为空");
            Chapter c = new Chapter();
            c.id = nextId++;
            c.bookId = b.id;
            c.name = s(a, "name");
            c.content = has(a, "content") ? a.get("content").getAsString() : "";
            chapters.add(c);
            return chapterJson(c);
        });
        handlers.put("chapter_del", (me, a) -> {
            Chapter c = chapters.stream().filter(x -> x.id == i(a, "chapterId")).findFirst().orElse(null);
            if (c == null) throw new Fail("章节不存在");
            ownBook(me, c.bookId);
            chapters.remove(c);
            return null;
        });
        handlers.put("favorite_addbook", (me, a) -> bookRel(me, a, "favBook", true));
        handlers.put("favorite_cancelbook", (me, a) -> bookRel(me, a, "favBook", false));
        handlers.put("thumbsup_addbook", (me, a) -> bookRel(me, a, "likeBook", true));
        handlers.put("thumbsup_cancelbook", (me, a) -> bookRel(me, a, "likeBook", false));
        handlers.put("recommenditems_book", (me, a) -> page(popular(openBooks(b -> true)), a, b -> bookJson(b, me)));
        handlers.put("recommenditems_buybooksubject", (me, a) -> page(popularPosts(postList(p -> true)), a,
                p -> postJson(p, me)));
        handlers.put("book_allbook", (me, a) -> page(openBooks(b -> true).stream()
                .sorted(Comparator.comparingLong((Book b) -> -b.openTime)).collect(Collectors.toList()), a, b -> bookJson(b, me)));
        handlers.put("book_reader_books", (me, a) -> page(popular(openBooks(b -> b.userId == i(a, "userId"))), a,
                b -> bookJson(b, me)));
        handlers.put("book_user_otherbooks", (me, a) -> {
            Book self = books.get(i(a, "bookId"));
            return page(self == null ? new ArrayList<Book>() : openBooks(b -> b.userId == self.userId && b.id != self.id), a,
                    b -> bookJson(b, me));
        });
        handlers.put("book_writer_books", (me, a) -> page(books.values().stream()
                .filter(b -> !b.deleted && b.userId == i(a, "userId") && (b.open || b.userId == me.id))
                .sorted(Comparator.comparingInt((Book b) -> -b.id)).collect(Collectors.toList()), a, b -> bookJson(b, me)));
        handlers.put("thumbsup_books", (me, a) -> page(myBooks(me, "likeBook"), a, b -> bookJson(b, me)));
        handlers.put("favorite_books", (me, a) -> page(myBooks(me, "favBook"), a, b -> bookJson(b, me)));

        // ---- posts, companies, platforms
        handlers.put("buybooksubject_add", (me, a) -> {
            if (s(a, "title").isEmpty()) throw new Fail("请输入标题");
            if (s(a, "content").isEmpty()) throw new Fail("请输入内容");
            Post p = new Post();
            p.id = nextId++;
            p.userId = me.id;
            p.title = s(a, "title");
            p.content = s(a, "content");
            p.price = i(a, "price");
            p.group = i(a, "group");
            p.sort = i(a, "sort");
            p.tags = strs(a, "tags");
            p.createTime = now();
            posts.put(p.id, p);
            return postJson(p, me);
        });
        handlers.put("buybooksubject_by_id", (me, a) -> postJson(post(i(a, "id")), me));
        handlers.put("buybooksubject_all", (me, a) -> page(postList(p -> true), a, p -> postJson(p, me)));
        handlers.put("buybooksubject_editor", (me, a) -> page(postList(p -> p.userId == i(a, "userId")), a, p -> postJson(p, me)));
        handlers.put("buybooksubject_website_list", (me, a) -> page(postList(p -> siteOf(p) == i(a, "webSiteId")), a,
                p -> postJson(p, me)));
        handlers.put("buybooksubject_list_this_website", (me, a) -> all(popularPosts(postList(p -> siteOf(p) == i(a, "webSiteId")))
                .stream().limit(5).collect(Collectors.toList()), p -> postJson(p, me)));
        handlers.put("thumbsup_add_subject", (me, a) -> postRel(me, a, "likePost", true));
        handlers.put("thumbsup_cancel_subject", (me, a) -> postRel(me, a, "likePost", false));
        handlers.put("favorite_add_subject", (me, a) -> postRel(me, a, "favPost", true));
        handlers.put("favorite_cancel_subject", (me, a) -> postRel(me, a, "favPost", false));
        handlers.put("thumbsup_subjects", (me, a) -> page(myPosts(me, "likePost"), a, p -> postJson(p, me)));
        handlers.put("favorite_subjects", (me, a) -> page(myPosts(me, "favPost"), a, p -> postJson(p, me)));
        handlers.put("company_getcompanies", (me, a) -> page(companies, a, JsonObject::deepCopy));
        handlers.put("company_getwebsites", (me, a) -> all(platforms.stream().filter(p -> i(p, "companyId") == i(a, "companyId"))
                .collect(Collectors.toList()), JsonObject::deepCopy));
        handlers.put("company_get_allwebsites", (me, a) -> page(platforms, a, JsonObject::deepCopy));
        handlers.put("company_getwebsite", (me, a) -> {
            JsonObject p = byId(platforms, i(a, "webSiteId"));
            if (p == null) throw new Fail("网站不存在");
            return p.deepCopy();
        });

        // ---- comments
        handlers.put("comment_add", (me, a) -> {
            int type = i(a, "objectType");
            if (type == 2) book(i(a, "objectId"));
            else if (type == 3) post(i(a, "objectId"));
            else throw new Fail("不支持的评论对象");
            if (s(a, "content").isEmpty()) throw new Fail("评论内容不能为空");
            Comment c = new Comment();
            c.id = nextId++;
            c.userId = me.id;
            c.objectType = type;
            c.objectId = i(a, "objectId");
            c.content = s(a, "content");
            c.time = now();
            comments.add(c);
            return commentJson(c, me, me);
        });
        handlers.put("comment_book_list", (me, a) -> page(commentList(c -> c.objectType == 2 && c.objectId == i(a, "objectId")), a,
                c -> commentJson(c, users.get(c.userId), me)));
        handlers.put("comment_subject_list", (me, a) -> page(commentList(c -> c.objectType == 3 && c.objectId == i(a, "objectId")), a,
                c -> commentJson(c, users.get(c.userId), me)));
        handlers.put("comment_book_list_user", (me, a) -> page(commentList(c -> c.objectType == 2 && c.userId == me.id), a, c -> {
            Book b = books.get(c.objectId);
            JsonObject o = commentJson(c, users.get(b.userId), me);
            o.add("book", bookJson(b, me));
            return o;
        }));
        handlers.put("comment_subject_list_user", (me, a) -> page(commentList(c -> c.objectType == 3 && c.userId == me.id), a, c -> {
            Post p = posts.get(c.objectId);
            JsonObject o = commentJson(c, users.get(p.userId), me);
            o.add("post", postJson(p, me));
            return o;
        }));

        // ---- contracts
        handlers.put("contract_add", (me, a) -> {
            Book b = book(i(a, "bookId"));
            User other = user(i(a, "editId"));
            if (other.id == me.id) throw new Fail("不能和自己签约");
            if (b.userId != me.id && b.userId != other.id) throw new Fail("只能就双方之一的作品发起签约");
            int editor = b.userId == me.id ? other.id : me.id;
            if (contracts.stream().anyMatch(c -> c.bookId == b.id && c.authorId == b.userId && c.editorId == editor && c.status != 3))
                throw new Fail("该作品已发起过签约");
            Contract c = new Contract();
            c.bookId = b.id;
            c.authorId = b.userId;
            c.editorId = editor;
            c.initiatorId = me.id;
            c.status = 1;
            c.price = b.price;
            c.createTime = c.updatedAt = now();
            contracts.add(c);
            return contractJson(c, me);
        });
        handlers.put("contract_set_type", (me, a) -> {
            int type = i(a, "type"), other = i(a, "userId");
            if (type != 2 && type != 3) throw new Fail("不支持的操作");
            Contract c = latest(x -> x.bookId == i(a, "bookId") && x.status == 1
                    && (x.authorId == me.id && x.editorId == other || x.editorId == me.id && x.authorId == other));
            if (c == null) throw new Fail("没有待确认的签约");
            if (c.initiatorId == me.id) throw new Fail("等待对方确认");
            c.status = type;
            c.updatedAt = now();
            return contractJson(c, me);
        });
        handlers.put("contract_by_id", (me, a) -> {
            Contract c = latest(x -> x.authorId == i(a, "userId") && x.editorId == i(a, "editId") && x.bookId == i(a, "bookId"));
            if (c == null || c.authorId != me.id && c.editorId != me.id) throw new Fail("签约不存在");
            return contractJson(c, me);
        });
        handlers.put("contract_type_list", (me, a) -> {
            int type = i(a, "type");
            Predicate<Contract> p = type == 1 ? c -> c.initiatorId == me.id && c.status == 1
                    : type == 2 ? c -> c.initiatorId != me.id && c.status == 1 : c -> c.status == type - 1;
            return page(contractList(c -> (c.authorId == me.id || c.editorId == me.id) && p.test(c)), a, c -> contractJson(c, me));
        });
        handlers.put("contract_user_sign", (me, a) -> page(contractList(c -> c.status == 2
                && (c.authorId == i(a, "userId") || c.editorId == i(a, "userId"))), a, c -> contractJson(c, me)));

        // ---- phone exchange
        handlers.put("message_exchange_mobile", (me, a) -> {
            User to = user(i(a, "userId"));
            if (to.id == me.id) throw new Fail("不能和自己交换手机号");
            Exchange e = new Exchange();
            e.id = nextId++;
            e.fromId = me.id;
            e.toId = to.id;
            exchanges.put(e.id, e);
            return new JsonPrimitive(e.id);
        });
        handlers.put("message_get_exchangeinf", (me, a) -> {
            Exchange e = exchange(me, i(a, "exchangeId"));
            String text = e.status == 0 ? "等待对方同意" : e.status == 2 ? "对方已拒绝交换手机号"
                    : users.get(e.fromId == me.id ? e.toId : e.fromId).mobile;
            return new JsonPrimitive(text);
        });
        handlers.put("message_agree_mobile", (me, a) -> answerExchange(me, a, 1));
        handlers.put("message_disagree", (me, a) -> answerExchange(me, a, 2));

        // ---- search, banners, notices
        handlers.put("book_searchall", (me, a) -> {
            String t = s(a, "title");
            searched(t);
            JsonObject o = new JsonObject();
            o.add("users", all(users.values().stream().filter(u -> contains(u.name, t)).limit(3).collect(Collectors.toList()),
                    u -> userJson(u, me)));
            o.add("books", all(openBooks(b -> contains(b.name, t)).stream().limit(3).collect(Collectors.toList()),
                    b -> searchBook(b, me)));
            o.add("posts", all(postList(p -> contains(p.title, t)).stream().limit(3).collect(Collectors.toList()),
                    p -> searchPost(p, me)));
            return o;
        });
        handlers.put("book_booksearch", (me, a) -> {
            searched(s(a, "title"));
            int group = i(a, "groupId"), sort = i(a, "sortId"), signed = i(a, "signed");
            return page(openBooks(b -> contains(b.name, s(a, "title")) && (group == 0 || b.group == group)
                    && (sort <= 0 || b.sort == sort) && (signed == 0 || signed(b) == (signed == 1))), a, b -> searchBook(b, me));
        });
        handlers.put("buybooksubject_search", (me, a) -> {
            searched(s(a, "title"));
            int group = i(a, "group"), sort = i(a, "sort");
            return page(postList(p -> contains(p.title, s(a, "title")) && (group == 0 || p.group == group)
                    && (sort <= 0 || p.sort == sort)), a, p -> searchPost(p, me));
        });
        handlers.put("user_search", (me, a) -> {
            searched(s(a, "title"));
            boolean author = i(a, "authorType") == 2, editor = i(a, "editType") == 2;
            return page(users.values().stream().filter(u -> contains(u.name, s(a, "title"))
                    && (!author || u.authorType >= 2) && (!editor || u.editorType >= 2)).collect(Collectors.toList()), a,
                    u -> userJson(u, me));
        });
        handlers.put("recommenditems_hot_words", (me, a) -> arr(searchTerms.entrySet().stream()
                .sorted(Comparator.comparingInt((Map.Entry<String, Integer> e) -> -e.getValue())).limit(10)
                .map(Map.Entry::getKey).collect(Collectors.toList())));
        handlers.put("recommenditems_recommend", (me, a) -> seed.get("squareBanners").deepCopy());
        handlers.put("recommenditems_recommend_find", (me, a) -> seed.get("discoverBanners").deepCopy());
        handlers.put("message_all", (me, a) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("notices")) {
                JsonObject n = e.getAsJsonObject();
                if (i(n, "messageType") == i(a, "type") && i(n, "messageStatus") == i(a, "status")) list.add(0, n);
            }
            return page(list, a, JsonObject::deepCopy);
        });

        // ---- chat (the stand-in of the chat service's client talks to these)
        handlers.put("im_login", (me, a) -> {
            User u = null;
            if (!s(a, "appToken").isEmpty()) {
                Integer id = tokens.get(s(a, "appToken"));
                u = id == null ? null : users.get(id);
            } else if (s(a, "userName").startsWith("zhiqian")) {
                User x = imAccount(s(a, "userName"));
                if (x.imPassword != null && x.imPassword.equals(s(a, "password"))) u = x;
            }
            if (u == null) throw new Fail("聊天账号或密码错误");
            String imToken = newToken();
            imTokens.put(imToken, "zhiqian" + u.id);
            JsonObject o = new JsonObject();
            o.addProperty("imToken", imToken);
            o.addProperty("userName", "zhiqian" + u.id);
            return o;
        });
        handlers.put("im_send", (me, a) -> {
            String from = imUser(a), msgId = s(a, "msgId"), type = s(a, "type");
            if (msgId.isEmpty()) throw new Fail("缺少消息ID");
            if (imMessages.containsKey(msgId)) return imSent(imMessages.get(msgId));
            imAccount(s(a, "to"));
            if (!type.equals("TXT") && !type.equals("VOICE")) throw new Fail("不支持的消息类型");
            JsonObject m = new JsonObject();
            m.addProperty("msgId", msgId);
            m.addProperty("from", from);
            m.addProperty("to", s(a, "to"));
            m.addProperty("type", type);
            m.addProperty("msgTime", now());
            m.add("attrs", has(a, "attrs") ? a.getAsJsonObject("attrs").deepCopy() : new JsonObject());
            if (type.equals("TXT")) {
                m.addProperty("text", has(a, "text") ? a.get("text").getAsString() : "");
            } else {
                byte[] voice = Base64.getDecoder().decode(s(a, "voiceBytes"));
                String name = saveFile(has(a, "voiceFileName") ? s(a, "voiceFileName") : "voice.amr", voice);
                m.addProperty("remoteUrl", HOST + "/client_api/im_files/" + name);
                m.addProperty("length", i(a, "length"));
            }
            imMessages.put(msgId, m);
            JsonObject ev = new JsonObject();
            ev.addProperty("kind", "msg");
            ev.add("msg", m);
            imEvent(s(a, "to"), ev);
            return imSent(m);
        });
        handlers.put("im_poll", (me, a) -> imPoll(a));
        handlers.put("im_read", (me, a) -> {
            String reader = imUser(a);
            JsonObject m = imMessages.get(s(a, "msgId"));
            if (m == null || !s(m, "to").equals(reader)) throw new Fail("消息不存在");
            if (imRead.add(s(m, "msgId"))) imEvent(s(m, "from"), imEvent("read", s(m, "msgId")));
            return null;
        });
    }

    // ---------------------------------------------------------------- helpers of the paths

    JsonElement submitAuth(User me, int auType, JsonObject req) {
        JsonObject old = auths.get(me.id + ":" + auType);
        if (old != null && i(old, "statusValue") == 1) throw new Fail("认证审核中，请耐心等待");
        req.addProperty("statusValue", 1);
        auths.put(me.id + ":" + auType, req);
        return null;
    }

    JsonObject chapterJson(Chapter c) {
        JsonObject o = new JsonObject();
        o.addProperty("chapterId", c.id);
        o.addProperty("bookId", c.bookId);
        o.addProperty("name", c.name);
        o.addProperty("content", c.content);
        return o;
    }

    JsonElement bookRel(User me, JsonObject a, String kind, boolean on) {
        Book b = book(i(a, "bookId"));
        if (on) relate(kind, me.id, b.id, false);
        else unrelate(kind, me.id, b.id);
        return new JsonPrimitive(on);
    }

    JsonElement postRel(User me, JsonObject a, String kind, boolean on) {
        Post p = post(i(a, "subjectId"));
        if (on) relate(kind, me.id, p.id, false);
        else unrelate(kind, me.id, p.id);
        return new JsonPrimitive(on);
    }

    List<Book> myBooks(User me, String kind) {
        return rels(kind, r -> r.userId == me.id).stream().map(r -> books.get(r.targetId)).filter(b -> !b.deleted)
                .collect(Collectors.toList());
    }

    List<Post> myPosts(User me, String kind) {
        return rels(kind, r -> r.userId == me.id).stream().map(r -> posts.get(r.targetId)).collect(Collectors.toList());
    }

    int siteOf(Post p) {
        return users.get(p.userId).webSiteId;
    }

    List<Comment> commentList(Predicate<Comment> p) {
        return comments.stream().filter(p).sorted(Comparator.comparingInt((Comment c) -> -c.id)).collect(Collectors.toList());
    }

    Contract latest(Predicate<Contract> p) {
        Contract found = null;
        for (Contract c : contracts) if (p.test(c)) found = c;
        return found;
    }

    List<Contract> contractList(Predicate<Contract> p) {
        return contracts.stream().filter(p).sorted(Comparator.comparingLong((Contract c) -> -c.updatedAt))
                .collect(Collectors.toList());
    }

    Exchange exchange(User me, int id) {
        Exchange e = exchanges.get(id);
        if (e == null || e.fromId != me.id && e.toId != me.id) throw new Fail("交换请求不存在");
        return e;
    }

    JsonElement answerExchange(User me, JsonObject a, int status) {
        Exchange e = exchange(me, i(a, "exchangeId"));
        if (e.toId != me.id) throw new Fail("只能由对方处理");
        if (e.status != 0) throw new Fail("该请求已处理");
        e.status = status;
        return status == 1 ? new JsonPrimitive(users.get(e.fromId).mobile) : null;
    }

    JsonObject searchBook(Book b, User me) {
        return obj("book", bookJson(b, me), "user", userJson(users.get(b.userId), me));
    }

    JsonObject searchPost(Post p, User me) {
        return obj("post", postJson(p, me), "user", userJson(users.get(p.userId), me));
    }
}
