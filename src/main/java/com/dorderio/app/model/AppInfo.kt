package com.dorderio.app.model

import com.dorderio.core.base.getString2
import com.dorderio.wattpadcovers.R

/** What the app calls itself, and the subscription plans it sells. */
object AppInfo {
    fun name(): String = getString2(R.string.app_name)

    fun appName(): String = name()

    /** The plans a subscription can be for, lowest first, as the store's product ids name them. */
    fun plans(): List<String> = listOf("premium", "pro")
}
