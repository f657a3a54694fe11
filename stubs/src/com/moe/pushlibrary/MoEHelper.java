// A stand-in for MoEngage's MoEHelper, which no registry serves here. It keeps user attributes
// (including the unique id and the existing-user flag) in memory, so a run can see them, and drops
// tracked events; nothing leaves the process.
package com.moe.pushlibrary;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MoEHelper {
    public static final String ATTR_UNIQUE_ID = "uniqueId";
    public static final String ATTR_EXISTING_USER = "existingUser";

    private static MoEHelper instance;
    private final Map<String, Object> userAttributes = new HashMap<>();

    private MoEHelper() {
    }

    public static synchronized MoEHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MoEHelper();
        }
        return instance;
    }

    public void autoIntegrate(Application application) {
    }

    public synchronized void setExistingUser(boolean existing) {
        userAttributes.put(ATTR_EXISTING_USER, existing);
    }

    public synchronized void setUniqueId(String id) {
        userAttributes.put(ATTR_UNIQUE_ID, id);
    }

    public synchronized void setUserAttribute(String name, String value) {
        userAttributes.put(name, value);
    }

    public void trackEvent(String name, Map<String, Object> payload) {
    }

    // For inspection by a run or test; the app does not call this.
    public synchronized Map<String, Object> getUserAttributes() {
        return new HashMap<>(userAttributes);
    }
}
