/*
 * Decides which packages get locked: WhatsApp always, and the installer, market and settings
 * packages only when their matching preference is on.
 */
package com.dorvelia.wlock;

import android.content.Context;
import android.text.TextUtils;

import com.dorvelia.locklib.manager.LockerManager;
import com.dorvelia.locklib.manager.Preferences;
import com.dorvelia.locklib.util.Constant;
import com.dorvelia.locklib.util.Utils;

public class WhatsappLockerResolver implements LockerManager.LockerResolver
{

	public static final String PACKAGE_WHATSAPP = "com.whatsapp";

	public WhatsappLockerResolver(Context context)
	{
	}

	@Override
	public boolean shouldLockApp(String packageName)
	{
		// Empty names and this app's own package are never locked; MY_PACKAGE_NAME is null until
		// Utils.initialize runs.
		if (TextUtils.isEmpty(packageName) || packageName.equals(Utils.MY_PACKAGE_NAME))
		{
			return false;
		}
		Preferences pref = Preferences.getInstance();
		return ((packageName.equals(Constant.PACKAGE_INSTALLER) && pref.isPreventUninstallFromSettings())
				|| (packageName.equals(Constant.PACKAGE_MARKET) && pref.isPreventUninstallFromMarket())
				|| (packageName.equals(Constant.PACKAGE_SETTINGS) && pref.isProtectSettings())
				|| packageName.equals(PACKAGE_WHATSAPP));
	}
}
