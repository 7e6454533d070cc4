package com.google.ads;

/** Stand-in for the legacy AdMob SDK's ad type (the SDK is not served by any registry). */
public interface Ad {
}
