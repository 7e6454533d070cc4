/*
 * Shown when an offer notification is tapped. It records a "get" analytics event, then opens the
 * URL from the PROMOTE_URL extra in whichever app handles ACTION_VIEW, and closes itself. Both
 * Handlers are created during onCreate on the main thread, so their delayed tasks run in order:
 * the link opens after 1000 ms and the activity finishes at 1200 ms.
 */
package com.dorvelia.locklib.promote.notification;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.dorvelia.locklib.R;

public class PromoteActivity extends Activity {
    public static String PROMOTE_URL = "URLTOOPEN";
    public static String DOWNLOAD_VERSION = "downloadVersion";

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is added, which is why this comes
        // before super.onCreate.
        requestWindowFeature (Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        String promote_url = getIntent().getStringExtra(PROMOTE_URL);
        Tracker t = GoogleAnalytics.getInstance(PromoteActivity.this).getTracker(getResources().getString(R.string.ga_trackingId));
		t.send(MapBuilder
			    .createEvent("Notification ads",     // Event category (required)
			                 "get",  			  // Event action (required)
			                 "get",          // Event label
			                 1L)            // Event value
			    .build() 
			    );
		 final Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(promote_url));
		 new Handler().postDelayed(new Runnable () {

	            @Override

	            public void run() {

	            	PromoteActivity.this.startActivity(intent);

	            }

	        }, 1000);
		 // The 1200 ms delay keeps finish after the 1000 ms link launch above, so the viewer is
		 // started before this activity goes away.
		 new Handler().postDelayed(new Runnable () {

	            @Override

	            public void run() {

	            	PromoteActivity.this.finish();

	            }

	        }, 1200);
    }
}
