// Stand-in backend: the push side. Starts the socket listener (SocketBackend) with the HTTP server
// and answers POST http://<TCP_SERVER_ONE>/socket/push?user_id=N, whose body is one notification
// as the app parses it (NotifycationModel: {"type","push_type","message":{..}}): it is queued for
// that user, as another user's reply or a system notice would be. See StandInBackend.
package standin;

import com.velmefen.seeyou.util.HttpConfigures;

import org.json.JSONObject;

import static standin.Store.obj;

final class SocketEndpoints {

    private SocketEndpoints() {
    }

    static void register(StandInBackend b) {
        SocketBackend.start();
        b.post("http://" + HttpConfigures.TCP_SERVER_ONE + "/socket/push", SocketEndpoints::push);
    }

    private static void push(Call c) throws Exception {
        String userId = c.query.get("user_id");
        if (userId == null || userId.isEmpty()) c.fail(400, 400, "user_id missing");
        try {
            // The body is only checked to parse as JSON; its fields are not checked here.
            new JSONObject(c.body);
        } catch (Exception e) {
            c.fail(400, 400, "body must be the notification JSON");
        }
        SocketBackend socket = SocketBackend.start();
        boolean online = socket.isOnline(userId);
        c.ok(obj("sn", socket.push(userId, c.body), "online", online));
    }
}
