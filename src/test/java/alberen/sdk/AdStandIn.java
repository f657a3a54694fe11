package alberen.sdk;

import com.melterel.newsflick.TestSupport;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import standin.ads.AdServer;

/**
 * SDK test helper: one stand-in ad server per Robolectric sandbox on a free port, and the settings
 * a host gives the SDK before init pointed at it.
 */
public final class AdStandIn {

    private static AdServer server;

    private AdStandIn() {
    }

    /**
     * Starts the server once and sets up a first run: the SDK's settings and stores are static and
     * outlive a test, so the server settings are pointed at the stand-in, the config's URL
     * overrides cleared, and the stored settings, banners, creatives and mediation entries
     * emptied; strIp gets a value, so the SDK never calls its outside IP lookup.
     */
    public static synchronized AdServer start() throws Exception {
        awaitInit();
        if (server == null) server = AdServer.start(0);
        AlberenConstants.appContext = RuntimeEnvironment.getApplication();
        AlberenConstants.strPublisherId = "pub-test";
        AlberenConstants.strIp = "127.0.0.1";
        String base = "http://127.0.0.1:" + server.port();
        AlberenConstants.strRuntimeBaseURL = base + "/apc";
        AlberenConstants.strAdBaseURL = base + "/aj";
        AlberenConstants.strOppurtunityUrl = AlberenConstants.strOppurtunityUrl.replaceFirst("^http://[^/]+", base);
        AlberenConstants.eventTrackUrl = AlberenConstants.eventTrackUrl.replaceFirst("^http://[^/]+", base);
        AlberenConstants.ChangeRuntimeConfigURL = "";
        AlberenConstants.ChangeBaseUrl = "";
        APCStructure.getInstance().deleteTable();
        Database.getInstance().deleteAllTable();
        Database.getInstance().deleteAtapterData();
        return server;
    }

    /** Starts the SDK as a host does and waits until its worker thread is done. */
    static void init() throws Exception {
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
