// Stand-in backend: the community (circles) endpoints: home, categories, circles, join and leave,
// circle info, topic lists (in the circle's order), topic detail, replies with paging and floor
// jumps, reply, like, favourite, report, push blacklist, check-in, elite review, iTao product
// clicks. See StandInBackend.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpConfigures;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

import static standin.Store.obj;
import static standin.Store.str;

/**
 * Circles, their topics and the topics' replies live in the Store (forums, joinedForums, topics,
 * replies, favourites); a join, a reply or a like is seen by the next load. Fields whose name
 * starts with "_" are the stand-in's own bookkeeping and are never sent.
 */
final class CommunityEndpoints {

    private static final JsonArray CATEGORIES = new JsonArray();
    private static final String[][] TAGS = {{"1", "经验"}, {"2", "求助"}};

    static {
        CATEGORIES.add(obj("id", 1, "name", "运动健身", "description", "跑步、瑜伽、器械", "icon2", "http://img.cdn.example/cat/1.png"));
        CATEGORIES.add(obj("id", 2, "name", "减肥瘦身", "description", "饮食、打卡", "icon2", "http://img.cdn.example/cat/2.png"));
    }

    private CommunityEndpoints() {
    }

    static void register(StandInBackend b) {
        b.get(CommunityHttpConfigures.METHOD_COMMUNITY_HOME, CommunityEndpoints::home);
        b.get(CommunityHttpConfigures.METHOD_GET_CIRCLE_CATEGORY, CommunityEndpoints::categories);
        b.get(CommunityHttpConfigures.METHOD_GET_CIRCLE_DETAIL, CommunityEndpoints::circles);
        b.post(CommunityHttpConfigures.METHOD_COMMUNITY_ADD_CIRCLE_NEW, CommunityEndpoints::join);
        b.delete(CommunityHttpConfigures.METHOD_COMMUNITY_ADD_CIRCLE, CommunityEndpoints::leave);
        b.get(CommunityHttpConfigures.METHOD_COMMUNITY_BLOCK_DETAIL, CommunityEndpoints::blockDetail);
        b.get(CommunityHttpConfigures.METHOD_GET_COMMUNITY_BLOCK_INFO_NEW, CommunityEndpoints::blockInfo);
        b.get(CommunityHttpConfigures.METHOD_GET_COMMUNITY_TOPIC_LIST_NEW, CommunityEndpoints::topicList);
        b.post(CommunityHttpConfigures.METHOD_COMMUNITY_CHECKIN, CommunityEndpoints::checkin);
        b.get(CommunityHttpConfigures.METHOD_COMMUNITY_TOPICS_DETAIL, CommunityEndpoints::topicDetail);
        b.get(CommunityHttpConfigures.METHOD_CLICK_AITAO, CommunityEndpoints::aitaoClick);
        b.get(CommunityHttpConfigures.METHOD_COMMUNITY_TOPICS + "/{id}/reviews", CommunityEndpoints::replies);
        b.post(CommunityHttpConfigures.METHOD_COMMUNITY_TOPICS + "/{id}/reviews", CommunityEndpoints::reply);
        b.post(CommunityHttpConfigures.METHOD_GET_COMMUNITY_TOPIC_LIST_ZAN, CommunityEndpoints::praise);
        b.put(CommunityHttpConfigures.METHOD_COMMUNITY_TOPICS_FAV, c -> favourite(c, true));
        b.delete(CommunityHttpConfigures.METHOD_COMMUNITY_TOPICS_FAV, c -> favourite(c, false));
        b.post(CommunityHttpConfigures.METHOD_POST_REPORT, CommunityEndpoints::report);
        b.get(CommunityHttpConfigures.METHOD_COMMUNITY_TOPIC_PUSH_INFO, CommunityEndpoints::pushList);
        b.post(CommunityHttpConfigures.METHOD_COMMUNITY_TOPIC_PUSH_INFO, c -> push(c, true));
        b.delete(CommunityHttpConfigures.METHOD_COMMUNITY_TOPIC_PUSH_INFO, c -> push(c, false));
        b.get(CommunityHttpConfigures.METHOD_COMMUNITY_ELITE_TOPICS, CommunityEndpoints::eliteTopics);
        b.post(CommunityHttpConfigures.METHOD_COMMUNITY_ELITE_TOPICS, CommunityEndpoints::eliteCommit);
        b.get(CommunityHttpConfigures.METHOD_COMMUNITY_ELITE_REVIEW, CommunityEndpoints::eliteReplies);
    }

