package com.dorvelia.locklib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvelia.locklib.manager.LockerManager;
import com.dorvelia.locklib.manager.Preferences;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** What the tests share. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Robolectric keeps statics from one test to the next, but makes a new application and so new
     * Preferences for each: point LockerManager's eager instance at them, as a new process would.
     */
    public static void freshProcess() throws Exception {
        Field preferences = LockerManager.class.getDeclaredField("mPreferences");
        preferences.setAccessible(true);
        preferences.set(LockerManager.getInstance(), Preferences.getInstance());
    }

    /** Runs the main looper until the condition holds (true) or five seconds pass (false). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time because the condition may be set by another thread. Each
        // pass drains the main looper first, so results posted back to it count, then sleeps 20
        // ms.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
