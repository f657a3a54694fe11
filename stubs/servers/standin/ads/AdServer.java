// A stand-in for the ad server, which can't be had here (a test helper, not part of the SDK).
package standin.ads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import standin.Http;
import standin.Json;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * JDK only, listening on 127.0.0.1. Every answer is computed from the data files under
 * stubs/data/ads/ (relative to the working directory, the repo root) and from the request:
 * "{host}" in the data becomes the request's Host, so every URL handed out points back here.
 *
 * <ul>
 * <li>GET /apc: the runtime config {"sn":{"pId":{...}}}. The pId object is config.json with every
 *     scalar sent as a JSON string (the SDK casts each value to String).</li>
 * <li>GET /aj: the ads, a JSON array whose element 0 maps each zone id to its banners, built from
 *     ads.json. Each data banner gives bid, t, the creative's file name and any banner field to
 *     send as is; this server adds the rest: c, ct and size from the creative, zid, from, sta,
 *     expiry, caps, ck = /click/&lt;bid&gt; (natives: ?o={order_id}), lg = [/imp/&lt;bid&gt;] (one
 *     distinct impression URL, and so one banner key, per banner), and for non-native banners
 *     snt with ctra = [/ctrk/&lt;bid&gt;] and the video tracking lists (s, f, m, t, c =
 *     /v/s, /v/q1, /v/mid, /v/q3, /v/c + "/&lt;bid&gt;"; empty lists unless t is video).
 *     Natives' desc_text and tc_text are sent Base64-encoded as desc and tc.</li>
 * <li>GET /c/&lt;name&gt;: a creative. PNGs listed under "images" in ads.json are drawn here as
 *     solid colour; any other name is the file of that name in the data folder (the html page
 *     with {host} replaced, the video).</li>
 * <li>Anything else (impression, click, click tracking, video quartiles, opportunity, event,
 *     profile, ...) is a tracking hit: recorded as "path?query" (raw, as sent), answered 200
 *     with an empty body, or with a small page for /click/.</li>
 * </ul>
 */
public final class AdServer {
    /** Data folder, relative to the working directory (the repo root). */
    static final Path DATA = Paths.get("stubs", "data", "ads");

    private HttpServer server;
    private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
    private volatile PrintStream echo;

    /** Starts a server on 127.0.0.1:port; 0 picks a free port. */
    public static AdServer start(int port) throws IOException {
        AdServer s = new AdServer();
        s.server = Http.start(port, "ad-standin", s::handle);
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The tracking hits received so far, each "path?query" (or "path"), oldest first. */
    public List<String> hits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }

