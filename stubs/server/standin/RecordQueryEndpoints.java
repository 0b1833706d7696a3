// Stand-in backend: the calorie query (food / dish / sport categories, their lists with order and
// paging, hot tags, search over foods and sports) and the record screens' food and sport search.
// See StandInBackend.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velmefen.fitness.ui.fragment.record.help.JLhelpV1;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static standin.Store.obj;

/**
 * Everything is computed from the food and sport table below (shared with the record endpoints of
 * the same package). Lists come in pages of {@link #PAGE}; "size" is the page's length, which the app
 * adds to its offset. order "" keeps the table order, "desc" / "asc" sort by the calories of the
 * default amount.
 */
final class RecordQueryEndpoints {

    static final int PAGE = 10;

    /** A food (type 1) or sport (type 2) of one category. */
    static final class Item {
        final int id, type, category, unitNumber, calories;
        final String name, unitName;
        /** Extra units of a food: {name, grams of one unit} by the calories of 100 g ({@link #per100g}). */
        final Object[] extra;
        final int per100g;

        Item(int id, int type, int category, String name, String unitName, int unitNumber, int calories,
                int per100g, Object... extra) {
            this.id = id;
            this.type = type;
            this.category = category;
            this.name = name;
            this.unitName = unitName;
            this.unitNumber = unitNumber;
            this.calories = calories;
            this.per100g = per100g;
            this.extra = extra;
        }

        /**
         * The dialogs show extra_unit[0] at the opening amount 1 and count calories as default_unit_calories
         * / default_unit_number × unit_cell × amount: so the default unit comes first (cell 1), and an extra
         * unit's cell is how many default units one of it is (鸡蛋: 1 克 is 144 / 100 / 72 个). The dialogs
         * floor the product of the float they read, so the cell sent is the nearest float not below it.
         */
        JsonArray units() {
            JsonArray a = new JsonArray();
            if (extra.length > 0)
                a.add(obj(type == 1 ? "food_id" : "sport_id", id, "unit_name", unitName, "unit_cell", 1,
                        "unit_calories", Math.round((float) calories / unitNumber)));
            for (int i = 0; i + 1 < extra.length; i += 2) {
                double grams = ((Number) extra[i + 1]).doubleValue(), exact = grams * per100g / 100 * unitNumber / calories;
                float cell = (float) exact;
                if (cell < exact) cell = Math.nextUp(cell);
                a.add(obj(type == 1 ? "food_id" : "sport_id", id, "unit_name", extra[i], "unit_cell", cell,
                        "unit_calories", Math.round(grams * per100g / 100)));
            }
            return a;
        }
    }

    /** Category id, name, kind (1 common food, 2 dish, 3 sport). */
    static final Object[][] CATEGORIES = {
            {1, "主食", 1}, {2, "蛋奶", 1}, {3, "水果", 1}, {4, "蔬菜", 1},
            {5, "家常菜", 2}, {6, "汤羹", 2},
            {7, "有氧运动", 3}, {8, "球类运动", 3}};

    static final List<Item> ITEMS = new ArrayList<>();

    static {
        food(11, 1, "米饭", "碗", 1, 232, 116, "克", 1);
        food(12, 1, "馒头", "个", 1, 223, 223, "克", 1);
        food(13, 1, "面条", "碗", 1, 280, 110, "克", 1);
        food(14, 1, "燕麦", "碗", 1, 150, 367);
        food(21, 2, "鸡蛋", "个", 1, 72, 144, "克", 1);
        food(22, 2, "牛奶", "盒", 1, 135, 54, "毫升", 1);
        food(23, 2, "酸奶", "杯", 1, 86, 86);
        food(31, 3, "苹果", "个", 1, 104, 52, "克", 1);
        food(32, 3, "香蕉", "根", 1, 93, 93);
        food(33, 3, "西瓜", "块", 1, 50, 25);
        food(41, 4, "青菜", "份", 1, 30, 15);
        food(42, 4, "黄瓜", "根", 1, 24, 16);
        food(51, 5, "番茄炒蛋", "份", 1, 200, 85, "克", 1);
        food(52, 5, "宫保鸡丁", "份", 1, 390, 195);
        food(53, 5, "红烧肉", "份", 1, 560, 470);
        food(61, 6, "紫菜蛋花汤", "碗", 1, 40, 16);
        food(62, 6, "排骨汤", "碗", 1, 180, 72);
        sport(71, 7, "跑步", 30, 300);
        sport(72, 7, "快走", 30, 120);
        sport(73, 7, "游泳", 30, 270);
        sport(74, 7, "跳绳", 30, 330);
        sport(81, 8, "羽毛球", 30, 150);
        sport(82, 8, "篮球", 30, 210);
    }

    private static void food(int id, int category, String name, String unit, int number, int calories, int per100g,
            Object... extra) {
        ITEMS.add(new Item(id, 1, category, name, unit, number, calories, per100g, extra));
    }

