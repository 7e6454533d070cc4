/*
 * Keeps the app's lock settings in a private SharedPreferences file, with a cached field per
 * setting filled once when the instance is built. Each typed setter updates its field and writes
 * through with apply(), while the typed getters return only the cached field. The generic read and
 * write helpers are public so other code, such as LockerManager, can keep its own keys in the same
 * file. initialize must run before getInstance returns anything but null.
 */
package com.dorvelia.locklib.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvelia.locklib.util.Constant;

public class Preferences extends BaseManager{
	
	private static final String PREF_LOCK_TYPE = "lock_type";
	private static final String PREF_LOCK_ENABLE = "lock_enable";
	private static final String PREF_LOCK_PATTERN = "lock_pattern";
	private static final String PREF_LOCK_PIN = "lock_pin";
	private static final String PREF_AUTO_START = "auto_start";
	private static final String PREF_PREVENT_UNINSTALL_FROM_SETTINGS = "prevent_uninstall_from_settings";
	private static final String PREF_PREVENT_UNINSTALL_FROM_MARKET = "prevent_uninstall_from_market";
	private static final String PREF_PROTECT_SETTINGS = "protect_settings";
	private static final String PREF_AUTO_LOCK_TIME = "auto_lock_time";
	private static final String PREF_RATE_STATUS = "rate_status";
	/**
	 * Name of the backing file; changing it leaves every stored value behind.
	 */
	private static final String PREFERENCE_NAME = "AppLocker";
	
	private static Preferences mInstance;
	private String mLockPattern;
	private boolean mLockEnable;
	private String mLockPin;
	private int mLockType;
	private boolean mAutoStart;
	private boolean mPreventUninstallFromSettings;
	private boolean mPreventUninstallFromMarket;
	private boolean mProtectSettings;
	private long mAutoLockTime;
	private int mRateStatus;
	
	private SharedPreferences mSharedPreferences;
	private Context mContext;
	
	/**
	 * Settings are read once here, so keys written later through the generic helpers do not change
	 * what the typed getters return.
	 */
	private Preferences(Context context){
		mContext = context;
		mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		loadPreferences();
	}
	
	public static void initialize(Context context){
		// Each call builds and reloads a new instance. Objects that already captured the old one,
		// like LockerManager and SettingActivity's fields, keep using it.
		mInstance = new Preferences(context);
	}
	
	@Override
	protected void checkInitialize() {
		// The constructor always sets mContext, so this throws only after setContext(null).
		if(mContext == null){
			throw new IllegalStateException("You must initialize Preferences first.");
		}
	}
	
	public static Preferences getInstance(){
		return mInstance;
	}
	
	public Context getContext() {
		return mContext;
	}

	/**
	 * Only the stored Context changes; the SharedPreferences file stays bound to the constructor's
	 * context.
	 */
	public void setContext(Context context) {
		this.mContext = context;
	}

	public boolean isAutoStart(){
		return mAutoStart;
	}
	
	public void setAutoStart(boolean autoStart){
		mAutoStart = autoStart;
		writeBoolean(PREF_AUTO_START, mAutoStart);
	}
	
	public boolean isPreventUninstallFromSettings(){
		return mPreventUninstallFromSettings;
	}
	
	public void setPreventUninstallFromSettings(boolean preventUninstall){
		this.mPreventUninstallFromSettings = preventUninstall;
		writeBoolean(PREF_PREVENT_UNINSTALL_FROM_SETTINGS, preventUninstall);
	}	
	
	public boolean isPreventUninstallFromMarket(){
		return mPreventUninstallFromMarket;
	}
	
	public void setPreventUninstallFromMarket(boolean preventUninstall){
		this.mPreventUninstallFromMarket = preventUninstall;
		writeBoolean(PREF_PREVENT_UNINSTALL_FROM_MARKET, preventUninstall);
	}
	
	public boolean isProtectSettings(){
		return mProtectSettings;
	}
	
	public void setProtectSettings(boolean protectSettings){
		mProtectSettings = protectSettings;
		writeBoolean(PREF_PROTECT_SETTINGS, mProtectSettings);
	}
	
