// A stand-in for Google Analytics' Tracker, which no registry serves here. It remembers the
// current screen name and keeps every hit it is sent, in memory, so a run can see them.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final int configResId;
    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Records a copy of the hit, stamped with the screen name current when it was sent. */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> copy = new HashMap<>(hit);
        copy.put("screenName", screenName);
        hits.add(copy);
    }

    // For inspection by a run or test; the app does not call these.
    public synchronized String getScreenName() {
        return screenName;
    }

    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(hits);
    }

    public int getConfigResId() {
        return configResId;
    }
}
