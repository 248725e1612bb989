package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric: starting kits does nothing, there is no crash-report service here. */
public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