	public int getRateStatus(){
		return mRateStatus;
	}
	
	public void setRateStatus(int status){
		mRateStatus = status;
		writeInt(PREF_RATE_STATUS, mRateStatus);
	}
	
	public boolean isLockEnable(){
		return mLockEnable;
	}
	
	public void setLockEnable(boolean lockEnable){
		mLockEnable = lockEnable;
		writeBoolean(PREF_LOCK_ENABLE, mLockEnable);
	}
	
	public int getLockType(){
		return mLockType;
	}
	
	public void setLockType(int lockType){
		mLockType = lockType;
		writeInt(PREF_LOCK_TYPE, mLockType);
	}
	
	public String getLockPattern(){
		return mLockPattern;
	}
	
	public void setLockPattern(String pattern){
		this.mLockPattern = pattern;
		writeString(PREF_LOCK_PATTERN, mLockPattern);
	}
	
	public String getLockPin(){
		return mLockPin;
	}
	
	public void setLockPin(String pin){
		this.mLockPin = pin;
		writeString(PREF_LOCK_PIN, mLockPin);
	}
	
	public long getAutoLockTime(){
		return mAutoLockTime;
	}
	
	public void setAutoLockTime(long autoLockTime){
		mAutoLockTime = autoLockTime;
		writeLong(PREF_AUTO_LOCK_TIME, mAutoLockTime);
	}
	
	private void loadPreferences(){
		// Unset keys fall back as follows: auto start is true, the other flags are false, pattern
		// and PIN are null, and rate status and lock type use their constants. Auto lock time is
		// 0, which lands in the non-positive branch of LockerManager.resumeLock.
		mAutoStart = getBoolean(PREF_AUTO_START, true);
		mPreventUninstallFromSettings = getBoolean(PREF_PREVENT_UNINSTALL_FROM_SETTINGS);
		mPreventUninstallFromMarket = getBoolean(PREF_PREVENT_UNINSTALL_FROM_MARKET);
		mProtectSettings = getBoolean(PREF_PROTECT_SETTINGS );
		mRateStatus = getInt(PREF_RATE_STATUS, Constant.PREF_RATE_FIRST_TIME);
		mLockEnable = getBoolean(PREF_LOCK_ENABLE);
		mLockType = getInt(PREF_LOCK_TYPE, Constant.LOCK_TYPE_PIN);
		mLockPattern = getString(PREF_LOCK_PATTERN);
		mLockPin = getString(PREF_LOCK_PIN);
		mAutoLockTime = getLong(PREF_AUTO_LOCK_TIME);
	}
	
	public int writeInt(String key, int value){
		// apply() updates memory now and writes to disk in the background; the written value is
		// returned.
		mSharedPreferences.edit().putInt(key, value).apply();		
		return value;
	}
	
	/**
	 * Absent keys read as 0 here, as 0 in getLong and as false in getBoolean.
	 */
	public int getInt(String key){
		return mSharedPreferences.getInt(key, 0);
	}
	
	public int getInt(String key, int defaultValue){
		return mSharedPreferences.getInt(key, defaultValue);
	}
	
	public long writeLong(String key, long value){
		mSharedPreferences.edit().putLong(key, value).apply();		
		return value;
	}
	
	public long getLong(String key){
		return mSharedPreferences.getLong(key, 0);
	}
	
	public long getLong(String key, long defaultValue){
		return mSharedPreferences.getLong(key, defaultValue);
	}
	
	public void writeBoolean(String key, boolean value){
		mSharedPreferences.edit().putBoolean(key, value).apply();
	}
	
	public boolean getBoolean(String key){
		return mSharedPreferences.getBoolean(key, false);
	}
	
	public boolean getBoolean(String key, boolean defaultValue){
		return mSharedPreferences.getBoolean(key, defaultValue);
	}
	
	public void writeString(String key, String value){
		// A null value removes the key, so a later getString returns null.
		mSharedPreferences.edit().putString(key, value).apply();
	}
	
	public String getString(String key){
		// Absent keys read as null.
		return mSharedPreferences.getString(key, null);
	}
	
}
