package com.dorvelia.locklib.promote;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One entry of the promotion document's "Notification" array. Whether it was shown is remembered
 * across runs by its name, apart from the marks of the offers and banners.
 */
public class NotificationOffer extends Offer {
	/**
	 * Uses the same "Promote" file as OfferDownload's marks but its own prefix, so a notification
	 * and an offer of one name keep separate marks.
	 */
	private static final String PREF_CLICKED = "notification_clicked_";
	private final SharedPreferences mPreferences;

	public NotificationOffer(Context context, String name, String offerDes1, String offerDes2, String offerUrl) {
		super(name, offerDes1, offerDes2, offerUrl, false);
		mPreferences = context.getSharedPreferences(OfferDownload.PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Read from preferences on every call. The in-memory flag of Offer plays no part here.
	 */
	@Override
	public boolean isClicked() {
		return mPreferences.getBoolean(PREF_CLICKED + getName(), false);
	}

	/**
	 * isClicked sees the mark at once; apply writes it to disk later.
	 */
	public void setBannerClicked() {
		mPreferences.edit().putBoolean(PREF_CLICKED + getName(), true).apply();
	}
}
