package com.dorvelia.locklib.activity;

import android.app.Application;

import com.dorvelia.locklib.DefaultResolver;
import com.dorvelia.locklib.manager.AdManager;
import com.dorvelia.locklib.manager.LockerManager;
import com.dorvelia.locklib.manager.Preferences;
import com.dorvelia.locklib.util.AnalyticUtil;
import com.dorvelia.locklib.util.LockerUtil;
import com.dorvelia.locklib.util.Utils;

/**
 * Sets up the locker's managers when the process starts. An app built on the library extends it,
 * gives its ad ids and may give its own resolver of the packages to lock.
 */
public abstract class LockerApplication extends Application {
    /**
     * Public and assignable, and empty until something sets them.
     */
    public static String StartAppDevId = "";
    public static String StartAppAppId = "";
    public static String PROMOTE_URL = "";
    public static String APP_URL = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Preferences first: LockerManager's eager instance reads it when its class loads.
        Preferences.initialize(this);
        // Log.e hands exceptions to AnalyticUtil, so it comes before anything that logs.
        AnalyticUtil.initialize(this);
        Utils.initialize(this);
        AdManager.initialize(this, createAdInfo());
        // The resolver decides which packages are locked. Apps that do not override
        // createLockResolver get DefaultResolver.
        LockerManager.getInstance().initialize(createLockResolver());
        LockerUtil.initialize(this);
    }

    /**
     * Called once per process start from onCreate, before LockerManager is set up.
     */
    protected abstract AdManager.AdInfo createAdInfo();

    protected LockerManager.LockerResolver createLockResolver() {
        return new DefaultResolver();
    }
}
