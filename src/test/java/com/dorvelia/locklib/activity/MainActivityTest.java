/*
 * Robolectric tests that drive MainActivity through its views and check what it stores in
 * Preferences and which screens it starts. Lock screens are never run: answer() finds the
 * ResultReceiver in the started intent and sends it a result code and bundle, as the screen itself
 * would. start() builds a fresh, resumed MainActivity into main, and next() pops the next activity
 * it started, so a test must take each started screen with next() before answering it. Preferences
 * are seeded before start() when a test needs an existing PIN or setting.
 */
package com.dorvelia.locklib.activity;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorvelia.locklib.R;
import com.dorvelia.locklib.manager.Preferences;
import com.dorvelia.locklib.service.LockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Taken in setUp; the same object is written before a run and read after each step.
     */
    private Preferences prefs;
    /**
     * The most recent run from start(); every helper below reads views or started activities from
     * it, so after a new start() the older run is no longer seen.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        prefs = Preferences.getInstance();
    }

    private MainActivity start() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist and it has already started its first screen.
        return main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent next() {
        // Removes the intent from the shadow's queue, so each call returns the next started
        // activity once, and null when none is left.
        return shadowOf(main).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps a row's view as a finger would: a down and an up event at its centre, sent to the window. */
    private void tap(int group, int id) {
        // The row group is looked up first because every row holds child views with the same ids.
        View view = main.findViewById(group).findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates: a view placed at (100, 200) that is 80 by 40 pixels is
        // touched at (140, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = main.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Sending the events to the decor view makes them go through the window's hit testing, so
        // the tap only lands if the view is laid out and reachable at that point.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Android posts the click from the up event rather than running it at once, so the looper
        // is idled to deliver it before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers a PIN or pattern screen through the receiver it was started with. */
    private static void answer(Intent screen, int code, String key, Object value) {
        Bundle data = new Bundle();
        // Only String and char[] values are handled; any other type fails the cast.
        if (value instanceof String) data.putString(key, (String) value);
        else data.putCharArray(key, (char[]) value);
        // The pattern screen carries its receiver under PatternActivity.EXTRA_RESULT_RECEIVER and
        // the PIN screen under "result_receiver", so the screen's class decides the key.
        boolean pattern = PatternActivity.class.getName().equals(screen.getComponent().getClassName());
        ResultReceiver r = screen.getParcelableExtra(pattern ? PatternActivity.EXTRA_RESULT_RECEIVER : "result_receiver");
        r.send(code, data);
    }

    private static void press(int button) {
        // Fails the test if no dialog is showing, including when the latest one was already
        // dismissed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts a new run and answers the lock screen it opens first with just a result code; the
     * bundle holds an empty string under an empty key. The screen's intent is returned so its
     * action can be checked.
     */
    private Intent unlock(int code) {
        start();
        Intent lock = next();
        answer(lock, code, "", "");
        return lock;
    }

    private void assertMarked(int chosen, int other) {
        assertTrue(main.findViewById(chosen).findViewById(R.id.buttonGroupCheckbox).isSelected());
        assertFalse(main.findViewById(other).findViewById(R.id.buttonGroupCheckbox).isSelected());
    }

    @Test
    public void lockSwitchFollowsPreferencesAndAsksForACredentialFirst() {
        start();
        ToggleButton lock = main.findViewById(R.id.lockButton);
        // With no PIN stored, the screen opened on launch is answered as cancelled, leaving the
        // lock off.
        answer(next(), RESULT_CANCELED, "", "");
        assertFalse(lock.isChecked());
        assertEquals("Lock is off", text(R.id.statusEdittext));
        // Turning the switch on before any PIN exists only opens the create_pin screen; the lock
        // stays off until that screen answers.
        lock.performClick();
        Intent create = next();
        assertEquals("create_pin", create.getAction());
        assertFalse(prefs.isLockEnable());
        // A RESULT_OK answer with the new PIN stores it, turns the lock on, checks the switch and
        // starts LockService.
        answer(create, RESULT_OK, "new_pin", "1234");
        assertEquals("1234", prefs.getLockPin());
        assertTrue(lock.isChecked() && prefs.isLockEnable());
        assertEquals("Lock is on", text(R.id.statusEdittext));
        assertEquals(LockService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Once a PIN is stored, the switch turns the lock off and on directly, without opening a
        // screen.
        lock.performClick();
        assertFalse(prefs.isLockEnable());
        assertEquals("Lock is off", text(R.id.statusEdittext));
        lock.performClick();
        assertTrue(prefs.isLockEnable());

        // A new run reads the enabled state back from Preferences.
        assertTrue(((ToggleButton) start().findViewById(R.id.lockButton)).isChecked());
        assertEquals("Lock is on", text(R.id.statusEdittext));
        RoboMenu menu = new RoboMenu(main);
        assertTrue(main.onCreateOptionsMenu(menu));
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void unlockModeGroupsChooseAndEditButtonsOnlyReplace() {
        prefs.setLockPin("1234");
        prefs.setLockEnable(true);
        start();
        // The PIN check opened on launch is popped and left unanswered.
        next();
        assertEquals(main.getString(R.string.pattern),
                ((TextView) main.findViewById(R.id.usePatternGroup).findViewById(R.id.buttonGroupText)).getText());
        assertMarked(R.id.usePinGroup, R.id.usePatternGroup);
        // Lock type 2 marks PIN mode; choosing pattern mode while no pattern exists opens the
        // create-pattern screen and keeps type 2 until it answers.
        tap(R.id.usePatternGroup, R.id.buttonGroupButton);
        Intent create = next();
        assertEquals(PatternActivity.ACTION_CREATE_PATTERN, create.getAction());
        assertEquals(2, prefs.getLockType());
        // The char[] pattern is stored as the string "0123" and the type switches to 1, moving the
        // mark to the pattern row.
        answer(create, RESULT_OK, PatternActivity.EXTRA_PATTERN, "0123".toCharArray());
        assertEquals("0123", prefs.getLockPattern());
        assertEquals(1, prefs.getLockType());
        assertMarked(R.id.usePatternGroup, R.id.usePinGroup);
        // Going back to PIN mode needs no screen because a PIN is already stored, so the type
        // returns to 2 at once.
        tap(R.id.usePinGroup, R.id.buttonGroupButton);
        assertNull(next());
        assertEquals(2, prefs.getLockType());
        assertMarked(R.id.usePinGroup, R.id.usePatternGroup);

        // Each row's second button opens its create screen again; the answers replace the stored
        // PIN and pattern but leave the mode (type 2) and the enabled lock as they were.
        tap(R.id.usePinGroup, R.id.buttonGroupSecondButton);
        answer(next(), RESULT_OK, "new_pin", "5678");
        tap(R.id.usePatternGroup, R.id.buttonGroupSecondButton);
        answer(next(), RESULT_OK, PatternActivity.EXTRA_PATTERN, "3210".toCharArray());
        assertEquals("5678", prefs.getLockPin());
        assertEquals("3210", prefs.getLockPattern());
        assertEquals(2, prefs.getLockType());
        assertTrue(prefs.isLockEnable());
        assertMarked(R.id.usePinGroup, R.id.usePatternGroup);
    }

    @Test
    public void autolockTimeStepsThroughTheChoicesAndStopsAtTheEnds() {
        start();
        View prev = main.findViewById(R.id.prevAutolockTimeButton);
        View nextButton = main.findViewById(R.id.nextAutolockTimeButton);
        // Starts at "Immediately"; one step back reaches the first choice, -1, shown as "When the
        // screen turns off", where the back button is disabled.
        assertEquals("Immediately", text(R.id.autolockTimeTextView));
        prev.performClick();
        assertEquals(-1, prefs.getAutoLockTime());
        assertEquals("When the screen turns off", text(R.id.autolockTimeTextView));
        assertFalse(prev.isEnabled());
        String[] texts = {"Immediately", "1 minute", "2 minutes", "3 minutes", "5 minutes", "10 minutes", "15 minutes"};
        // Seven forward steps pass every later choice, ending at 15 minutes, stored as 900000 ms,
        // where the forward button is disabled.
        for (String t : texts) {
            assertTrue(nextButton.isEnabled());
            nextButton.performClick();
            assertEquals(t, text(R.id.autolockTimeTextView));
            assertTrue(prev.isEnabled());
        }
        assertEquals(15 * 60000, prefs.getAutoLockTime());
        assertFalse(nextButton.isEnabled());

        // 90000 ms is not one of the choices: the screen shows it as "1 minute", and one forward
        // step stores the next choice, 120000 ms.
        prefs.setAutoLockTime(90000);
        start();
        assertEquals("1 minute", text(R.id.autolockTimeTextView));
        assertTrue(main.findViewById(R.id.prevAutolockTimeButton).isEnabled());
        main.findViewById(R.id.nextAutolockTimeButton).performClick();
        assertEquals(120000, prefs.getAutoLockTime());
    }

    @Test
    public void rateIsAskedFromTheSecondUnlockUntilAnswered() {
        prefs.setLockPin("1234");
        // The first unlock, answering a compare_pin screen, only sets the rate status to 1; no
        // dialog appears.
        assertEquals("compare_pin", unlock(RESULT_OK).getAction());
        assertEquals(1, prefs.getRateStatus());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        int[] buttons = {AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE};
        int[] states = {1, 2};
        // The second and third unlocks each show the rate dialog: neutral keeps status 1, negative
        // sets 2.
        for (int i = 0; i < 2; i++) {
            unlock(RESULT_OK);
            press(buttons[i]);
            assertEquals(states[i], prefs.getRateStatus());
        }
        // At status 2 no new dialog is shown, so the latest dialog is the one already dismissed.
        unlock(RESULT_OK);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Back at status 1, the positive button sets status 3 and opens the app's store page.
        prefs.setRateStatus(1);
        unlock(RESULT_OK);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, prefs.getRateStatus());
        assertEquals("market://details?id=com.dorvelia.wlock", next().getDataString());
        // The rate button on the main screen opens LockerApplication.APP_URL.
        main.findViewById(R.id.rateButton).performClick();
        assertEquals(LockerApplication.APP_URL, next().getDataString());

        // A cancelled unlock closes the main screen.
        unlock(RESULT_CANCELED);
        assertTrue(main.isFinishing());
    }
}
