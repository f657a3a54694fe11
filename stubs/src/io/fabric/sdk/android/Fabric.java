// A stand-in for Fabric's initialiser, which no registry serves here. It only keeps the kits it
// is started with.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static Fabric instance;
    private final List<Object> kits;

    private Fabric(Object[] kits) {
        this.kits = new ArrayList<>(Arrays.asList(kits));
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        instance = new Fabric(kits);
        return instance;
    }

    // For inspection; the app does not call this.
    public List<Object> getKits() {
        return new ArrayList<>(kits);
    }
}
