/*
 * Robolectric tests that drive the locker end to end: the main screen's toggle, the alarm that
 * checks the top task, the lock screens, LockService, the boot broadcast and a simulated restart.
 * The poll helper fakes the top running task, fires the BlockReceiver alarm, runs the main looper,
 * and returns the screen that was started. Time moves through ShadowSystemClock, which
 * LockerManager follows. Each test starts from TestSupport.freshProcess with the stored PIN
 * "1234".
 */
package com.dorvelia.locklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorvelia.locklib.activity.LockAcitivty;
import com.dorvelia.locklib.activity.MainActivity;
import com.dorvelia.locklib.activity.PatternActivity;
import com.dorvelia.locklib.manager.LockerManager;
import com.dorvelia.locklib.manager.Preferences;
import com.dorvelia.locklib.receiver.BlockReceiver;
import com.dorvelia.locklib.service.LockService;
import com.dorvelia.locklib.util.Constant;
import com.dorvelia.locklib.util.LockerUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;

/** LockerManager is instrumented so that its System.currentTimeMillis follows Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dorvelia.locklib.manager.LockerManager")
public class LockerChainTest {
    /**
     * WA is a package that gets a lock screen; OTHER is one that never does, and polling it takes
     * WA off the top.
     */
    private static final String WA = "com.whatsapp";
    private static final String OTHER = "com.example.notes";
    private Application app;
    private Preferences prefs;
    private LockerManager locker;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        app = RuntimeEnvironment.getApplication();
        prefs = Preferences.getInstance();
        locker = LockerManager.getInstance();
        // Matches the PIN that the unlock and type helpers key.
        prefs.setLockPin("1234");
    }

    @Test
    public void lockToggleSetsTheAlarmAndStartsTheServiceThenCancels() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View toggle = main.findViewById(R.id.lockButton);
        toggle.performClick();
        assertTrue(prefs.isLockEnable());
        ScheduledAlarm alarm = blockAlarm();
        assertEquals(Constant.ALARM_INTERVAL_SHORT, alarm.interval);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        toggle.performClick();
        assertFalse(prefs.isLockEnable());
        // The second click cancels the same PendingIntent that the first click scheduled.
        assertTrue(shadowOf(alarm.operation).isCanceled());
    }

    @Test
    public void lockedPackageGetsTheLockScreenAndTheRightPinAllowsIt() {
        LockerUtil.startService(app);
        // The lock type is read at each poll: the pattern type gives the compare-pattern screen,
        // and switching to PIN gives LockAcitivty on the next poll.
        prefs.setLockType(Constant.LOCK_TYPE_PATTERN);
        prefs.setLockPattern("0124");
        Intent screen = poll(WA);
        assertEquals(PatternActivity.ACTION_COMPARE_PATTERN, screen.getAction());
        assertEquals(PatternActivity.class.getName(), screen.getComponent().getClassName());
        prefs.setLockType(Constant.LOCK_TYPE_PIN);
        screen = poll(WA);
        assertEquals(LockAcitivty.class.getName(), screen.getComponent().getClassName());
        assertEquals(WA, screen.getStringExtra(Constant.EXTRA_LOCK_PACKAGE));
        LockAcitivty lock = Robolectric.buildActivity(LockAcitivty.class, screen).setup().get();
        // A wrong PIN leaves WA locked; the right one allows it, so the next poll starts no
        // screen.
        type(lock, "9876");
        assertFalse(locker.getTemporaryAllow(WA));
        type(lock, "1234");
        assertTrue(locker.getTemporaryAllow(WA));
        assertNull(poll(WA));
    }

    @Test
    public void unlockedPackagesAndGuardedOnesWithTheirToggleOffGetNoLockScreen() {
        LockerUtil.startService(app);
        String[] guarded = {Constant.PACKAGE_SETTINGS, Constant.PACKAGE_MARKET, Constant.PACKAGE_INSTALLER};
        // An empty name, the app's own package and OTHER never get a screen.
        for (String p : new String[] {"", app.getPackageName(), OTHER}) {
            assertNull(p, poll(p));
        }
        Runnable[] toggles = {() -> prefs.setProtectSettings(true),
                () -> prefs.setPreventUninstallFromMarket(true),
                () -> prefs.setPreventUninstallFromSettings(true)};
        for (int i = 0; i <= guarded.length; i++) {
            for (int j = 0; j < guarded.length; j++) {
                // After i toggles, exactly the first i guarded packages get a screen. Example: at
                // i = 1, only the settings package does.
                assertEquals(guarded[j] + " after " + i + " toggles", j < i, poll(guarded[j]) != null);
            }
            if (i < toggles.length) {
                toggles[i].run();
            }
        }
    }

    @Test
    public void allowsExpireByTheAutoLockTime() {
        LockerUtil.startService(app);
        unlock(WA);
        poll(OTHER);
        // With the default setting, the allow holds 2499 ms after WA was left and ends one
        // millisecond later.
        advance(2499);
        poll(OTHER);
        assertTrue(locker.getTemporaryAllow(WA));
        advance(1);
        poll(OTHER);
        assertFalse(locker.getTemporaryAllow(WA));

        prefs.setAutoLockTime(60000);
        unlock(WA);
        poll(OTHER);
        // Returning to WA at 30 s and leaving again does not restart the count: the allow still
        // holds at 60000 ms after WA was first left and ends at 60001.
        advance(30000);
        assertNull(poll(WA));
        poll(OTHER);
        advance(30000);
        poll(OTHER);
        assertTrue(locker.getTemporaryAllow(WA));
        advance(1);
        poll(OTHER);
        assertNotNull(poll(WA));

        prefs.setAutoLockTime(Constant.AUTOLOCK_TIME_WHEN_SCREEN_OFF);
        unlock(WA);
        poll(OTHER);
        // With the screen-off choice, an hour away does not end the allow.
        advance(3600000);
        poll(OTHER);
        assertTrue(locker.getTemporaryAllow(WA));
    }

    @Test
    public void screenOffRelocksOnlyWithTheScreenOffChoice() {
        LockerUtil.startService(app);
        Intent start = shadowOf(app).getNextStartedService();
        LockService service = Robolectric.buildService(LockService.class, start).create().get();
        // START_STICKY asks the system to recreate the service if it is killed.
        assertEquals(Service.START_STICKY, service.onStartCommand(start, 0, 1));
        prefs.setAutoLockTime(60000);
        unlock(WA);
        // With a time limit, screen-off keeps the allow; with the screen-off choice, it clears the
        // allow and WA is locked again.
        screenOff();
        assertTrue(locker.getTemporaryAllow(WA));
        prefs.setAutoLockTime(Constant.AUTOLOCK_TIME_WHEN_SCREEN_OFF);
        screenOff();
        assertNotNull(poll(WA));
    }

    @Test
    public void allowsSurviveARestartOnce() throws Exception {
        prefs.setAutoLockTime(60000);
        LockerUtil.startService(app);
        unlock(WA);
        poll(OTHER);
        // Saved allows are restored by one restart; a second restart without another saveData no
        // longer finds them.
        locker.saveData();
        restart();
        assertTrue(locker.getTemporaryAllow(WA));
        restart();
        assertFalse(locker.getTemporaryAllow(WA));

        unlock(WA);
        poll(OTHER);
        locker.saveData();
        restart();
        // No time passes between leaving WA and the restart, so 60001 ms is just past the 60000
        // limit counted from that leave.
        advance(60001);
        poll(OTHER);
        assertFalse("restored allow keeps the time it was first left", locker.getTemporaryAllow(WA));
    }

    @Test
    public void bootStartsTheLockerWhenEnabledAndAutoStartIsOn() {
        // With the lock off, boot starts nothing. With it on, boot starts the service and the
        // alarm. With auto start off, boot starts no service, so auto start is on by default.
        boot();
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(blockAlarm());
        prefs.setLockEnable(true);
        boot();
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(blockAlarm());
        prefs.setAutoStart(false);
        boot();
        assertNull(shadowOf(app).getNextStartedService());
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Returns the alarm whose PendingIntent targets BlockReceiver, or null when none is scheduled.
     */
    private ScheduledAlarm blockAlarm() {
        for (ScheduledAlarm a : alarms().getScheduledAlarms()) {
            ComponentName c = shadowOf(a.operation).getSavedIntent().getComponent();
            if (c != null && BlockReceiver.class.getName().equals(c.getClassName())) {
                return a;
            }
        }
        return null;
    }

    /** Puts the package on top, fires the locker's alarm and returns the screen it started, if any. */
    private Intent poll(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Only topActivity is set; its package is what the locker sees on top.
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        alarms().fireAlarm(blockAlarm());
        // Runs the broadcast work queued on the main looper before the started screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call consumes the intent, so a poll sees only screens started since the previous
        // poll.
        return shadowOf(app).getNextStartedActivity();
    }

    private void unlock(String pkg) {
        type(Robolectric.buildActivity(LockAcitivty.class, poll(pkg)).setup().get(), "1234");
        assertTrue(locker.getTemporaryAllow(pkg));
    }

    private static void type(LockAcitivty lock, String pin) {
        for (char c : pin.toCharArray()) {
            press(lock.findViewById(R.id.keyTable), String.valueOf(c));
        }
        // The submit key is found by its label, the platform's OK string.
        press(lock.findViewById(R.id.keyTable), lock.getString(android.R.string.ok));
    }

    /**
     * Walks the whole view tree and clicks every button whose text equals the given text.
     */
    private static void press(View v, String text) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                press(((ViewGroup) v).getChildAt(i), text);
            }
        } else if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            v.performClick();
        }
    }

    private static void advance(long ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
    }

    private void screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void restart() throws Exception {
        app.onCreate();
        TestSupport.freshProcess();
    }
}
