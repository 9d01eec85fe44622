package com.dorderio.app.utilities

import com.dorderio.app.model.UserNotification
import com.google.gson.reflect.TypeToken

/**
 * This subclass keeps List<UserNotification> visible to Gson despite generic type erasure.
 */
class NotificationListTypeToken : TypeToken<List<UserNotification>>()
