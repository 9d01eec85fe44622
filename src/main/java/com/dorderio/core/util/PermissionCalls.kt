package com.dorderio.core.util

import android.content.Context

/** True when the app holds [permission]. */
fun hasPermission(context: Context, permission: String): Boolean = context.hasPermission(permission)
