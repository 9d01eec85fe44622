/*
 * Toasts the title above the body; a null title is dropped along with its newline, and a null body
 * adds nothing.
 */
package com.dorderio.app

import android.content.Context
import com.dorderio.core.util.toast

fun showNotificationToast(
    context: Context,
    title: String?,
    body: String?
) {
    context.toast("${title?.run { "$this\n" }.orEmpty()}${body.orEmpty()}")
}
