/*
 * Tests the pattern lock screen with real touch drags. A test queues the screen's intent, either
 * through MainActivity choosing pattern mode or through LockerUtil.showLockScreen, then
 * openPatternScreen builds PatternActivity from that intent and draw() sends touches over the
 * dots. setUp points LockerManager at this test's Preferences with freshProcess and empties the
 * analytics tracker's recorded hits, so hitAction() sees only hits from the current test.
 */
package com.dorvelia.locklib.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvelia.locklib.R;
import com.dorvelia.locklib.TestSupport;
import com.dorvelia.locklib.manager.LockerManager;
import com.dorvelia.locklib.manager.Preferences;
import com.dorvelia.locklib.util.AnalyticUtil;
import com.dorvelia.locklib.util.LockerUtil;

import java.util.ArrayList;
import java.util.Map;

import group.pals.android.lib.ui.lockpattern.util.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {
    private Application app;
    private Preferences prefs;
    private ActivityController<PatternActivity> screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        app = RuntimeEnvironment.getApplication();
        prefs = Preferences.getInstance();
        AnalyticUtil.getGaTracker().hits.clear();
    }

    private MainActivity choosePatternMode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops the screen main opens on launch, so the next started activity is the
        // create-pattern screen.
        shadowOf(app).getNextStartedActivity();
        main.findViewById(R.id.usePatternGroup).findViewById(R.id.buttonGroupButton).performClick();
        openPatternScreen();
        return main;
    }

    private void openPatternScreen() {
        // Built from the started intent so the screen gets its action and extras, including its
        // result receiver.
        screen = Robolectric.buildActivity(PatternActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** Drags across the given dots (0..8, row by row) with real touch events. */
    private void draw(int... cells) {
        View view = screen.get().findViewById(R.id.alp_view_lock_pattern);
        // A view that was never laid out would have zero size and put every dot at (0, 0).
        assertTrue(view.getHeight() > 0);
        long down = SystemClock.uptimeMillis();
        // Runs cells.length + 1 times: a down on the first dot, a move to each later dot, then an
        // up on the last dot again.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events of one drag share the same down time.
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    (cell % 3 + 0.5f) * view.getWidth() / 3, (cell / 3 + 0.5f) * view.getHeight() / 3, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private String info() {
        return ((TextView) screen.get().findViewById(R.id.alp_textview_info)).getText().toString();
    }

    private String hitAction(String category) {
        // Returns the action ("&ea") of the first recorded hit whose category ("&ec") matches, or
        // null; it walks a copy of the hit list.
        for (Map<String, String> hit : new ArrayList<Map<String, String>>(AnalyticUtil.getGaTracker().hits)) {
            if (category.equals(hit.get("&ec"))) {
                return hit.get("&ea");
            }
        }
        return null;
    }

    @Test
    public void choosingPatternModeCreatesConfirmedPattern() {
        choosePatternMode();
        // Drawing the same four dots twice creates the pattern; dots 2, 1, 0, 3 are stored as
        // "3214", each index plus one, with lock type 1.
        draw(2, 1, 0, 3);
        assertEquals(app.getString(R.string.alp_msg_redraw_pattern_to_confirm), info());
        draw(2, 1, 0, 3);

        assertTrue(screen.get().isFinishing());
        assertEquals("3214", prefs.getLockPattern());
        assertEquals(1, prefs.getLockType());
    }

    @Test
    public void createRejectsTooFewDotsAndMismatch() {
        choosePatternMode();
        // Three dots are refused outright; a valid first drawing followed by a different second
        // one gives "try again", and the screen still refuses three dots after that.
        draw(0, 1, 2);
        assertEquals(app.getString(R.string.alp_msg_connect_4dots), info());
        draw(0, 1, 2, 5);
        draw(0, 1, 2, 4);
        assertEquals(app.getString(R.string.alp_msg_try_again), info());
        draw(0, 4, 8);
        assertEquals(app.getString(R.string.alp_msg_connect_4dots), info());

        // Nothing is stored and the type stays 2 while the screen stays open.
        assertFalse(screen.get().isFinishing());
        assertNull(prefs.getLockPattern());
        assertEquals(2, prefs.getLockType());
    }

    @Test
    public void rightPatternAllowsLockedPackageAndWrongOneStays() {
        // Stores the pattern drawn as 2, 1, 0, 3 and opens the screen that guards com.whatsapp.
        prefs.setLockType(1);
        prefs.setLockPattern("3214");
        LockerUtil.showLockScreen(app, "com.whatsapp");
        openPatternScreen();
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.adsContainer)).getChildCount());
        // Dots 0, 1, 2, 3 would read "1234", so the attempt is refused and the package stays
        // blocked.
        draw(0, 1, 2, 3);
        assertEquals(app.getString(R.string.alp_msg_try_again), info());
        assertFalse(screen.get().isFinishing());
        assertFalse(LockerManager.getInstance().getTemporaryAllow("com.whatsapp"));
        draw(2, 1, 0, 3);

        assertTrue(screen.get().isFinishing());
        assertTrue(LockerManager.getInstance().getTemporaryAllow("com.whatsapp"));
        // After the pause, the hits include one for pattern_time and a pattern_ad_received hit
        // whose action is "false".
        screen.pause();
        assertNotNull(hitAction("pattern_time"));
        assertEquals("false", hitAction("pattern_ad_received"));
    }

    @Test
    public void usedUpRetriesCloseMain() {
        prefs.setLockType(1);
        prefs.setLockPattern("3214");
        // With two retries allowed, the second wrong drawing closes both the pattern screen and
        // main.
        Settings.Display.setMaxRetries(app, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openPatternScreen();
        draw(0, 1, 2, 3);
        assertFalse(main.isFinishing());
        draw(0, 1, 2, 3);

        assertTrue(screen.get().isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void createScreenSendsOneResultAndLeavingItClosesMain() {
        MainActivity main = choosePatternMode();
        // Leaving the create screen with back and then pausing it keeps main open; pausing it
        // without pressing back closes main.
        screen.get().onBackPressed();
        screen.pause();
        assertFalse(main.isFinishing());

        main = choosePatternMode();
        screen.pause();
        assertTrue(main.isFinishing());
    }
}
