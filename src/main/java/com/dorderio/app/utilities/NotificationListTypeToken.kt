package com.dorderio.app.utilities

import com.dorderio.app.model.Notification2
import com.google.gson.reflect.TypeToken

/**
 * This subclass keeps List<Notification2> visible to Gson despite generic type erasure.
 */
class NotificationListTypeToken : TypeToken<List<Notification2>>()
