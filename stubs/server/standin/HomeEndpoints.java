// Stand-in backend: the first-run profile's common foods and sports, the user settings that save
// the picks, and the trend chart's per-day data. See StandInBackend.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velmefen.fitness.component.controller.ConfigCtrl;
import com.velmefen.fitness.component.network.FitnessHttpConfigures;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import static standin.Store.num;
import static standin.Store.obj;
import static standin.Store.str;

final class HomeEndpoints {
    static final String[] FOODS = {"米饭", "馒头", "面条", "鸡蛋", "牛奶", "苹果", "香蕉", "鸡胸肉", "青菜", "豆腐", "燕麦", "酸奶"};
    static final String[] SPORTS = {"跑步", "快走", "游泳", "骑车", "跳绳", "瑜伽", "羽毛球", "篮球", "仰卧起坐"};
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    private HomeEndpoints() {
    }

    static void register(StandInBackend b) {
        b.get(ConfigCtrl.METHOD_OFFTEN_FOOD, c -> tags(c, FOODS, 1, "food"));
        b.get(ConfigCtrl.METHOD_OFFTEN_SPORT, c -> tags(c, SPORTS, 101, "sport"));
        b.post(FitnessHttpConfigures.METHOD_POST_USER_SETTINGS, HomeEndpoints::settings);
        b.get(FitnessHttpConfigures.METHOD_TREND, HomeEndpoints::trend);
    }

    /** {data:[{id,name,check}]}: check marks what the logged-in user saved before. */
    private static void tags(Call c, String[] names, int firstId, String key) {
        JsonObject u = c.user();
        JsonArray saved = u != null && c.store.profile(u.get("id").getAsInt()).has(key)
                ? c.store.profile(u.get("id").getAsInt()).getAsJsonArray(key) : new JsonArray();
        JsonArray data = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            int id = firstId + i;
            boolean check = false;
            for (JsonElement e : saved) check |= e.getAsInt() == id;
            data.add(obj("id", id, "name", names[i], "check", check));
        }
        c.ok(obj("data", data));
    }

    /** Saves the picked {food:[id], sport:[id]} in the user's profile. */
    private static void settings(Call c) {
        JsonObject u = c.requireUser();
        JsonObject body = c.jsonObject();
        JsonObject p = c.store.profile(u.get("id").getAsInt());
        for (String k : new String[]{"food", "sport"})
            if (body.has(k) && body.get(k).isJsonArray()) p.add(k, body.get(k));
        c.ok(obj("food", p.get("food"), "sport", p.get("sport")));
    }

    /**
     * Each day from str_day to end_day (yyyyMMdd): the day's last weight and the calories of its food
     * (type 1) and sport (type 2) records, 0 without records; fileds keeps only that field.
     */
    private static void trend(Call c) {
        JsonObject u = c.requireUser();
        LocalDate from, to;
        try {
            to = c.param("end_day") == null ? LocalDate.now() : LocalDate.parse(c.param("end_day"), DAY);
            from = c.param("str_day") == null ? to.minusDays(29) : LocalDate.parse(c.param("str_day"), DAY);
        } catch (Exception e) {
            c.fail(400, 400, "str_day and end_day are yyyyMMdd");
            return;
        }
        Map<String, JsonObject> days = new HashMap<>();
        for (JsonObject r : c.store.records(u.get("id").getAsInt())) {
            JsonObject d = days.computeIfAbsent(str(r, "date"), k -> obj("weight", 0, "get_calories", 0, "consume_calories", 0));
            if (r.has("weight")) d.addProperty("weight", num(r, "weight"));
            String field = num(r, "type") == 1 ? "get_calories" : num(r, "type") == 2 ? "consume_calories" : null;
            if (field != null) d.addProperty(field, num(d, field) + num(r, "calories"));
        }
        String only = c.param("fileds");
        JsonArray data = new JsonArray();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            String date = day.format(DAY);
            JsonObject d = days.getOrDefault(date, obj("weight", 0, "get_calories", 0, "consume_calories", 0));
            JsonObject item = obj("date", date);
            for (String k : new String[]{"weight", "get_calories", "consume_calories"})
                if (only == null || only.equals(k)) item.add(k, d.get(k));
            data.add(item);
        }
        c.ok(obj("data", data));
    }
}
