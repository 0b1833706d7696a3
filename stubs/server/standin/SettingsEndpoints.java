// Stand-in backend: settings, feedback, the update download and the password web pages. See
// StandInBackend.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velmefen.fitness.component.network.FitnessHttpConfigures;
import com.velmefen.seeyou.util.HttpConfigures;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.Store.obj;
import static standin.Store.str;

/**
 * Feedback is kept per sender (the logged-in user, else the virtual one, else 0) as items
 * {idx, content, created_at "yyyy-MM-dd HH:mm:ss", type 1 = the user's, 2 = the team's}; each
 * message gets a reply from the team. Push settings (user_cid_collect) and user settings
 * (users/me/settings) are kept per user. The release's download_url serves an apk made on the
 * spot; the forget / modify password pages answer their forms with the "xiyou::" result URL that
 * PswdController reads (forget's success: the user with a new token, as the phone login answers);
 * the member pages under view.fitapp.example/activity/ ask a guest to log in the same way.
 */
public final class SettingsEndpoints {

    /** Store -> sender id -> feedback items, oldest first. */
    private static final Map<Store, Map<Integer, List<JsonObject>>> FEEDBACK = new ConcurrentHashMap<>();
    /** Store -> user id -> push and user settings as last sent. */
    private static final Map<Store, Map<Integer, JsonObject>> SETTINGS = new ConcurrentHashMap<>();
    public static final String REPLY = "收到您的反馈，我们会尽快处理，谢谢支持！";

    private SettingsEndpoints() {
    }

    static void register(StandInBackend b) {
        b.get(FitnessHttpConfigures.METHOD_FEEDBACK, SettingsEndpoints::feedbackList);
        b.post(FitnessHttpConfigures.METHOD_FEEDBACK, SettingsEndpoints::feedbackPost);
        b.post(FitnessHttpConfigures.CID_COLLECT, SettingsEndpoints::clientInfo);
        b.put(HttpConfigures.METHOD_UPLOAD_USER_INFO, c -> {
            settings(c.store, c.requireUser().get("id").getAsInt()).add("user_set", c.jsonObject());
            c.ok(obj("message", "ok"));
        });
        b.get("http://data.fitapp.example/download/{name}", SettingsEndpoints::apk);
        b.get(HttpConfigures.METHOD_FORGET_PSWD, c -> page(c, "找回密码", "<input name=\"account\" placeholder=\"手机号\">"
                + "<input name=\"authnum\" placeholder=\"验证码\"><button name=\"action\" value=\"code\">获取验证码</button>"
                + "<input name=\"password\" type=\"password\" placeholder=\"新密码\">"));
        b.post(HttpConfigures.METHOD_FORGET_PSWD, SettingsEndpoints::forget);
        b.get(HttpConfigures.METHOD_MODIFY_PSWD, c -> page(c, "修改密码", "<input type=\"hidden\" name=\"authentication-token\" value=\""
                + html(c.param("authentication-token")) + "\"><input name=\"old_password\" type=\"password\" placeholder=\"原密码\">"
                + "<input name=\"password\" type=\"password\" placeholder=\"新密码\">"));
        b.post(HttpConfigures.METHOD_MODIFY_PSWD, SettingsEndpoints::modify);
        b.get("http://view.fitapp.example/activity/{name}", SettingsEndpoints::memberPage);
    }

    /** A promotion page for members: with no valid "auth" token it goes on to the log-in result (code 4). */
    private static void memberPage(Call c) throws Exception {
        JsonObject u = c.param("auth") == null ? null : c.store.userByToken(c.param("auth"));
        if (u == null) result(c, false, obj("code", 4, "message", "请先登录"));
        else page(c, c.pathParam("name"), "<p>" + html(str(u, "screen_name")) + "</p>");
    }

    /** What the user (by id) last sent as push settings ("isPush", "notDisturb", ...) and user settings ("user_set"). */
    public static JsonObject settings(Store store, int userId) {
        return SETTINGS.computeIfAbsent(store, k -> new ConcurrentHashMap<>()).computeIfAbsent(userId, k -> new JsonObject());
    }

