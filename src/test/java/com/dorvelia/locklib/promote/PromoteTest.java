/*
 * Tests the promotion features against a local PromoteServer that serves a JSON document with two
 * entries in each of its Banner, Offer and Notification lists. The main screen's banner and
 * back-press offer dialog, and NotificationOfferService's notifications, fetch that document in
 * AsyncTasks, which settle() waits for before anything is checked. Entries are used in list order:
 * clicking a banner, posting a notification, or answering an offer with the negative or positive
 * button moves that list on to its next entry, and when none is left nothing is shown.
 */
package com.dorvelia.locklib.promote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.dorvelia.locklib.R;
import com.dorvelia.locklib.TestSupport;
import com.dorvelia.locklib.activity.LockerApplication;
import com.dorvelia.locklib.activity.MainActivity;
import com.dorvelia.locklib.promote.notification.NotificationBootReceiver;
import com.dorvelia.locklib.promote.notification.NotificationOfferReceiver;
import com.dorvelia.locklib.promote.notification.NotificationOfferService;
import com.dorvelia.locklib.promote.notification.PromoteActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

import promoteserver.PromoteServer;

@RunWith(RobolectricTestRunner.class)
public class PromoteTest {
    /**
     * Holds the served document for the length of one test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PromoteServer server;
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        notifications = app.getSystemService(NotificationManager.class);
        File doc = folder.newFile("promote.json");
        // DisplayAd is false, and each list holds two entries built by entry().
        Files.write(doc.toPath(), ("{\"DisplayAd\":false,\"Banner\":[" + entry("b1") + "," + entry("b2")
                + "],\"Offer\":[" + entry("o1") + "," + entry("o2")
                + "],\"Notification\":[" + entry("n1") + "," + entry("n2") + "]}").getBytes());
        server = new PromoteServer(doc, 0);
        // Points the app's promotion URL at this test's server.
        LockerApplication.PROMOTE_URL = server.getUrl();
    }

    @After
    public void tearDown() {
        // Stops the server so the next test starts its own.
        server.stop();
    }

    private static String entry(String name) {
        return "{\"name\":\"" + name + "\",\"description\":\"" + name + " title\",\"description2\":\"" + name
                + " text\",\"URL\":\"" + url(name) + "\"}";
    }

    private static String url(String name) {
        return "market://details?id=" + name;
    }

    /** Lets something open the entry's URL. */
    private void canOpen(String name) {
        // Registers an activity for ACTION_VIEW of the entry's URL so the package manager reports
        // a handler; entries never passed here have none.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "market";
        info.activityInfo.name = "market.Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url(name))), info);
    }

    /** Waits until the AsyncTasks started so far have finished and delivered their results. */
    private static void settle() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        // The serial executor runs tasks one at a time in order, so this marker runs only after
        // the tasks queued before it; the looper is then idled to deliver their results on the
        // main thread.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        assertTrue(TestSupport.waitFor(done::get));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new run of the main screen, its document read; the PIN creation screen it opens is dropped. */
    private MainActivity startMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the document fetch the new run started.
        settle();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    private static void assertOpened(Intent started, String name) {
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(url(name), started.getDataString());
    }

