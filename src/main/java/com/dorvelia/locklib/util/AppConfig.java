/*
 * Static, process-wide settings that Log reads on every call: the debug switch gating all output,
 * the log tag, and an update URL. The defaults are debug off, tag AppLock and an empty update URL,
 * so nothing is logged until setDebug(true) is called.
 */
package com.dorvelia.locklib.util;

public class AppConfig {
    private static boolean mDebug = false;
    private static String mDebugTag = "AppLock";
    private static String mUpdateUrl = "";

    public static boolean isDebug() {
        return mDebug;
    }

    public static void setDebug(boolean debug) {
        AppConfig.mDebug = debug;
    }

    public static String getDebugTag() {
        return mDebugTag;
    }

    public static void setDebugTag(String debugTag) {
        AppConfig.mDebugTag = debugTag;
    }

    public static String getUpdateUrl() {
        return mUpdateUrl;
    }

    public static void setUpdateUrl(String updateUrl) {
        AppConfig.mUpdateUrl = updateUrl;
    }
}