    public static List<JsonObject> feedback(Store store, int senderId) {
        return FEEDBACK.computeIfAbsent(store, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(senderId, k -> new CopyOnWriteArrayList<>());
    }

    private static int sender(Call c) {
        JsonObject u = c.user() != null ? c.user() : c.virtualUser();
        return u == null ? 0 : u.get("id").getAsInt();
    }

    /** Newest first; "next" = older than timestamp (seconds), "prev" = newer; 20 at most. */
    private static void feedbackList(Call c) throws Exception {
        String direction = c.param("load_direction");
        long stamp = c.intParam("timestamp", 0) * 1000L;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<JsonObject> items = new ArrayList<>(feedback(c.store, sender(c)));
        JsonArray out = new JsonArray();
        for (int i = items.size() - 1; i >= 0 && out.size() < 20; i--) {
            long t = f.parse(str(items.get(i), "created_at")).getTime();
            if (stamp > 0 && ("next".equals(direction) ? t >= stamp : "prev".equals(direction) && t <= stamp)) continue;
            out.add(items.get(i));
        }
        c.ok(out);
    }

    private static void feedbackPost(Call c) {
        String content = c.param("content");
        if (content == null || content.trim().isEmpty()) c.fail(400, 400, "反馈内容不能为空");
        List<JsonObject> items = feedback(c.store, sender(c));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject item = obj("idx", String.valueOf(c.store.nextId()), "content", content, "created_at", now, "type", 1,
                "qq", c.param("qq"), "telephone", c.param("telephone"));
        items.add(item);
        items.add(obj("idx", String.valueOf(c.store.nextId()), "content", REPLY, "created_at", now, "type", 2));
        StandInBackend.log("feedback from " + sender(c) + ": " + content);
        c.json(201, item);
    }

    /** The push client info: userID, clientID, isPush, notDisturb, is_online, ... */
    private static void clientInfo(Call c) {
        JsonObject body = c.jsonObject();
        int id = body.has("userID") ? body.get("userID").getAsInt() : sender(c);
        JsonObject s = settings(c.store, id);
        for (String k : body.keySet()) s.add(k, body.get(k));
        c.ok(obj("message", "ok"));
    }

    /** An installable-looking package for the release: a zip holding a manifest and filler. */
    private static void apk(Call c) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nVersion: " + str(c.store.release, "version") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            byte[] filler = new byte[64 * 1024];
            for (int i = 0; i < filler.length; i++) filler[i] = (byte) (i * 31);
            zip.write(filler);
        }
        c.send(200, "application/vnd.android.package-archive", bytes.toByteArray(), null);
    }

    private static void page(Call c, String title, String fields) throws Exception {
        String form = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><form method=\"post\">" + fields + "<button type=\"submit\">确定</button></form></body></html>";
        c.send(200, "text/html; charset=utf-8", form.getBytes(StandardCharsets.UTF_8), null);
    }

    /** Answers a form with a page that goes on to the "xiyou::success::" or "xiyou::failure::" URL. */
    private static void result(Call c, boolean success, JsonObject payload) throws Exception {
        String url = "xiyou::" + (success ? "success" : "failure") + "::" + URLEncoder.encode(payload.toString(), "UTF-8");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><a id=\"result\" href=\""
                + html(url) + "\">" + (success ? "成功" : html(str(payload, "message"))) + "</a><script>location.href="
                + "document.getElementById('result').href;</script></body></html>";
        c.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
    }

    private static void forget(Call c) throws Exception {
        String account = c.param("account"), nation = c.param("nation_code") == null ? "86" : c.param("nation_code");
        JsonObject u = null;
        for (JsonObject x : c.store.users.values())
            if (account != null && (account.equals(str(x, "phone")) || account.equals(str(x, "account")))) u = x;
        if (u == null) {
            result(c, false, obj("code", 404, "message", "账号不存在"));
        } else if ("code".equals(c.param("action"))) {
            c.store.issueCode(nation, account);
            page(c, "找回密码", "<input name=\"account\" value=\"" + html(account) + "\"><input name=\"authnum\">"
                    + "<input name=\"password\" type=\"password\">");
        } else if (!c.store.useCode(nation, account, c.param("authnum"))) {
            result(c, false, obj("code", 400, "message", "验证码错误"));
        } else if (c.param("password") == null || c.param("password").length() < 6) {
            result(c, false, obj("code", 400, "message", "密码位数为6-16位"));
        } else {
            u.addProperty("password", c.param("password"));
            result(c, true, AccountEndpoints.userJson(c, u, c.store.newToken(u.get("id").getAsInt())));
        }
    }

    private static void modify(Call c) throws Exception {
        String token = c.param("authentication-token");
        JsonObject u = token != null ? c.store.userByToken(token) : c.user();
        if (u == null) {
            result(c, false, obj("code", 4, "message", "请先登录"));
        } else if (!str(u, "password").equals(c.param("old_password"))) {
            result(c, false, obj("code", 400, "message", "原密码错误"));
        } else if (c.param("password") == null || c.param("password").length() < 6) {
            result(c, false, obj("code", 400, "message", "密码位数为6-16位"));
        } else {
            u.addProperty("password", c.param("password"));
            result(c, true, obj("authentication_token", c.store.newToken(u.get("id").getAsInt())));
        }
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
