package com.dorderio.app.model

import android.content.Context
import java.io.File

/**
 * Passes a null file to the callback, as when no bitmap exists.
 */
internal suspend fun nullFileCallback(callback: suspend (Context, File?) -> Unit, context: Context) = callback(context, null)
