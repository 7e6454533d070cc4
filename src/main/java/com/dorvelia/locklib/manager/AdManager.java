/*
 * Holds the app's ad settings in a process-wide instance, picks lock-screen layouts by ad type and
 * adds an AdMob banner to a container view. initialize must run before getInstance returns
 * anything but null. The ad type is read as a bit mask, so AD_TYPE_ADMOB_AND_MOBILE_CORE (3)
 * includes the AD_TYPE_ADMOB bit (1). The banner from the last showAds call is kept so onDestroy
 * can release it.
 */
package com.dorvelia.locklib.manager;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.dorvelia.locklib.R;
import com.dorvelia.locklib.util.AppConfig;
import com.dorvelia.locklib.util.Log;

import group.pals.android.lib.ui.lockpattern.HikLayout;

public class AdManager {

	public static final int AD_TYPE_ADMOB = 1;
	public static final int AD_TYPE_MOBICORE = 2;
	public static final int AD_TYPE_ADMOB_AND_MOBILE_CORE = 3;
	
	private AdInfo mAdInfo;
	private static AdManager mInstance;
	protected AdView mAdmobView;

	public static AdManager getInstance(){
		return mInstance;
	}
	
	public static void initialize(Context context, AdInfo info){
		mInstance = new AdManager(context, info);
	}
	
	private AdManager(Context context, AdInfo info){
		
		mAdInfo = info;
	}
	
	public AdView getAdmobView(){
		return mAdmobView;
	}
	
	public int getLockLayout(){
		// Any type other than 3 gets the plain AdMob layout, including 2.
		return mAdInfo.getAdType() == AD_TYPE_ADMOB_AND_MOBILE_CORE ? R.layout.activity_lock_admob_and_mobilecore : 
			mAdInfo.getAdType() == AD_TYPE_ADMOB ? R.layout.activity_lock_admob : 
				R.layout.activity_lock_admob; 
	}
	
	public int getPatternLayout(){
		return mAdInfo.getAdType() == AD_TYPE_ADMOB_AND_MOBILE_CORE ? HikLayout.getAdmobAndMobileCoreLayout() : 
			mAdInfo.getAdType() == AD_TYPE_ADMOB ? HikLayout.getAdmobLayout() : 
				HikLayout.getDefaultLayout(); 
	}

	public void showAds(Activity activity, int containerId){
		showAds(mAdInfo.getAdType(), activity, containerId);
	}
	
	public void showAds(int adType, Activity activity, int containerId){		
		// Bit test: 3 & 1 = 1 shows the banner, while 2 & 1 = 0 skips it and leaves the kept
		// banner unchanged.
		if((adType & AD_TYPE_ADMOB) > 0){
			mAdmobView = showAdmob(activity, containerId);
		}
	}

	private AdView showAdmob(Activity activity, int containerId){
		AdView admobView = null;
		try{
			ViewGroup container = (ViewGroup) activity.findViewById(containerId);
			// Returns null when the container is missing, in a debug build, or when creation
			// throws; the caller stores that null.
			if(container != null && !AppConfig.isDebug()){
				admobView = new AdView(activity, AdSize.BANNER, mAdInfo.getAdmobId());
				AdRequest request = new AdRequest();
				request.addTestDevice(AdRequest.TEST_EMULATOR);
				if(AppConfig.isDebug()){
					request.addTestDevice("AB2D0131BED03D6AE8E7DF79F34A7F85");
				}
				admobView.loadAd(request);
				container.addView(admobView);
			}
		}catch (Exception e) {
			Log.e("", e);
		}
		return admobView;
	}
	
	public void onResume(){
	}
	
	public void onPause(){
		
	}
	
	public void onDestroy(){
		// Same bit test as showAds, so a type without the AdMob bit never touches the banner.
		if((mAdInfo.getAdType() & AD_TYPE_ADMOB) > 0){
			if(mAdmobView != null){
				mAdmobView.destroy();
			}
		}		
	}

	public interface AdInfo{
		public int getAdType();
		public String getMobileCoreId();
		public String getAdmobId();
	}	

}