    private static boolean dialogShowing() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Back shows the named offer; the given button of its dialog is clicked. */
    private static void answerOffer(MainActivity main, String name, int button) {
        // The offer dialog's title is the entry's description, and main stays open while it shows.
        main.onBackPressed();
        assertTrue(dialogShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(name + " title", shadowOf(dialog).getTitle().toString());
        assertFalse(main.isFinishing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationOfferService runService(Intent intent) throws InterruptedException {
        ServiceController<NotificationOfferService> service = Robolectric.buildService(NotificationOfferService.class, intent);
        // Create, then one start command with no flags and start id 1, before waiting for its
        // fetch.
        service.create().startCommand(0, 1);
        settle();
        return service.get();
    }

    @Test
    public void bannerShowsItsTextOpensItsUrlAndIsMarkedClicked() throws Exception {
        // Only b1 can be opened, so clicking its banner starts the store intent.
        canOpen("b1");
        MainActivity main = startMain();
        Button banner = main.findViewById(R.id.promoteButton);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("b1 title", banner.getText().toString());
        banner.performClick();
        assertOpened(shadowOf(main).getNextStartedActivity(), "b1");

        // The next run shows b2; with nothing able to open it the click starts no activity, yet
        // the third run has no banner left.
        main = startMain();
        banner = main.findViewById(R.id.promoteButton);
        assertEquals("b2 title", banner.getText().toString());
        banner.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        assertEquals(View.GONE, startMain().findViewById(R.id.promoteButton).getVisibility());
    }

    @Test
    public void offerDialogButtonsAndBackExit() throws Exception {
        MainActivity main = startMain();
        // Neutral closes main and keeps o1 for the next run; negative closes main too, and the run
        // after shows o2.
        answerOffer(main, "o1", DialogInterface.BUTTON_NEUTRAL);
        assertTrue(main.isFinishing());

        main = startMain();
        answerOffer(main, "o1", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());

        canOpen("o2");
        main = startMain();
        // Positive opens o2's URL and keeps main open; a later back exits with no dialog.
        answerOffer(main, "o2", DialogInterface.BUTTON_POSITIVE);
        assertOpened(shadowOf(main).getNextStartedActivity(), "o2");
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertFalse(dialogShowing());
        assertTrue(main.isFinishing());

        // With both offers answered, back exits at once.
        main = startMain();
        main.onBackPressed();
        assertFalse(dialogShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void bootArmsTheDailyAlarmWhoseServicePostsAndMarksTheNextEntry() throws Exception {
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // The boot broadcast schedules a daily repeating alarm, found by the receiver's request
        // code, that broadcasts to NotificationOfferReceiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ScheduledAlarm alarm = shadowOf(alarms).getScheduledAlarms().stream()
                .filter(a -> shadowOf(a.operation).getRequestCode() == NotificationBootReceiver.REQUEST_CODE)
                .findFirst().get();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        assertEquals(NotificationOfferReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Cleared so the next started service is the one started when the alarm fires.
        shadowOf(app).clearStartedServices();
        shadowOf(alarms).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(NotificationOfferService.class.getName(), start.getComponent().getClassName());
        // The service stops itself after posting n1 as notification 0.
        assertTrue(shadowOf(runService(start)).isStoppedBySelf());
        assertEquals("n1 title", shadowOf(notifications).getNotification(0).extras.getString(Notification.EXTRA_TITLE));

        // A second run posts n2 under the same id, replacing n1; its tap intent carries n2's URL
        // in PromoteActivity.PROMOTE_URL.
        runService(start);
        Notification second = shadowOf(notifications).getNotification(0);
        assertEquals("n2 title", second.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(url("n2"), shadowOf(second.contentIntent).getSavedIntent().getStringExtra(PromoteActivity.PROMOTE_URL));
    }

    @Test
    public void tappingTheNotificationOpensItsUrlThenCloses() throws Exception {
        runService(new Intent(app, NotificationOfferService.class));
        Intent tap = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
        // PromoteActivity is started from the notification's own tap intent.
        PromoteActivity promote = Robolectric.buildActivity(PromoteActivity.class, tap).setup().get();
        // By one second it has opened the URL but is still open; within a further 200 ms it
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertOpened(shadowOf(promote).getNextStartedActivity(), "n1");
        assertFalse(promote.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(promote.isFinishing());
    }

    @Test
    public void documentWithoutNotificationListPostsNothing() throws Exception {
        // Replaces the served file with a document whose Notification value is an object rather
        // than a list; the server was started with this same file.
        Files.write(folder.getRoot().toPath().resolve("promote.json"), "{\"Notification\":{}}".getBytes());
        runService(new Intent(app, NotificationOfferService.class));
        // No notification is posted for it.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void unreachableServerShowsAndMarksNothing() throws Exception {
        // Stops the server before anything fetches.
        server.stop();
        MainActivity main = startMain();
        // No banner, no offer on back, no notification, and nothing written to the offer
        // preferences.
        assertEquals(View.GONE, main.findViewById(R.id.promoteButton).getVisibility());
        main.onBackPressed();
        assertFalse(dialogShowing());
        assertTrue(main.isFinishing());
        runService(new Intent(app, NotificationOfferService.class));
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(app.getSharedPreferences(OfferDownload.PREFERENCE_NAME, 0).getAll().isEmpty());
    }
}