    private static void sport(int id, int category, String name, int minutes, int calories) {
        ITEMS.add(new Item(id, 2, category, name, "分钟", minutes, calories, 0));
    }

    private RecordQueryEndpoints() {
    }

    static void register(StandInBackend b) {
        b.get(JLhelpV1.METHOD_FOOD_CATEGORY, c -> categories(c, c.intParam("current", 1)));
        b.get(JLhelpV1.METHOD_SPORT_CATEGORY, c -> categories(c, 3));
        b.get(JLhelpV1.METHOD_FOOD_LIST, RecordQueryEndpoints::list);
        b.get(JLhelpV1.METHOD_SPORT_LIST, RecordQueryEndpoints::list);
        b.get(JLhelpV1.METHOD_HOT_TAG, c -> c.ok(obj("data", tags(11, 21, 31, 51, 71, 81))));
        b.post(JLhelpV1.METHOD_SEARCH, c -> search(c, 0, RecordQueryEndpoints::business));
        // the record screens' search: hot foods and sports, then foods (1) or sports (2) by name as Recent
        for (String tags : new String[]{JLhelpV1.METHOD_FOOD_SEARCH_TAG, JLhelpV1.METHOD_SPORT_SEARCH_TAG})
            b.get(tags, c -> c.ok(obj("data", obj("top_food", tags(11, 21, 31, 51), "top_sport", tags(71, 72, 81)))));
        b.post(JLhelpV1.METHOD_FOOD_SEARCH, c -> search(c, 1, RecordQueryEndpoints::recent));
        b.post(JLhelpV1.METHOD_SPORT_SEARCH, c -> search(c, 2, RecordQueryEndpoints::recent));
    }

    /** HotTag: {id, name} of the items. */
    private static JsonArray tags(int... ids) {
        JsonArray data = new JsonArray();
        for (int id : ids) data.add(obj("id", id, "name", item(id).name));
        return data;
    }

    /** One page of the items (of one type, or any for 0) whose name holds the posted title. */
    private static void search(Call c, int type, java.util.function.Function<Item, JsonObject> shape) {
        String title = c.param("title") == null ? "" : c.param("title").trim();
        c.ok(page(c, i -> (type == 0 || i.type == type) && !title.isEmpty() && i.name.contains(title), "", shape));
    }

    static Item item(int id) {
        for (Item i : ITEMS) if (i.id == id) return i;
        return null;
    }

    /** {data:[{id,name}]}: the first "size" categories of one kind (current 1 foods, 2 dishes; 3 sports). */
    private static void categories(Call c, int kind) {
        int size = c.intParam("size", CATEGORIES.length);
        JsonArray data = new JsonArray();
        for (Object[] cat : CATEGORIES)
            if ((int) cat[2] == kind && data.size() < size) data.add(obj("id", cat[0], "name", cat[1]));
        c.ok(obj("data", data));
    }

    /** {data:{size, list}}: one page of a category in the asked order. */
    private static void list(Call c) {
        int category = c.intParam("category_id", 0);
        c.ok(page(c, i -> i.category == category, c.param("order"), RecordQueryEndpoints::common));
    }

    static JsonObject page(Call c, Predicate<Item> which, String order, java.util.function.Function<Item, JsonObject> shape) {
        List<Item> found = new ArrayList<>();
        for (Item i : ITEMS) if (which.test(i)) found.add(i);
        if ("desc".equals(order)) found.sort(Comparator.comparingInt((Item i) -> i.calories).reversed());
        else if ("asc".equals(order)) found.sort(Comparator.comparingInt((Item i) -> i.calories));
        int offset = Math.max(0, c.intParam("offset", 0));
        JsonArray list = new JsonArray();
        for (int k = offset; k < found.size() && list.size() < PAGE; k++) list.add(shape.apply(found.get(k)));
        return obj("data", obj("size", list.size(), "list", list));
    }

    /** CommonFoodList / CommonSportList. */
    static JsonObject common(Item i) {
        return obj("id", i.id, "name", i.name, "orderby", i.id, "default_unit_name", i.unitName,
                "default_unit_number", i.unitNumber, "default_unit_calories", i.calories, "extra_unit", i.units());
    }

    /** Recent: a food or sport in its default unit (no extra units: the dialogs then use the default). */
    static JsonObject recent(Item i) {
        return obj("name", i.name, i.type == 1 ? "food_id" : "sport_id", i.id, "default_unit_name", i.unitName,
                "default_unit_number", i.unitNumber, "default_unit_calories", i.calories);
    }

    /** BusinessList: business_type 1 food, 2 sport. */
    static JsonObject business(Item i) {
        return obj("business_id", i.id, "business_name", i.name, "business_type", i.type,
                "default_unit_name", i.unitName, "default_unit_number", i.unitNumber,
                "default_unit_calories", i.calories, "extra_unit", i.units());
    }
}
