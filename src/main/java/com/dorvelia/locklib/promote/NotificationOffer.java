package com.dorvelia.locklib.promote;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One entry of the promotion document's "Notification" array. Whether it was shown is remembered
 * across runs by its name, apart from the marks of the offers and banners.
 */
public class NotificationOffer {
	private static final String PREF_CLICKED = "notification_clicked_";
	private final SharedPreferences mPreferences;
	private final String mName;
	private final String mOfferDes1;
	private final String mOfferDes2;
	private final String mOfferUrl;

	public NotificationOffer(Context context, String name, String offerDes1, String offerDes2, String offerUrl) {
		mPreferences = context.getSharedPreferences(OfferDownload.PREFERENCE_NAME, Context.MODE_PRIVATE);
		mName = name;
		mOfferDes1 = offerDes1;
		mOfferDes2 = offerDes2;
		mOfferUrl = offerUrl;
	}

	public String getName() {
		return mName;
	}

	public String getOfferDes1() {
		return mOfferDes1;
	}

	public String getOfferDes2() {
		return mOfferDes2;
	}

	public String getOfferUrl() {
		return mOfferUrl;
	}

	public boolean isClicked() {
		return mPreferences.getBoolean(PREF_CLICKED + mName, false);
	}

	public void setBannerClicked() {
		mPreferences.edit().putBoolean(PREF_CLICKED + mName, true).apply();
	}
}
