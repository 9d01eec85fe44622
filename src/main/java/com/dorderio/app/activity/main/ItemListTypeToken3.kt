package com.dorderio.app.activity.main

import com.dorderio.app.model.UserNotification
import com.google.gson.reflect.TypeToken

/**
 * A third token for the identical List<UserNotification> generic type.
 */
class NotificationsActivityItemListTypeToken3 : TypeToken<List<UserNotification>>()
