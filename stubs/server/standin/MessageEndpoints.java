// Stand-in backend: the notification counts the app reports when a push arrives and when its
// notification is tapped (POST push-arrived / push-click, body {push_type, topic_id, forum_id,
// data_type, data}). Each report is kept in order with its kind and the user who sent it (0 when
// logged out). The pushes themselves go out through SocketEndpoints. See StandInBackend.
package standin;

import com.google.gson.JsonObject;
import com.velmefen.seeyou.util.HttpConfigures;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageEndpoints {

    /** The counts reported so far: kind ("arrived"/"click"), user_id and the posted fields. */
    public static final List<JsonObject> counts = new CopyOnWriteArrayList<>();

    private MessageEndpoints() {
    }

    static void register(StandInBackend b) {
        b.post(HttpConfigures.METHOD_MSG_ARRIVED_COUNT, c -> count(c, "arrived"));
        b.post(HttpConfigures.METHOD_MSG_CLICK_COUNT, c -> count(c, "click"));
    }

    private static void count(Call c, String kind) {
        JsonObject body = c.jsonObject();
        if (body == null || !body.has("push_type")) c.fail(400, 400, "push_type missing");
        JsonObject user = c.user();
        JsonObject entry = body.deepCopy();
        entry.addProperty("kind", kind);
        entry.addProperty("user_id", user == null ? 0 : user.get("id").getAsInt());
        counts.add(entry);
        c.ok(new JsonObject());
    }
}
