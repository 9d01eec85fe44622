package com.dorderio.core.util

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** An alert of [context] with [message] and [title], set up by [init]; show it with [AlertBuilder.show]. */
fun alertCompat(
    context: Context,
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<AlertDialog>.() -> Unit)? = null
): AlertBuilder<AlertDialog> = context.alertCompat(message, title, init)
