// Stand-in backend: the shop module's endpoints (EcoHttpConfigures: sale home, brand areas,
// items, categories, activities, top notice, click statistics, favourites, Taobao id binding), the
// item and cart pages the shop's web views open, and
// the check-in with coins that the app's IEcoListener asks for. A small catalogue held here; the
// shapes follow the shop's own parsers (today_sale/model, favorites/FavoritesModel, ecoUtil/model).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavolix.eco.http.EcoHttpConfigures;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import static standin.Store.obj;

public final class EcoEndpoints {
    static final int PAGE = 20;
    /** The coin home and check-in the app's EcoListener asks for (its METHOD_UCOIN_HOME, METHOD_CHECK_IN). */
    static final String UCOIN_HOME = "http://shop.api.example/api/tae_ucoin_home";
    static final String CHECK_IN = "http://shop.api.example/api/tae_check_in";
    static final String[] BRANDS = {"轻跑运动", "瑜伽生活", "健身补给"};
    /** Items per brand area; brand area b (1..3) holds item ids b*100+1 .. b*100+count. */
    static final int[] BRAND_ITEMS = {25, 6, 4};
    static final String[] CATEGORIES = {"运动鞋", "运动服", "器材", "营养"};
    /** The cart page the sale home names (cart_url). */
    static final String CART_URL = "http://shop.api.example/api/tae_cart";
    /** An item's page (redirect_url of items with redirect_type 1). */
    static final String ITEM_PAGE = "http://shop.api.example/api/item_detail";
    /** Activities by id (1..); each holds the brand areas listed for it. */
    static final String[] ACTIVITIES = {"运动季", "健身节"};
    static final int[][] ACTIVITY_BRANDS = {{1, 2, 3}, {3, 1}};

    private final Map<Integer, Set<Integer>> likes = new ConcurrentHashMap<>();
    private final Map<Integer, JsonObject> checks = new ConcurrentHashMap<>();
    final Map<String, Integer> clicks = new ConcurrentHashMap<>();
    final Map<Integer, String> taobaoIds = new ConcurrentHashMap<>();

    private static volatile EcoEndpoints current;

    private EcoEndpoints() {
    }

    /** The item ids this user liked (the store's own set). */
    public static Set<Integer> likes(int userId) {
        return current.likes.computeIfAbsent(userId, k -> new TreeSet<>());
    }

    /** This user's coin account: continuous days, total_currency, today_check. */
    public static JsonObject coins(int userId) {
        return current.checkData(userId);
    }

    /** How often the shop reported a click with this action and source (or item id). */
    public static int clicks(String action, String sourceOrItem) {
        return current == null ? 0 : current.clicks.getOrDefault(action + ":" + sourceOrItem, 0);
    }

    static void register(StandInBackend b) {
        EcoEndpoints e = new EcoEndpoints();
        current = e;
        b.get(EcoHttpConfigures.METHOD_TAE_BRAND_LIST, e::home);
        b.get(EcoHttpConfigures.METHOD_TAE_ITEM_LIST, e::brandArea);
        b.get(EcoHttpConfigures.METHOD_HUODONG_LIST, e::activity);
        b.get(EcoHttpConfigures.METHOD_CATEGORY_ITEM_LIST, e::category);
        b.get(EcoHttpConfigures.METHOD_TAE_TOP_NOTIFY, c -> c.ok(obj("name", "公告", "content",
                "专享特卖每天10点上新，签到领金币", "link_type", 10014, "link_value", "", "platform", "android")));
        b.post(EcoHttpConfigures.METHOD_TAE_CLICK_STATS, c -> {
            String key = c.param("action") + ":" + (c.param("item_id") != null ? c.param("item_id") : c.param("source"));
            e.clicks.merge(key, 1, Integer::sum);
            c.ok(obj("result", true));
        });
        b.get(EcoHttpConfigures.METHOD_FAVORITES_PRODUCT, e::likesGet);
        b.post(EcoHttpConfigures.METHOD_FAVORITES_PRODUCT, c -> {
            e.likesOf(c).addAll(ids(bodyParam(c, "item_ids")));
            c.ok(obj("result", true));
        });
        b.get(EcoHttpConfigures.METHOD_FAVORITES_PRODUCT_ID, c -> c.ok(obj("is_liked",
                e.likesOf(c).contains(c.intParam("item_id", 0)) ? 1 : 0)));
        b.get(EcoHttpConfigures.METHOD_BIND_TAOBAOID, c -> {
            e.taobaoIds.put(userId(c), String.valueOf(c.param("taobao_id")));
            c.ok(obj("result", true));
        });
        b.get(ITEM_PAGE, EcoEndpoints::itemPage);
        b.get(CART_URL, c -> html(c, 200, "购物车", "<p>购物车需要先登录淘宝账号，登录后才能查看。</p>"));
        b.get(UCOIN_HOME, e::coinHome);
        b.post(CHECK_IN, e::checkIn);
        StandInBackend.log("eco: " + BRANDS.length + " brand areas, " + CATEGORIES.length + " categories");
    }

