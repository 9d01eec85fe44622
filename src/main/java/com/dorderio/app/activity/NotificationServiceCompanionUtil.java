/*
 * Returns true exactly when NotificationService.getKnownIds() contains the given id, and false
 * otherwise.
 */
package com.dorderio.app.activity;

import com.dorderio.app.network.NotificationService;

public final class NotificationServiceCompanionUtil {
    public static boolean isKnownId(NotificationService.Companion companion, String id) {
        if (NotificationService.getKnownIds().contains(id)) {
            return true;
        }
        return false;
    }
}
