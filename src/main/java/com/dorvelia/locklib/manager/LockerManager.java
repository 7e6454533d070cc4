/*
 * Tracks apps the user has temporarily unlocked and expires those unlocks, while a LockerResolver
 * decides which apps are locked at all. startLock schedules a repeating alarm that broadcasts to
 * BlockReceiver, and stopLock cancels it. The allow map and last-unlock time are saved to
 * Preferences as JSON by saveData, then reloaded by initialize, which wipes the stored copy
 * afterward. initialize must run before the methods that call checkInitialize. Preferences must be
 * initialized before this class loads, since the eager singleton's constructor captures its
 * instance.
 */
package com.dorvelia.locklib.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorvelia.locklib.receiver.BlockReceiver;
import com.dorvelia.locklib.util.Constant;
import com.dorvelia.locklib.util.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LockerManager extends BaseManager{

	/**
	 * Changing either key orphans data already saved under the old one.
	 */
	private static final String PREF_TEMPORARY_ALLOW_DATA = "remporary_allow_data";
	private static final String PREF_LAST_UNLOCK = "last_unlock";
	private static LockerManager mInstance = new LockerManager();
	private Preferences mPreferences;
	private LockerResolver mLockerResolver;
	private Map<String, TemporaryAllowInfo> mTemporaryAllowMap;
	private long mLastUnlock;
	
	private LockerManager(){
		super();
		mPreferences = Preferences.getInstance();
	}
	
	public static LockerManager getInstance(){
		return mInstance;
	}
	
	public void initialize(LockerResolver lockerResolver){
		mLastUnlock = -1;
		mLockerResolver = lockerResolver;
		mTemporaryAllowMap = new HashMap<String, TemporaryAllowInfo>();
		loadSavedData();
		// The stored copy is wiped right after loading, so a later load sees only data saved after
		// this call.
		clearOldData();
	}

	@Override
	protected void checkInitialize() {
		if(mLockerResolver == null){
			throw new IllegalStateException("You must initialize LockerManager first.");
		}
	}
	
	public void startLock(Context context, long pollingInterval){
		clearTemporaryAllowList();
		Intent intent = new Intent(context, BlockReceiver.class);
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent for this receiver and request
        // code 0 before making a new one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The first broadcast is due now, then one every pollingInterval milliseconds; RTC_WAKEUP
        // wakes the device for each.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pollingInterval, pendingIntent);
	}
	
	public void stopLock(Context context){
		Intent intent = new Intent(context, BlockReceiver.class);
	    // FLAG_NO_CREATE yields null when no matching pending intent exists, so calling this
	    // without an earlier startLock does nothing.
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
	    if(pendingIntent != null){
	    	pendingIntent.cancel();
	    }
	}
	
	public boolean shouldLockApp(String packageName){
		checkInitialize();
		return mLockerResolver.shouldLockApp(packageName);
	}
	
	public void clearTemporaryAllowList(){
		checkInitialize();
		mTemporaryAllowMap.clear();
	}
	
	public void setTemporaryAllow(String packageName, boolean allowed){
		checkInitialize();
		// Revoking drops the entry, so getTemporaryAllow falls back to false.
		if(!allowed){
			mTemporaryAllowMap.remove(packageName);
		}else{			
			mLastUnlock = System.currentTimeMillis();
			TemporaryAllowInfo info = mTemporaryAllowMap.get(packageName);
			if(info == null){
				// A lastShown of -1 means the expiry clock has not started; the next resumeLock
				// starts it.
				mTemporaryAllowMap.put(packageName, new TemporaryAllowInfo(packageName, allowed, -1));
			}else{
				info.allow = allowed;
				info.lastShown = -1;
			}
		}
	}
	
	public boolean getTemporaryAllow(String packageName){
		checkInitialize();
		TemporaryAllowInfo info = mTemporaryAllowMap.get(packageName);
		return info == null ? false : info.allow;
	}
	
	public void resumeLock(String packageName){
		saveData();
		checkInitialize();
		long currentTime = System.currentTimeMillis();
		long autoLockTime = mPreferences.getAutoLockTime();
		// Non-positive times skip timed expiry. Only AUTOLOCK_TIME_IMMEDIATE clears all allows,
		// and only once MIN_TIME_AFTER_UNLOCK has passed since the last grant. Other non-positive
		// values keep allows until startLock or an explicit revoke.
		if(autoLockTime <= 0){
			if(autoLockTime == Constant.AUTOLOCK_TIME_IMMEDIATE && currentTime - mLastUnlock >= Constant.MIN_TIME_AFTER_UNLOCK){
				if(!mTemporaryAllowMap.isEmpty()){
					mTemporaryAllowMap.clear();
				}
			}
			return;
		}
		try {			
			// iterate over a copy, expired entries are removed from the map
			for(String key : new ArrayList<String>(mTemporaryAllowMap.keySet())){
				TemporaryAllowInfo info = mTemporaryAllowMap.get(key);
				if(info.allow){
					// The first pass stamps the time and later passes expire. With autoLockTime
					// 30000 and a stamp at 1000, a pass at 31000 keeps the entry (30000 is not
					// greater), and a pass at 31001 removes it.
					if(info.lastShown < 0){
						info.lastShown = currentTime;
					}else if(currentTime - info.lastShown > autoLockTime){
						setTemporaryAllow(key, false);
					}
				}
			}
		} catch (Exception e) {
			Log.e("", e);
		}
	}
	
	public void saveData(){
		Gson gson = new Gson();
		Type typeOfHashMap = new TypeToken<Map<String, TemporaryAllowInfo>>() { }.getType();
		// Gson writes the allow and lastShown fields by name, and loadSavedData reads them back by
		// those names, so the field names must not change.
		String json = gson.toJson(mTemporaryAllowMap, typeOfHashMap);
		Preferences.getInstance().writeLong(PREF_LAST_UNLOCK, mLastUnlock);
		Preferences.getInstance().writeString(PREF_TEMPORARY_ALLOW_DATA, json);
	}
	
	public void loadSavedData(){
		try {
			mLastUnlock = Preferences.getInstance().getLong(PREF_LAST_UNLOCK, -1);
			String json = Preferences.getInstance().getString(PREF_TEMPORARY_ALLOW_DATA);
			mTemporaryAllowMap.clear();
			JsonParser jparser = new JsonParser();
			// A missing, empty or non-object string throws here and is caught below, leaving the
			// map empty since it was cleared first; entries read before a later failure are kept.
			JsonElement jelement = jparser.parse(json);
			JsonObject jobject = jelement.getAsJsonObject();
			Set<Map.Entry<String, JsonElement>> entrySet = jobject.entrySet();
			for (Map.Entry<String, JsonElement> entry : entrySet) {
				String packageName = entry.getKey();
				JsonObject temporaryAllowData = entry.getValue().getAsJsonObject();
				boolean allow = temporaryAllowData.get("allow").getAsBoolean();
				long lastShown = temporaryAllowData.get("lastShown").getAsLong();
				Log.d(packageName + "-" + allow + "-" + lastShown);
				mTemporaryAllowMap.put(packageName, new TemporaryAllowInfo(packageName, allow, lastShown));
			}
		} catch (Exception e) {
			Log.e("", e);
		}
	}
	
	public void clearOldData(){
		Preferences.getInstance().writeLong(PREF_LAST_UNLOCK, -1);
		Preferences.getInstance().writeString(PREF_TEMPORARY_ALLOW_DATA, "");
	}
	
	/**
	 * Only allow and lastShown are kept; the package name lives in the map key.
	 */
	private static class TemporaryAllowInfo{
		public boolean allow;
		public long lastShown;
		public TemporaryAllowInfo(String packageName, boolean allow, long lastShown){
			this.allow = allow;
			this.lastShown = lastShown;
		}
		
	}
	
	public interface LockerResolver{
		public boolean shouldLockApp(String packageName);
	}

}
