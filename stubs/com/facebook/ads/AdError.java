package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK: the error an ad reports. */
public class AdError {
}
