package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Facebook Audience Network SDK: there is no ad network to initialize. */
public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
