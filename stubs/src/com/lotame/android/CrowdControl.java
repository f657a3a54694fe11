// A stand-in for Lotame's CrowdControl client, which no registry serves here. It takes what it is
// built with and a session start, and keeps nothing; nothing is sent.
package com.lotame.android;

import android.content.Context;

public class CrowdControl {
    public enum Protocol { HTTP, HTTPS }

    public CrowdControl(Context context, int clientId) {
    }

    public CrowdControl(Context context, int clientId, Protocol protocol) {
    }

    public void startSession() {
    }
}