    // ---- seed ----

    /** Four circles in two categories, three topics each (the first pinned, the last awaiting elite review), 25 replies on the first; and a waterfall circle. */
    static void seed(Store s) {
        synchronized (s.forums) {
            if (!s.forums.isEmpty()) return;
            JsonObject owner = s.newUser("圈主小白");
            JsonObject fan = s.newUser("跑友阿青");
            Object[][] forums = {{101, "跑步", 1}, {102, "瑜伽", 1}, {201, "减脂餐", 2}, {202, "每日打卡", 2}};
            for (Object[] f : forums) {
                int id = (Integer) f[0];
                s.forums.put(id, obj("id", id, "name", f[1], "category_id", f[2], "icon2", "http://img.cdn.example/forum/" + id + ".png",
                        "introduction", f[1] + "爱好者的圈子", "rule", "友善交流，禁止广告", "total_user", 0,
                        "published_date", "2024-01-01 08:00:00", "category_name", CATEGORIES.get((Integer) f[2] - 1).getAsJsonObject().get("name").getAsString(),
                        "_owner", owner.get("id").getAsInt(), "_admin", fan.get("id").getAsInt()));
                for (int i = 1; i <= 3; i++) {
                    JsonObject t = newTopic(s, id, f[1] + "话题" + i, "这是" + f[1] + "圈的第" + i + "个话题", i == 1 ? owner : fan);
                    t.addProperty("is_ontop", i == 1);
                    t.addProperty("_elite_audit", i == 3);
                    if (id == 101 && i == 1)
                        for (int r = 1; r <= 25; r++) addReply(s, t, "第" + r + "楼的回复", 0, r % 2 == 0 ? owner : fan);
                }
            }
            seedWaterFall(s, owner);
        }
    }

    /**
     * A waterfall iTao circle (203) ordered by the newest reply: three topics, each with an iTao mark and
     * two products (the shape ITaoProductModel reads); the first published has the newest reply.
     */
    private static void seedWaterFall(Store s, JsonObject owner) {
        s.forums.put(203, obj("id", 203, "name", "瘦身好物", "category_id", 2, "icon2", "http://img.cdn.example/forum/203.png",
                "introduction", "好用的瘦身装备和食品", "rule", "友善交流，禁止广告", "total_user", 0, "published_date", "2024-01-01 08:00:00",
                "category_name", CATEGORIES.get(1).getAsJsonObject().get("name").getAsString(), "is_falls", true, "is_aitao", true,
                "order_by", "reviewed_date_desc", "_owner", owner.get("id").getAsInt(), "_admin", owner.get("id").getAsInt()));
        String[] titles = {"跳绳怎么选", "代餐奶昔试喝", "瑜伽垫对比"};
        String[] reviewed = {"2024-03-03 10:00:00", "2024-03-01 10:00:00", "2024-03-02 10:00:00"};
        for (int i = 0; i < titles.length; i++) {
            JsonObject t = newTopic(s, 203, titles[i], titles[i] + "：我的使用心得", owner);
            JsonArray products = new JsonArray();
            for (int p = 1; p <= 2; p++) {
                int item = s.nextId();
                products.add(obj("num_iid", item, "aitao_id", item, "title", titles[i] + "好物" + p, "price", 29.9 * p,
                        "pic_url", "http://img.cdn.example/aitao/" + item + "_200x200.png",
                        "click_url", "http://circle.api.example/aitao/item/" + item, "link_type", 0));
            }
            t.add("aitao", products);
            t.addProperty("is_aitao", true);
            t.addProperty("style", 1);
            t.addProperty("style_icon", "http://img.cdn.example/aitao/mark_48x48.png");
            t.addProperty("published_date", "2024-02-0" + (i + 1) + " 10:00:00");
            t.addProperty("reviewed_date", reviewed[i]);
        }
    }

    static JsonObject newTopic(Store s, int forumId, String title, String content, JsonObject user) {
        int id = s.nextId();
        JsonObject t = obj("id", id, "forum_id", forumId, "forum_name", str(s.forums.get(forumId), "name"), "title", title,
                "content", content, "tag_id", 1, "tag_name", TAGS[0][1], "images", new JsonArray(), "publisher", publisher(user),
                "total_review", 0, "total_view", 0, "praise", 0, "is_elite", false, "is_ontop", false,
                "published_date", now(), "created_date", now(), "reviewed_date", now(),
                "share_url", "http://circle.api.example/share/topic/" + id, "_praised", new JsonArray());
        s.topics.put(id, t);
        return t;
    }

