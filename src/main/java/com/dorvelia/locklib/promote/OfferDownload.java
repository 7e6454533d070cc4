/*
 * Fetches a promotion document and tracks its current banner and offer. The constructor starts
 * DownloadTask, which reads the URL off the main thread into a string. onPostExecute runs on the
 * main thread. It parses the JSON, picks the first unclicked "Offer" and "Banner" entries through
 * firstNotClicked using stored per-name marks, reads "DisplayAd", and refreshes the banner button.
 * Until a document has been parsed, the getters return null or false. Marking an entry clicked
 * stores its mark but does not move on to the next entry; that happens only when a document is
 * parsed again.
 */
package com.dorvelia.locklib.promote;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import com.dorvelia.locklib.promote.notification.NotificationBootReceiver;
import com.dorvelia.locklib.promote.notification.NotificationOfferReceiver;
import com.dorvelia.locklib.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the promotion document in the background and gives its current banner and offer: the
 * first entry of each that has not been clicked, as it was when the document arrived. Clicks are
 * remembered across runs by name.
 */
public class OfferDownload {
	/**
	 * The same preferences file holds NotificationOffer's marks under their own prefix.
	 */
	static final String PREFERENCE_NAME = "Promote";
	private static final String PREF_OFFER_CLICKED = "offer_clicked_";
	/**
	 * Separate prefixes let an offer and a banner with the same name be marked independently.
	 */
	private static final String PREF_BANNER_CLICKED = "banner_clicked_";

	private final SharedPreferences mPreferences;
	private Offer mCurrentOffer;
	private Offer mCurrentBanner;
	private boolean mDisplayAd;
	/**
	 * Kept so the download's result can update a button that was handed over earlier.
	 */
	private Button mBannerButton;

	public OfferDownload(Context context, String url) {
		mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		new DownloadTask().execute(url);
	}

	/**
	 * Broadcasts to NotificationOfferReceiver once a day, which posts the next offer notification.
	 */
	public static void setupNotificationService(Context context) {
		Intent intent = new Intent(context, NotificationOfferReceiver.class);
		// The fixed request code and FLAG_UPDATE_CURRENT yield the same PendingIntent on each
		// call, so setRepeating replaces the earlier alarm instead of adding another.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, NotificationBootReceiver.REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake the device; the first broadcast comes one day after this call.
		am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
	}

	/**
	 * Shows the current banner's description on the button, now and when the document arrives; the
	 * button is hidden while there is no banner.
	 */
	public void setBannerText(Button button) {
		mBannerButton = button;
		updateBannerButton();
	}

	private void updateBannerButton() {
		if (mBannerButton != null) {
			if (mCurrentBanner == null) {
				mBannerButton.setVisibility(View.GONE);
			} else {
				mBannerButton.setText(mCurrentBanner.getOfferDes1());
				mBannerButton.setVisibility(View.VISIBLE);
			}
		}
	}

	public Offer getCurrentBanner() {
		return mCurrentBanner;
	}

	public Offer getCurrentOffer() {
		return mCurrentOffer;
	}

	public boolean isDisplayAd() {
		return mDisplayAd;
	}

	public void setCurrentBannerClicked() {
		setClicked(mCurrentBanner, PREF_BANNER_CLICKED);
	}

	public void setCurrentOfferClicked() {
		setClicked(mCurrentOffer, PREF_OFFER_CLICKED);
	}

	/**
	 * Does nothing when there is no current entry, either because no document has arrived yet or
	 * because every entry was already clicked.
	 */
	private void setClicked(Offer offer, String prefix) {
		if (offer != null) {
			offer.setClicked();
			mPreferences.edit().putBoolean(prefix + offer.getName(), true).apply();
		}
	}

	private Offer firstNotClicked(JSONArray entries, String prefix) throws JSONException {
		// A missing array, passed as null, yields null. Example: with entries [a, b] and a already
		// marked, b is returned.
		for (int i = 0; entries != null && i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			// optString gives an empty string when the name is missing, so all nameless entries
			// share one mark.
			String name = entry.optString("name");
			if (!mPreferences.getBoolean(prefix + name, false)) {
				return new Offer(name, entry.optString("description"), entry.optString("description2"), entry.optString("URL"), false);
			}
		}
		return null;
	}

	private class DownloadTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			try {
				// Reads the whole body line by line, ending each line with '\n'.
				BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(urls[0]).openStream()));
				StringBuilder content = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					content.append(line).append('\n');
				}
				reader.close();
				return content.toString();
			} catch (Exception e) {
				// Any failure yields null, which onPostExecute ignores, so the earlier banner and
				// offer stay.
				Log.d("Promotion download failed", e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(String content) {
			if (content == null) {
				return;
			}
			try {
				// On a JSON error, fields assigned before it keep their new values and the button
				// is not refreshed; a missing "DisplayAd" reads as false.
				JSONObject document = new JSONObject(content);
				mCurrentOffer = firstNotClicked(document.optJSONArray("Offer"), PREF_OFFER_CLICKED);
				mCurrentBanner = firstNotClicked(document.optJSONArray("Banner"), PREF_BANNER_CLICKED);
				mDisplayAd = document.optBoolean("DisplayAd");
				updateBannerButton();
			} catch (JSONException e) {
				Log.e("", e);
			}
		}
	}
}
