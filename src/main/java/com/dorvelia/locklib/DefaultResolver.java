/*
 * LockerManager resolver that returns false for every package name passed in.
 */
package com.dorvelia.locklib;

import com.dorvelia.locklib.manager.LockerManager;

public class DefaultResolver implements LockerManager.LockerResolver {
    @Override
    public boolean shouldLockApp(String packageName) {
        return false;
    }
}
