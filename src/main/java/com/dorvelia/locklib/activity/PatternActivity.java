/*
 * Pattern screen built on LockPatternActivity that adds ads and timing analytics. Ads, the ad
 * listener and unlock timing apply only when the intent action is ACTION_COMPARE_PATTERN, so
 * creating a pattern runs without them. Lifecycle calls are forwarded to AdManager and to the
 * activity tracker.
 */
package com.dorvelia.locklib.activity;

import android.os.Bundle;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.dorvelia.locklib.R;
import com.dorvelia.locklib.manager.AdManager;
import com.dorvelia.locklib.util.AnalyticUtil;
import com.dorvelia.locklib.util.Log;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

public class PatternActivity extends LockPatternActivity {
	private long mResumeTime;
	/**
	 * Set true by the ad listener once an ad arrives, and reported in onPause.
	 */
	private boolean mReceivedAd;
	
	protected AdManager mAdManager = AdManager.getInstance();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAds();
    }
    
    @Override
	protected int getLayout() {
		// The layout id is supplied by AdManager instead of the base class.
		return mAdManager.getPatternLayout();
	}

	private void showAds() {
		if (isCompareMode()) {
			mAdManager.showAds(this, R.id.adsContainer);
			addAdListener();
		}
	}
	
	private void addAdListener() {
		if (isCompareMode()) {
			AdView adView = mAdManager.getAdmobView();
			if (adView != null) {
				// Reset each time the listener is attached, so the reported value reflects an ad
				// received for this screen.
				mReceivedAd = false;
				adView.setAdListener(new AdListener() {
					
					@Override
					public void onReceiveAd(Ad arg0) {
						mReceivedAd = true;
					}
					
					@Override
					public void onPresentScreen(Ad arg0) {
					}
					
					@Override
					public void onLeaveApplication(Ad arg0) {
					}
					
					@Override
					public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
					}
					
					@Override
					public void onDismissScreen(Ad arg0) {
					}
				});
			}
		}
	}
	
	private boolean isCompareMode() {
		return PatternActivity.ACTION_COMPARE_PATTERN.equals(getIntent().getAction());
	}
	
	@Override
	protected void onPause() {
		mAdManager.onPause();
		super.onPause();
		if (isCompareMode()) {
			// Analytics errors are logged and ignored, so the pause continues.
			try {
				long currentTime = System.currentTimeMillis();
				// Seconds since the last onResume, truncated by integer division: 4500 ms gives 4.
				long unlockTime = (currentTime - mResumeTime)/1000;
				AnalyticUtil.sendPatternTime(unlockTime);
				AnalyticUtil.sendPatternAd(mReceivedAd); // send ad event
			} catch (Exception e) {
				Log.e("", e);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mAdManager.onResume();
		if (isCompareMode()) {
			// Start time for the unlock duration that onPause reports.
			mResumeTime = System.currentTimeMillis();
		}
	}
	
	@Override
	public void onDestroy() {
		mAdManager.onDestroy();
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