    private static int userId(Call c) {
        JsonObject u = c.user() != null ? c.user() : c.virtualUser();
        return u == null ? 0 : (int) Store.num(u, "id");
    }

    private Set<Integer> likesOf(Call c) {
        return likes.computeIfAbsent(userId(c), k -> new TreeSet<>());
    }

    /** A parameter of the query or form; HttpBase posts "a=b&c=d" without a form content type. */
    private static String bodyParam(Call c, String name) {
        if (c.param(name) != null) return c.param(name);
        for (String pair : String.valueOf(c.body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name))
                return java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8);
        }
        return null;
    }

    private static Set<Integer> ids(String list) {
        Set<Integer> s = new TreeSet<>();
        for (String p : String.valueOf(list).split(",")) {
            try {
                s.add(Integer.parseInt(p.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return s;
    }

    /** An item of the catalogue; brand area id / 100 names its brand. */
    static JsonObject item(int id) {
        int area = id / 100;
        int n = id % 100;
        boolean timed = n % 3 == 1;
        return obj("id", id, "item_id", String.valueOf(id), "brand_area_id", area, "brand_id", area, "activity_id", 1,
                "name", BRANDS[(area - 1) % BRANDS.length] + " 单品" + n, "sub_name", "限时特价",
                "picture", "http://img.cdn.example/eco/item_" + id + "_300_300.png",
                "original_price", String.valueOf(100 + n * 10), "vip_price", String.valueOf(50 + n * 5),
                "discount", "5", "sttag_text", n == 1 ? "新品" : "", "sttag_type", 1, "shop_type", 1,
                "redirect_type", n % 2, "redirect_url", ITEM_PAGE + "?product_id=" + id,
                "timer_type", timed ? 2 : 0, "down_count", timed ? 3600 * n : 0, "stock", 50, "is_new", n == 1 ? 1 : 0,
                "start_at", LocalDate.now().toString() + " 10:00:00", "end_at", LocalDate.now().plusDays(2) + " 10:00:00",
                "purchase_btn", "马上抢", "promotion_text_arr", new JsonArray());
    }

    /** Whether the catalogue holds this item id: one of a brand area's or a category's items. */
    static boolean inCatalogue(int id) {
        int area = id / 100, n = id % 100;
        return n >= 1 && area >= 1 && (area <= BRANDS.length && n <= BRAND_ITEMS[area - 1] || area <= CATEGORIES.length && n <= 5 + area);
    }

    /** A plain HTML page. */
    private static void html(Call c, int status, String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        c.send(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
    }

    /** The item's page: its name, price and stock from the catalogue. */
    private static void itemPage(Call c) {
        int id = c.intParam("product_id", 0);
        if (!inCatalogue(id)) {
            html(c, 404, "商品不存在", "<p>没有编号为 " + id + " 的商品。</p>");
            return;
        }
        JsonObject it = item(id);
        html(c, 200, it.get("name").getAsString(), "<p>" + it.get("sub_name").getAsString() + "</p><p>价格：￥"
                + it.get("vip_price").getAsString() + "（原价 ￥" + it.get("original_price").getAsString() + "）</p><p>库存："
                + it.get("stock").getAsInt() + " 件</p>");
    }

    /** A brand area's row in the sale home (activity 0) or in an activity; ends the day after tomorrow at 10:00. */
    static JsonObject brandItem(int area, int activity) {
        int base = area * 100;
        // the time left as the brand area page counts it, from the server's time today 12:00
        Duration left = Duration.between(LocalDate.now().atTime(12, 0), LocalDate.now().plusDays(2).atTime(10, 0));
        return obj("id", area, "activity_id", activity, "brand_area_id", area, "name", BRANDS[area - 1],
                "description", "全场" + (3 + area) + "折起", "picture", "http://img.cdn.example/eco/brand_" + area + "_600_300.png",
                "one_item_pic", "http://img.cdn.example/eco/brand_" + area + "_600_300.png",
                "remain_time", "剩余" + left.toDays() + "天" + left.toHoursPart() + "小时", "low_discount", 3 + area, "area_style", area == 1 ? 1 : 2,
                "left_item_id", base + 1, "left_item_pic", "http://img.cdn.example/eco/item_" + (base + 1) + "_300_300.png", "left_item_price", 55,
                "rt_item_id", base + 2, "rt_item_pic", "http://img.cdn.example/eco/item_" + (base + 2) + "_300_300.png", "rt_item_price", 60,
                "rb_item_id", base + 3, "rb_item_pic", "http://img.cdn.example/eco/item_" + (base + 3) + "_300_300.png", "rb_item_price", 65,
                "end_at", LocalDate.now().plusDays(2) + " 10:00:00", "order_count", 100 * area, "popularity", String.valueOf(1000 * area),
                "tag", new JsonArray(), "tag_icons", new JsonArray());
    }

    private static JsonArray brandItems() {
        JsonArray a = new JsonArray();
        for (int i = 1; i <= BRANDS.length; i++) a.add(brandItem(i, 0));
        return a;
    }

    private void home(Call c) {
        JsonArray banner = new JsonArray();
        for (int i = 1; i <= ACTIVITIES.length; i++)
            banner.add(obj("id", i, "picture_url", "http://img.cdn.example/eco/banner_" + i + "_720_300.png", "picture_type", 1,
                    "link_type", 10022, "link_value", String.valueOf(i), "redirect_type", 0, "shop_type", 1));
        JsonArray categories = new JsonArray();
        for (int i = 0; i < CATEGORIES.length; i++)
            categories.add(obj("name", CATEGORIES[i], "picture", "http://img.cdn.example/eco/cat_" + (i + 1) + "_96_96.png",
                    "ordinal", i, "catalog_ids", i + 1, "link_type", 10021, "link_value", String.valueOf(i + 1)));
        JsonArray windows = new JsonArray();
        JsonArray acts = new JsonArray();
        acts.add(obj("name", "今日必抢", "title", "今日必抢", "sub_title", "限时五折", "picture_url",
                "http://img.cdn.example/eco/window_1_300_200.png", "link_type", 10007, "link_value", "2",
                "is_timer", 1, "timer_type", 2, "down_count", 7200, "position", 1));
        windows.add(obj("style", 1, "activity_list", acts));
        JsonArray brands = new JsonArray();
        brands.add(obj("id", 1, "name", "今日上新", "type", 1, "list", brandItems()));
        JsonArray groups = new JsonArray();
        JsonArray saleItems = new JsonArray();
        for (int i = 1; i <= 4; i++) saleItems.add(item(100 + i));
        groups.add(obj("brand_area_tag", "今日单品", "update_msg", "每天10点上新", "item_list", saleItems));
        c.ok(obj("list_style", 1, "tab1_title", "今日品牌", "tab2_title", "今日单品", "cart_url", CART_URL, "display_tab2_dot", 1,
                "cur_tab", 0, "footer_picture", "", "next_update_msg", "明天10点上新", "head_title", "专享特卖",
                "timestamp", LocalDate.now().toString(), "banner", banner, "category_list", categories, "shopwindow", windows,
                "brand_list", brands, "item_list", groups, "notify_list", new JsonArray()));
    }

    /** Items of ids from .. to (inclusive) that fall on the given page of PAGE. */
    private static JsonArray page(int area, int count, int page) {
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * PAGE + 1; i <= Math.min(count, page * PAGE); i++) a.add(item(area * 100 + i));
        return a;
    }

    private void brandArea(Call c) {
        int area = c.intParam("brand_area_id", 1);
        if (area < 1 || area > BRANDS.length) c.fail(404, 404, "no such brand area");
        int page = Math.max(1, c.intParam("page", 1));
        int count = BRAND_ITEMS[area - 1];
        c.ok(obj("page", page, "name", BRANDS[area - 1], "brand_area_id", area, "timer_type", 2, "is_timer", 1,
                "start_time", LocalDate.now() + " 10:00:00", "end_time", LocalDate.now().plusDays(2) + " 10:00:00",
                "curr_time", LocalDate.now() + " 12:00:00", "brand_picture", "http://img.cdn.example/eco/brand_" + area + "_720_300.png",
                "next_brand_area_id", area % BRANDS.length + 1, "has_more", page * PAGE < count ? 1 : 0, "list_style", 2,
                "items", page(area, count, page)));
    }

    private void category(Call c) {
        int cat = c.intParam("category_id", 1);
        if (cat < 1 || cat > CATEGORIES.length) c.fail(404, 404, "no such category");
        int page = Math.max(1, c.intParam("page", 1));
        c.ok(obj("category_name", CATEGORIES[cat - 1], "list_style", 2, "items", page(cat, 5 + cat, page)));
    }

    /** An activity by its id: its name and, on page 1, its brand areas; an unknown id fails. */
    private void activity(Call c) {
        int id = c.intParam("activity_id", 0);
        if (id < 1 || id > ACTIVITIES.length) c.fail(404, 404, "no such activity");
        JsonArray list = new JsonArray();
        if (Math.max(1, c.intParam("page", 1)) == 1)
            for (int area : ACTIVITY_BRANDS[id - 1]) list.add(brandItem(area, id));
        c.ok(obj("name", ACTIVITIES[id - 1], "list", list));
    }

    private void likesGet(Call c) {
        Set<Integer> mine = likesOf(c);
        if ("1".equals(c.param("is_del"))) {
            mine.removeAll(ids(c.param("item_ids")));
            c.ok(obj("result", true));
            return;
        }
        int page = Math.max(1, c.intParam("page", 1));
        JsonArray a = new JsonArray();
        int i = 0;
        for (int id : mine) {
            if (i++ / PAGE == page - 1) a.add(item(id));
        }
        c.ok(a);
    }

    private JsonObject checkData(int user) {
        return checks.computeIfAbsent(user, k -> obj("continuous", 0, "real_continuous", 0, "total_currency", 10,
                "continuous_check", 7, "normal_check_coin", 1, "extra_coin", 5, "user_id", k, "today_check", false,
                "earn_coin", coinDays()));
    }

    private static JsonArray coinDays() {
        JsonArray a = new JsonArray();
        for (int i = 1; i <= 7; i++) a.add(i == 7 ? 6 : 1);
        return a;
    }

    private void coinHome(Call c) {
        c.ok(obj("banner", new JsonArray(), "check_data", checkData(userId(c))));
    }

    /** Checks the user in once a day: continuous days go up (a new cycle after continuous_check), coins added. */
    private void checkIn(Call c) {
        JsonObject u = c.requireUser();
        JsonObject d = checkData((int) Store.num(u, "id"));
        synchronized (d) {
            if (d.get("today_check").getAsBoolean()) {
                c.ok(obj("result", false, "status_code", 1002, "message", "今天已经签到过了",
                        "total_currency", d.get("total_currency").getAsInt()));
                return;
            }
            int cycle = d.get("continuous_check").getAsInt();
            int days = d.get("continuous").getAsInt() % cycle + 1;
            int coin = d.get("normal_check_coin").getAsInt() + (days == cycle ? d.get("extra_coin").getAsInt() : 0);
            d.addProperty("continuous", days);
            d.addProperty("real_continuous", d.get("real_continuous").getAsInt() + 1);
            d.addProperty("total_currency", d.get("total_currency").getAsInt() + coin);
            d.addProperty("today_check", true);
            c.ok(obj("result", true, "status_code", 1001, "message", "签到成功，获得" + coin + "金币", "coin", coin,
                    "total_currency", d.get("total_currency").getAsInt(), "continuous", days,
                    "real_continuous", d.get("real_continuous").getAsInt(), "continuous_check", cycle,
                    "normal_check_coin", d.get("normal_check_coin").getAsInt(), "extra_coin", d.get("extra_coin").getAsInt(),
                    "earn_coin", coinDays()));
        }
    }
}
