package com.dorvelia.wlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvelia.locklib.R;
import com.dorvelia.locklib.TestSupport;
import com.dorvelia.locklib.activity.LockerApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import promoteserver.PromoteServer;

/**
 * Starts the app the way its host would, with Robolectric as the host: the application from the
 * manifest, then the manifest's launcher activity, against the promotion server stand-in. Prints
 * what the screen shows and the screen it opened next. Not part of the test run; start it with
 * mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Port 0 lets the system pick a free port. The path is relative to the working directory,
        // so run from the project root.
        PromoteServer server = new PromoteServer(new File("stubs/promoteserver/promote.json"), 0);
        // Set before the launcher activity is built below, so the activity sees the local server's
        // address.
        LockerApplication.PROMOTE_URL = server.getUrl();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
        // and this line then throws.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Printing waits until the promote button is visible, so the output shows the screen after
        // the promotion reply.
        TestSupport.waitFor(() -> activity.findViewById(R.id.promoteButton).getVisibility() == View.VISIBLE);

        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        // Null when the activity started nothing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Opened next: " + (next == null ? "nothing"
                : next.getComponent().getClassName() + " (action " + next.getAction() + ")"));
        server.stop();
    }

    /**
     * Prints each visible view's non-empty text, depth first. A view that is invisible or gone is
     * skipped with its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
