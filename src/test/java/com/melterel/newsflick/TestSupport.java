package com.melterel.newsflick;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import standin.news.NewsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the stand-in news server on the port the build reserved (newsflick.host), a
 * bounded wait that idles the main looper, and screenshots under target/screens.
 */
public final class TestSupport {

    private static NewsServer server;

    private TestSupport() {
    }

    /** Starts the stand-in news server once; APPConstants reads the same host setting. */
    public static synchronized void newsServer() {
        if (server != null) return;
        String host = System.getProperty("newsflick.host", "127.0.0.1:8080");
        int port = Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
        server = NewsServer.start(port);
    }

    /**
     * Idles the main looper until the condition holds; fails after thirty seconds. The clock moves
     * on as the real time passes, since Picasso delivers its loads after a delay on its own looper.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
            idleFor(20);
        }
    }

    /** Moves the main looper's clock on by millis, running what falls due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Gives the images on their way (Picasso, Glide) time to arrive and be set, before a screenshot. */
    public static void settle() throws Exception {
        Thread.sleep(500);
        idleFor(500);
        Thread.sleep(100);
        waitFor("images", () -> true);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The first view of the given type in the tree under view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The news server as the app sees it while the requests whose path matches are refused (sent
     * to a closed port), as when it is down; every other request goes on as usual. Each path asked
     * is recorded. Installed as the default ProxySelector until closed; the stand-in keeps running.
     */
    public static final class Requests extends ProxySelector implements AutoCloseable {
        private final ProxySelector normal = ProxySelector.getDefault();
        private final Predicate<String> refused;
        private final Proxy closed;
        public final List<String> asked = Collections.synchronizedList(new ArrayList<String>());

        public Requests(Predicate<String> refused) throws IOException {
            this.refused = refused;
            try (ServerSocket s = new ServerSocket(0)) {
                closed = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", s.getLocalPort()));
            }
            ProxySelector.setDefault(this);
        }

        @Override
        public List<Proxy> select(URI uri) {
            String path = uri.getPath() == null ? "" : uri.getPath();
            asked.add(path);
            return refused.test(path) ? Collections.singletonList(closed) : normal.select(uri);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException e) {
        }

        @Override
        public void close() {
            ProxySelector.setDefault(normal);
        }
    }
}
