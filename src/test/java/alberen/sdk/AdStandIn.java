package alberen.sdk;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import standin.ads.AdServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * SDK test helper: one stand-in ad server per Robolectric sandbox on a free port, the settings a
 * host gives the SDK before init pointed at it, and bounded waits that idle the main looper.
 */
final class AdStandIn {

    private static AdServer server;

    private AdStandIn() {
    }

    /**
     * Starts the server once and sets up a first run: the SDK's stores are static and outlive a
     * test, so the stored settings, banners, creatives and mediation entries are emptied.
     */
    static synchronized AdServer start() throws IOException {
        if (server == null) server = AdServer.start(0);
        AlberenConstants.appContext = RuntimeEnvironment.getApplication();
        AlberenConstants.strPublisherId = "pub-test";
        AlberenConstants.strIp = "127.0.0.1";
        String base = "http://127.0.0.1:" + server.port();
        AlberenConstants.strRuntimeBaseURL = base + "/apc";
        AlberenConstants.strAdBaseURL = base + "/aj";
        APCStructure.getInstance().deleteTable();
        Database.getInstance().deleteAllTable();
        Database.getInstance().deleteAtapterData();
        return server;
    }

    /** Starts the SDK as a host does and waits until its worker thread is done. */
    static void init() throws Exception {
        new AlberenAdSDK().init(RuntimeEnvironment.getApplication());
        waitFor("init", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("alberen-init")));
    }

    /** Idles the main looper until the condition holds; fails after fifteen seconds. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits until a hit starting with each of paths has arrived since hit number from; returns those hits. */
    static List<String> hitsSince(int from, String... paths) throws Exception {
        waitFor(String.join(", ", paths), () -> {
            List<String> hits = server.hits();
            for (String p : paths) if (hits.subList(from, hits.size()).stream().noneMatch(h -> h.startsWith(p))) return false;
            return true;
        });
        List<String> hits = server.hits();
        return hits.subList(from, hits.size());
    }
}
