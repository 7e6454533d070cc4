package com.beardedhen.androidbootstrap;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Android-Bootstrap's FontAwesome (the served androidbootstrap has no such class):
 * gives the icon font's character for the icon names this app uses.
 */
public class FontAwesome {
    private static final Map<String, String> ICONS = new HashMap<String, String>();

    static {
        ICONS.put("fa-cog", "\uf013");
        ICONS.put("fa-lock", "\uf023");
        ICONS.put("fa-unlock-alt", "\uf13e");
    }

    public static String getText(String name) {
        String icon = ICONS.get(name);
        return icon == null ? "" : icon;
    }
}
