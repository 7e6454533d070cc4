/*
 * On each broadcast, checks the app in the foreground task and either shows the lock screen or
 * passes the package to resumeLock. LockerManager decides whether a package should be locked and
 * whether it holds a temporary allow. LockerUtil.showLockScreen shows the PIN or pattern screen,
 * and a successful unlock there sets that temporary allow, so the next check lets the app through.
 */
package com.dorvelia.locklib.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvelia.locklib.manager.LockerManager;
import com.dorvelia.locklib.util.LockerUtil;
import com.dorvelia.locklib.util.Log;
import com.dorvelia.locklib.util.Utils;

import java.util.List;

public class BlockReceiver extends BroadcastReceiver {

    private LockerManager mLockerManager = LockerManager.getInstance();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        mLockerManager = LockerManager.getInstance();
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Asking for one task returns only the top task, the app currently in front.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);

        // A null or empty list makes this broadcast a no-op.
        if (taskList != null && taskList.size() > 0) {
            ActivityManager.RunningTaskInfo taskInfo = taskList.get(0);
            String className = taskInfo.topActivity.getClassName();
            String packageName = taskInfo.topActivity.getPackageName();

            Log.d("Package: " + packageName + ", Classname: " + className);

            boolean allow = mLockerManager.getTemporaryAllow(packageName);

            Log.d("Allow:" + allow);

            if (mLockerManager.shouldLockApp(packageName)) {
                Log.d("should lock");
                // A locked package that still holds a temporary allow is not asked for its code
                // again.
                if (!allow) {
                    LockerUtil.showLockScreen(context, packageName);
                }

            } else {
                Log.d("should not lock");
                // Any foreground package that should not be locked, except this app's own, goes to
                // resumeLock; this app's own package is skipped, so having the lock screen in
                // front changes nothing.
                if (!Utils.MY_PACKAGE_NAME.equals(packageName)) {
                    mLockerManager.resumeLock(packageName);
                }
            }
        }
    }
}
