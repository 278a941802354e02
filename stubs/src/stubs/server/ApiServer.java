/*
 * Stand-in for the app's API server, which can't be had here. A small working replacement on
 * 127.0.0.1: every endpoint the app calls, state in memory seeded from stubs/server-data.json.
 * It checks each request's sessionKey (MD5 of the endpoint's parameter string, built as the app
 * builds it, plus "&key=" and the sign key), issues tokens at login and answers 422 to a token it
 * doesn't know. SMS codes can't be sent: tea/sendCode prints the code and keeps it.
 *
 * Start: mvn -B compile exec:java -Dexec.args=8080
 * and point the app at it with -Dzyforteacher.api=http://127.0.0.1:8080/zhuoyue/api/
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class ApiServer {
    public static final String API = "/zhuoyue/api/";
    public static final Path DATA = Paths.get("stubs", "server-data.json");
    public static final Path FILES = Paths.get("stubs", "files");

    /** The parameters each endpoint signs, in the app's order; "token=teacherToken" signs a renamed one. */
    private static final Map<String, String[]> SIGNED = new HashMap<>();
    static {
        SIGNED.put("tea/login", new String[]{"password", "phone"});
        SIGNED.put("tea/courseDetail", new String[]{"course_id", "teacherToken"});
        SIGNED.put("tea/sendCode", new String[]{"phone"});
        SIGNED.put("tea/checkCode", new String[]{"phone", "smsCode"});
        SIGNED.put("feedBack", new String[]{"content", "teacherToken"});
        SIGNED.put("tea/teacherCourseList", new String[]{"teacherToken", "pageNum", "pageSize"});
        SIGNED.put("tea/replyDetails", new String[]{"question_id", "teacherToken"});
        SIGNED.put("tea/qaList", new String[]{"teacherToken", "pageNum", "pageSize", "type"});
        SIGNED.put("tea/replyCommit", new String[]{"teacherToken", "question_id", "student_id", "content"});
        SIGNED.put("checkVersion", new String[]{"type", "version"});
        SIGNED.put("tea/forgetPassword", new String[]{"newPassword", "phone"});
        SIGNED.put("tea/sysMsgList", new String[]{"teacherToken", "pageNum", "pageSize"});
        SIGNED.put("tea/teacherHome", new String[]{"teacherToken"});
        SIGNED.put("tea/logout", new String[]{"token=teacherToken"});
        SIGNED.put("tea/modifyPassword", new String[]{"teacherToken", "oldPassword", "newPassword"});
        SIGNED.put("tea/modifyPhone", new String[]{"teacherToken", "phone", "smsCode"});
    }

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final String signKey;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final HttpServer http;

    public ApiServer(int port, String signKey) throws IOException {
        this.data = gson.fromJson(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8), JsonObject.class);
        this.signKey = signKey != null ? signKey : data.get("signKey").getAsString();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, null);
        server.start();
        System.out.println("API stand-in on http://127.0.0.1:" + server.port() + API);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The SMS code last "sent" to a phone (what the teacher would read on the phone). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                Path file = FILES.resolve(path.substring("/files/".length())).normalize();
                if (!file.startsWith(FILES) || !Files.isRegularFile(file)) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(file));
                }
                return;
            }
            Map<String, String> p = params(ex);
            JsonObject answer;
            synchronized (this) {
                answer = answer(path.startsWith(API) ? path.substring(API.length()) : path, p);
            }
            // Addresses in the data name this server as {host}.
            String json = gson.toJson(answer).replace("{host}", ex.getRequestHeaders().getFirst("Host"));
            send(ex, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json;charset=utf-8", gson.toJson(result(500, "服务器异常")).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String endpoint, Map<String, String> p) {
        String[] signed = SIGNED.get(endpoint);
        if (signed == null) {
            return result(404, "没有该接口");
        }
        if (!signatureOk(signed, p)) {
            return result(0, "签名验证失败");
        }
        JsonObject teacher = null;
        if (p.containsKey("teacherToken")) {
            teacher = tokens.get(p.get("teacherToken"));
            if (teacher == null) {
                return result(422, "该设备登录失效，请重新登录");
            }
        }
        switch (endpoint) {
            case "tea/login":
                return login(p.get("phone"), p.get("password"));
            case "tea/teacherCourseList":
                return courseList(teacher, num(p, "pageNum"), num(p, "pageSize"));
            case "tea/courseDetail":
                return courseDetail(teacher, num(p, "course_id"));
            case "tea/teacherHome":
                return teacherHome(teacher);
            case "tea/qaList":
                return qaList(teacher, num(p, "pageNum"), num(p, "pageSize"), num(p, "type"));
            case "tea/replyDetails":
                return replyDetails(teacher, num(p, "question_id"));
            case "tea/replyCommit":
                return replyCommit(teacher, num(p, "question_id"), num(p, "student_id"), p.get("content"));
            case "tea/sysMsgList":
                return sysMsgList(teacher, num(p, "pageNum"), num(p, "pageSize"));
            case "tea/logout":
                tokens.remove(p.get("teacherToken"));
                return result(1, "已退出登录");
            case "tea/modifyPassword":
                if (!teacher.get("password").getAsString().equals(p.get("oldPassword"))) {
                    return result(0, "原密码错误");
                }
                teacher.addProperty("password", p.get("newPassword"));
                return result(1, "修改成功");
            case "tea/sendCode":
                String code = String.format("%06d", new Random().nextInt(1000000));
                smsCodes.put(p.get("phone"), code);
                System.out.println("[sms] code for " + p.get("phone") + ": " + code);
                return result(1, "验证码已发送");
            case "tea/checkCode":
                return codeOk(p) ? result(1, "验证码正确") : result(0, "验证码错误");
            case "tea/forgetPassword":
                return forgetPassword(p);
            case "tea/modifyPhone":
                return modifyPhone(teacher, p);
            case "feedBack":
                JsonObject fb = new JsonObject();
                fb.add("teacher_id", teacher.get("teacher_id"));
                fb.addProperty("content", p.get("content"));
                feedback.add(fb);
                return result(1, "反馈成功");
            default: // checkVersion
                int latest = data.get("latestVersion").getAsInt();
                if (num(p, "version") >= latest) {
                    return result(0, "已是最新版本");
                }
                JsonObject r = result(1, "有新版本");
                r.addProperty("version", latest);
                r.addProperty("url", "http://{host}/files/zyForTeacher.apk");
                return r;
        }
    }

    private JsonObject login(String phone, String password) {
        for (JsonObject t : rows("teachers")) {
            if (t.get("phone").getAsString().equals(phone) && t.get("password").getAsString().equals(password)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, t);
                JsonObject info = new JsonObject();
                info.addProperty("teacherId", t.get("teacher_id").getAsString());
                info.add("name", t.get("name"));
                info.add("teacherNickName", t.get("nick_name"));
                info.add("imgUrl", t.get("img_url"));
                JsonObject r = result(1, "登录成功");
                r.addProperty("token", token);
                r.add("info", info);
                return r;
            }
        }
        return result(2, "账号或者密码错误");
    }

    private JsonObject courseList(JsonObject teacher, int pageNum, int pageSize) {
        List<JsonObject> courses = coursesOf(teacher);
        JsonObject r = result(1, "成功");
        r.addProperty("pv_count", sum(courses, "watch_count"));
        r.addProperty("assist_count", sum(courses, "assist_count"));
        r.addProperty("collection_count", sum(courses, "couCollCount"));
        r.add("courseList", page(courses, pageNum, pageSize));
        return r;
    }

    private JsonObject courseDetail(JsonObject teacher, int courseId) {
        JsonObject course = find(coursesOf(teacher), "course_id", courseId);
        if (course == null) {
            return result(0, "没有该课程");
        }
        JsonObject all = new JsonObject();
        all.add("course", course);
        all.add("videoList", toArray(where(rows("videos"), "course_id", courseId)));
        JsonArray qa = new JsonArray();
        for (JsonObject q : where(rows("questions"), "course_id", courseId)) {
            qa.add(quesAndAns(q));
        }
        all.add("qaInfo", qa);
        JsonObject r = result(1, "成功");
        r.add("allInfo", all);
        return r;
    }

    private JsonObject teacherHome(JsonObject teacher) {
        List<JsonObject> courses = coursesOf(teacher);
        int answered = 0;
        List<JsonObject> questions = questionsOf(teacher);
        for (JsonObject q : questions) {
            answered += teacherAnswer(q) != null ? 1 : 0;
        }
        JsonObject info = new JsonObject();
        info.addProperty("pvCount", sum(courses, "watch_count"));
        info.addProperty("collCount", sum(courses, "couCollCount"));
        info.addProperty("assistCount", sum(courses, "assist_count"));
        info.addProperty("answeredSum", answered);
        info.addProperty("unAnsweredSum", questions.size() - answered);
        JsonObject r = result(1, "成功");
        r.add("info", info);
        return r;
    }

    /** type 1 all, 2 answered, 3 unanswered; newest first. */
    private JsonObject qaList(JsonObject teacher, int pageNum, int pageSize, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : questionsOf(teacher)) {
            if (type == 1 || (type == 2) == (teacherAnswer(q) != null)) {
                list.add(quesAndAns(q));
            }
        }
        list.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
        JsonObject r = result(1, "成功");
        r.add("info", page(list, pageNum, pageSize));
        return r;
    }

    private JsonObject replyDetails(JsonObject teacher, int questionId) {
        JsonObject q = find(questionsOf(teacher), "question_id", questionId);
        if (q == null) {
            return result(0, "没有该问题");
        }
        JsonObject student = find(rows("students"), "student_id", q.get("student_id").getAsInt());
        JsonObject info = new JsonObject();
        info.add("course", find(rows("courses"), "course_id", q.get("course_id").getAsInt()));
        info.add("answerList", toArray(where(rows("answers"), "question_id", questionId)));
        info.add("nick_name", student.get("nick_name"));
        info.add("avatar", student.get("avatar"));
        info.add("student_id", q.get("student_id"));
        info.add("create_time", q.get("create_time"));
        info.add("context", q.get("context"));
        JsonObject r = result(1, "成功");
        r.add("info", info);
        return r;
    }

    private JsonObject replyCommit(JsonObject teacher, int questionId, int studentId, String content) {
        JsonObject q = find(questionsOf(teacher), "question_id", questionId);
        if (q == null || q.get("student_id").getAsInt() != studentId) {
            return result(0, "没有该问题");
        }
        if (content == null || content.trim().isEmpty()) {
            return result(0, "回复内容不能为空");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", rows("answers").size() + 1);
        a.addProperty("question_id", questionId);
        a.add("reply_id", teacher.get("teacher_id"));
        a.addProperty("by_reply_id", studentId);
        a.addProperty("flag", 1);
        a.addProperty("context", content);
        a.addProperty("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        data.getAsJsonArray("answers").add(a);
        return result(1, "回复成功");
    }

    private JsonObject sysMsgList(JsonObject teacher, int pageNum, int pageSize) {
        List<JsonObject> list = where(rows("messages"), "receive_id", teacher.get("teacher_id").getAsInt());
        list.sort((a, b) -> b.get("send_time").getAsString().compareTo(a.get("send_time").getAsString()));
        JsonObject r = result(1, "成功");
        r.add("sysMsgList", page(list, pageNum, pageSize));
        return r;
    }

    private JsonObject forgetPassword(Map<String, String> p) {
        if (!codeOk(p)) {
            return result(0, "验证码错误");
        }
        JsonObject teacher = find(rows("teachers"), "phone", p.get("phone"));
        if (teacher == null) {
            return result(0, "该手机号未注册");
        }
        teacher.addProperty("password", p.get("newPassword"));
        smsCodes.remove(p.get("phone"));
        return result(1, "密码已重置");
    }

    private JsonObject modifyPhone(JsonObject teacher, Map<String, String> p) {
        if (!codeOk(p)) {
            return result(0, "验证码错误");
        }
        if (find(rows("teachers"), "phone", p.get("phone")) != null) {
            return result(0, "该手机号已被使用");
        }
        teacher.addProperty("phone", p.get("phone"));
        smsCodes.remove(p.get("phone"));
        return result(1, "修改成功");
    }

    private boolean codeOk(Map<String, String> p) {
        String code = smsCodes.get(p.get("phone"));
        return code != null && code.equals(p.get("smsCode"));
    }

    private JsonObject quesAndAns(JsonObject q) {
        JsonObject student = find(rows("students"), "student_id", q.get("student_id").getAsInt());
        JsonObject course = find(rows("courses"), "course_id", q.get("course_id").getAsInt());
        JsonObject r = q.deepCopy();
        r.add("nick_name", student.get("nick_name"));
        r.add("avatar", student.get("avatar"));
        r.add("course_name", course.get("course_name"));
        r.add("answer", teacherAnswer(q));
        return r;
    }

    /** The teacher's latest answer to a question (flag 1), or null while it is unanswered. */
    private JsonElement teacherAnswer(JsonObject q) {
        JsonElement answer = null;
        for (JsonObject a : where(rows("answers"), "question_id", q.get("question_id").getAsInt())) {
            if (a.get("flag").getAsInt() == 1) {
                answer = a.get("context");
            }
        }
        return answer;
    }

    private List<JsonObject> coursesOf(JsonObject teacher) {
        return where(rows("courses"), "teacher_id", teacher.get("teacher_id").getAsInt());
    }

    private List<JsonObject> questionsOf(JsonObject teacher) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : coursesOf(teacher)) {
            list.addAll(where(rows("questions"), "course_id", c.get("course_id").getAsInt()));
        }
        return list;
    }

    private boolean signatureOk(String[] signed, Map<String, String> p) {
        StringBuilder s = new StringBuilder();
        for (String name : signed) {
            String[] alias = name.split("=");
            String value = p.get(alias[alias.length - 1]);
            if (value == null) {
                return false;
            }
            s.append(alias[0]).append('=').append(value).append('&');
        }
        s.append("key=").append(signKey);
        return md5(s.toString()).equals(p.get("sessionKey"));
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Query string and form body together, as the app sends some of each. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : new String[]{ex.getRequestURI().getRawQuery(), body}) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            for (String pair : part.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return p;
    }

    private List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(table)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static List<JsonObject> where(List<JsonObject> rows, String field, int value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : rows) {
            if (r.get(field).getAsInt() == value) {
                list.add(r);
            }
        }
        return list;
    }

    private static JsonObject find(List<JsonObject> rows, String field, Object value) {
        for (JsonObject r : rows) {
            if (r.get(field).getAsString().equals(String.valueOf(value))) {
                return r;
            }
        }
        return null;
    }

    private static JsonArray page(List<JsonObject> list, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        return toArray(list.subList(Math.min(from, list.size()), Math.min(from + pageSize, list.size())));
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static int sum(List<JsonObject> rows, String field) {
        int s = 0;
        for (JsonObject r : rows) {
            s += r.get(field).getAsInt();
        }
        return s;
    }

    private static int num(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(p.get(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject result(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
