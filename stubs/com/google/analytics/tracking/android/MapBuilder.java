package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Google Analytics v3's hit builder: collects the hit's fields into a map. */
public class MapBuilder {
    private final Map<String, String> mMap = new HashMap<String, String>();

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder().set(Fields.HIT_TYPE, "event").set(Fields.EVENT_CATEGORY, category)
                .set(Fields.EVENT_ACTION, action).set(Fields.EVENT_LABEL, label)
                .set(Fields.EVENT_VALUE, value == null ? null : value.toString());
    }

    public static MapBuilder createException(String description, Boolean fatal) {
        return new MapBuilder().set(Fields.HIT_TYPE, "exception").set(Fields.EX_DESCRIPTION, description)
                .set(Fields.EX_FATAL, fatal == null ? null : (fatal ? "1" : "0"));
    }

    public MapBuilder set(String name, String value) {
        if (value != null) {
            mMap.put(name, value);
        }
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(mMap);
    }
}
