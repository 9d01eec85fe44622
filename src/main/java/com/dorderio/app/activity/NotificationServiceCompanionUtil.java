package com.dorderio.app.activity;

import com.dorderio.app.network.NotificationService;

public final class NotificationServiceCompanionUtil {
    /**
     * The companion argument is unused; only the known-id set is checked.
     */
    public static boolean isKnownId(NotificationService.Companion the, String str) {
        if (NotificationService.getKnownIds().contains(str)) {
            return true;
        }
        return false;
    }
}
