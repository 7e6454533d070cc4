package com.google.ads;

/** Stand-in for the legacy AdMob SDK's ad sizes. */
public class AdSize {
    /**
     * Carries no width or height, unlike the SDK's BANNER, which is 320x50.
     */
    public static final AdSize BANNER = new AdSize();
}
