/*
 * Configures the locker application: after the base setup runs, it writes promotion, store and ad
 * identifiers into inherited fields and sets AppConfig's debug flag, log tag and update address.
 * It also supplies the lock resolver and ad settings through two factory overrides of the base
 * class.
 */
package com.dorvelia.wlock.activity;

import com.dorvelia.locklib.activity.LockerApplication;
import com.dorvelia.locklib.manager.AdManager;
import com.dorvelia.locklib.manager.LockerManager;
import com.dorvelia.locklib.util.AppConfig;
import com.dorvelia.wlock.WhatsappLockerResolver;

public class WhatsAppApplication extends LockerApplication {

    @Override
    public void onCreate() {
        // Base setup runs first, so the values assigned below replace anything it left in these
        // fields.
        super.onCreate();
        StartAppAppId = "YOUR_STARTAPP_APP_ID";
        PROMOTE_URL = "http://promo.example/promote/app-lock.htm";
        APP_URL = "market://details?id=com.dorvelia.wlock";
        AppConfig.setDebug(false);
        AppConfig.setDebugTag("WhatsAppLock");
        AppConfig.setUpdateUrl("http://promo.example/promote/lockwhatsapp.htm");
    }

    @Override
    protected LockerManager.LockerResolver createLockResolver() {
        // Built from the application context, so the resolver holds no activity context.
        return new WhatsappLockerResolver(getApplicationContext());
    }

    @Override
    protected AdManager.AdInfo createAdInfo() {
        return new AdManager.AdInfo() {
            @Override
            public String getMobileCoreId() {
                return "";
            }

            @Override
            public String getAdmobId() {
                return "YOUR_ADMOB_ID";
            }

            @Override
            public int getAdType() {
                // Selects AdMob as the ad type, matching the AdMob id returned above.
                return AdManager.AD_TYPE_ADMOB;
            }
        };
    }
}
