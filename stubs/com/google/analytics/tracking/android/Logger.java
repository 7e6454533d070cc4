package com.google.analytics.tracking.android;

/** Stand-in for Google Analytics v3's logger: logs nothing. */
public class Logger {
    public enum LogLevel { VERBOSE }

    public void setLogLevel(LogLevel level) {
    }
}
