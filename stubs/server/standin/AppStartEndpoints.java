// Stand-in backend: the endpoints the app's start reaches (splash, bind app, virtual user,
// version check, slim config, home data). See StandInBackend.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velmefen.fitness.component.network.FitnessHttpConfigures;
import com.velmefen.seeyou.util.HttpConfigures;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.Store.num;
import static standin.Store.obj;
import static standin.Store.str;

final class AppStartEndpoints {

    private AppStartEndpoints() {
    }

    static void register(StandInBackend b) {
        b.get(HttpConfigures.METHOD_SPLASH, AppStartEndpoints::splash);
        b.get(HttpConfigures.METHOD_BIND_APP, AppStartEndpoints::bindApp);
        b.post(HttpConfigures.METHOD_USER_LOGIN_VIRTUAL, AppStartEndpoints::virtualUser);
        b.get(HttpConfigures.METHOD_CHECK_NEW_VERSION, AppStartEndpoints::checkNewVersion);
        b.get(FitnessHttpConfigures.GET_SLIM_CONFIG, c -> c.ok(obj("data", c.store.slimConfig)));
        b.get(FitnessHttpConfigures.METHOD_GET_FITNESS_HOME_DATA, AppStartEndpoints::home);
    }

    /** The splash picture for the screen size sent as resolution "w,h" and the channel (package_id). */
    private static void splash(Call c) {
        String[] wh = String.valueOf(c.param("resolution")).split(",");
        int w, h;
        try {
            w = Integer.parseInt(wh[0].trim());
            h = Integer.parseInt(wh[1].trim());
        } catch (Exception e) {
            c.fail(400, 400, "resolution must be \"width,height\"");
            return;
        }
        String channel = c.param("package_id") == null ? "default" : c.param("package_id");
        String image = "http://img.cdn.example/splash/" + w + "x" + h + "_" + channel.replaceAll("\\W", "") + ".png";
        c.ok(obj("id", Math.abs((channel + w + h).hashCode()), "image", image, "width", w, "height", h,
                "scale", c.param("scale"), "duration", 3, "url", ""));
    }

    /** Records the device that opened the app (device_id, myclient) and how often it did. */
    private static void bindApp(Call c) {
        String device = c.param("device_id");
        if (device == null || device.isEmpty()) c.fail(400, 400, "device_id missing");
        long now = System.currentTimeMillis() / 1000;
        JsonObject d = c.store.devices.computeIfAbsent(device, k -> obj("device_id", k, "first_time", now, "opens", 0));
        synchronized (d) {
            d.addProperty("opens", d.get("opens").getAsInt() + 1);
            d.addProperty("last_time", now);
            d.addProperty("myclient", c.header("myclient"));
            c.ok(d.deepCopy());
        }
    }

    /**
     * The raw body is the device's key; the same key (or a still valid VDS token) gets the same
     * virtual user back, with a new token.
     */
    private static void virtualUser(Call c) {
        JsonObject u = c.virtualUser();
        String key = c.body.trim();
        if (u == null && !key.isEmpty() && c.store.virtualKeys.containsKey(key))
            u = c.store.users.get(c.store.virtualKeys.get(key));
        if (u == null) {
            u = c.store.newUser(null);
            u.addProperty("virtual", true);
            if (!key.isEmpty()) c.store.virtualKeys.put(key, u.get("id").getAsInt());
        }
        int id = u.get("id").getAsInt();
        c.ok(obj("id", id, "user_id", id, "authentication_token", c.store.newToken(id)));
    }

    /** Compares the app's version (the "v" it sends) with the stored release. */
    private static void checkNewVersion(Call c) {
        JsonObject r = c.store.release.deepCopy();
        String v = c.param("v");
        r.addProperty("has_new", v != null && compareVersions(v, r.get("version").getAsString()) < 0);
        c.ok(r);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The home dashboard: the logged-in user's figures (from the profile and today's records, by
     * the app's own formulas) and the newest topics.
     */
    private static void home(Call c) {
        JsonObject data = new JsonObject();
        JsonObject user = c.user();
        if (user != null) data.add("info", info(c.store, user.get("id").getAsInt()));
        JsonArray topics = new JsonArray();
        List<JsonObject> all = new ArrayList<>(c.store.topics.values());
        all.sort(Comparator.comparingInt((JsonObject t) -> t.get("id").getAsInt()).reversed());
        for (JsonObject t : all.subList(0, Math.min(10, all.size()))) {
            JsonObject publisher = t.has("publisher") ? t.getAsJsonObject("publisher") : new JsonObject();
            JsonArray images = t.has("images") ? t.getAsJsonArray("images") : new JsonArray();
            topics.add(obj("id", t.get("id"), "topic_title", str(t, "title"),
                    "total_review", c.store.replies(t.get("id").getAsInt()).size(),
                    "user_screen_name", str(publisher, "screen_name"),
                    "topic_img", images.size() > 0 ? images.get(0).getAsString() : ""));
        }
        data.add("topics", topics);
        c.ok(obj("data", data));
    }

    static JsonObject info(Store store, int userId) {
        JsonObject p = store.profile(userId);
        float height = (float) num(p, "height");
        float weight = (float) num(p, "current_weight");
        String weightDate = "";
        double todayGet = 0, todayConsume = 0;
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        for (JsonObject r : store.records(userId)) {
            String date = str(r, "date");
            if (r.has("weight") && date.compareTo(weightDate) >= 0) {
                weight = (float) num(r, "weight");
                weightDate = date;
            }
            int type = (int) num(r, "type");
            double cal = num(r, "calories");
            if (type == 1 && today.equals(date)) todayGet += cal;
            else if (type == 2 && today.equals(date)) todayConsume += cal;
        }
        JsonObject cfg = store.slimConfig;
        float m = height / 100f;
        int level = (int) num(p, "difficulty");
        JsonArray factors = cfg.getAsJsonArray("difficulty");
        double factor = level >= 1 && level <= factors.size()
                ? factors.get(level - 1).getAsJsonObject().get("factor").getAsDouble() : 0;
        int target = (int) (factor * cfg.get("kg_calories").getAsInt());
        int age = 0;
        try {
            String[] ymd = str(p, "birthday").split("-"); // the app sends 1990-6-15, unpadded
            age = Period.between(LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]),
                    Integer.parseInt(ymd[2])), LocalDate.now()).getYears();
        } catch (Exception e) {
            // no birthday yet
        }
        double bmr = 9.6 * weight + 1.8 * height - 4.7 * age + 655;
        double need = (num(p, "identity") == 4 ? 1.3 : 1.2) * bmr;
        return obj("current_weight", weight, "target_weight", (float) num(p, "target_weight"),
                "bmi", m > 0 ? round1(weight / (m * m)) : 0f,
                "get_calories", (int) need, "consume_calories", target, "target_calories", target,
                "standard_weight_min", round1(m * m * cfg.get("bmi_min").getAsFloat()),
                "standard_weight_max", round1(m * m * cfg.get("bmi_max").getAsFloat()),
                "today_get_calories", (int) todayGet, "today_consume_calories", (int) todayConsume,
                "today_get_percent", need > 0 ? (int) Math.floor(todayGet * 100 / need) : 0,
                "today_consume_percent", target > 0 ? (int) Math.floor(todayConsume * 100 / target) : 0);
    }

    private static float round1(double v) {
        return Math.round(v * 10) / 10f;
    }
}
