/*
 * Drives SocketController against StandInBackend and checks what reaches the app as ACTION_SOCKET
 * broadcasts. A notice pushed before login arrives after login as a list of PushOfflineModel, and
 * a notice pushed while logged in arrives as a single PushModel. A receiver appends every
 * broadcast to `received`, and await idles the main looper and takes out the first intent whose
 * SOCKET_KEY matches. A second test builds a PeerModel directly and checks the start of its chat
 * notice.
 */
package com.velmefen.p_socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.velmefen.fitness.AppFlow;
import com.velmefen.p_socket.model.PeerModel;
import com.velmefen.p_socket.model.PushModel;
import com.velmefen.p_socket.model.PushOfflineModel;
import com.velmefen.p_socket.model.ReceiverKey;
import com.velmefen.seeyou.util.UtilSaver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class SocketControllerTest {

    /**
     * Broadcasts in arrival order; await removes each intent it returns, so a second wait for the
     * same type needs a new broadcast.
     */
    private final List<Intent> received = new ArrayList<>();

    @Test
    public void loginDeliversQueuedPushesThenLiveOnes() throws Exception {
        StandInBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        // 57 is the id the pushes below are addressed to, so the saved user and the pushed notices
        // match.
        UtilSaver.saveUserId(app, 57);
        SocketController socket = SocketController.getInstance(app);
        socket.logout(); // closes a connection an earlier test left, as the app does before a login
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(ReceiverKey.ACTION_SOCKET), Context.RECEIVER_NOT_EXPORTED);

        // Pushed before login, so this notice has to come through the type-2 offline batch, not as
        // a live push.
        AppFlow.push(57, notice(403, "queued while offline"));
        // 0 marks a login that went ahead, against the -1 of the repeated login below.
        assertEquals(0, socket.login(app));

        // Waits for the type-40 broadcast first; the status is read only after it has been
        // delivered.
        await(40);
        assertEquals(2, socket.getLoginStatus());
        // getSerializableExtra returns a Serializable, hence the unchecked cast to the list type
        // the type-2 broadcast carries.
        @SuppressWarnings("unchecked")
        ArrayList<PushOfflineModel> offline = (ArrayList<PushOfflineModel>) await(2)
                .getSerializableExtra(ReceiverKey.SOCKET_DATA);
        assertEquals(1, offline.size());
        // msg_data holds the JSON string notice built, so message reads back the content passed
        // in.
        assertEquals("queued while offline", message(offline.get(0).msg_data));
        // logged in: a second login is skipped
        assertEquals(-1, socket.login(app));

        // Sent once the status is 2, so it arrives alone as a type-1 PushModel.
        AppFlow.push(57, notice(401, "sent while online"));
        PushModel push = (PushModel) await(1).getSerializableExtra(ReceiverKey.SOCKET_DATA);
        assertEquals("sent while online", message(push.msg_data));
        socket.logout();
    }

    /** An offline chat's batch status puts its notice on the chat. */
    @Test
    public void offlineChatWithTheVerifyStatusCarriesItsNotice() throws Exception {
        // The data field is a JSON string nested inside the JSON object; 404 is the batch status
        // the test's doc comment speaks of, and only the prefix of promotion is checked.
        PeerModel peer = new PeerModel(new JSONObject().put("from", "105").put("to", "57")
                .put("data", new JSONObject().put("content", "你好").toString()), "3", 404);
        assertTrue(peer.chatModel.promotion.startsWith("回复该消息"));
    }

    /**
     * Example: notice(403, "x") gives
     * {"type":403,"push_type":4000,"message":{"id":9,"topic_id":12,"content":"x"}}; only content
     * is read back.
     */
    private static String notice(int type, String content) throws Exception {
        return new JSONObject().put("type", type).put("push_type", 4000)
                .put("message", new JSONObject().put("id", 9).put("topic_id", 12).put("content", content))
                .toString();
    }

    private static String message(String msgData) throws Exception {
        return new JSONObject(msgData).getJSONObject("message").getString("content");
    }

    /** Waits for the socket broadcast of that type (SOCKET_KEY). */
    private Intent await(int type) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 seconds, idling the main looper each round so
        // pending broadcasts are delivered before the scan.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : received) {
                // An intent without SOCKET_KEY reads as 0 and so never matches the types awaited
                // here (1, 2, 40).
                if (intent.getIntExtra(ReceiverKey.SOCKET_KEY, 0) == type) {
                    // Removing inside the for-each works only because the method returns at once;
                    // iterating on would throw ConcurrentModificationException.
                    received.remove(intent);
                    return intent;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no socket broadcast of type " + type);
    }
}
