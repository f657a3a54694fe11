package alberen.sdk;

import com.melterel.newsflick.TestSupport;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import standin.ads.AdServer;

/**
 * SDK test helper: the stand-in ad server on the port of the server setting the build passes
 * (alberen.server, which AlberenConstants reads), and the settings a host gives the SDK before init.
 */
public final class AdStandIn {

    private static AdServer server;

    private AdStandIn() {
    }

    /**
     * Starts the server once and sets up a first run: the SDK's settings and stores are static and
     * outlive a test, so the config's URL overrides are cleared, and the stored settings, banners,
     * creatives and mediation entries emptied; strIp gets a value, so the SDK never calls its
     * outside IP lookup.
     */
    public static synchronized AdServer start() throws Exception {
        awaitInit();
        if (server == null) {
            String url = System.getProperty("alberen.server", "http://127.0.0.1:8090");
            server = AdServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        }
        AlberenConstants.appContext = RuntimeEnvironment.getApplication();
        AlberenConstants.strPublisherId = "pub-test";
        AlberenConstants.strIp = "127.0.0.1";
        AlberenConstants.ChangeRuntimeConfigURL = "";
        AlberenConstants.ChangeBaseUrl = "";
        APCStructure.getInstance().deleteTable();
        Database.getInstance().deleteAllTable();
        Database.getInstance().deleteAtapterData();
        return server;
    }

    /** Starts the SDK as a host does and waits until its worker thread is done. */
    public static void init() throws Exception {
        new AlberenAdSDK().init(RuntimeEnvironment.getApplication());
        awaitInit();
    }

    /** Waits until the SDK's start thread (AlberenAdSDK.init) is done. */
    public static void awaitInit() throws Exception {
        TestSupport.waitFor("the SDK start", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("alberen-init")));
    }

    /** Waits for count hits on banner bannerId's URLs since hit number from; returns their paths in order. */
    static List<String> hits(int from, String bannerId, int count) throws Exception {
        Callable<List<String>> own = () -> {
            List<String> all = server.hits();
            return all.subList(from, all.size()).stream().filter(h -> h.endsWith("/" + bannerId)).collect(Collectors.toList());
        };
        TestSupport.waitFor(count + " hits on " + bannerId, () -> own.call().size() >= count);
        return own.call();
    }
}
