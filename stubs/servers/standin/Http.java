// Stand-in helper (not part of the app): the HTTP plumbing that the stand-in servers share.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/** The JDK's HTTP server on 127.0.0.1, the answers of the stand-ins and the solid PNGs they draw. */
public final class Http {

    private Http() {
    }

    /** Serves handler on 127.0.0.1:port (0 picks a free port), on daemon threads named name. */
    public static HttpServer start(int port, String name, HttpHandler handler) throws IOException {
        HttpServer http = HttpServer.create(
                new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 0);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return http;
    }

    /** Answers with body; no body for HEAD or a null or empty one, no Content-Type for a null type. */
    public static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean none = body == null || body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, none ? -1 : body.length);
        if (!none) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        }
    }

    public static void sendJson(HttpExchange ex, int code, Object value) throws IOException {
        send(ex, code, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    /** The request's Host ("127.0.0.1:port"), kept to host-name characters. */
    public static String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        if (h == null || h.isEmpty() || !h.matches("[A-Za-z0-9.:\\-\\[\\]]+")) h = "127.0.0.1:" + ex.getLocalAddress().getPort();
        return h;
    }

    /** A w x h PNG in the one colour rgb. */
    public static byte[] png(int w, int h, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, rgb);
        img.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
