/*
 * Starts the app under Robolectric and checks two things: that the application object is the
 * expected class and has set up shared singletons and locking for com.whatsapp, and that opening
 * MainActivity in a fresh test environment starts LockAcitivty with the create_pin action.
 */
package com.dorvelia.wlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorvelia.locklib.activity.LockAcitivty;
import com.dorvelia.locklib.activity.MainActivity;
import com.dorvelia.locklib.manager.AdManager;
import com.dorvelia.locklib.manager.LockerManager;
import com.dorvelia.locklib.manager.Preferences;
import com.dorvelia.locklib.util.AnalyticUtil;
import com.dorvelia.locklib.util.Utils;
import com.dorvelia.wlock.activity.WhatsAppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startCreatesTheApplicationAndTheFirstRunAsksForAPin() {
        // Robolectric creates the manifest's application before the test body runs, so these
        // checks see its state after start-up.
        assertTrue(RuntimeEnvironment.getApplication() instanceof WhatsAppApplication);
        assertNotNull(Preferences.getInstance());
        assertNotNull(AnalyticUtil.getGaTracker());
        assertNotNull(AdManager.getInstance());
        assertEquals("com.dorvelia.wlock", Utils.MY_PACKAGE_NAME);
        assertTrue(LockerManager.getInstance().shouldLockApp("com.whatsapp"));

        // setup() drives the activity through create, start, resume and visible, and any activity
        // it launches along the way is recorded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // This gives null if MainActivity started nothing, and then the next line throws instead
        // of failing an assertion.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LockAcitivty.class.getName(), next.getComponent().getClassName());
        assertEquals("create_pin", next.getAction());
    }
}
