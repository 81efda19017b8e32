package handlers;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

/** Which origins may log, which event names and parameters are valid, and what each origin may log. */
public final class EventRules {

    static final List<String> ORIGINS = Arrays.asList("fcm", "fdl", "fiam", "fp", "frc", "crash", "clx", "app");
    static final List<String> RESERVED_PREFIXES = Arrays.asList("firebase_", "google_", "ga_");
    /** The campaign event, which only the messaging and link origins may log. */
    static final String CAMPAIGN_EVENT = "_cmp";
    static final List<String> CAMPAIGN_ORIGINS = Arrays.asList("fcm", "fdl", "fiam");
    /** The app exception event, which only crash reporting may log. */
    static final String EXCEPTION_EVENT = "_ae";
    static final int MAX_NAME_LENGTH = 40;

    private EventRules() {
    }

    public static boolean isKnownOrigin(String origin) {
        return origin != null && ORIGINS.contains(origin);
    }

    public static boolean isValidEvent(String name, Bundle params) {
        if (!isValidName(name)) {
            return false;
        }
        // Every parameter key must pass the same name rules as the event; params must not be null.
        for (String key : params.keySet()) {
            if (!isValidName(key)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllowedForOrigin(String origin, String name, Bundle params) {
        // Only the campaign and exception events are restricted; any other name passes for every
        // origin.
        if (CAMPAIGN_EVENT.equals(name)) {
            return CAMPAIGN_ORIGINS.contains(origin);
        }
        if (EXCEPTION_EVENT.equals(name)) {
            return "crash".equals(origin);
        }
        return true;
    }

    /** Marks a campaign event with the integration that logged it. */
    public static void prepareParams(String origin, String name, Bundle params) {
        if (CAMPAIGN_EVENT.equals(name)) {
            // For example origin "fcm" adds "_cis" = "fcm_integration".
            params.putString("_cis", origin + "_integration");
        }
    }

    static boolean isValidName(String name) {
        // Null, empty or over 40 characters fails; exactly 40 passes.
        if (name == null || name.isEmpty() || name.length() > MAX_NAME_LENGTH) {
            return false;
        }
        // The prefix check is case-sensitive: "firebase_x" fails, "Firebase_x" passes.
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }
}
