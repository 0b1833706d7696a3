// Stand-in backend: more community endpoints, on the same circles and topics: publish a topic, my
// topics, replies and collections (with delete), expert ranking and expert profile, special topics,
// circle and overall search, hot phrases, friend search and follow, share bookkeeping, the order of
// my circles. See StandInBackend.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpConfigures;
import com.velmefen.seeyou.util.HttpConfigures;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import static standin.Store.obj;
import static standin.Store.str;

/**
 * Works on the circles and topics CommunityEndpoints seeds into the Store; follows and shares
 * are kept in the Store's per-user lists under the names "_follows" and "_shares" of the user.
 */
final class CommunityExtraEndpoints {

    private CommunityExtraEndpoints() {
    }

    static void register(StandInBackend b) {
        b.post(CommunityHttpConfigures.METHOD_COMMUNITY_PUBLISH + "{forum}/topics", CommunityExtraEndpoints::publish);
        b.get(HttpConfigures.METHOD_COMMUNITY_TOPICS_PUBLISH, CommunityExtraEndpoints::myTopics);
        b.get(HttpConfigures.METHOD_COMMUNITY_TOPICS_MY_REPLY, CommunityExtraEndpoints::myReplies);
        b.get(HttpConfigures.METHOD_MY_COLLECT, CommunityExtraEndpoints::myCollects);
        b.delete(HttpConfigures.METHOD_MY_COLLECT, CommunityExtraEndpoints::deleteCollects);
        b.get(CommunityHttpConfigures.METHOD_COMMUNITY_RANK, CommunityExtraEndpoints::rank);
        b.get(CommunityHttpConfigures.METHOD_COMMUNITY_RANK_EXPERT_DETAIL, CommunityExtraEndpoints::expert);
        b.get(HttpConfigures.METHOD_SPECIAL_LIST, CommunityExtraEndpoints::special);
        b.post(HttpConfigures.METHOD_COMMUNITY_SORT_UPLOAD, CommunityExtraEndpoints::sortCircles);
        b.post(HttpConfigures.METHOD_COMMUNITY_CIRCLE_SEARCH, CommunityExtraEndpoints::searchCircle);
        b.post(HttpConfigures.METHOD_COMMUNITY_TOPICS_SEARCH, CommunityExtraEndpoints::searchOverall);
        b.get(HttpConfigures.SERVER_SEARCH_PHRASE, c -> c.ok(new com.google.gson.Gson().toJsonTree(new Object[]{
                obj("title", "热门圈子", "data", words("跑步", "瑜伽", "减脂餐")),
                obj("title", "热门话题", "data", words("打卡", "经验", "求助"))})));
        b.get(HttpConfigures.METHOD_SEARCH_FRIEND, CommunityExtraEndpoints::searchFriend);
        b.post(HttpConfigures.METHOD_ADD_FRIEND, CommunityExtraEndpoints::follow);
        b.post(HttpConfigures.METHOD_PUBLISH_SHUOSHUO, c -> share(c, "shuoshuo"));
        b.post(HttpConfigures.METHOD_SHARE_SUCCESS, c -> share(c, "share"));
        b.get(HttpConfigures.METHOD_SHARE_SUCCESS, c -> share(c, "share"));
    }

    private static JsonArray words(String... w) {
        JsonArray a = new JsonArray();
        for (String s : w) a.add(s);
        return a;
    }

    private static int uid(JsonObject user) {
        return user.get("id").getAsInt();
    }

    private static int publisherId(JsonObject t) {
        return t.getAsJsonObject("publisher").get("id").getAsInt();
    }

    private static JsonArray list(JsonObject owner, String key) {
        synchronized (owner) {
            if (!owner.has(key)) owner.add(key, new JsonArray());
            return owner.getAsJsonArray(key);
        }
    }

