package com.dorderio.core.util

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** The lifecycle scope of [context]'s activity, or [asyncScope] without one. */
fun contextScope(context: Context?): CoroutineScope = context.contextScope
