/*
 * Tests SettingActivity as opened from an unlocked MainActivity. setUp stores a PIN, starts main
 * and answers the PIN check it opens with RESULT_OK through that screen's result receiver; open()
 * then clicks main's settings button and builds the settings screen from the intent it started.
 * The tests check the list rows against Preferences and which ways of leaving the settings screen
 * also finish main.
 */
package com.dorvelia.locklib.activity;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvelia.locklib.R;
import com.dorvelia.locklib.manager.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Preferences prefs;
    private MainActivity main;

    @Before
    public void setUp() {
        prefs = Preferences.getInstance();
        prefs.setLockPin("1234");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ResultReceiver) shadowOf(main).getNextStartedActivity().getParcelableExtra("result_receiver")).send(RESULT_OK, null);
    }

    private ActivityController<SettingActivity> open() {
        main.findViewById(R.id.settingButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup();
    }

    /** The row as the list's adapter draws it. */
    private static View row(ListView list, int position) {
        // Passing no recycled view makes the adapter build a new row from the current state, so a
        // row read after a click shows the new value.
        return list.getAdapter().getView(position, null, list);
    }

    private boolean[] stored() {
        // In row order: list rows 1, 3, 4 and 5 flip these four values in turn.
        return new boolean[] {prefs.isAutoStart(), prefs.isProtectSettings(),
                prefs.isPreventUninstallFromMarket(), prefs.isPreventUninstallFromSettings()};
    }

    @Test
    public void rowsShowAndFlipTheirPreferences() {
        // One value starts true, so the rows are flipped in both directions.
        prefs.setPreventUninstallFromMarket(true);
        ListView list = open().get().findViewById(R.id.settingList);
        String[] labels = {"System", "Start after boot", "Protect the locker", "Prevent force stop",
                "Prevent uninstall", "Prevent uninstall"};
        int[] rows = {1, 3, 4, 5};
        boolean[] before = stored();
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) row(list, i).findViewById(R.id.settingItemLabel)).getText());
        }
        // Row 0 is the "System" header; clicking it changes nothing.
        list.performItemClick(row(list, 0), 0, 0);
        assertArrayEquals(before, stored());
        for (int i = 0; i < rows.length; i++) {
            View row = row(list, rows[i]);
            assertEquals(before[i], row.findViewById(R.id.settingItemCheckbox).isSelected());
            list.performItemClick(row, rows[i], 0);
            assertEquals(!before[i], stored()[i]);
            assertEquals(!before[i], row(list, rows[i]).findViewById(R.id.settingItemCheckbox).isSelected());
        }
    }

    @Test
    public void backAndHeaderButtonsReturnWhileLeavingOtherwiseFinishesMain() {
        ActivityController<SettingActivity> settings = open();
        // The settings button id also exists on the settings screen, where it is disabled.
        assertFalse(settings.get().findViewById(R.id.settingButton).isEnabled());
        // Back, the back button and the icon button each return to main without finishing it; a
        // settings screen left only by a pause closes main as well.
        settings.get().onBackPressed();
        settings.pause();
        for (int button : new int[] {R.id.backButton, R.id.iconButton}) {
            assertFalse(main.isFinishing());
            settings = open();
            settings.get().findViewById(button).performClick();
            assertTrue(settings.get().isFinishing());
            settings.pause();
        }
        assertFalse(main.isFinishing());
        open().pause();
        assertTrue(main.isFinishing());
    }
}