    /** {title, content, images[], tag_id, is_share_mood} into forum; answers the new topic. */
    private static void publish(Call c) {
        CommunityEndpoints.seed(c.store);
        JsonObject u = c.requireUser();
        int forum = Integer.parseInt(c.pathParam("forum"));
        if (!c.store.forums.containsKey(forum)) c.fail(404, 404, "圈子不存在");
        JsonObject body = c.jsonObject();
        String title = str(body, "title").trim();
        if (title.isEmpty()) c.fail(400, 400, "请填写标题");
        JsonObject t = CommunityEndpoints.newTopic(c.store, forum, title, str(body, "content"), u);
        if (body.has("images")) t.add("images", body.getAsJsonArray("images"));
        t.addProperty("is_share_mood", body.has("is_share_mood") && body.get("is_share_mood").getAsInt() == 1);
        c.ok(obj("id", t.get("id").getAsInt(), "topic_id", t.get("id").getAsInt()));
    }

    private static List<JsonObject> page(List<JsonObject> all, Call c, String idKey) {
        int last = c.intParam("last", 0), size = c.intParam("size", 20);
        return all.stream().filter(o -> last <= 0 || o.get(idKey).getAsInt() < last).limit(size).collect(Collectors.toList());
    }

    private static void send(Call c, List<JsonObject> items) {
        if (items.isEmpty()) c.noContent();
        else {
            JsonArray a = new JsonArray();
            items.forEach(a::add);
            c.ok(a);
        }
    }

    /** [MyTopic] the user published, newest first; "last" is the previous page's created_date. */
    private static void myTopics(Call c) {
        JsonObject u = c.requireUser();
        String last = c.param("last");
        int size = c.intParam("size", 20);
        List<JsonObject> mine = c.store.topics.values().stream().filter(t -> publisherId(t) == uid(u))
                .sorted(Comparator.comparing((JsonObject t) -> -t.get("id").getAsInt()))
                .filter(t -> last == null || last.isEmpty() || str(t, "created_date").compareTo(last) < 0)
                .limit(size).map(t -> obj("topic_id", t.get("id"), "forum_id", t.get("forum_id"), "forum_name", t.get("forum_name"),
                        "title", t.get("title"), "type", 3, "created_date", t.get("created_date"), "review_date", t.get("reviewed_date"),
                        "total_review", t.get("total_review"), "praise", t.get("praise"), "images", t.get("images"),
                        "is_elite", t.get("is_elite")))
                .collect(Collectors.toList());
        send(c, mine);
    }

