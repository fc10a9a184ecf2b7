/*
 * Stand-in for com.google.android.gms.analytics.HitBuilders (play-services-analytics-impl is served
 * by no registry here). Only the builders the handheld app uses; they build the Measurement Protocol
 * parameter map of a hit ("&t" hit type, "&ec"/"&ea"/"&el" event category, action, label).
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /**
     * Builder of a hit: a map of parameters.
     */
    protected static class HitBuilder<T extends HitBuilder> {

        private final Map<String, String> mMap = new HashMap<String, String>();

        /**
         * Sets a parameter; a null value is ignored.
         */
        @SuppressWarnings("unchecked")
        protected final T set(String paramName, String paramValue) {
            if (paramName != null && paramValue != null) {
                mMap.put(paramName, paramValue);
            }
            return (T) this;
        }

        /**
         * @return a copy of the parameters set
         */
        public Map<String, String> build() {
            return new HashMap<String, String>(mMap);
        }
    }

    /**
     * Builds a screen view hit.
     */
    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    /**
     * Builds an event hit.
     */
    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            set("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            set("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            set("&el", label);
            return this;
        }
    }
}
