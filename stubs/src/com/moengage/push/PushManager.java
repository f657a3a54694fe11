// A stand-in for MoEngage's PushManager, which no registry serves here. It keeps the token
// observer that the app registers; the push side (or a test) hands it a token with deliverToken.
package com.moengage.push;

public class PushManager {
    public interface OnTokenReceivedListener {
        void onTokenReceived(String token);
    }

    private static PushManager instance;
    private OnTokenReceivedListener observer;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public synchronized void setTokenObserver(OnTokenReceivedListener observer) {
        this.observer = observer;
    }

    /** Passes a newly received push token to the registered observer, if any. */
    public void deliverToken(String token) {
        OnTokenReceivedListener current;
        synchronized (this) {
            current = observer;
        }
        if (current != null) {
            current.onTokenReceived(token);
        }
    }
}
