// Stand-in backend: the user's food and sport records (add, delete, a day's list, the recent
// foods and sports) and posted weights. See StandInBackend.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velmefen.fitness.ui.fragment.record.help.JLhelpV1;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static standin.Store.num;
import static standin.Store.obj;
import static standin.Store.str;

/**
 * Records live in Store.records(user id): a food or sport as the app's Achievement (type 1 food, 2
 * sport, name, business_id, calories, unit_name, unit_number, time, date yyyyMMdd, unix_time) with a
 * server "id"; a weight as {date, weight}, one per day. Adding answers today's eaten and burnt
 * totals; the recent lists are the user's own foods or sports, newest first, one per business_id.
 */
public final class RecordEndpoints {

    private static final int PAGE = 20;

    private RecordEndpoints() {
    }

    static void register(StandInBackend b) {
        b.post(JLhelpV1.METHOD_RECORD_ADD, RecordEndpoints::add);
        b.post(JLhelpV1.METHOD_RECORD_DELETE, RecordEndpoints::delete);
        b.post(JLhelpV1.METHOD_RECORD_LIST, RecordEndpoints::list);
        b.post(JLhelpV1.METHOD_WEIGHT, RecordEndpoints::weight);
        b.get(JLhelpV1.METHOD_RECORD_FOOD_INDEX, c -> recent(c, 1, "food_id"));
        b.get(JLhelpV1.METHOD_RECORD_SPORT_INDEX, c -> recent(c, 2, "sport_id"));
    }

    private static int userId(Call c) {
        return c.requireUser().get("id").getAsInt();
    }

    private static void add(Call c) {
        List<JsonObject> records = c.store.records(userId(c));
        JsonElement body = c.json();
        if (body == null || !body.isJsonArray()) c.fail(400, 400, "records expected");
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.remove("_id");
            r.addProperty("id", c.store.nextId());
            records.add(r);
        }
        c.ok(obj("data", totals(records, LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE))));
    }

    /** Eaten (type 1) and burnt (type 2) calories of the day. */
    public static JsonObject totals(List<JsonObject> records, String date) {
        int get = 0, consume = 0;
        for (JsonObject r : records) {
            if (!date.equals(str(r, "date")) || r.has("weight")) continue;
            if (num(r, "type") == 1) get += (int) num(r, "calories");
            else if (num(r, "type") == 2) consume += (int) num(r, "calories");
        }
        return obj("get_calories", get, "consume_calories", consume);
    }

    private static void delete(Call c) {
        int id = (int) num(c.jsonObject(), "id");
        boolean removed = c.store.records(userId(c)).removeIf(r -> r.has("id") && r.get("id").getAsInt() == id);
        c.ok(obj("data", obj("status", removed)));
    }

    private static void list(Call c) {
        Set<String> dates = new HashSet<>();
        JsonObject body = c.jsonObject();
        if (body.has("date")) {
            for (JsonElement d : body.getAsJsonArray("date")) dates.add(d.getAsString());
        }
        JsonArray data = new JsonArray();
        for (JsonObject r : c.store.records(userId(c))) {
            if (!r.has("weight") && dates.contains(str(r, "date"))) data.add(r);
        }
        c.ok(obj("data", data));
    }

    private static void weight(Call c) {
        List<JsonObject> records = c.store.records(userId(c));
        JsonElement body = c.json();
        if (body == null || !body.isJsonArray()) c.fail(400, 400, "weights expected");
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject w = e.getAsJsonObject();
            String date = str(w, "date");
            records.removeIf(r -> r.has("weight") && date.equals(str(r, "date")));
            records.add(obj("date", date, "weight", num(w, "weight")));
        }
        c.ok(obj("data", obj("status", true)));
    }

    /** The user's foods or sports as the app's Recent, newest first, one per business_id, PAGE from offset. */
    private static void recent(Call c, int type, String idKey) {
        List<JsonObject> records = c.user() == null ? new ArrayList<>() : c.store.records(userId(c));
        List<JsonObject> recent = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject r = records.get(i);
            if (r.has("weight") || num(r, "type") != type || !seen.add((int) num(r, "business_id"))) continue;
            recent.add(obj("name", str(r, "name"), idKey, (int) num(r, "business_id"),
                    "default_unit_name", str(r, "unit_name"), "default_unit_number", Math.max(1, (int) num(r, "unit_number")),
                    "default_unit_calories", (int) num(r, "calories")));
        }
        int offset = Math.max(0, Math.min(c.intParam("offset", 0), recent.size()));
        JsonArray list = new JsonArray();
        for (JsonObject r : recent.subList(offset, Math.min(recent.size(), offset + PAGE))) list.add(r);
        c.ok(obj("data", obj("size", list.size(), "list", list)));
    }
}
