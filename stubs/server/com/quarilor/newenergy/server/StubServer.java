/*
 * StubServer: a stand-in for the app's backend (the "/pv" API of com.quarilor.newenergy), for runs
 * and tests on this machine. The real backend cannot be had; this one answers every endpoint that
 * the app's Urls name from in-memory state, seeded from seed.json beside this file. It uses only the JDK's com.sun.net.httpserver and Gson.
 *
 * Start in-process with StubServer.start(0) and point the app at it with the system property
 * newenergy.baseurl = server.baseUrl(); or run main(port) from the command line.
 *
 * Wire rules kept here: every answer is HTTP 200 with {"code","msg","data"} in UTF-8, and POST
 * answers are exactly one JSON object with nothing after the closing brace. Code 106 means an
 * unknown or superseded token.
 */
package com.quarilor.newenergy.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** The path after the host in Urls.BASEURL. */
    public static final String PREFIX = "/pv";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    /** A 16x16 green PNG: the bytes of every seeded or generated image. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mPQ6w4nCTGMahjVMHw1AABycBAQhz2mEAAAAABJRU5ErkJggg==");

    // ---------------------------------------------------------------- form kinds and flows

    /** One form kind: its path segment, the stage it fills (progressId), its flow (typeId). */
    static final class Kind {
        final String path, progressId, name;
        final int typeId;

        Kind(String path, String progressId, int typeId, String name) {
            this.path = path; this.progressId = progressId; this.typeId = typeId; this.name = name;
        }
        boolean first() { return flow(typeId).get(0) == this; }
    }

    /** In progressId order; typeId 2 = 施工工程管理 (1,3,5,6), typeId 3 = 物料收发管理 (2,4). */
    static final List<Kind> KINDS = Arrays.asList(
            new Kind("projectInstall", "1", 2, "1-用户安装条件审核"),
            new Kind("projectGetMateriel", "2", 3, "1-领料申请"),
            new Kind("projectAccessPlan", "3", 2, "2-接入方案确认"),
            new Kind("projectArrivalSign", "4", 3, "2-到货签收"),
            new Kind("projectBuildProgress", "5", 2, "3-施工过程管理"),
            new Kind("projectCheck", "6", 2, "4-验收管理"));

    static List<Kind> flow(int typeId) {
        List<Kind> out = new ArrayList<Kind>();
        for (Kind k : KINDS) if (k.typeId == typeId) out.add(k);
        return out;
    }

    static Kind kindByPath(String path) {
        for (Kind k : KINDS) if (k.path.equals(path)) return k;
        return null;
    }

    static Kind kindById(String progressId) {
        for (Kind k : KINDS) if (k.progressId.equals(progressId)) return k;
        return null;
    }

    /** Keys the server owns on records and drafts; never copied from a request body. */
    private static final List<String> CONTROL = Arrays.asList("id", "projectId", "progressId", "typeId",
            "number", "status", "reminder", "managerName", "createTime", "updateTime", "remark", "token",
            "createDate", "provinceName", "cityName", "areaName", "streetName");

    // ---------------------------------------------------------------- state

    static final class User {
        String username, password, role, name, phone, dealerName, userImg;
        transient String token;
    }

    static final class Place {
        String id, name, parentId;
    }

    /** A project's stage row. */
    static final class Row {
        int status = -1;
        String recordId = "", managerName = "";
    }

    static final class Project {
        String id, number, username = "", managerName = "", createTime, lastOperTime, remark = "", streetId;
        String lastProgressId;
        int typeId;
        final Map<String, Row> rows = new LinkedHashMap<String, Row>();
    }

    static final class Draft {
        String owner, createDate;
        Kind kind;
        Project project;
        JsonObject fields;
    }

    private static final class Sms {
        String code;
        long expires;
    }

    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, User> tokens = new HashMap<String, User>();
    private final Map<String, Place> places = new LinkedHashMap<String, Place>();
    private final Map<String, Project> projects = new LinkedHashMap<String, Project>();
    /** Form records by id; each holds its own progressId, projectId and review fields. */
    private final Map<String, JsonObject> records = new LinkedHashMap<String, JsonObject>();
    /** Drafts by owner|progressId|projectId (projectId empty for a project-less first-stage draft). */
    private final Map<String, Draft> drafts = new LinkedHashMap<String, Draft>();
    private final Map<String, Sms> sms = new HashMap<String, Sms>();
    private final Random random = new Random();
    private int nextRecordId = 1001;

    private HttpServer http;
    private ExecutorService executor;
    private Path fileDir;

    // ---------------------------------------------------------------- lifecycle

    private StubServer() {
    }

    /** Starts on the given port (0 = any free port) on all interfaces. */
    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            JsonObject seed = readSeed();
            s.fileDir = Files.createTempDirectory("newenergy-stub-files");
            s.seed(seed);
            s.http = HttpServer.create(new InetSocketAddress(port), 0);
            s.executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            s.http.setExecutor(s.executor);
            s.http.createContext("/", s::handle);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("StubServer could not start: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for Urls.BASEURL (system property newenergy.baseurl): no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        File[] files = fileDir.toFile().listFiles();
        if (files != null) for (File f : files) f.delete();
        fileDir.toFile().delete();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final StubServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("StubServer (newenergy backend stand-in) at " + s.baseUrl());
        for (User u : s.users.values())
            System.out.println("  user " + u.username + "/" + u.password + " role " + u.role + " (" + u.name + ", " + u.phone + ")");
    }

    // ---------------------------------------------------------------- seed

    /** seed.json: system property newenergy.seed, the class path beside this class, or stubs/server/. */
    private static JsonObject readSeed() throws IOException {
        List<File> candidates = new ArrayList<File>();
        String prop = System.getProperty("newenergy.seed");
        if (prop != null) candidates.add(new File(prop));
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in != null) {
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        }
        candidates.add(new File("stubs/server/seed.json"));
        try { // from target/test-classes (or any class folder) up to the project root
            File dir = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) candidates.add(new File(dir, "stubs/server/seed.json"));
        } catch (URISyntaxException | RuntimeException ignored) {
        }
        for (File f : candidates) {
            if (f.isFile()) {
                try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(r).getAsJsonObject();
                }
            }
        }
        throw new IOException("seed.json not found (tried " + candidates + ")");
    }

    private void seed(JsonObject seed) throws IOException {
        for (User u : GSON.fromJson(seed.get("users"), User[].class)) users.put(u.username, u);
        addPlaces(seed.getAsJsonArray("places"), "0");
        for (JsonElement f : seed.getAsJsonArray("files")) {
            String name = f.getAsString();
            byte[] bytes = name.endsWith(".png") || name.endsWith(".jpg") ? PNG
                    : name.endsWith(".pdf") ? "%PDF-1.4\n%stub\n1 0 obj<</Type/Catalog>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1)
                    : ("seed file " + name + "\n").getBytes(StandardCharsets.UTF_8);
            Files.write(fileDir.resolve(name), bytes);
        }
        JsonObject forms = seed.getAsJsonObject("forms");
        for (JsonElement e : seed.getAsJsonArray("projects")) {
            JsonObject o = e.getAsJsonObject();
            Project p = newProject(str(o, "id"), str(o, "number"), o.get("typeId").getAsInt(), str(o, "createTime"));
            p.username = str(o, "username");
            p.streetId = str(o, "streetId");
            for (JsonElement se : o.getAsJsonArray("stages")) {
                JsonObject st = se.getAsJsonObject();
                Kind k = kindById(str(st, "progressId"));
                User by = users.get(str(st, "by"));
                JsonObject fields = forms.has(k.progressId) ? forms.getAsJsonObject(k.progressId).deepCopy() : new JsonObject();
                if (k.first()) {
                    fields.addProperty("username", p.username);
                    if (k.typeId == 2) fields.addProperty("streetId", p.streetId);
                }
                if (st.has("fields")) for (Map.Entry<String, JsonElement> f : st.getAsJsonObject("fields").entrySet())
                    fields.add(f.getKey(), f.getValue());
                String time = str(st, "time");
                JsonObject rec = createRecord(k, p, by, fields, time);
                String status = str(st, "status");
                if (!"0".equals(status)) review(rec, p, k, status, str(st, "remark"), time);
                if (st.has("reminder")) rec.addProperty("reminder", str(st, "reminder"));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("drafts")) {
            JsonObject o = e.getAsJsonObject();
            Draft d = new Draft();
            d.owner = str(o, "owner");
            d.kind = kindById(str(o, "progressId"));
            d.project = blank(str(o, "projectId")) ? null : projects.get(str(o, "projectId"));
            d.fields = o.getAsJsonObject("fields");
            d.createDate = str(o, "createDate");
            drafts.put(draftKey(d.owner, d.kind, d.project), d);
        }
    }

    private void addPlaces(JsonArray list, String parentId) {
        if (list == null) return;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            Place p = new Place();
            p.id = str(o, "id");
            p.name = str(o, "name");
            p.parentId = parentId;
            places.put(p.id, p);
            addPlaces(o.getAsJsonArray("children"), p.id);
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(PREFIX + "/")) {
                serveStatic(ex, path);
                return;
            }
            String p = path.substring(PREFIX.length());
            if ("GET".equals(ex.getRequestMethod()) && p.startsWith("/files/")) {
                serveFile(ex, p.substring("/files/".length()));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            JsonObject answer;
            if (p.equals("/wx/uploadImg")) {
                answer = upload(ex, body);
            } else {
                JsonObject params = params(ex, body);
                synchronized (this) {
                    answer = route(p, params, ex);
                }
            }
            sendJson(ex, answer);
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, err(500, "服务器错误：" + e));
        } finally {
            ex.close();
        }
    }

    private JsonObject route(String p, JsonObject params, HttpExchange ex) {
        if (p.equals("/wx/app/login")) return login(params);
        if (p.startsWith("/sms/generate/0/")) return smsGenerate(p.substring("/sms/generate/0/".length()));
        if (p.equals("/wx/resetPassword")) return resetPassword(params);
        if (p.equals("/app/version/isUpdate")) return ok("已是最新版本", JsonNull.INSTANCE);

        String token = ex.getRequestHeaders().getFirst("token");
        if (blank(token)) token = str(params, "token");
        User user = token == null ? null : tokens.get(token);
        if (user == null) return err(106, "登录已失效，请重新登录");

        String[] seg = p.substring(1).split("/");
        if (seg.length < 2 || !seg[0].equals("wx")) return err(404, "接口不存在：" + p);
        if (p.equals("/wx/userInfo")) return ok("ok", userJson(user));
        if (p.equals("/wx/project/list")) return projectList(params);
        if (p.startsWith("/wx/project/info")) return projectInfo(seg.length > 3 ? seg[3] : str(params, "id"));
        if (p.startsWith("/wx/project/formList")) return formList(user, seg.length > 3 ? seg[3] : str(params, "typeId"));
        if (p.equals("/wx/project/formDelete")) return formDelete(user, params);
        if (p.equals("/wx/place/provinceList")) return ok("ok", placeChildren("0"));
        if (p.startsWith("/wx/place/placeList")) return ok("ok", placeChildren(seg.length > 3 ? seg[3] : str(params, "id")));

        Kind kind = kindByPath(seg[1]);
        if (kind == null || seg.length < 3) return err(404, "接口不存在：" + p);
        String action = seg[2];
        if (action.equals("info") && seg.length > 3 && seg[3].equals("temporarily")) {
            if (seg.length > 4) { // projectInstall: info/temporarily/{progressId}/{number}/{typeId}
                params.addProperty("progressId", seg[4]);
                if (seg.length > 5) params.addProperty("number", seg[5]);
            }
            return draftInfo(user, kind, params);
        }
        if (action.equals("info")) return recordInfo(kind, seg.length > 3 ? seg[3] : str(params, "id"));
        if (action.equals("temporarilySave")) return draftSave(user, kind, params);
        if (action.equals("save")) return save(user, kind, params);
        if (action.equals("update")) return update(user, kind, params);
        if (action.equals("reminder")) return reminder(kind, seg.length > 3 ? seg[3] : str(params, "projectId"));
        if (action.equals("v1") && seg.length > 3 && seg[3].equals("check")) return check(user, kind, params);
        return err(404, "接口不存在：" + p);
    }

    /** Query string, then the body: a JSON object, or else a urlencoded form. */
    private static JsonObject params(HttpExchange ex, byte[] body) {
        JsonObject o = new JsonObject();
        formDecode(ex.getRequestURI().getRawQuery(), o);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet())
                o.add(e.getKey(), e.getValue());
        } else {
            formDecode(text, o);
        }
        return o;
    }

    private static void formDecode(String s, JsonObject into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.addProperty(k, v);
            } catch (IOException | IllegalArgumentException ignored) {
            }
        }
    }

    /** Exactly one JSON object, no trailing newline; seeded "{base}" URLs get this request's host. */
    private void sendJson(HttpExchange ex, JsonObject answer) throws IOException {
        String text = GSON.toJson(answer).replace("{base}", requestBase(ex));
        send(ex, 200, "application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.close();
        }
    }

    /** The base URL as the client addressed it (so an emulator's 10.0.2.2 works too). */
    private String requestBase(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null ? baseUrl() : "http://" + host + PREFIX;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static JsonObject err(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    /** A string value, or null when absent or JSON null (numbers come back as their text). */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Empty, or the literal "null" a client writes for a missing path segment. */
    static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    // ---------------------------------------------------------------- account

    private JsonObject login(JsonObject params) {
        String username = str(params, "username"), password = str(params, "password");
        if (blank(username) || password == null) return err(1, "请输入账号和密码");
        User u = users.get(username.trim());
        if (u == null) return err(1, "账号不存在");
        if (!u.password.equals(password)) return err(1, "密码错误");
        if (u.token != null) tokens.remove(u.token); // the old device now gets 106
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u);
        JsonObject data = new JsonObject();
        data.addProperty("token", u.token);
        data.addProperty("userRole", u.role);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "登录成功");
        o.addProperty("token", u.token);
        o.addProperty("userRole", u.role);
        o.add("data", data);
        return o;
    }

    private JsonObject smsGenerate(String phone) {
        if (!phone.matches("1\\d{10}")) return err(1, "手机号格式不正确");
        boolean known = false;
        for (User u : users.values()) known |= phone.equals(u.phone);
        if (!known) return err(1, "该手机号未绑定账号");
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1000000));
        s.expires = System.currentTimeMillis() + 10 * 60 * 1000L;
        sms.put(phone, s);
        System.out.println("[StubServer] SMS code for " + phone + ": " + s.code);
        return ok("验证码已发送", JsonNull.INSTANCE);
    }

    private JsonObject resetPassword(JsonObject params) {
        String username = str(params, "username"), phone = str(params, "phone");
        String code = str(params, "code"), newPw = str(params, "newPw");
        User u = blank(username) ? null : users.get(username.trim());
        if (u == null) return err(1, "账号不存在");
        if (phone == null || !phone.equals(u.phone)) return err(1, "手机号与账号不匹配");
        Sms s = sms.get(phone);
        if (s == null || code == null || !s.code.equals(code.trim()) || s.expires < System.currentTimeMillis())
            return err(1, "验证码错误或已过期");
        if (blank(newPw)) return err(1, "新密码不能为空");
        u.password = newPw;
        sms.remove(phone);
        if (u.token != null) tokens.remove(u.token);
        u.token = null;
        return ok("重置密码成功", JsonNull.INSTANCE);
    }

    private static JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("username", u.username);
        o.addProperty("name", u.name);
        o.addProperty("dealerName", u.dealerName);
        o.addProperty("userImg", u.userImg);
        o.addProperty("phone", u.phone);
        o.addProperty("userRole", u.role);
        return o;
    }

    // ---------------------------------------------------------------- places

    private JsonArray placeChildren(String parentId) {
        JsonArray a = new JsonArray();
        for (Place p : places.values()) {
            if (p.parentId.equals(parentId)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", p.id);
                o.addProperty("name", p.name);
                a.add(o);
            }
        }
        return a;
    }

    /** Province, city, area, street of a street id (shorter if the id is not a leaf). */
    private List<Place> chain(String placeId) {
        List<Place> out = new ArrayList<Place>();
        for (Place p = placeId == null ? null : places.get(placeId); p != null; p = places.get(p.parentId)) out.add(0, p);
        return out;
    }

    private static final String[] LEVELS = {"province", "city", "area", "street"};

    private void addPlaceFields(JsonObject o, String streetId, boolean ids, boolean names) {
        List<Place> c = chain(streetId);
        for (int i = 0; i < LEVELS.length; i++) {
            Place p = i < c.size() ? c.get(i) : null;
            if (ids) o.addProperty(LEVELS[i] + "Id", p == null ? "" : p.id);
            if (names) o.addProperty(LEVELS[i] + "Name", p == null ? "" : p.name);
        }
    }

    // ---------------------------------------------------------------- projects

    private Project newProject(String id, String number, int typeId, String time) {
        Project p = new Project();
        p.id = id != null ? id : String.valueOf(maxProjectId() + 1);
        p.number = number != null ? number : nextNumber();
        p.typeId = typeId;
        p.createTime = time;
        p.lastOperTime = time;
        for (Kind k : flow(typeId)) p.rows.put(k.progressId, new Row());
        projects.put(p.id, p);
        return p;
    }

    private int maxProjectId() {
        int max = 0;
        for (String id : projects.keySet()) {
            try { max = Math.max(max, Integer.parseInt(id)); } catch (NumberFormatException ignored) { }
        }
        return max;
    }

    /** "PV" + year + four digits, after the highest number of this year. */
    private String nextNumber() {
        String year = new SimpleDateFormat("yyyy", Locale.US).format(new Date());
        int max = 0;
        for (Project p : projects.values()) {
            if (p.number.startsWith("PV" + year)) {
                try { max = Math.max(max, Integer.parseInt(p.number.substring(6))); } catch (NumberFormatException ignored) { }
            }
        }
        return String.format("PV%s%04d", year, max + 1);
    }

    private Project findProject(String projectId, String number) {
        if (!blank(projectId) && projects.containsKey(projectId)) return projects.get(projectId);
        if (!blank(number)) for (Project p : projects.values()) if (p.number.equals(number.trim())) return p;
        return null;
    }

    private static boolean completed(Project p) {
        List<Kind> f = flow(p.typeId);
        return p.rows.get(f.get(f.size() - 1).progressId).status == 1;
    }

    /** 0 审核中, 1 已通过, 2 已驳回 (of the last row acted on), 3 已完成. */
    private static int status(Project p) {
        if (completed(p)) return 3;
        Row r = p.lastProgressId == null ? null : p.rows.get(p.lastProgressId);
        return r == null || r.status < 0 ? 0 : r.status;
    }

    private JsonObject projectJson(Project p) {
        JsonObject o = new JsonObject();
        Kind current = kindById(p.lastProgressId != null ? p.lastProgressId : flow(p.typeId).get(0).progressId);
        o.addProperty("id", p.id);
        o.addProperty("number", p.number);
        o.addProperty("username", p.username);
        o.addProperty("managerName", p.managerName);
        o.addProperty("typeId", p.typeId);
        o.addProperty("state", completed(p) ? "1" : "0");
        o.addProperty("status", status(p));
        o.addProperty("progressId", current.progressId);
        o.addProperty("progressName", current.name);
        o.addProperty("lastOperTime", p.lastOperTime);
        o.addProperty("createTime", p.createTime);
        o.addProperty("remark", p.remark);
        addPlaceFields(o, p.streetId, true, true);
        return o;
    }

    private JsonObject projectList(JsonObject q) {
        String keyword = str(q, "keyword");
        int type = intParam(q, "type", 2), page = Math.max(1, intParam(q, "page", 1));
        int size = Math.max(1, intParam(q, "size", 10)), sortType = intParam(q, "sortType", 0);
        Integer status = blank(str(q, "status")) ? null : intParam(q, "status", -1);
        String progressId = str(q, "progressId");
        List<Project> hits = new ArrayList<Project>();
        for (Project p : projects.values()) {
            if (type == 0 && completed(p) || type == 1 && !completed(p)) continue;
            if (status != null && status(p) != status) continue;
            if (!blank(keyword) && !(p.number.contains(keyword.trim()) || p.username.contains(keyword.trim())
                    || p.managerName.contains(keyword.trim()))) continue;
            if (!blank(progressId) && !progressId.equals(p.lastProgressId)) continue;
            JsonObject placeIds = new JsonObject();
            addPlaceFields(placeIds, p.streetId, true, false);
            boolean placeOk = true;
            for (String level : LEVELS) {
                String want = str(q, level + "Id");
                if (!blank(want) && !want.equals(str(placeIds, level + "Id"))) placeOk = false;
            }
            if (placeOk) hits.add(p);
        }
        Comparator<Project> byNumber = new Comparator<Project>() {
            public int compare(Project a, Project b) { return a.number.compareTo(b.number); }
        };
        if (sortType == 1) Collections.sort(hits, byNumber);
        else if (sortType == 2) Collections.sort(hits, Collections.reverseOrder(byNumber));
        else Collections.sort(hits, new Comparator<Project>() { // newest activity first
            public int compare(Project a, Project b) {
                int c = b.lastOperTime.compareTo(a.lastOperTime); // seconds: the newer project wins a tie
                return c != 0 ? c : Integer.parseInt(b.id) - Integer.parseInt(a.id);
            }
        });
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) list.add(projectJson(hits.get(i)));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", hits.size());
        data.addProperty("page", page);
        data.addProperty("size", size);
        return ok("ok", data);
    }

    private static int intParam(JsonObject o, String key, int def) {
        String s = str(o, key);
        if (blank(s)) return def;
        try { return (int) Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    private JsonObject projectInfo(String id) {
        Project p = blank(id) ? null : projects.get(id);
        if (p == null) return err(1, "项目不存在");
        JsonObject o = projectJson(p);
        JsonArray rows = new JsonArray();
        for (Kind k : flow(p.typeId)) {
            Row r = p.rows.get(k.progressId);
            JsonObject ro = new JsonObject();
            ro.addProperty("id", r.recordId);
            ro.addProperty("name", k.name);
            ro.addProperty("managerName", r.managerName);
            ro.addProperty("status", r.status);
            ro.addProperty("progressId", k.progressId);
            JsonObject rec = records.get(r.recordId);
            ro.addProperty("updateTime", rec == null ? "" : str(rec, "updateTime"));
            rows.add(ro);
        }
        o.add("projectProgressList", rows);
        return ok("ok", o);
    }

    // ---------------------------------------------------------------- form records

    /** The request's form fields: everything except the keys the server owns. */
    private static JsonObject formFields(JsonObject params) {
        JsonObject f = new JsonObject();
        for (Map.Entry<String, JsonElement> e : params.entrySet())
            if (!CONTROL.contains(e.getKey())) f.add(e.getKey(), e.getValue());
        return f;
    }

    private JsonObject createRecord(Kind k, Project p, User by, JsonObject fields, String time) {
        JsonObject rec = fields.deepCopy();
        String id = String.valueOf(nextRecordId++);
        rec.addProperty("id", id);
        rec.addProperty("projectId", p.id);
        rec.addProperty("progressId", k.progressId);
        rec.addProperty("typeId", k.typeId);
        rec.addProperty("status", "0");
        rec.addProperty("reminder", "0");
        rec.addProperty("managerName", by.name);
        rec.addProperty("createTime", time);
        rec.addProperty("updateTime", time);
        rec.addProperty("remark", "");
        records.put(id, rec);
        Row row = p.rows.get(k.progressId);
        row.status = 0;
        row.recordId = id;
        row.managerName = by.name;
        if (k.first()) {
            p.managerName = by.name;
            takeFirstStageFields(p, fields);
        }
        touch(p, k, time, "");
        return rec;
    }

    /** The first stage names the customer (and, for construction, the street). */
    private static void takeFirstStageFields(Project p, JsonObject fields) {
        if (!blank(str(fields, "username"))) p.username = str(fields, "username");
        if (!blank(str(fields, "streetId"))) p.streetId = str(fields, "streetId");
    }

    private static void touch(Project p, Kind k, String time, String remark) {
        p.lastProgressId = k.progressId;
        p.lastOperTime = time;
        p.remark = remark == null ? "" : remark;
    }

    private void review(JsonObject rec, Project p, Kind k, String status, String remark, String time) {
        rec.addProperty("status", status);
        rec.addProperty("remark", remark == null ? "" : remark);
        rec.addProperty("updateTime", time);
        p.rows.get(k.progressId).status = Integer.parseInt(status);
        touch(p, k, time, remark);
    }

    private JsonObject recordJson(JsonObject rec) {
        JsonObject o = rec.deepCopy();
        Project p = projects.get(str(rec, "projectId"));
        o.addProperty("number", p == null ? "" : p.number);
        if (o.has("streetId")) addPlaceFields(o, str(o, "streetId"), false, true);
        return o;
    }

    private JsonObject recordInfo(Kind k, String id) {
        JsonObject rec = blank(id) ? null : records.get(id);
        if (rec == null || !k.progressId.equals(str(rec, "progressId"))) return err(1, "表单不存在");
        return ok("ok", recordJson(rec));
    }

    private JsonObject save(User u, Kind k, JsonObject params) {
        if (!"0".equals(u.role)) return err(1, "管理员不可新增");
        String projectId = str(params, "projectId"), number = str(params, "number");
        Project p = findProject(projectId, number);
        if (p == null && (!blank(projectId) || !blank(number))) return err(1, "项目不存在");
        if (p == null && !k.first()) return err(1, "缺少项目");
        if (p != null) {
            if (p.typeId != k.typeId) return err(1, "项目类型与表单不符");
            Row first = p.rows.get(flow(p.typeId).get(0).progressId);
            if (!k.first() && first.status != 1) return err(1, "第一阶段尚未审核通过");
            JsonObject old = records.get(p.rows.get(k.progressId).recordId);
            if (old != null && "0".equals(str(old, "status"))) return err(1, "该阶段已提交，正在审核中");
            if (old != null && "1".equals(str(old, "status"))) return err(1, "该阶段已审核通过");
        } else {
            p = newProject(null, null, k.typeId, now());
            drafts.remove(draftKey(u.username, k, null)); // the project-less draft became this project
        }
        JsonObject rec = createRecord(k, p, u, formFields(params), now());
        drafts.remove(draftKey(u.username, k, p));
        JsonObject data = new JsonObject();
        data.addProperty("id", str(rec, "id"));
        data.addProperty("projectId", p.id);
        data.addProperty("number", p.number);
        return ok("提交成功", data);
    }

    private JsonObject update(User u, Kind k, JsonObject params) {
        if (!"0".equals(u.role)) return err(1, "管理员不可修改");
        String id = str(params, "id");
        JsonObject rec = blank(id) ? null : records.get(id);
        if (rec == null || !k.progressId.equals(str(rec, "progressId"))) return err(1, "表单不存在");
        if (!"2".equals(str(rec, "status"))) return err(1, "只有被驳回的表单可以重新提交");
        Project p = projects.get(str(rec, "projectId"));
        JsonObject fields = formFields(params);
        for (Iterator<Map.Entry<String, JsonElement>> it = rec.entrySet().iterator(); it.hasNext(); )
            if (!CONTROL.contains(it.next().getKey())) it.remove();
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) rec.add(e.getKey(), e.getValue());
        String time = now();
        rec.addProperty("status", "0");
        rec.addProperty("reminder", "0");
        rec.addProperty("remark", "");
        rec.addProperty("managerName", u.name);
        rec.addProperty("updateTime", time);
        Row row = p.rows.get(k.progressId);
        row.status = 0;
        row.managerName = u.name;
        if (k.first()) takeFirstStageFields(p, fields);
        touch(p, k, time, "");
        drafts.remove(draftKey(u.username, k, p));
        return ok("重新提交成功", JsonNull.INSTANCE);
    }

    private JsonObject reminder(Kind k, String projectId) {
        Project p = blank(projectId) ? null : projects.get(projectId);
        Row row = p == null ? null : p.rows.get(k.progressId);
        if (row == null) return err(1, "项目不存在");
        JsonObject rec = records.get(row.recordId);
        if (rec == null || !"0".equals(str(rec, "status"))) return err(1, "当前没有待审核的表单");
        rec.addProperty("reminder", "1");
        System.out.println("[StubServer] reminder: project " + p.number + " stage " + k.name);
        return ok("已催单", JsonNull.INSTANCE);
    }

    private JsonObject check(User u, Kind k, JsonObject params) {
        if ("0".equals(u.role)) return err(1, "无审核权限");
        String id = str(params, "id"), status = str(params, "status"), remark = str(params, "remark");
        JsonObject rec = blank(id) ? null : records.get(id);
        if (rec == null || !k.progressId.equals(str(rec, "progressId"))) return err(1, "表单不存在");
        if (!"0".equals(str(rec, "status"))) return err(1, "该表单不在待审核状态");
        if (!"1".equals(status) && !"2".equals(status)) return err(1, "审核结果无效");
        if ("2".equals(status) && blank(remark)) return err(1, "请填写驳回原因");
        review(rec, projects.get(str(rec, "projectId")), k, status, remark, now());
        rec.addProperty("checkName", u.name);
        return ok("已完成审核", JsonNull.INSTANCE);
    }

    // ---------------------------------------------------------------- drafts

    private static String draftKey(String owner, Kind k, Project p) {
        return owner + "|" + k.progressId + "|" + (p == null ? "" : p.id);
    }

    private JsonObject draftSave(User u, Kind k, JsonObject params) {
        if (!"0".equals(u.role)) return err(1, "管理员不可新增");
        String projectId = str(params, "projectId"), number = str(params, "number");
        Project p = findProject(projectId, number);
        if (p == null && (!blank(projectId) || !blank(number))) return err(1, "项目不存在");
        if (p == null && !k.first()) return err(1, "缺少项目");
        if (p != null && p.typeId != k.typeId) return err(1, "项目类型与表单不符");
        Draft d = new Draft();
        d.owner = u.username;
        d.kind = k;
        d.project = p;
        d.fields = formFields(params);
        d.createDate = now();
        drafts.remove(draftKey(u.username, k, p)); // re-insert: newest last
        drafts.put(draftKey(u.username, k, p), d);
        return ok("保存草稿成功", JsonNull.INSTANCE);
    }

    private Draft findDraft(User u, Kind k, JsonObject params) {
        Project p = findProject(str(params, "projectId"), str(params, "number"));
        return drafts.get(draftKey(u.username, k, p));
    }

    private JsonObject draftInfo(User u, Kind k, JsonObject params) {
        Draft d = findDraft(u, k, params);
        if (d == null) return err(1, "存稿不存在");
        JsonObject o = d.fields.deepCopy();
        o.addProperty("projectId", d.project == null ? "" : d.project.id);
        o.addProperty("number", d.project == null ? "" : d.project.number);
        o.addProperty("progressId", k.progressId);
        o.addProperty("typeId", k.typeId);
        o.addProperty("createDate", d.createDate);
        if (o.has("streetId")) addPlaceFields(o, str(o, "streetId"), false, true);
        return ok("ok", o);
    }

    private JsonObject formList(User u, String typeId) {
        JsonArray groups = new JsonArray();
        for (Kind k : KINDS) {
            if (!String.valueOf(k.typeId).equals(typeId)) continue;
            JsonArray items = new JsonArray();
            List<Draft> mine = new ArrayList<Draft>();
            for (Draft d : drafts.values()) if (d.owner.equals(u.username) && d.kind == k) mine.add(d);
            Collections.reverse(mine); // newest first
            for (Draft d : mine) {
                JsonObject it = new JsonObject();
                it.addProperty("projectId", d.project == null ? "" : d.project.id);
                it.addProperty("progressId", k.progressId);
                it.addProperty("typeId", String.valueOf(k.typeId));
                it.addProperty("number", d.project == null ? "" : d.project.number);
                String name = str(d.fields, "username");
                it.addProperty("username", !blank(name) ? name : d.project == null ? "" : d.project.username);
                it.addProperty("createDate", d.createDate);
                it.addProperty("progressName", k.name);
                items.add(it);
            }
            if (items.size() == 0) continue;
            JsonObject g = new JsonObject();
            g.addProperty("progressName", k.name);
            g.add("progressFormList", items);
            groups.add(g);
        }
        return ok("ok", groups);
    }

    private JsonObject formDelete(User u, JsonObject params) {
        Kind k = kindById(String.valueOf(str(params, "progressId")));
        Draft d = k == null ? null : findDraft(u, k, params);
        if (d == null) return err(1, "存稿不存在");
        drafts.remove(draftKey(u.username, k, d.project));
        return ok("删除成功", JsonNull.INSTANCE);
    }

    // ---------------------------------------------------------------- files

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** multipart/form-data with a "file" part; keeps it under a new name with its lower-case extension. */
    private JsonObject upload(HttpExchange ex, byte[] body) throws IOException {
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = BOUNDARY.matcher(ct == null ? "" : ct);
        if (!bm.find()) return err(1, "请以 multipart/form-data 上传");
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int pos = indexOf(all, delim, 0); pos >= 0; ) {
            int start = pos + delim.length + 2; // past the delimiter and its CRLF (or "--")
            int next = indexOf(all, delim, start);
            int headEnd = next < 0 ? -1 : indexOf(all, blankLine, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String headers = new String(all, start, headEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"file\"")) {
                Matcher fm = FILENAME.matcher(headers);
                String original = fm.find() ? fm.group(1) : "";
                String ext = original.contains(".") ? original.substring(original.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
                if (!ext.matches("[a-z0-9]{1,8}")) ext = headers.toLowerCase(Locale.ROOT).contains("image/png") ? "png" : "jpg";
                String name = UUID.randomUUID().toString().replace("-", "").substring(0, 16) + "." + ext;
                Files.write(fileDir.resolve(name), Arrays.copyOfRange(all, headEnd + 4, next));
                String url = requestBase(ex) + "/files/" + name;
                System.out.println("[StubServer] upload " + original + " -> " + url);
                return ok("上传成功", new JsonPrimitive(url));
            }
            pos = next;
        }
        return err(1, "没有收到文件");
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path f = fileDir.resolve(name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, contentType(name), Files.readAllBytes(f));
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (ext.equals("png")) return "image/png";
        if (ext.equals("jpg") || ext.equals("jpeg")) return "image/jpeg";
        if (ext.equals("pdf")) return "application/pdf";
        if (ext.equals("doc")) return "application/msword";
        if (ext.equals("docx")) return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        if (ext.equals("xls")) return "application/vnd.ms-excel";
        if (ext.equals("xlsx")) return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        return "application/octet-stream";
    }

    /** The two static pages outside /pv: the user agreement and the build-guide images. */
    private void serveStatic(HttpExchange ex, String path) throws IOException {
        if (path.equals("/admin/html/agreement.html")) {
            String html = "<html><head><meta charset=\"utf-8\"><title>用户协议</title></head>"
                    + "<body><h3>用户协议</h3><p>本页由本机测试服务器提供。</p></body></html>";
            send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("/iot-pv/2021/05/[0-7]\\.png")) {
            send(ex, 200, "image/png", PNG);
        } else {
            send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }
}
