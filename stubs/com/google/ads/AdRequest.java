package com.google.ads;

/** Stand-in for the legacy AdMob SDK's ad request. */
public class AdRequest {
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    public enum ErrorCode { NO_FILL }

    /**
     * The device is ignored, unlike the AdMob SDK, which adds it to the request's test devices.
     */
    public AdRequest addTestDevice(String device) {
        return this;
    }
}
