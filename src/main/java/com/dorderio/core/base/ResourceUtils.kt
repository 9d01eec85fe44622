package com.dorderio.core.base

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import java.io.File

/** The app's resources for code that has no context at hand. */
object ResourceUtils {
    @JvmStatic fun string(@StringRes id: Int): String = getString2(id)
    @JvmStatic fun getString(@StringRes id: Int): String = getString2(id)
    @JvmStatic fun formattedString(@StringRes id: Int, vararg formatArgs: Any): String = formatString(id, *formatArgs)

    @JvmStatic fun getColor(@ColorRes id: Int, context: Context? = null): Int =
        if (context != null) ContextCompat.getColor(context, id) else RESOURCES.getColor(id, null)
    @JvmStatic fun color(@ColorRes id: Int): Int = getColor(id)

    /** The id of the resource [name] of [type] in the app's package, 0 if there is none. */
    @JvmStatic fun getIdentifier(name: String, type: String): Int = name.getResourceId(type)

    /** "#RRGGBB" and the other hex forms as a color, or null. */
    @JvmStatic fun parseColor(hex: String?): Int? = hex.hexToColor

    /** Where the app keeps its files. */
    @JvmStatic val storageDir: File
        get() = FILES_DIRECTORY
}
