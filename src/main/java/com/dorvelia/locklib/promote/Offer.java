/*
 * Holds one promotion entry: a name, two description lines, a URL, and a clicked flag.
 * getBannerUrl and getOfferUrl both return the same URL. NotificationOffer overrides isClicked to
 * read a stored mark instead of the flag.
 */
package com.dorvelia.locklib.promote;

/**
 * One entry of the promotion document's "Offer" or "Banner" array.
 */
public class Offer {
	private final String mName;
	private final String mOfferDes1;
	private final String mOfferDes2;
	private final String mOfferUrl;
	private boolean mClicked;

	public Offer(String name, String offerDes1, String offerDes2, String offerUrl, boolean clicked) {
		mName = name;
		mOfferDes1 = offerDes1;
		mOfferDes2 = offerDes2;
		mOfferUrl = offerUrl;
		mClicked = clicked;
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

	public String getBannerUrl() {
		return mOfferUrl;
	}

	public boolean isClicked() {
		return mClicked;
	}

	/**
	 * Package-private and one-way: once set, the flag is never cleared.
	 */
	void setClicked() {
		mClicked = true;
	}
}
