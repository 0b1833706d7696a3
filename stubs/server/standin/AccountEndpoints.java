// Stand-in backend: the account endpoints (register, log in, reset the password, bindings,
// profile sync, avatar upload token, account lookup). See StandInBackend.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velmefen.seeyou.util.HttpConfigures;
import com.velmefen.seeyou.util_seeyou.qiniu.conf.Conf;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static standin.Store.obj;
import static standin.Store.str;

/**
 * Users carry account, password, phone, nation_code, main_account ("account", "phone", "qq",
 * "sina"), qq / sina bindings {account, token, screen_name, expires} and the devices they logged
 * in on. A login answers the user as UserController.saveUserInfo reads it, with a new token.
 */
final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(StandInBackend b) {
        b.post(HttpConfigures.METHOD_LOGIN, AccountEndpoints::login);
        b.post(HttpConfigures.METHOD_REGISTER, AccountEndpoints::registerAccount);
        b.post(HttpConfigures.METHOD_THIRDLY_LOGINS, AccountEndpoints::logins);
        b.post(HttpConfigures.METHOD_THIRDLY_REGISTER, AccountEndpoints::registerPhone);
        b.post(HttpConfigures.METHOD_THIRDLY_FIND_PASSWORD, AccountEndpoints::findPassword);
        b.post(HttpConfigures.METHOD_THIRDLY_LOGIN, AccountEndpoints::bind);
        b.get(HttpConfigures.METHOD_THIRDLY_GET, AccountEndpoints::bindings);
        b.put(HttpConfigures.METHOD_SYNC_USER, AccountEndpoints::syncUser);
        b.get(HttpConfigures.METHOD_SYNC_USER, c -> c.ok(userJson(c, c.requireUser(), null)));
        b.get(HttpConfigures.METHOD_GET_USER_PHOTO_TOKEN, c -> c.ok(obj("token", c.store.newToken(0),
                "domain", "http://sc.app.example/avatar/")));
        b.post(Conf.UP_HOST, AccountEndpoints::upload);
        b.post(HttpConfigures.METHOD_FORGET_ACCOUNT, AccountEndpoints::forgetAccount);
        b.get(HttpConfigures.METHOD_LOCAL_ACCOUNT, AccountEndpoints::localAccount);
    }

    /** The user as the app saves it, with a fresh token when one is given. */
    static JsonObject userJson(Call c, JsonObject u, String token) {
        int id = u.get("id").getAsInt();
        JsonObject o = obj("id", id, "screen_name", str(u, "screen_name"), "avatar", str(u, "avatar"),
                "account", str(u, "account"), "main_account", str(u, "main_account"), "phone", str(u, "phone"),
                "nation_code", str(u, "nation_code"), "profile", c.store.profile(id).deepCopy());
        if (token != null) o.addProperty("authentication_token", token);
        return o;
    }

    private static JsonObject find(Call c, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject u : c.store.users.values())
            if (value.equals(str(u, field))) return u;
        return null;
    }

    private static JsonObject findPhone(Call c, String nation, String phone) {
        JsonObject u = find(c, "phone", phone);
        return u != null && (nation == null || nation.equals(str(u, "nation_code"))) ? u : null;
    }

    private static String nation(Call c) {
        String n = c.param("nation_code");
        return n == null || n.isEmpty() ? "86" : n;
    }

    /** A new account takes over the profile its device filled in as a virtual user. */
    private static JsonObject newAccount(Call c, String screenName) {
        JsonObject u = c.store.newUser(screenName);
        JsonObject v = c.virtualUser();
        if (v != null) c.store.profiles.put(u.get("id").getAsInt(), c.store.profile(v.get("id").getAsInt()).deepCopy());
        return u;
    }

    /** Logged in: answers the user with a new token and remembers the device. */
    private static void loggedIn(Call c, JsonObject u) {
        int id = u.get("id").getAsInt();
        String device = device(c);
        if (!device.isEmpty()) {
            synchronized (u) {
                JsonArray devices = u.has("devices") ? u.getAsJsonArray("devices") : new JsonArray();
                if (!devices.toString().contains("\"" + device + "\"")) devices.add(device);
                u.add("devices", devices);
            }
        }
        c.ok(userJson(c, u, c.store.newToken(id)));
    }

    /** The device id the app's statinfo header carries (openudid), else the query's device_id. */
    private static String device(Call c) {
        if (c.param("device_id") != null) return c.param("device_id");
        try {
            String info = new String(Base64.getDecoder().decode(c.header("statinfo").trim()), StandardCharsets.UTF_8);
            return str(com.google.gson.JsonParser.parseString(info).getAsJsonObject(), "openudid");
        } catch (Exception e) {
            return "";
        }
    }

    private static void login(Call c) {
        JsonObject u = find(c, "account", c.param("account"));
        if (u == null || !str(u, "password").equals(c.param("password")))
            c.fail(400, 400, "账号或密码错误");
        loggedIn(c, u);
    }

    private static void registerAccount(Call c) {
        String account = c.param("account"), password = c.param("password");
        if (account == null || account.isEmpty() || password == null || password.length() < 6)
            c.fail(400, 400, "请输入账号和至少6位的密码");
        synchronized (AccountEndpoints.class) {
            if (find(c, "account", account) != null) c.fail(400, 400, "该账号已被注册");
            JsonObject u = newAccount(c, account);
            u.addProperty("account", account);
            u.addProperty("password", password);
            u.addProperty("main_account", "account");
            loggedIn(c, u);
        }
    }

    /** Phone login (platform phone, with password) or QQ / Sina login (account = openid). */
    private static void logins(Call c) {
        String platform = String.valueOf(c.param("platform"));
        String account = c.param("account");
        if ("phone".equals(platform)) {
            JsonObject u = findPhone(c, nation(c), account);
            if (u == null || !str(u, "password").equals(c.param("password")))
                c.fail(400, 400, "手机号或密码错误");
            loggedIn(c, u);
            return;
        }
        String key = "QQ".equals(platform) ? "qq" : "sina";
        if (account == null || account.isEmpty()) c.fail(400, 400, "授权信息不完整");
        synchronized (AccountEndpoints.class) {
            JsonObject u = null;
            for (JsonObject x : c.store.users.values())
                if (x.has(key) && account.equals(str(x.getAsJsonObject(key), "account"))) u = x;
            if (u == null) {
                u = newAccount(c, c.param("screen_name"));
                u.addProperty("main_account", key);
            }
            u.add(key, obj("account", account, "token", c.param("password"), "expires", c.param("expires"),
                    "screen_name", c.param("screen_name") == null ? str(u, "screen_name") : c.param("screen_name")));
            loggedIn(c, u);
        }
    }

    /** Without authnum: sends the SMS code (406 when the phone has an account); with it: registers. */
    private static void registerPhone(Call c) {
        String nation = nation(c), phone = c.param("account");
        if (phone == null || !phone.matches("\\d{5,15}")) c.fail(400, 400, "手机号格式不对");
        String code = c.param("authnum");
        if (code == null) {
            if (findPhone(c, nation, phone) != null) c.fail(406, 406, "该手机号已经注册，请直接登录");
            c.store.issueCode(nation, phone);
            c.ok(obj("time", 60));
            return;
        }
        String password = c.param("password");
        if (password == null || password.length() < 6) c.fail(400, 400, "密码位数为6-16位");
        if (!c.store.useCode(nation, phone, code)) c.fail(400, 400, "验证码错误");
        synchronized (AccountEndpoints.class) {
            if (findPhone(c, nation, phone) != null) c.fail(406, 406, "该手机号已经注册，请直接登录");
            JsonObject u = newAccount(c, null);
            u.addProperty("phone", phone);
            u.addProperty("nation_code", nation);
            u.addProperty("password", password);
            u.addProperty("main_account", "phone");
            loggedIn(c, u);
        }
    }

    /** Without authnum: sends the code to a registered phone; with it: sets the new password. */
    private static void findPassword(Call c) {
        String nation = nation(c), phone = c.param("account");
        JsonObject u = findPhone(c, nation, phone);
        if (u == null) c.fail(400, 400, "该手机号还没有注册");
        String code = c.param("authnum");
        if (code == null) {
            c.store.issueCode(nation, phone);
            c.ok(obj("time", 60));
            return;
        }
        String password = c.param("password");
        if (password == null || password.length() < 6) c.fail(400, 400, "密码位数为6-16位");
        if (!c.store.useCode(nation, phone, code)) c.fail(400, 400, "验证码错误");
        u.addProperty("password", password);
        loggedIn(c, u);
    }

    /**
     * Bindings of the logged-in user: phone (phonebind true: code, then code + password;
     * phonebind false: unbind), QQ / Sina (with password = token: bind; without: unbind).
     */
    private static void bind(Call c) {
        JsonObject u = c.requireUser();
        String platform = String.valueOf(c.param("platform"));
        String account = c.param("account");
        if ("phone".equals(platform)) {
            String nation = nation(c);
            if ("false".equals(c.param("phonebind"))) {
                if ("phone".equals(str(u, "main_account"))) c.fail(400, 400, "注册手机号不能解绑");
                u.remove("phone");
                c.ok(new JsonObject());
                return;
            }
            JsonObject other = findPhone(c, nation, account);
            if (other != null && other != u) c.fail(400, 400, "该手机号已绑定其他账号");
            String code = c.param("authnum");
            boolean needPass = str(u, "password").isEmpty();
            if (code == null) {
                c.store.issueCode(nation, account);
                c.ok(obj("time", 60, "needpass", needPass ? 1 : 0, "type", 1));
                return;
            }
            if (!c.store.useCode(nation, account, code)) c.fail(400, 400, "验证码错误");
            String password = c.param("password");
            if (needPass && (password == null || password.length() < 6)) c.fail(400, 400, "请设置6-16位密码");
            if (needPass) u.addProperty("password", password);
            u.addProperty("phone", account);
            u.addProperty("nation_code", nation);
            c.ok(userJson(c, u, null));
            return;
        }
        String key = "QQ".equals(platform) ? "qq" : "sina";
        String token = c.param("password");
        if (token == null || token.isEmpty()) {
            if (key.equals(str(u, "main_account"))) c.fail(400, 400, "登录账号不能解绑");
            u.remove(key);
        } else {
            u.add(key, obj("account", account, "token", token, "expires", c.param("expires"), "screen_name", ""));
        }
        c.ok(new JsonObject());
    }

    /**
     * The picture store's multipart upload (token, key, file): answers {key, hash} when the token is
     * one the backend issued. The picture is then served from the picture hosts as a solid PNG.
     */
    private static void upload(Call c) {
        java.util.Map<String, String> fields = new java.util.HashMap<>();
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("name=\"(\\w+)\"(?:; filename=\"[^\"]*\")?\r\n(?:[^\r\n]+\r\n)*\r\n([^\r]*)").matcher(c.body);
        while (m.find()) fields.put(m.group(1), m.group(2));
        String token = fields.get("token"), key = fields.get("key");
        if (token == null || !c.store.tokens.containsKey(token)) c.fail(401, 401, "bad token");
        if (key == null || !fields.containsKey("file")) c.fail(400, 400, "key or file missing");
        // The hash here is the hex of the file text's Java hashCode, unlike Qiniu, whose upload
        // answer carries the file's SHA-1 based etag.
        c.ok(obj("key", key, "hash", Integer.toHexString(fields.get("file").hashCode())));
    }

    /** [{platform, account, screen_name, token, expires}] for phone, QQ and SinaWeibo. */
    private static void bindings(Call c) {
        JsonObject u = c.requireUser();
        JsonArray list = new JsonArray();
        if (!str(u, "phone").isEmpty())
            list.add(obj("platform", "phone", "account", str(u, "phone"), "nation_code", str(u, "nation_code")));
        for (String key : new String[]{"qq", "sina"}) {
            if (!u.has(key)) continue;
            JsonObject t = u.getAsJsonObject(key).deepCopy();
            t.addProperty("platform", key.equals("qq") ? "QQ" : "SinaWeibo");
            list.add(t);
        }
        c.ok(list);
    }

    /** Saves the profile (and screen_name, avatar) of the logged-in or virtual user. */
    private static void syncUser(Call c) {
        JsonObject u = c.user();
        if (u == null) u = c.virtualUser();
        if (u == null) c.fail(401, 4, "请先登录");
        JsonObject body = c.jsonObject();
        JsonObject p = c.store.profile(u.get("id").getAsInt());
        for (String k : new String[]{"birthday", "height", "current_weight", "target_weight", "identity", "difficulty"})
            if (body.has(k)) p.add(k, body.get(k));
        if (body.has("screen_name")) {
            String name = body.get("screen_name").getAsString();
            for (JsonObject x : c.store.users.values())
                if (x != u && name.equals(str(x, "screen_name"))) c.fail(400, 400, "昵称已被使用");
            u.addProperty("screen_name", name);
        }
        if (body.has("avatar")) u.add("avatar", body.get("avatar"));
        c.ok(userJson(c, u, null));
    }

    /** Accounts whose nickname is the given one: [{account, screen_name, main_account, phone}]. */
    private static void forgetAccount(Call c) {
        String name = c.param("account");
        JsonArray list = new JsonArray();
        for (JsonObject u : c.store.users.values())
            if (name != null && name.equals(str(u, "screen_name")) && !u.has("virtual"))
                list.add(brief(u));
        if (list.size() == 0) c.fail(404, 404, "没有找到该昵称的账号");
        c.ok(list);
    }

    /** Accounts that have logged in on this device. */
    private static void localAccount(Call c) {
        String device = c.param("device_id");
        JsonArray list = new JsonArray();
        for (JsonObject u : c.store.users.values())
            if (device != null && u.has("devices") && u.getAsJsonArray("devices").toString().contains("\"" + device + "\""))
                list.add(brief(u));
        c.ok(list);
    }

    /** An account as the lookup pages show it; the phone is masked. */
    private static JsonObject brief(JsonObject u) {
        String phone = str(u, "phone");
        if (phone.length() > 7) phone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        return obj("account", str(u, "account"), "screen_name", str(u, "screen_name"),
                "main_account", str(u, "main_account"), "phone", phone);
    }
}