    /** [MyTopic] of the user's replies, newest first, paged by review id. */
    private static void myReplies(Call c) {
        JsonObject u = c.requireUser();
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<Integer, List<JsonObject>> e : c.store.replies.entrySet()) {
            JsonObject t = c.store.topics.get(e.getKey());
            if (t == null) continue;
            for (JsonObject r : e.getValue())
                if (publisherId(r) == uid(u))
                    all.add(obj("topic_id", t.get("id"), "review_id", r.get("id"), "floor_id", r.get("floor_no"),
                            "forum_id", t.get("forum_id"), "forum_name", t.get("forum_name"), "title", t.get("title"),
                            "created_date", r.get("updated_date"), "review_date", r.get("updated_date"),
                            "total_review", t.get("total_review"), "praise", t.get("praise"), "images", t.get("images")));
        }
        all.sort(Comparator.comparing((JsonObject o) -> -o.get("review_id").getAsInt()));
        send(c, page(all, c, "review_id"));
    }

    /** [CollectDynamic] of the user's favourite topics (type 1). */
    private static void myCollects(Call c) {
        JsonObject u = c.requireUser();
        List<JsonObject> all = new ArrayList<>();
        for (int id : c.store.favourites(uid(u))) {
            JsonObject t = c.store.topics.get(id);
            if (t == null) continue;
            JsonObject p = t.getAsJsonObject("publisher");
            // the post's own fields come nested in "content" (whose "content" is the text)
            all.add(obj("cid", id, "type", 1, "userid", p.get("id"), "screen_name", p.get("screen_name"),
                    "avatar", p.get("user_avatar"), "ftime", t.get("published_date"), "content", obj("cid", id, "coid", id,
                    "ctype", 1, "title", t.get("title"), "content", t.get("content"), "images", t.get("images"),
                    "forumid", t.get("forum_id"), "forumname", t.get("forum_name"), "total_review", t.get("total_review"),
                    "is_elite", t.get("is_elite"))));
        }
        all.sort(Comparator.comparing((JsonObject o) -> -o.get("cid").getAsInt()));
        send(c, all);
    }

    /** fuids = "type:cid,type:cid," */
    private static void deleteCollects(Call c) {
        JsonObject u = c.requireUser();
        Set<Integer> fav = c.store.favourites(uid(u));
        for (String p : String.valueOf(c.param("fuids")).split(",")) {
            String[] tc = p.split(":");
            if (tc.length == 2 && tc[1].trim().matches("\\d+")) fav.remove(Integer.parseInt(tc[1].trim()));
        }
        c.noContent();
    }


    /** A user's score in a circle: 5 per topic and 1 per reply there. */
    private static int score(Store s, int user, int forum) {
        int score = 0;
        for (JsonObject t : s.topics.values()) {
            if (t.get("forum_id").getAsInt() != forum) continue;
            if (publisherId(t) == user) score += 5;
            for (JsonObject r : s.replies(t.get("id").getAsInt())) if (publisherId(r) == user) score += 1;
        }
        return score;
    }

    private static JsonObject rankOf(Store s, int user, int forum, int ranking, int me) {
        JsonObject u = s.users.get(user);
        JsonObject p = CommunityEndpoints.publisher(u);
        long topics = s.topics.values().stream().filter(t -> t.get("forum_id").getAsInt() == forum && publisherId(t) == user).count();
        return obj("user_id", user, "screen_name", str(u, "screen_name"), "user_avatar", p.get("user_avatar"), "ranking", ranking,
                "ranking_change", 0, "score", score(s, user, forum), "score_level", 1, "total_topic", topics, "total_review", 0,
                "total_elite", 0, "total_checkin", 0, "total_recommendation", 0, "expert_name", "", "rank_name", "",
                "is_follow", me > 0 && list(s.users.get(me), "_follows").contains(new com.google.gson.JsonPrimitive(user)), "isvip", 0);
    }

    /** {mine, experts[], rule_url, ...}: users with a score in the circle, best first. */
    private static void rank(Call c) {
        CommunityEndpoints.seed(c.store);
        JsonObject me = c.user();
        int meId = me == null ? 0 : uid(me);
        int forum = c.intParam("forum_id", 0), last = c.intParam("last", 0), size = c.intParam("size", 20);
        List<Integer> users = ranked(c.store, forum);
        JsonArray experts = new JsonArray();
        for (int i = last; i < Math.min(users.size(), last + size); i++) experts.add(rankOf(c.store, users.get(i), forum, i + 1, meId));
        JsonObject data = obj("experts", experts, "rule_url", "http://circle.api.example/rank/rule.html",
                "score_url", "http://circle.api.example/rank/score.html", "level_url", "http://circle.api.example/rank/level.html",
                "title_url", "http://circle.api.example/rank/title.html", "has_image", false);
        if (meId > 0) data.add("mine", rankOf(c.store, meId, forum, users.indexOf(meId) + 1, meId));
        c.ok(data);
    }

    /** Users with a score in the circle, best first. */
    private static List<Integer> ranked(Store s, int forum) {
        return s.users.keySet().stream().filter(id -> score(s, id, forum) > 0)
                .sorted(Comparator.comparing((Integer id) -> -score(s, id, forum)).thenComparing(id -> id))
                .collect(Collectors.toList());
    }

    /** {mine, data[]}: an expert's rank in the circle and the topics they published there, newest first. */
    private static void expert(Call c) {
        int user = c.intParam("user_id", 0), forum = c.intParam("forum_id", 0);
        JsonObject me = c.user();
        int meId = me == null ? 0 : uid(me);
        List<JsonObject> l = c.store.topics.values().stream()
                .filter(t -> publisherId(t) == user && (forum <= 0 || t.get("forum_id").getAsInt() == forum))
                .sorted(Comparator.comparing((JsonObject t) -> -t.get("id").getAsInt()))
                .map(t -> CommunityEndpoints.topic(c.store, t, meId)).collect(Collectors.toList());
        JsonArray data = new JsonArray();
        for (JsonObject t : page(l, c, "id")) {
            t.addProperty("topic_id", t.get("id").getAsInt());
            data.add(t);
        }
        c.ok(obj("mine", rankOf(c.store, user, forum, ranked(c.store, forum).indexOf(user) + 1, meId), "data", data));
    }

    /**
     * A circle's special topic (its id is the circle's, as the circle's info hands it out): its
     * categories are the circles of that circle's category, its list their topics (catid 0: all).
     */
    private static void special(Call c) {
        CommunityEndpoints.seed(c.store);
        int id = c.intParam("specialid", 0), cat = c.intParam("catid", 0);
        JsonObject circle = c.store.forums.get(id);
        if (circle == null) c.fail(404, 404, "专题不存在");
        List<Integer> circles = c.store.forums.keySet().stream().sorted()
                .filter(f -> c.store.forums.get(f).get("category_id").equals(circle.get("category_id"))).collect(Collectors.toList());
        JsonArray cate = new JsonArray();
        circles.forEach(f -> cate.add(obj("catid", f, "name", str(c.store.forums.get(f), "name"))));
        JsonArray list = new JsonArray();
        c.store.topics.values().stream().filter(t -> circles.contains(t.get("forum_id").getAsInt()) && (cat <= 0 || t.get("forum_id").getAsInt() == cat))
                .sorted(Comparator.comparing((JsonObject t) -> -t.get("id").getAsInt())).limit(20)
                .forEach(t -> list.add(CommunityEndpoints.topic(c.store, t, 0)));
        c.ok(obj("id", id, "name", str(circle, "name") + "专题", "banner", "http://img.cdn.example/special/" + id + "_640x200.png",
                "icon", "http://img.cdn.example/special/" + id + ".png", "view_style", 0, "cate", cate, "list", list));
    }

    private static boolean matches(JsonObject o, String kw, String... keys) {
        for (String k : keys) if (str(o, k).contains(kw)) return true;
        return false;
    }

    private static JsonArray forumsMatching(Call c, String kw) {
        JsonObject me = c.user();
        JsonArray a = new JsonArray();
        c.store.forums.keySet().stream().sorted().filter(id -> matches(c.store.forums.get(id), kw, "name", "introduction"))
                .forEach(id -> a.add(CommunityEndpoints.forum(c.store, id, me == null ? 0 : uid(me))));
        return a;
    }

    /** [Forum] whose name or introduction holds the keyword. */
    private static void searchCircle(Call c) {
        CommunityEndpoints.seed(c.store);
        String kw = str(c.jsonObject(), "name").trim();
        JsonArray a = kw.isEmpty() ? new JsonArray() : forumsMatching(c, kw);
        if (a.size() == 0) c.noContent();
        else c.ok(a);
    }

    /** {forums:[Forum] (first page only), data:[Topic]} matching the keyword, newest first; forum_id narrows to a circle. */
    private static void searchOverall(Call c) {
        CommunityEndpoints.seed(c.store);
        String kw = str(c.jsonObject(), "keyword").trim();
        int forum = c.intParam("forum_id", 0);
        List<JsonObject> topics = c.store.topics.values().stream()
                .filter(t -> !kw.isEmpty() && matches(t, kw, "title", "content") && (forum <= 0 || t.get("forum_id").getAsInt() == forum))
                .sorted(Comparator.comparing((JsonObject t) -> -t.get("id").getAsInt()))
                .map(t -> searchHit(CommunityEndpoints.topic(c.store, t, 0))).collect(Collectors.toList());
        JsonArray data = new JsonArray();
        page(topics, c, "id").forEach(data::add);
        c.ok(obj("forums", kw.isEmpty() || forum > 0 || c.intParam("last", 0) > 0 ? new JsonArray() : forumsMatching(c, kw), "data", data));
    }

    /** A topic as a search hit: with its publisher's id and its marks. */
    private static JsonObject searchHit(JsonObject t) {
        t.addProperty("user_id", publisherId(t));
        for (String mark : new String[]{"is_recommended", "for_help", "is_hot", "is_new"}) t.addProperty(mark, false);
        return t;
    }

    /** [SearchFriend] whose screen name holds q, paged by page/size. */
    private static void searchFriend(Call c) {
        String q = String.valueOf(c.param("q")).trim();
        JsonObject me = c.user();
        int page = Math.max(1, c.intParam("page", 1)), size = c.intParam("size", 20);
        JsonArray follows = me == null ? new JsonArray() : list(me, "_follows");
        List<JsonObject> l = c.store.users.values().stream()
                .filter(u -> !q.isEmpty() && str(u, "screen_name").contains(q) && (me == null || uid(u) != uid(me)))
                .sorted(Comparator.comparing(CommunityExtraEndpoints::uid))
                .skip((long) (page - 1) * size).limit(size)
                .map(u -> obj("id", uid(u), "screen_name", str(u, "screen_name"), "avatars", CommunityEndpoints.publisher(u).get("user_avatar"),
                        "fans", c.store.users.values().stream().filter(o -> o.has("_follows") && o.getAsJsonArray("_follows").contains(new com.google.gson.JsonPrimitive(uid(u)))).count(),
                        "dynamicnum", 0, "isfollow", follows.contains(new com.google.gson.JsonPrimitive(uid(u))) ? 1 : 0, "isvip", 0,
                        "platform", "", "reason", ""))
                .collect(Collectors.toList());
        send(c, l);
    }

    /** Body "fuid:from": the user follows fuid (once). */
    private static void follow(Call c) {
        JsonObject me = c.requireUser();
        String[] p = c.body.trim().split(":");
        if (!p[0].matches("\\d+") || !c.store.users.containsKey(Integer.parseInt(p[0]))) c.fail(404, 404, "用户不存在");
        int fuid = Integer.parseInt(p[0]);
        if (fuid == uid(me)) c.fail(400, 400, "不能关注自己");
        JsonArray follows = list(me, "_follows");
        synchronized (follows) {
            if (!follows.contains(new com.google.gson.JsonPrimitive(fuid))) follows.add(fuid);
        }
        c.ok(obj("status", 1, "fuid", fuid));
    }

    /** Body [forum ids]: the user's circles take that order (the home lists them in it); circles it leaves out follow. */
    private static void sortCircles(Call c) {
        List<Integer> mine = c.store.joinedForums(uid(c.requireUser()));
        JsonElement body = c.json();
        if (body == null || !body.isJsonArray()) c.fail(400, 400, "排序格式错误");
        List<Integer> order = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray()) order.add(e.getAsInt());
        mine.sort(Comparator.comparing(id -> order.contains(id) ? order.indexOf(id) : order.size()));
        c.ok(new JsonObject());
    }

    /** Keeps what was shared (talks, tool tips, share-success reports) with the user that shared it. */
    private static void share(Call c, String kind) {
        JsonObject me = c.user();
        JsonObject entry = c.jsonObject().deepCopy();
        entry.addProperty("_kind", kind);
        if (me != null) list(me, "_shares").add(entry);
        c.ok(obj("status", 1));
    }
}
