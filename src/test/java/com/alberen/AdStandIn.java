package com.alberen;

import java.io.IOException;

import alberen.sdk.AlberenConstants;
import standin.ads.AdServer;

/**
 * Test helper: starts the stand-in ad server on a free port and points the SDK's server settings
 * at it (strIp gets a value, so the SDK never calls its outside IP lookup).
 */
public final class AdStandIn {

    private AdStandIn() {
    }

    public static AdServer start() throws IOException {
        AdServer server = AdServer.start(0);
        String base = "http://127.0.0.1:" + server.port();
        AlberenConstants.strRuntimeBaseURL = AlberenConstants.strRuntimeBaseURL.replaceFirst("^http://[^/]+", base);
        AlberenConstants.strAdBaseURL = AlberenConstants.strAdBaseURL.replaceFirst("^http://[^/]+", base);
        AlberenConstants.strOppurtunityUrl = AlberenConstants.strOppurtunityUrl.replaceFirst("^http://[^/]+", base);
        AlberenConstants.eventTrackUrl = AlberenConstants.eventTrackUrl.replaceFirst("^http://[^/]+", base);
        // overrides a previous run's config may have left
        AlberenConstants.ChangeRuntimeConfigURL = "";
        AlberenConstants.ChangeBaseUrl = "";
        AlberenConstants.strIp = "127.0.0.1";
        return server;
    }
}
