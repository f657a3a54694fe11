// A stand-in for Lotame's CrowdControl client, which no registry serves here. It keeps what it
// is built with and notes that a session was started; nothing is sent.
package com.lotame.android;

import android.content.Context;

public class CrowdControl {
    public enum Protocol { HTTP, HTTPS }

    private final int clientId;
    private final Protocol protocol;
    private boolean sessionStarted;

    public CrowdControl(Context context, int clientId) {
        this(context, clientId, Protocol.HTTP);
    }

    public CrowdControl(Context context, int clientId, Protocol protocol) {
        this.clientId = clientId;
        this.protocol = protocol;
    }

    public void startSession() {
        sessionStarted = true;
    }
}
