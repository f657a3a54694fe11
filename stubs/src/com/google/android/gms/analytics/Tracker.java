// A stand-in for Google Analytics' Tracker, which no registry serves here. It takes the screen
// name and the hits that the app sets and sends, and keeps none of them; nothing leaves the process.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
