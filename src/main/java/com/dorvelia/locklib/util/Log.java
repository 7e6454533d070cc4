/*
 * Debug logging gated by AppConfig.isDebug and written under AppConfig's tag. d, e and their
 * Throwable forms all write at error level with the "----- " prefix; i writes at info level
 * without the prefix, and dump writes at debug level. e with a Throwable also reports the
 * exception to analytics whether or not debug is on, so AnalyticUtil must be initialized before it
 * receives a throwable that has a message.
 */
package com.dorvelia.locklib.util;

public class Log {
    private static String PREFIX = "----- ";
    
    public static void d(String msg) {
        if (AppConfig.isDebug()) {
            android.util.Log.e(AppConfig.getDebugTag(), PREFIX + msg);
        }
    }

    public static void d(String msg, Throwable tr) {
        if (AppConfig.isDebug()) {
            android.util.Log.e(AppConfig.getDebugTag(), PREFIX + msg, tr);
        }
    }

    public static void e(String msg) {
        if (AppConfig.isDebug()) {
            android.util.Log.e(AppConfig.getDebugTag(), PREFIX + msg);
        }
    }

    public static void e(String msg, Throwable tr) {
    	if (AppConfig.isDebug()) {
    		android.util.Log.e(AppConfig.getDebugTag(), PREFIX + msg, tr);
    	}
        AnalyticUtil.sendCatchedException(tr);
    }

    public static void i(String msg) {
        if (AppConfig.isDebug()) {
            android.util.Log.i(AppConfig.getDebugTag(), msg);
        }
    }



    public static void dump(String[] logs) {
        if (AppConfig.isDebug()) {

            StringBuilder log = new StringBuilder();

            // Each entry is wrapped in angle brackets with no separator, so the entries a and b
            // are logged as <a><b>.
            for (int i = 0; i < logs.length; i++) {
                log.append("<");
                log.append(logs[i]);
                log.append(">");
            }
            
            android.util.Log.d(AppConfig.getDebugTag(), log.toString());
        }
    }
}
