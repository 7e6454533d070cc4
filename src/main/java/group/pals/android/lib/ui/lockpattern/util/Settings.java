package group.pals.android.lib.ui.lockpattern.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pattern library's settings, kept in its own preferences file.
 */
public class Settings {
    /**
     * Kept apart from the host app's own preferences.
     */
    private static final String PREFERENCE_NAME = "lockpattern_settings";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static class Display {
        private static final String PREF_MAX_RETRIES = "max_retries";
        /**
         * Used when nothing was ever set.
         */
        public static final int DEFAULT_MAX_RETRIES = 5;

        /**
         * How many wrong patterns compare mode takes before it gives up.
         */
        public static void setMaxRetries(Context context, int maxRetries) {
            // Read again on each wrong pattern, so a new value applies even to a screen already
            // open.
            getPreferences(context).edit().putInt(PREF_MAX_RETRIES, maxRetries).apply();
        }

        public static int getMaxRetries(Context context) {
            return getPreferences(context).getInt(PREF_MAX_RETRIES, DEFAULT_MAX_RETRIES);
        }
    }
}