    public static void main(String[] a) throws Exception {
        AdServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8090);
        s.echo = System.out;
        System.out.println("ad server stand-in on http://127.0.0.1:" + s.port() + "/ (data in " + DATA + ")");
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String host = Http.host(ex);
            if (path.equals("/apc")) {
                Http.sendJson(ex, 200, config(host));
            } else if (path.equals("/aj")) {
                Http.sendJson(ex, 200, ads(host));
            } else if (path.startsWith("/c/")) {
                String name = path.substring(3);
                byte[] body = creative(name, host);
                if (body == null) Http.send(ex, 404, "text/plain", ("no creative " + name).getBytes(StandardCharsets.UTF_8));
                else Http.send(ex, 200, contentType(name), body);
            } else {
                String query = ex.getRequestURI().getRawQuery();
                String hit = query == null ? path : path + "?" + query;
                hits.add(hit);
                PrintStream out = echo;
                if (out != null) out.println(hit);
                if (path.startsWith("/click/")) {
                    String page = "<!DOCTYPE html><html><body><p>Stand-in landing page for "
                            + path.substring(7).replace("<", "&lt;") + "</p></body></html>";
                    Http.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                } else {
                    Http.send(ex, 200, null, null);
                }
            }
        } catch (Exception e) {
            Http.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- runtime config ----

    private static Map<String, Object> config(String host) throws IOException {
        Map<String, Object> pId = Json.object(read("config.json"));
        Map<String, Object> sn = new LinkedHashMap<>();
        sn.put("pId", strings(pId, host));
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("sn", sn);
        return root;
    }

    /** A copy of v with every scalar turned into a string and "{host}" replaced. */
    private static Object strings(Object v, String host) {
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put(String.valueOf(e.getKey()), strings(e.getValue(), host));
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<?>) v) l.add(strings(o, host));
            return l;
        }
        return v == null ? "" : v.toString().replace("{host}", host);
    }

    // ---- ads ----

    @SuppressWarnings("unchecked")
    private static List<Object> ads(String host) throws IOException {
        Map<String, Object> data = Json.object(read("ads.json"));
        Map<String, Object> images = images(data);
        Map<String, Object> zones = new LinkedHashMap<>();
        for (Map.Entry<String, Object> z : ((Map<String, Object>) data.get("zones")).entrySet()) {
            List<Object> banners = new ArrayList<>();
            for (Object b : (List<Object>) z.getValue()) banners.add(banner(z.getKey(), (Map<String, Object>) b, images, host));
            zones.put(z.getKey(), banners);
        }
        if (data.get("vdtrack") != null) zones.put("vdtrack", data.get("vdtrack").toString());
        return Collections.singletonList(zones);
    }

    private static Map<String, Object> banner(String zone, Map<String, Object> d, Map<String, Object> images, String host)
            throws IOException {
        String base = "http://" + host;
        String bid = String.valueOf(d.get("bid"));
        String type = String.valueOf(d.get("t"));
        String name = String.valueOf(d.get("creative"));
        byte[] creative = creative(name, host, images);
        if (creative == null) throw new IOException("ads.json: banner " + bid + " names missing creative " + name);
        boolean nat = type.equalsIgnoreCase("native");
        boolean video = type.equalsIgnoreCase("video");

        Map<String, Object> b = new LinkedHashMap<>();
        b.put("from", "79");
        b.put("t", type);
        b.put("bid", bid);
        b.put("c", base + "/c/" + name);
        b.put("ct", contentType(name).replaceAll(";.*", ""));
        b.put("zid", zone);
        b.put("cexp", "86400");
        b.put("bexp", "86400");
        b.put("wt", "1");
        b.put("dc", "50");
        b.put("sc", "20");
        b.put("sta", "active");
        b.put("ck", base + "/click/" + bid + (nat ? "?o={order_id}" : ""));
        b.put("lg", list(base + "/imp/" + bid));
        b.put("size", String.valueOf(creative.length));
        if (!nat) {
            String v = base + "/v/";
            Map<String, Object> vd = new LinkedHashMap<>();
            vd.put("s", video ? list(v + "s/" + bid) : list());
            vd.put("f", video ? list(v + "q1/" + bid) : list());
            vd.put("m", video ? list(v + "mid/" + bid) : list());
            vd.put("t", video ? list(v + "q3/" + bid) : list());
            vd.put("c", video ? list(v + "c/" + bid) : list());
            Map<String, Object> snt = new LinkedHashMap<>();
            snt.put("lg", list());
            snt.put("ctra", list(base + "/ctrk/" + bid));
            snt.put("vd", vd);
            b.put("snt", snt);
        }
        b.put("skpt", "Skip");
        b.put("pf", "true");
        b.put("ckt", "2000");
        b.put("rto", "1");
        b.put("cond", "");
        for (Map.Entry<String, Object> e : d.entrySet()) {
            String k = e.getKey();
            if (k.equals("creative")) continue;
            if (k.equals("desc_text") || k.equals("tc_text")) {
                b.put(k.substring(0, k.length() - 5), Base64.getEncoder().encodeToString(
                        String.valueOf(e.getValue()).getBytes(StandardCharsets.UTF_8)));
            } else {
                b.put(k, strings(e.getValue(), host));
            }
        }
        return b;
    }

    private static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    // ---- creatives ----

    @SuppressWarnings("unchecked")
    private static Map<String, Object> images(Map<String, Object> ads) {
        Object m = ads.get("images");
        return m instanceof Map ? (Map<String, Object>) m : new LinkedHashMap<String, Object>();
    }

    private static byte[] creative(String name, String host) throws IOException {
        return creative(name, host, images(Json.object(read("ads.json"))));
    }

    /** The creative's bytes, or null when there is none of that name. */
    @SuppressWarnings("unchecked")
    private static byte[] creative(String name, String host, Map<String, Object> images) throws IOException {
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) return null;
        Object spec = images.get(name);
        if (spec instanceof Map) return png((Map<String, Object>) spec);
        Path f = DATA.resolve(name);
        if (!Files.isRegularFile(f) || name.endsWith(".json")) return null;
        byte[] bytes = Files.readAllBytes(f);
        if (name.endsWith(".html")) {
            bytes = new String(bytes, StandardCharsets.UTF_8).replace("{host}", host).getBytes(StandardCharsets.UTF_8);
        }
        return bytes;
    }

    /** A solid-colour PNG of spec's w x h in colour rgb ("RRGGBB"). */
    private static byte[] png(Map<String, Object> spec) throws IOException {
        return Http.png(Integer.parseInt(String.valueOf(spec.get("w"))), Integer.parseInt(String.valueOf(spec.get("h"))),
                Integer.parseInt(String.valueOf(spec.get("rgb")), 16));
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(file)), StandardCharsets.UTF_8);
    }
}
