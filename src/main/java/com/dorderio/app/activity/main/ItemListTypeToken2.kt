package com.dorderio.app.activity.main

import com.dorderio.app.model.Notification2
import com.google.gson.reflect.TypeToken

/**
 * Captures the same List<Notification2> type as NotificationsActivityItemListTypeToken.
 */
class NotificationsActivityItemListTypeToken2 : TypeToken<List<Notification2>>()
