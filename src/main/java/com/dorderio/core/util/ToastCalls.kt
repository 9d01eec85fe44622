package com.dorderio.core.util

import android.content.Context
import androidx.annotation.StringRes

/** Shows the string resource [messageId] as a toast of [context]. */
fun toast(context: Context?, @StringRes messageId: Int) = context.showToastRes(messageId)

fun toast(context: Context?, message: CharSequence?) = context.showToast(message)
