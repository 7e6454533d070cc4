/*
 * Shared constants for the locker: system package names, timing values, intent extra keys, request
 * and result codes, lock type ids and rating preference states.
 */
package com.dorvelia.locklib.util;

public class Constant
{


    public static final String PACKAGE_MARKET = "com.android.vending";
    public static final String PACKAGE_SETTINGS = "com.android.settings";
    public static final String PACKAGE_INSTALLER = "com.android.packageinstaller";

    public static final long MIN_TIME_AFTER_UNLOCK = 2500;

    /**
     * ALARM_INTERVAL_SHORT is the interval LockerUtil.startService passes to startLock.
     */
    public static final long ALARM_INTERVAL_SHORT = 600L;
    public static final long ALARM_INTERVAL_LONG = 2500L;
    public static final long AUTOLOCK_TIME_WHEN_SCREEN_OFF = -1L;
    public static final long AUTOLOCK_TIME_IMMEDIATE = 0L;

    /**
     * comparePasscode sends the locked package and the result receiver under EXTRA_LOCK_PACKAGE
     * and EXTRA_RESULT_RECEIVER.
     */
    public static final String EXTRA_LOCK_PACKAGE = "lock_package";
    public static final String EXTRA_NEW_PIN = "new_pin";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_RETRY_COUNT = "retry_count";
    public static final String EXTRA_RESULT_RECEIVER = "result_receiver";


    public static final int MIN_PIN_LENGTH = 4;

    /**
     * RESULT_FINISH, REQUEST_CREATE_PIN and LOCK_TYPE_PIN all equal 2, so a code only means
     * something within its own group.
     */
    public static final int RESULT_FINISH = 2;
    
    public static final int REQUEST_CREATE_PIN = 2;
    public static final int REQUEST_COMPARE_PATTERN = 3;
    public static final int REQUEST_CREATE_PATTERN = 4;
    public static final int REQUEST_SETTING = 5;
    /**
     * LockerUtil.showLockScreen branches on these two lock types; any other stored value shows no
     * lock screen.
     */
    public static final int LOCK_TYPE_PATTERN = 1;
    public static final int LOCK_TYPE_PIN = 2;
    
    
    public static final int PREF_RATE_FIRST_TIME = 0;
    public static final int PREF_RATE_LATER = 1;
    public static final int PREF_RATE_NO = 2;
    public static final int PREF_RATE_YES = 3;

}
