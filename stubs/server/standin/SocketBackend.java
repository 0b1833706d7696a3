// Socket side of the stand-in backend (the push server the app's SocketController reaches through
// com.rtc.RTCClient): listens on HttpConfigures.TCP_SERVER_ONE:TCP_PORT (127.0.0.2 through
// stubs/hosts). Each frame is one line of Base64 JSON text. It takes the login
// {"cmd":1,"cid":..} (answered with {"type":40,"login_status":2}) and the heartbeat {"cmd":2},
// and delivers the pushes queued for that cid: while the user is online as type 1
// {"type":1,"sn","data"}, otherwise kept and sent after the next login as one type 2 batch
// {"type":2,"sn","offline_leftsize":0,"msgs":[{"sn","data"}]}. "data" is the notification JSON
// that NotifycationModel parses.
package standin;

import com.velmefen.seeyou.util.HttpConfigures;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

public final class SocketBackend {

    /** Where the running listener of this JVM keeps its stop action (shared across class loaders). */
    private static final String RUNNING_KEY = "standin.socket.stop";
    private static SocketBackend instance;

    private final AtomicLong sn = new AtomicLong(System.currentTimeMillis());
    private final Map<String, List<JSONObject>> queued = new HashMap<>();
    private final Map<String, Session> online = new HashMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private ServerSocket server;

    private SocketBackend() {
    }

    /** Starts the listener once per class loader; one left by another class loader is stopped first. */
    public static synchronized SocketBackend start() {
        if (instance != null) return instance;
        Properties props = System.getProperties();
        Object previous = props.get(RUNNING_KEY);
        if (previous instanceof Runnable) ((Runnable) previous).run();
        SocketBackend b = new SocketBackend();
        try {
            b.server = new ServerSocket();
            b.server.setReuseAddress(true);
            b.server.bind(new InetSocketAddress(InetAddress.getByName(HttpConfigures.TCP_SERVER_ONE),
                    HttpConfigures.TCP_PORT), 50);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in socket cannot listen on "
                    + HttpConfigures.TCP_SERVER_ONE + ":" + HttpConfigures.TCP_PORT, e);
        }
        Thread accept = new Thread(b::acceptLoop, "stand-in-socket");
        accept.setDaemon(true);
        accept.start();
        props.put(RUNNING_KEY, (Runnable) b::stop);
        StandInBackend.log("socket listening on " + HttpConfigures.TCP_SERVER_ONE + ":" + HttpConfigures.TCP_PORT);
        instance = b;
        return b;
    }

    /**
     * Queues a notification for a user, as another user's reply or a system notice would: sent
     * at once as a type 1 push when the user is online, else kept for the next login. Returns its sn.
     */
    public String push(String cid, String notificationJson) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("sn", "" + sn.incrementAndGet());
        msg.put("data", notificationJson);
        Session s;
        synchronized (this) {
            s = online.get(cid);
            if (s == null) queued.computeIfAbsent(cid, k -> new ArrayList<>()).add(msg);
        }
        if (s != null) {
            JSONObject frame = new JSONObject(msg.toString());
            frame.put("type", 1);
            s.send(frame);
        }
        StandInBackend.log("push for " + cid + (s != null ? " sent" : " queued") + ": " + notificationJson);
        return msg.getString("sn");
    }

    public synchronized boolean isOnline(String cid) {
        return online.containsKey(cid);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Session s = new Session(server.accept());
                synchronized (this) {
                    sessions.add(s);
                }
                Thread t = new Thread(s, "stand-in-socket-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private synchronized void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Session s : new ArrayList<>(sessions)) s.close();
        System.getProperties().remove(RUNNING_KEY);
        synchronized (SocketBackend.class) {
            if (instance == this) instance = null;
        }
    }

    private void login(Session s, String cid) throws Exception {
        List<JSONObject> pending;
        synchronized (this) {
            Session old = online.put(cid, s);
            if (old != null && old != s) old.close();
            s.cid = cid;
            pending = queued.remove(cid);
        }
        StandInBackend.log("socket login cid " + cid);
        s.send(new JSONObject().put("type", 40).put("login_status", 2));
        if (pending != null) {
            JSONObject frame = new JSONObject();
            frame.put("type", 2);
            frame.put("sn", "" + sn.incrementAndGet());
            frame.put("offline_leftsize", 0);
            frame.put("msgs", new JSONArray(pending));
            s.send(frame);
        }
    }

    private final class Session implements Runnable {
        private final Socket socket;
        private final OutputStream out;
        private String cid;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        @Override
        public void run() {
            try {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.isEmpty()) continue;
                    JSONObject frame = new JSONObject(new String(Base64.getMimeDecoder().decode(line),
                            StandardCharsets.UTF_8));
                    int cmd = frame.optInt("cmd");
                    if (cmd == 1) {
                        // The login is not checked here: any cid, even an empty one when the field
                        // is missing, is taken and answered with login_status 2.
                        login(this, frame.optString("cid"));
                    } else if (cmd == 2) {
                        StandInBackend.log("socket heartbeat cid " + cid);
                    } else {
                        // Any cmd other than 1 or 2 is logged and otherwise ignored, with no error
                        // frame sent back.
                        StandInBackend.log("socket frame from " + cid + ": " + frame);
                    }
                }
            } catch (Exception e) {
                StandInBackend.log("socket session " + cid + ": " + e);
            }
            close();
        }

        synchronized void send(JSONObject frame) {
            try {
                out.write((Base64.getEncoder().encodeToString(frame.toString().getBytes(StandardCharsets.UTF_8))
                        + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                StandInBackend.log("socket send to " + cid + ": " + e);
            }
        }

        void close() {
            synchronized (SocketBackend.this) {
                if (cid != null && online.get(cid) == this) online.remove(cid);
                sessions.remove(this);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
