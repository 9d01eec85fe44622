package com.dorderio.app.activity.main

import com.dorderio.app.model.Notification2
import com.google.gson.reflect.TypeToken

/**
 * The subclass keeps the List<Notification2> type argument for Gson at runtime.
 */
class NotificationsActivityItemListTypeToken : TypeToken<List<Notification2>>()
