/*
 * Tests the PIN lock screen, LockAcitivty, by pressing its on-screen keys. A test queues the
 * screen's intent through MainActivity or LockerUtil.showLockScreen, openPinScreen builds it from
 * that intent, and enter() types a PIN and presses OK. setUp points LockerManager at this test's
 * Preferences and empties the analytics tracker's hits, which hitAction() searches after the
 * screen pauses.
 */
package com.dorvelia.locklib.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorvelia.locklib.R;
import com.dorvelia.locklib.TestSupport;
import com.dorvelia.locklib.manager.LockerManager;
import com.dorvelia.locklib.manager.Preferences;
import com.dorvelia.locklib.util.AnalyticUtil;
import com.dorvelia.locklib.util.LockerUtil;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {
    private Application app;
    private Preferences prefs;
    private ActivityController<LockAcitivty> screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        app = RuntimeEnvironment.getApplication();
        prefs = Preferences.getInstance();
        AnalyticUtil.getGaTracker().hits.clear();
    }

    private MainActivity startMainAndOpenPinScreen() {
        // With no PIN stored, main opens the create screen, otherwise the screen that checks the
        // PIN; either one is the next started activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openPinScreen();
        return main;
    }

    private void openPinScreen() {
        // Built from the queued intent so the screen gets its action and extras, including the
        // receiver that answers main.
        screen = Robolectric.buildActivity(LockAcitivty.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private void enter(String pin) {
        // Keys are found by their text, one digit at a time.
        View keys = screen.get().findViewById(R.id.keyTable);
        ArrayList<View> found = new ArrayList<View>();
        for (char c : pin.toCharArray()) {
            // findViewsWithText appends to the list, so it is emptied before each digit and the
            // first match is clicked.
            found.clear();
            keys.findViewsWithText(found, String.valueOf(c), View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
        }
        // The OK key is found by its "ok" tag rather than by text.
        keys.findViewWithTag("ok").performClick();
    }

    private String text(int viewId) {
        return ((TextView) screen.get().findViewById(viewId)).getText().toString();
    }

    private String toast() {
        // Reads the message from the text view inside the latest toast's own view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private String hitAction(String category) {
        for (Map<String, String> hit : new ArrayList<Map<String, String>>(AnalyticUtil.getGaTracker().hits)) {
            if (category.equals(hit.get("&ec"))) {
                return hit.get("&ea");
            }
        }
        return null;
    }

    @Test
    public void firstRunCreatesPinAndTurnsLockOn() {
        MainActivity main = startMainAndOpenPinScreen();
        // A first run asks for a PIN, then asks to confirm it; the matching second entry stores
        // it, turns the lock on and checks main's switch.
        assertEquals(app.getString(R.string.create_passcode), text(R.id.messageTextView));
        enter("1234");
        assertEquals(app.getString(R.string.confirm_passcode), text(R.id.messageTextView));
        enter("1234");

        assertTrue(screen.get().isFinishing());
        assertEquals("1234", prefs.getLockPin());
        assertTrue(prefs.isLockEnable());
        assertTrue(((ToggleButton) main.findViewById(R.id.lockButton)).isChecked());
        // Pausing the finished create screen leaves main open.
        screen.pause();
        assertFalse(main.isFinishing());
    }

    @Test
    public void createRejectsMismatchAndShortPin() {
        startMainAndOpenPinScreen();
        enter("1234");
        // A different second entry shows a mismatch toast and starts over at the create prompt; a
        // two-digit entry is refused with another toast.
        enter("5678");
        assertEquals(app.getString(R.string.passcode_not_match), toast());
        assertEquals(app.getString(R.string.create_passcode), text(R.id.messageTextView));
        enter("12");
        assertEquals(app.getString(R.string.please_enter_passcode), toast());
        // The clear key is pressed before the final pair, which creates 4321.
        screen.get().findViewById(R.id.clearButton).performClick();
        enter("4321");
        enter("4321");

        assertTrue(screen.get().isFinishing());
        assertEquals("4321", prefs.getLockPin());
    }

    @Test
    public void rightPinAllowsLockedPackageAndWrongPinStays() {
        prefs.setLockPin("1234");
        // Opens the PIN check that guards com.whatsapp, with one child in its ad container.
        LockerUtil.showLockScreen(app, "com.whatsapp");
        openPinScreen();
        assertEquals(app.getString(R.string.enter_passcode), text(R.id.messageTextView));
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.adsContainer)).getChildCount());
        // A wrong PIN shows a toast, empties the field and keeps the package blocked; the right
        // one finishes the screen and allows the package.
        enter("0000");
        assertEquals(app.getString(R.string.incorrect_passcode), toast());
        assertEquals("", text(R.id.pinEditText));
        assertFalse(screen.get().isFinishing());
        assertFalse(LockerManager.getInstance().getTemporaryAllow("com.whatsapp"));
        enter("1234");

        assertTrue(screen.get().isFinishing());
        assertTrue(LockerManager.getInstance().getTemporaryAllow("com.whatsapp"));
        // After the pause, the hits include one for passcode_time and a passcode_ad_received hit
        // whose action is "false".
        screen.pause();
        assertNotNull(hitAction("passcode_time"));
        assertEquals("false", hitAction("passcode_ad_received"));
    }

    @Test
    public void unlockingMainWithRightPinKeepsItAndBackClosesIt() {
        prefs.setLockPin("1234");
        MainActivity main = startMainAndOpenPinScreen();
        // The right PIN on main's own check keeps main open; in a second run, back on the check
        // closes main.
        enter("1234");
        assertFalse(main.isFinishing());

        main = startMainAndOpenPinScreen();
        screen.get().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void createScreenSendsOneResultAndLeavingItClosesMain() {
        MainActivity main = startMainAndOpenPinScreen();
        // Back on the create screen followed by a pause keeps main open and the lock off; a pause
        // without back closes main.
        screen.get().onBackPressed();
        screen.pause();
        assertFalse(main.isFinishing());
        assertFalse(prefs.isLockEnable());

        main = startMainAndOpenPinScreen();
        screen.pause();
        assertTrue(main.isFinishing());
    }
}
