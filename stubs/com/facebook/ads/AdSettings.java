package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK: settings are accepted and have no effect. */
public class AdSettings {
    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }

    public static void addTestDevice(String deviceId) {
    }
}