    static JsonObject publisher(JsonObject user) {
        int id = user.get("id").getAsInt();
        String a = "http://img.cdn.example/avatar/" + id;
        return obj("id", id, "screen_name", str(user, "screen_name"), "user_avatar",
                obj("small", a + "_60x60.png", "medium", a + "_120x120.png", "large", a + "_240x240.png"));
    }

    private static JsonObject addReply(Store s, JsonObject topic, String content, int refId, JsonObject user) {
        int topicId = topic.get("id").getAsInt();
        List<JsonObject> list = s.replies(topicId);
        JsonObject r = obj("id", s.nextId(), "topic_id", topicId, "floor_no", list.size() + 1, "content", content,
                "publisher", publisher(user), "updated_date", now(), "is_deleted", false, "privilege", 0, "score", 0);
        for (JsonObject ref : list)
            if (ref.get("id").getAsInt() == refId)
                r.add("references", obj("id", refId, "topic_id", topicId, "floor_no", ref.get("floor_no"),
                        "content", ref.get("content"), "publisher", ref.get("publisher"), "updated_date", ref.get("updated_date")));
        list.add(r);
        topic.addProperty("total_review", list.size());
        topic.addProperty("reviewed_date", now());
        return r;
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    // ---- views ----

    private static int uid(Call c) {
        JsonObject u = c.user();
        return u == null ? 0 : u.get("id").getAsInt();
    }

    /** A copy without bookkeeping fields. */
    private static JsonObject out(JsonObject o) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            if (!e.getKey().startsWith("_")) r.add(e.getKey(), e.getValue());
        return r;
    }

    static JsonObject forum(Store s, int id, int uid) {
        JsonObject f = out(s.forums.get(id));
        List<JsonObject> topics = topicsOf(s, id);
        f.addProperty("is_joined", uid > 0 && s.joinedForums(uid).contains(id));
        f.addProperty("total_updates", topics.size());
        f.addProperty("total_topic", topics.size());
        f.addProperty("total_post", topics.size());
        f.addProperty("total_user", s.joinedForums.values().stream().filter(l -> l.contains(id)).count());
        if (!topics.isEmpty()) {
            JsonObject newest = topics.get(topics.size() - 1);
            f.addProperty("newest_topic_id", newest.get("id").getAsInt());
            f.addProperty("newest_topic_title", str(newest, "title"));
        }
        f.addProperty("has_checkin", true);
        f.addProperty("is_checkin", s.forums.get(id).has("_checkin_" + uid));
        return f;
    }

    /** Pinned topics first, then newest first. */
    private static List<JsonObject> topicsOf(Store s, int forumId) {
        return s.topics.values().stream().filter(t -> t.get("forum_id").getAsInt() == forumId)
                .sorted(Comparator.comparing((JsonObject t) -> !t.get("is_ontop").getAsBoolean())
                        .thenComparing(t -> -t.get("id").getAsInt()))
                .collect(Collectors.toList());
    }

    static JsonObject topic(Store s, JsonObject t, int uid) {
        JsonObject o = out(t);
        o.addProperty("is_favorite", uid > 0 && s.favourites(uid).contains(t.get("id").getAsInt()));
        boolean praised = false;
        for (JsonElement e : t.getAsJsonArray("_praised")) praised |= e.getAsInt() == uid;
        o.addProperty("is_praise", uid > 0 && praised);
        return o;
    }

    private static JsonObject topicOr404(Call c, String idParam) {
        JsonObject t = c.store.topics.get(c.intParam(idParam, 0));
        if (t == null) c.fail(404, 404, "话题不存在");
        return t;
    }

    private static List<Integer> ids(String csv) {
        List<Integer> l = new ArrayList<>();
        for (String p : String.valueOf(csv).split(","))
            if (p.trim().matches("\\d+")) l.add(Integer.parseInt(p.trim()));
        return l;
    }

    // ---- endpoints ----

