package com.dorderio.app.activity.main

import com.dorderio.app.model.Notification2
import com.google.gson.reflect.TypeToken

/**
 * A third token for the identical List<Notification2> generic type.
 */
class NotificationsActivityItemListTypeToken3 : TypeToken<List<Notification2>>()
