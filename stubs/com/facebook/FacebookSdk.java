package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook SDK: there is nothing to initialize. */
public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
