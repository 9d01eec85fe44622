package com.dorderio.app.activity.main

import com.dorderio.app.model.UserNotification
import com.google.gson.reflect.TypeToken

/**
 * The subclass keeps the List<UserNotification> type argument for Gson at runtime.
 */
class NotificationsActivityItemListTypeToken : TypeToken<List<UserNotification>>()
