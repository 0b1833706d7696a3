// Stand-in backend: what it keeps during the run (see StandInBackend).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Users, tokens, sent codes, profiles, records, topics, replies, favourites and messages, plus
 * the devices that opened the app. Entries are JSON objects in the shapes the app reads, so
 * endpoints can hand them out as they are or compute from them.
 */
public final class Store {

    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(10000);

    /** id -> user: id, screen_name, account, password, phone, nation_code, virtual, ... */
    public final Map<Integer, JsonObject> users = new ConcurrentHashMap<>();
    /** token -> user id */
    public final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    /** "nation_code account" -> the last verification code sent there */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** user id -> profile: height, birthday, current_weight, target_weight, identity, difficulty, ... */
    public final Map<Integer, JsonObject> profiles = new ConcurrentHashMap<>();
    /** user id -> records: food/sport (type 1/2, calories, date yyyyMMdd, ...) and weights (weight, date) */
    public final Map<Integer, List<JsonObject>> records = new ConcurrentHashMap<>();
    /** topic id -> topic: id, title, content, forum_id, publisher, images, ... */
    public final Map<Integer, JsonObject> topics = new ConcurrentHashMap<>();
    /** topic id -> its replies in order */
    public final Map<Integer, List<JsonObject>> replies = new ConcurrentHashMap<>();
    /** user id -> favourite ids (topics, goods) */
    public final Map<Integer, Set<Integer>> favourites = new ConcurrentHashMap<>();
    /** user id -> messages sent to that user */
    public final Map<Integer, List<JsonObject>> messages = new ConcurrentHashMap<>();
    /** forum (circle) id -> forum: id, name, icon2, introduction, rule, category_id, total_user, ... */
    public final Map<Integer, JsonObject> forums = new ConcurrentHashMap<>();
    /** user id -> the forums the user joined, in the order of the user's circle list */
    public final Map<Integer, List<Integer>> joinedForums = new ConcurrentHashMap<>();
    /** device id -> what the device reported when it opened the app */
    public final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    /** raw key a device posted -> its virtual user id */
    public final Map<String, Integer> virtualKeys = new ConcurrentHashMap<>();

    /** The release the version check offers: version, download_url, content. */
    public final JsonObject release = obj("version", "1.0", "download_url",
            "http://data.fitapp.example/download/fitness-1.0.apk", "content", "");
    /** The slim settings (difficulty factors jd, yb, kn, jn; BMI range; kcal per kg) get_slim_config hands out. */
    public final JsonObject slimConfig = new JsonObject();

    {
        // These slim settings are fixed: every run and every user gets the same values.
        JsonArray factors = new JsonArray();
        for (double f : new double[]{0.04, 0.08, 0.11, 0.15}) factors.add(obj("factor", f));
        slimConfig.add("difficulty", factors);
        slimConfig.addProperty("bmi_min", 18.5);
        slimConfig.addProperty("bmi_max", 23.9);
        slimConfig.addProperty("kg_calories", 7700);
        slimConfig.addProperty("each_day_kg_calories", 35);
    }

    /** A JSON object from key, value pairs (values: strings, numbers, booleans, JSON). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v == null ? null : v.toString());
        }
        return o;
    }

    /** A number from a JSON field (number or numeric string); 0 when absent or not a number. */
    public static double num(JsonObject o, String key) {
        try {
            JsonElement e = o.get(key);
            return e == null || e.isJsonNull() ? 0 : Double.parseDouble(e.getAsString());
        } catch (Exception ex) {
            return 0;
        }
    }

    /** A string from a JSON field; "" when absent. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    /** Adds a user with a fresh id and returns it. */
    public JsonObject newUser(String screenName) {
        JsonObject u = new JsonObject();
        int id = nextId();
        u.addProperty("id", id);
        u.addProperty("screen_name", screenName == null ? "user" + id : screenName);
        users.put(id, u);
        return u;
    }

    /** Issues a new token for the user (older ones stay valid). */
    public String newToken(int userId) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        tokens.put(s.toString(), userId);
        return s.toString();
    }

    public JsonObject userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** Sends a six-digit verification code, as an SMS would: it is written to the log. */
    public String issueCode(String nationCode, String account) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(nationCode + " " + account, code);
        StandInBackend.log("SMS to +" + nationCode + " " + account + ": verification code " + code);
        return code;
    }

    /** True once, when the code matches the last one sent there. */
    public boolean useCode(String nationCode, String account, String code) {
        // Codes live only in memory and never expire; a match removes the code, so checking the
        // same code a second time fails.
        return code != null && codes.remove(nationCode + " " + account, code);
    }

    public JsonObject profile(int userId) {
        return profiles.computeIfAbsent(userId, k -> new JsonObject());
    }

    public List<JsonObject> records(int userId) {
        return records.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
    }

    public List<JsonObject> replies(int topicId) {
        return replies.computeIfAbsent(topicId, k -> new CopyOnWriteArrayList<>());
    }

    public Set<Integer> favourites(int userId) {
        return favourites.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
    }

    public List<Integer> joinedForums(int userId) {
        return joinedForums.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
    }

    public List<JsonObject> messages(int userId) {
        return messages.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
    }
}
