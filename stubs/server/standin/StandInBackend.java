// Stands in for the app's servers (the data, slim, circle, shop, share and picture hosts that
// stubs/hosts maps to 127.0.0.2): one HTTP server on 127.0.0.2:80 that answers each endpoint from
// the request and from what it stored during the run (see Store).
package standin;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Start it with {@link #start()} (idempotent). Endpoints live in *Endpoints classes, one per job,
 * each registering its routes in {@code register(StandInBackend)}; add a new class to
 * {@link #registerAll()}. Routes are keyed by path (taken from the app's own URL constants; "{name}"
 * segments match anything and are read with {@link Call#pathParam}); where two hosts serve the
 * same path, the route registered for the request's host wins. A GET that no route takes is
 * served as a static file: a solid PNG for picture paths, a minimal HTML page otherwise.
 */
public final class StandInBackend {

    public interface Endpoint {
        void handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method, host;
        final String[] segments;
        final Endpoint endpoint;

        Route(String method, String host, String[] segments, Endpoint endpoint) {
            this.method = method;
            this.host = host;
            this.segments = segments;
            this.endpoint = endpoint;
        }
    }

    /** Where the running backend of this JVM keeps its stop action (shared across class loaders). */
    private static final String RUNNING_KEY = "standin.backend.stop";
    private static final Pattern SIZE = Pattern.compile("(\\d{2,4})[x_](\\d{2,4})");
    private static StandInBackend instance;

    private final List<Route> routes = new ArrayList<>();
    private final Store store = new Store();
    private HttpServer server;

    private StandInBackend() {
    }

    /**
     * Starts the backend once per class loader. A backend left running by another class loader
     * (another Robolectric sandbox) is stopped first, since port 80 can have one owner.
     */
    public static synchronized StandInBackend start() {
        if (instance != null) return instance;
        Properties props = System.getProperties();
        Object previous = props.get(RUNNING_KEY);
        if (previous instanceof Runnable) ((Runnable) previous).run();
        StandInBackend b = new StandInBackend();
        b.registerAll();
        try {
            System.setProperty("java.awt.headless", "true");
            b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), 80), 50);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend cannot listen on 127.0.0.2:80", e);
        }
        b.server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        }));
        b.server.createContext("/", exchange -> {
            Call call = new Call(exchange, b.store);
            try {
                b.dispatch(call);
            } catch (Call.Reply done) {
                // the endpoint has answered
            } catch (Throwable t) {
                log("error on " + call.method + " " + call.host + call.path + ": " + t);
                call.error(500, 500, "server error: " + t);
            } finally {
                call.finish();
            }
        });
        b.server.start();
        props.put(RUNNING_KEY, (Runnable) b::stop);
        log("listening on 127.0.0.2:80");
        instance = b;
        return b;
    }

    /** The data kept during this run. */
    public static Store store() {
        return start().store;
    }

    private synchronized void stop() {
        server.stop(0);
        System.getProperties().remove(RUNNING_KEY);
        synchronized (StandInBackend.class) {
            if (instance == this) instance = null;
        }
    }

    private void registerAll() {
        AppStartEndpoints.register(this);
        SocketEndpoints.register(this);
        SettingsEndpoints.register(this);
        AccountEndpoints.register(this);
        CommunityEndpoints.register(this);
        EcoEndpoints.register(this);
        CommunityExtraEndpoints.register(this);
        MessageEndpoints.register(this);
        RecordEndpoints.register(this);
        HomeEndpoints.register(this);
        RecordQueryEndpoints.register(this);
    }

    public static void log(String line) {
        System.out.println("[stand-in backend] " + line);
    }

    // ---- routing table ----

    public void get(String url, Endpoint e) {
        on("GET", url, e);
    }

    public void post(String url, Endpoint e) {
        on("POST", url, e);
    }

    public void put(String url, Endpoint e) {
        on("PUT", url, e);
    }

    public void delete(String url, Endpoint e) {
        on("DELETE", url, e);
    }

    /** Registers an endpoint under a full URL as the app names it ("http://host/path?fixed="). */
    public void on(String method, String url, Endpoint e) {
        String rest = url.replaceFirst("^[a-z]+://", "");
        int q = rest.indexOf('?');
        if (q >= 0) rest = rest.substring(0, q);
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "" : rest.substring(slash);
        routes.add(new Route(method, host.toLowerCase(), split(path), e));
    }

    private static String[] split(String path) {
        String p = path.replaceAll("^/+|/+$", "");
        return p.isEmpty() ? new String[0] : p.split("/+");
    }

    private void dispatch(Call call) throws Exception {
        String[] segs = split(call.path);
        Route found = null;
        for (Route r : routes) {
            if (!r.method.equals(call.method) || r.segments.length != segs.length) continue;
            boolean match = true;
            for (int i = 0; i < segs.length && match; i++)
                match = r.segments[i].startsWith("{") || r.segments[i].equals(segs[i]);
            if (!match) continue;
            if (found == null || r.host.equals(call.host)) found = r;
            if (r.host.equals(call.host)) break;
        }
        if (found != null) {
            for (int i = 0; i < segs.length; i++)
                if (found.segments[i].startsWith("{"))
                    call.pathParams.put(found.segments[i].replaceAll("[{}]", ""), segs[i]);
            call.checkSignature();
            found.endpoint.handle(call);
        } else if ("GET".equals(call.method) || "HEAD".equals(call.method)) {
            serveStatic(call);
        } else {
            // Only GET and HEAD fall back to static content; an unrouted POST, PUT or DELETE gets
            // 404.
            call.error(404, 404, "no endpoint " + call.method + " " + call.host + call.path);
        }
    }

    /** Pictures the app loads by URL come out as solid PNGs; web pages as plain HTML. */
    private void serveStatic(Call call) throws Exception {
        String p = call.path.toLowerCase();
        if (p.matches(".*\\.(png|jpe?g|gif|webp|bmp)$")) {
            // Every picture path gets a PNG whatever its extension, tagged with a hash of the
            // path, so the same path always yields the same bytes and tag.
            call.send(200, "image/png", png(call.path), "\"" + Integer.toHexString(call.path.hashCode()) + "\"");
        } else {
            String title = call.host + call.path;
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1></body></html>";
            // Pages carry only a title and heading naming the host and path; no real page content
            // is served.
            call.send(200, "text/html; charset=utf-8", html.getBytes("UTF-8"), null);
        }
    }

    /** A solid picture whose colour follows the path; a "WxH" or "W_H" in the name sets its size. */
    static byte[] png(String path) throws Exception {
        int w = 64, h = 64;
        Matcher m = SIZE.matcher(path);
        if (m.find()) {
            w = Math.min(2048, Integer.parseInt(m.group(1)));
            h = Math.min(2048, Integer.parseInt(m.group(2)));
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
