package com.dorderio.app.activity.main

import com.dorderio.app.model.UserNotification
import com.google.gson.reflect.TypeToken

/**
 * Captures the same List<UserNotification> type as NotificationsActivityItemListTypeToken.
 */
class NotificationsActivityItemListTypeToken2 : TypeToken<List<UserNotification>>()
