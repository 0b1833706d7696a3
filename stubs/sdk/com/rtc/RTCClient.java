// Stands in for the native socket client SDK (com.rtc.RTCClient and its JNI library), with only
// the members the app calls. A plain TCP client for the stand-in backend: each frame is one line
// of Base64 JSON text. login() connects to the address set by setServerAddress, sends
// {"cmd":1,"cid","token","device_type","version","client_version"} and then {"cmd":2} every
// keep-alive interval; every line received goes to the listener. Connection changes reach the
// listener as status frames {"type":40,"login_status":n}: 3 connect failed, 4 connection lost,
// 0 disconnected by the app (the server sends 2 when it accepts the login). sendMessage returns
// -9993 while not connected, the code on which the app logs in again. The stand-in backend sends
// its data unencrypted, so decrypt returns the text as given.
package com.rtc;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

public class RTCClient {

    public static final int NOT_CONNECTED = -9993;
    private static final AtomicLong SN = new AtomicLong(System.currentTimeMillis());

    private RTCListener mListener;
    private String mHost;
    private int mPort;
    private String mCid = "", mToken = "", mVersion = "", mClientVersion = "";
    private int mDeviceType;
    private long mKeepAliveInterval = 5 * 60 * 1000;
    private Connection mConnection;

    public void initJniEnv(RTCListener listener) {
        mListener = listener;
    }

    /** The native library needed setting up here; the TCP client needs nothing. */
    public void init() {
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public void setClientVersion(String clientVersion) {
        mClientVersion = clientVersion;
    }

    public void setKeepAliveInterval(int interval) {
        mKeepAliveInterval = interval;
    }

    public void setDeviceType(int deviceType) {
        mDeviceType = deviceType;
    }

    public void setServerAddress(String host, int port) {
        mHost = host;
        mPort = port;
    }

    public void setCid(String cid, String token) {
        mCid = cid;
        mToken = token;
    }

    /** Drops any earlier connection and connects in the background; 0 once started. */
    public synchronized int login() {
        if (mConnection != null) {
            mConnection.close();
        }
        try {
            JSONObject json = new JSONObject();
            json.put("cmd", 1);
            json.put("cid", mCid);
            json.put("token", mToken);
            json.put("device_type", mDeviceType);
            json.put("version", mVersion);
            json.put("client_version", mClientVersion);
            mConnection = new Connection(encode(json.toString()));
        } catch (Exception e) {
            return -1;
        }
        Thread thread = new Thread(mConnection, "RTCClient-" + mCid);
        thread.setDaemon(true);
        thread.start();
        return 0;
    }

    public synchronized int clientDisconnect() {
        if (mConnection != null) {
            mConnection.close();
            mConnection = null;
            // reported before returning, so a login right after a logout is not taken as logged in
            status(0);
        }
        return 0;
    }

    public synchronized int sendMessage(String msg) {
        if (mConnection == null || !mConnection.write(msg)) {
            return NOT_CONNECTED;
        }
        return 0;
    }

    public long getSN() {
        return SN.incrementAndGet();
    }

    public String virtualUserToken(String deviceId, String version, long time) {
        try {
            JSONObject json = new JSONObject();
            json.put("device_id", deviceId);
            json.put("version", version);
            json.put("time", time);
            return encode(json.toString());
        } catch (Exception e) {
            return "";
        }
    }

    public String decrypt(String str) {
        return str;
    }

    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private void status(int status) {
        deliver(encode("{\"type\":40,\"login_status\":" + status + "}"));
    }

    /** A listener that throws is logged; the connection goes on. */
    private void deliver(String frame) {
        try {
            if (mListener != null) {
                mListener.handleMessage(frame);
            }
        } catch (RuntimeException e) {
            log("listener: " + e);
        }
    }

    private void log(String text) {
        if (mListener != null) {
            mListener.writeLog(1, text);
        }
    }

    /** One connection: its own reader thread and heartbeat timer. */
    private class Connection implements Runnable {
        private final String loginFrame;
        private final Socket socket = new Socket();
        private final Timer heartbeat = new Timer("RTCClient-heartbeat", true);
        private OutputStream out;
        private volatile boolean closed;

        Connection(String loginFrame) {
            this.loginFrame = loginFrame;
        }

        @Override
        public void run() {
            boolean connected = false;
            try {
                socket.connect(new InetSocketAddress(mHost, mPort), 10000);
                synchronized (this) {
                    out = socket.getOutputStream();
                }
                connected = true;
                log("connected to " + mHost + ":" + mPort);
                write(loginFrame);
                heartbeat.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        write(encode("{\"cmd\":2}"));
                    }
                }, mKeepAliveInterval, mKeepAliveInterval);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.length() > 0) {
                        deliver(line);
                    }
                }
            } catch (IOException e) {
                log("socket: " + e);
            }
            boolean wasClosed = closed;
            close();
            if (!wasClosed) {
                status(connected ? 4 : 3);
            }
        }

        synchronized boolean write(String frame) {
            if (out == null || closed) {
                return false;
            }
            try {
                // Base64 line breaks carry nothing; a frame must stay on one line.
                out.write((frame.replace("\r", "").replace("\n", "") + "\n")
                        .getBytes(StandardCharsets.UTF_8));
                out.flush();
                return true;
            } catch (IOException e) {
                log("send: " + e);
                return false;
            }
        }

        void close() {
            closed = true;
            heartbeat.cancel();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
