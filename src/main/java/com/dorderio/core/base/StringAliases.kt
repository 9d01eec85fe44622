package com.dorderio.core.base

import androidx.annotation.StringRes

/** The app's string [id], under the names its callers use. */
fun getStringResource(@StringRes id: Int): String = getString2(id)
fun getResourceString(@StringRes id: Int): String = getString2(id)
fun getResString(@StringRes id: Int): String = getString2(id)
fun stringFor(@StringRes id: Int): String = getString2(id)

/** The app's string [id] with [formatArgs] filled in. */
fun formatStringResource(@StringRes id: Int, vararg formatArgs: Any): String = getString2(id, *formatArgs)
fun formatStringFor(@StringRes id: Int, vararg formatArgs: Any): String = getString2(id, *formatArgs)
