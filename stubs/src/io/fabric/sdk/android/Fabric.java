// A stand-in for Fabric's initialiser, which no registry serves here. It takes the kits it is
// started with and does nothing with them.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private Fabric() {
    }

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
