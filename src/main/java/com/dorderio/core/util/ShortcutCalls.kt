package com.dorderio.core.util

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Starts the service of [intent] from [context]. */
fun launchService(context: Context, intent: Intent) = context.startService(intent)

@JvmName("launchServiceOn")
fun Context.launchService(intent: Intent) = startService(intent)

fun toEnumName(text: String): String = text.toEnumName()

fun launchSafe(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launchSafely(block = block)

/** Launches [block] in [scope] on the main thread; a failure other than cancellation is logged. */
fun launchUi(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launchSafely(uiDispatcher, block = block)