    /** My circles (in my order) and the ones I have not joined, plus a banner. */
    private static void home(Call c) {
        seed(c.store);
        int uid = uid(c);
        List<Integer> mine = uid > 0 ? c.store.joinedForums(uid) : new ArrayList<>();
        JsonArray my = new JsonArray(), rec = new JsonArray();
        for (int id : mine) if (c.store.forums.containsKey(id)) my.add(forum(c.store, id, uid));
        c.store.forums.keySet().stream().sorted().filter(id -> !mine.contains(id)).forEach(id -> rec.add(forum(c.store, id, uid)));
        JsonArray banners = new JsonArray();
        banners.add(obj("id", 1, "type", 4002, "forum_id", 101, "attr_text", "跑步圈", "image", "http://img.cdn.example/banner/640x200.png"));
        c.ok(obj("community_forums", my, "recommend_forums", rec, "community_banner", banners));
    }

    private static void categories(Call c) {
        seed(c.store);
        JsonArray a = new JsonArray();
        for (JsonElement e : CATEGORIES) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            int cat = o.get("id").getAsInt();
            o.addProperty("forum_number", String.valueOf(c.store.forums.values().stream().filter(f -> f.get("category_id").getAsInt() == cat).count()));
            o.addProperty("has_new", false);
            a.add(o);
        }
        c.ok(a);
    }

    private static void circles(Call c) {
        seed(c.store);
        int cat = c.intParam("category_id", 0), uid = uid(c);
        JsonArray a = new JsonArray();
        c.store.forums.values().stream().filter(f -> f.get("category_id").getAsInt() == cat)
                .map(f -> f.get("id").getAsInt()).sorted().forEach(id -> a.add(forum(c.store, id, uid)));
        c.ok(a);
    }

    private static void join(Call c) {
        seed(c.store);
        int uid = c.requireUser().get("id").getAsInt();
        List<Integer> mine = c.store.joinedForums(uid);
        for (int id : ids(c.form().get("ids")))
            if (c.store.forums.containsKey(id) && !mine.contains(id)) mine.add(id);
        c.ok(new JsonObject());
    }

    private static void leave(Call c) {
        int uid = c.requireUser().get("id").getAsInt();
        c.store.joinedForums(uid).removeAll(ids(c.param("ids")));
        c.noContent();
    }

    private static void blockDetail(Call c) {
        seed(c.store);
        int id = c.intParam("forum_id", 0);
        JsonObject f = c.store.forums.get(id);
        if (f == null) c.fail(404, 404, "圈子不存在");
        JsonObject o = forum(c.store, id, uid(c));
        o.add("master_avatar", members(c.store, List.of(f.get("_owner").getAsInt())));
        o.add("admin_avatar", members(c.store, List.of(f.get("_admin").getAsInt())));
        o.add("user_avatar", members(c.store, c.store.joinedForums.entrySet().stream()
                .filter(e -> e.getValue().contains(id)).map(Map.Entry::getKey).sorted().collect(Collectors.toList())));
        o.add("god_info", obj("icon", "http://img.cdn.example/god/" + id + ".png", "title", str(f, "name") + "之星", "url", ""));
        c.ok(o);
    }

    private static JsonArray members(Store s, List<Integer> users) {
        JsonArray a = new JsonArray();
        for (int u : users) {
            JsonObject user = s.users.get(u);
            if (user == null) continue;
            JsonObject p = publisher(user);
            a.add(obj("id", u, "user_id", u, "screen_name", p.get("screen_name"), "avatar", p.get("user_avatar")));
        }
        return a;
    }

    private static void blockInfo(Call c) {
        seed(c.store);
        int id = c.intParam("forum_id", 0);
        if (!c.store.forums.containsKey(id)) c.fail(404, 404, "圈子不存在");
        JsonArray tags = new JsonArray();
        for (String[] t : TAGS) tags.add(obj("id", Integer.parseInt(t[0]), "name", t[1]));
        JsonObject data = forum(c.store, id, uid(c));
        JsonArray special = new JsonArray(); // the circle's special topic entry (its id is the circle's)
        special.add(obj("id", id, "attr_id", id, "attr_text", str(c.store.forums.get(id), "name") + "专题"));
        data.add("special_topic", special);
        c.ok(obj("data", data, "banner", new JsonArray(), "tags", tags));
    }

    /** A page of a circle's topics in the asked order_by: after the topic named by "last", optionally one tag or only elite ones. */
    private static void topicList(Call c) {
        seed(c.store);
        int uid = uid(c), tag = c.intParam("tag_id", 0), size = c.intParam("size", 20), last = c.intParam("last", 0);
        boolean elite = "elite".equals(c.param("filter_by"));
        List<JsonObject> all = topicsOf(c.store, c.intParam("forum_id", 0)).stream()
                .filter(t -> tag == 0 || t.get("tag_id").getAsInt() == tag)
                .filter(t -> !elite || t.get("is_elite").getAsBoolean()).collect(Collectors.toList());
        if ("reviewed_date_desc".equals(c.param("order_by"))) // newest reply first, pinned ones still on top
            all.sort(Comparator.comparing((JsonObject t) -> !t.get("is_ontop").getAsBoolean())
                    .thenComparing(t -> str(t, "reviewed_date"), Comparator.reverseOrder()));
        int from = 0;
        for (int i = 0; i < all.size() && last > 0; i++) if (all.get(i).get("id").getAsInt() == last) from = i + 1;
        JsonArray a = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) a.add(topic(c.store, all.get(i), uid));
        c.ok(a);
    }

    /** A tap on an iTao product: counted on its topic as "_aitao_clicks". */
    private static void aitaoClick(Call c) {
        String id = c.param("aitao_id");
        for (JsonObject t : c.store.topics.values())
            for (JsonElement p : t.has("aitao") ? t.getAsJsonArray("aitao") : new JsonArray())
                if (str(p.getAsJsonObject(), "aitao_id").equals(id))
                    t.addProperty("_aitao_clicks", t.has("_aitao_clicks") ? t.get("_aitao_clicks").getAsInt() + 1 : 1);
        c.ok(new JsonObject());
    }

    private static void checkin(Call c) {
        int uid = c.requireUser().get("id").getAsInt();
        JsonObject f = c.store.forums.get(c.intParam("forum_id", 0));
        if (f == null) c.fail(404, 404, "圈子不存在");
        f.addProperty("_checkin_" + uid, now());
        c.ok(obj("is_checkin", true));
    }

    private static void topicDetail(Call c) {
        seed(c.store);
        JsonObject t = topicOr404(c, "topic_id");
        t.addProperty("total_view", t.get("total_view").getAsInt() + 1);
        c.ok(topic(c.store, t, uid(c)));
    }

    /**
     * Replies in floor order. First page without "last"; "last" alone (or load_direction next)
     * gives those after that reply, load_direction prev the page before it; "goto" (a reply id)
     * or "floor_no" gives the page starting at that floor.
     */
    private static void replies(Call c) {
        seed(c.store);
        JsonObject t = c.store.topics.get(Integer.parseInt(c.pathParam("id")));
        if (t == null) c.fail(404, 404, "话题不存在");
        List<JsonObject> list = c.store.replies(t.get("id").getAsInt());
        int size = c.intParam("size", 20), last = c.intParam("last", 0), go = c.intParam("goto", 0), floor = c.intParam("floor_no", 0);
        int from = 0, to;
        int lastIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            int id = list.get(i).get("id").getAsInt();
            if (id == last) lastIndex = i;
            if (id == go) floor = list.get(i).get("floor_no").getAsInt();
        }
        if (go > 0 || floor > 0) {
            from = Math.max(0, floor - 1);
        } else if ("prev".equals(c.param("load_direction"))) {
            from = Math.max(0, (lastIndex < 0 ? list.size() : lastIndex) - size);
            to = lastIndex < 0 ? list.size() : lastIndex;
            send(c, list.subList(from, Math.max(from, to)));
            return;
        } else if (last > 0) {
            from = lastIndex + 1;
        }
        from = Math.min(from, list.size());
        send(c, list.subList(from, Math.min(list.size(), from + size)));
    }

    private static void send(Call c, List<JsonObject> page) {
        if (page.isEmpty()) {
            c.noContent();
            return;
        }
        JsonArray a = new JsonArray();
        page.forEach(a::add);
        c.ok(a);
    }

    private static void reply(Call c) {
        JsonObject user = c.requireUser();
        JsonObject t = c.store.topics.get(Integer.parseInt(c.pathParam("id")));
        if (t == null) c.fail(404, 404, "话题不存在");
        JsonObject body = c.jsonObject();
        String content = str(body, "content").trim();
        if (content.isEmpty()) c.fail(400, 400, "回复内容不能为空");
        JsonObject r = addReply(c.store, t, content, (int) Store.num(body, "referenced_id"), user);
        if (!str(body, "image").isEmpty()) r.addProperty("image", str(body, "image"));
        c.ok(r);
    }

    /** Like, or take the like back when the user already liked the topic. */
    private static void praise(Call c) {
        int uid = c.requireUser().get("id").getAsInt();
        JsonObject t = topicOr404(c, "topic_id");
        synchronized (t) {
            JsonArray praised = t.getAsJsonArray("_praised");
            JsonArray next = new JsonArray();
            for (JsonElement e : praised) if (e.getAsInt() != uid) next.add(e);
            boolean add = next.size() == praised.size();
            if (add) next.add(uid);
            t.add("_praised", next);
            t.addProperty("praise", next.size());
            c.ok(obj("praise", next.size(), "is_praise", add));
        }
    }

    private static void favourite(Call c, boolean add) {
        int uid = c.requireUser().get("id").getAsInt();
        List<Integer> l = ids(add ? c.body : c.param("id"));
        if (add) c.store.favourites(uid).addAll(l);
        else c.store.favourites(uid).removeAll(l);
        c.noContent();
    }

    private static void report(Call c) {
        c.requireUser();
        JsonObject body = c.jsonObject();
        JsonObject t = c.store.topics.get((int) Store.num(body, "post_id"));
        if (t != null) t.addProperty("_reports", (int) Store.num(t, "_reports") + 1);
        c.ok(obj("code", 0, "message", "举报成功"));
    }

    private static JsonArray blacklist(Call c) {
        JsonObject user = c.requireUser();
        if (!user.has("_push_blacklist")) user.add("_push_blacklist", new JsonArray());
        return user.getAsJsonArray("_push_blacklist");
    }

    private static void pushList(Call c) {
        JsonArray a = new JsonArray();
        for (JsonElement e : blacklist(c)) a.add(obj("topic_id", e.getAsInt()));
        c.ok(a);
    }

    /** Closing push for a topic puts it on the user's blacklist; opening takes it off. */
    private static void push(Call c, boolean close) {
        JsonArray list = blacklist(c);
        int topic = close ? (int) Store.num(c.jsonObject(), "topic_id") : c.intParam("topic_id", 0);
        synchronized (list) {
            for (int i = list.size() - 1; i >= 0; i--) if (list.get(i).getAsInt() == topic) list.remove(i);
            if (close) list.add(topic);
        }
        c.ok(new JsonObject());
    }

    /** The circle's topics awaiting elite review. */
    private static void eliteTopics(Call c) {
        seed(c.store);
        c.requireUser();
        int forum = c.intParam("forum_id", 0);
        JsonArray a = new JsonArray();
        for (JsonObject t : topicsOf(c.store, forum))
            if (t.get("_elite_audit").getAsBoolean()) a.add(out(t));
        c.ok(a);
    }

    /** result 1 makes the topic elite (with the tag chosen), any other result rejects it; either way it leaves the queue. */
    private static void eliteCommit(Call c) {
        c.requireUser();
        JsonObject body = c.jsonObject();
        JsonObject t = c.store.topics.get((int) Store.num(body, "topic_id"));
        if (t == null || !t.get("_elite_audit").getAsBoolean()) c.fail(404, 404, "没有待审核的话题");
        t.addProperty("_elite_audit", false);
        if ((int) Store.num(body, "result") == 1) {
            t.addProperty("is_elite", true);
            int tag = (int) Store.num(body, "tag_id");
            if (tag > 0) t.addProperty("tag_id", tag);
        }
        c.ok(new JsonObject());
    }

    private static void eliteReplies(Call c) {
        List<JsonObject> list = c.store.replies(c.intParam("topic_id", 0));
        int last = c.intParam("last", 0), size = c.intParam("size", 20), from = 0;
        for (int i = 0; i < list.size() && last > 0; i++) if (list.get(i).get("id").getAsInt() == last) from = i + 1;
        JsonArray a = new JsonArray();
        for (JsonObject r : list.subList(from, Math.min(list.size(), from + size)))
            a.add(obj("id", r.get("id"), "content", r.get("content"), "floor_no", r.get("floor_no"), "image", str(r, "image"),
                    "updated_date", r.get("updated_date"), "user_screen_name", r.getAsJsonObject("publisher").get("screen_name")));
        c.ok(a);
    }
}
