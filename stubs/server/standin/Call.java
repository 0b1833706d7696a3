// Stand-in backend: one request and its answer (see StandInBackend).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads a request (query, form, JSON body, tokens) and writes the answer. The app's
 * FitnessHttpHelper glues its common "v=..&platform=android&device_id=.." onto the URL without a
 * separator for hosts it does not know; that tail is split off here into query parameters.
 */
public final class Call {

    /** Thrown to stop an endpoint once it has answered. */
    public static final class Reply extends RuntimeException {
        Reply() {
            super(null, null, false, false);
        }
    }

    private static final Gson GSON = new Gson();
    private static final Pattern COMMON = Pattern.compile("v=[^&/?]*&platform=android(&|$)");
    /** The key FitnessHttpHelper signs "timestamp + body" with (Content-Signature). */
    private static final String HMAC_KEY = "HMAC_KEY_PLACEHOLDER";

    private final HttpExchange exchange;
    public final Store store;
    public final String method, host, path, body;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> pathParams = new LinkedHashMap<>();
    private Map<String, String> form;
    private JsonElement json;
    private boolean jsonRead;

    private int status = 204;
    private String type;
    private byte[] out;
    private String etag;

    Call(HttpExchange exchange, Store store) throws java.io.IOException {
        this.exchange = exchange;
        this.store = store;
        method = exchange.getRequestMethod().toUpperCase();
        String h = exchange.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
        String raw = exchange.getRequestURI().getRawPath();
        if (exchange.getRequestURI().getRawQuery() != null) raw += "?" + exchange.getRequestURI().getRawQuery();
        Matcher m = COMMON.matcher(raw);
        if (m.find() && m.start() > 0 && "?&".indexOf(raw.charAt(m.start() - 1)) < 0)
            raw = raw.substring(0, m.start()) + (raw.lastIndexOf('?', m.start()) < 0 ? "?" : "&") + raw.substring(m.start());
        int q = raw.indexOf('?');
        path = decode(q < 0 ? raw : raw.substring(0, q));
        if (q >= 0) parsePairs(raw.substring(q + 1), query);
        body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
    }

    // ---- reading ----

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /**
     * A parameter from the form body, else the JSON body's top level, else the query: the body
     * outranks the common tail (a phone login sends platform=phone over the tail's platform=android).
     */
    public String param(String name) {
        if (form().containsKey(name)) return form().get(name);
        JsonElement j = json();
        if (j != null && j.isJsonObject() && j.getAsJsonObject().has(name)) {
            JsonElement v = j.getAsJsonObject().get(name);
            return v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? null : v.toString();
        }
        return query.get(name);
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    public String pathParam(String name) {
        return pathParams.get(name);
    }

    public Map<String, String> form() {
        if (form == null) {
            form = new LinkedHashMap<>();
            String ct = header("Content-Type");
            if (ct != null && ct.contains("x-www-form-urlencoded")) parsePairs(body, form);
        }
        return form;
    }

    /** The body as JSON, or null when it is not JSON. */
    public JsonElement json() {
        if (!jsonRead) {
            jsonRead = true;
            try {
                json = body.trim().isEmpty() ? null : JsonParser.parseString(body);
            } catch (Exception e) {
                json = null;
            }
        }
        return json;
    }

    public JsonObject jsonObject() {
        JsonElement j = json();
        return j != null && j.isJsonObject() ? j.getAsJsonObject() : new JsonObject();
    }

    /** The logged-in user named by "Authorization: XDS token", or null. */
    public JsonObject user() {
        return store.userByToken(token("Authorization", "XDS"));
    }

    /** The virtual user named by "Authorization-Virtual: VDS token", or null. */
    public JsonObject virtualUser() {
        return store.userByToken(token("Authorization-Virtual", "VDS"));
    }

    /** The logged-in user; else answers 401 (code 4: log in again) and stops. */
    public JsonObject requireUser() {
        JsonObject u = user();
        if (u == null) fail(401, 4, "请先登录");
        return u;
    }

    private String token(String header, String scheme) {
        String v = header(header);
        if (v == null || !v.startsWith(scheme + " ")) return null;
        String t = v.substring(scheme.length() + 1).trim();
        return t.isEmpty() || "null".equals(t) ? null : t;
    }

    /** Checks FitnessHttpHelper's Content-Signature (HMAC-SHA1 hex of timestamp + body) when sent. */
    void checkSignature() throws Exception {
        String sig = header("Content-Signature");
        if (sig == null) return;
        String given = null, time = null;
        for (String part : sig.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            String k = part.substring(0, eq).trim(), v = part.substring(eq + 1);
            if (k.equals("signature")) given = v.trim();
            else if (k.equals("timestamp")) time = v;
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(HMAC_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(((time == null ? "" : time) + body).getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02x", b));
        if (given == null || !given.equalsIgnoreCase(hex.toString())) fail(400, 400, "signature mismatch");
    }

    // ---- answering ----

    /** Answers with a JSON body: a JsonElement, or any object Gson can write. */
    public void json(int status, Object body) {
        String text = body instanceof JsonElement ? body.toString() : GSON.toJson(body);
        send(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
    }

    public void ok(Object body) {
        json(200, body);
    }

    /** The app's error shape: {"code":..,"message":..}. */
    public void error(int status, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        json(status, o);
    }

    /** Answers with an error and stops the endpoint. */
    public void fail(int status, int code, String message) {
        error(status, code, message);
        throw new Reply();
    }

    public void noContent() {
        send(204, null, null, null);
    }

    public void send(int status, String type, byte[] bytes, String etag) {
        this.status = status;
        this.type = type;
        this.out = bytes;
        this.etag = etag;
    }

    void finish() {
        try {
            if (etag != null) {
                exchange.getResponseHeaders().set("ETag", etag);
                if (etag.equals(header("If-None-Match"))) {
                    status = 304;
                    out = null;
                }
            }
            if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
            boolean empty = out == null || status == 204 || status == 304 || "HEAD".equals(method);
            exchange.sendResponseHeaders(status, empty ? -1 : out.length);
            if (!empty) {
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            }
            StandInBackend.log(method + " " + host + path + query + " -> " + status);
        } catch (Exception e) {
            StandInBackend.log("cannot answer " + method + " " + host + path + ": " + e);
        } finally {
            exchange.close();
        }
    }

    // ---- helpers ----

    private static void parsePairs(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
