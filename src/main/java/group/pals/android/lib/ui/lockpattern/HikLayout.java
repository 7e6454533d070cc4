/*
 * Returns layout resource ids from this package's R class; the default delegates to
 * getAdmobLayout, so both give the same id.
 */
package group.pals.android.lib.ui.lockpattern;

public class HikLayout {
    public static int getAdmobAndMobileCoreLayout() {
        return R.layout.alp_lock_pattern_activity_admob_and_mobilecore;
    }

    public static int getAdmobLayout() {
        return R.layout.alp_lock_pattern_activity_admob;
    }

    public static int getDefaultLayout() {
        return getAdmobLayout();
    }

}
