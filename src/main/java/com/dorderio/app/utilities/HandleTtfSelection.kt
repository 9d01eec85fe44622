/*
 * Decides what to do with a picked font file from its loaded Typeface. A ttf is imported directly,
 * another loadable font first needs user confirmation, and a failed load shows a toast.
 */
package com.dorderio.app.utilities

import android.graphics.Typeface
import android.os.Bundle
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.showCompat
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import java.io.File

internal fun handleTtfSelection(
    activity: ToolbarActivity,
    typeface: Typeface?,
    extension: String,
    file: File,
    extras: Bundle?
) {
    // Returning early means no alert or toast is aimed at an activity that isAlive reports as
    // gone.
    if (!activity.isAlive())
        return

    // A null or DEFAULT typeface counts as an unreadable font.
    if (typeface != null && typeface != Typeface.DEFAULT) {
        // The match is case-sensitive, so a file with the extension TTF goes through the
        // confirmation alert.
        if (extension == "ttf") {
            importFont(activity, file, extras)
        } else {
            activity.alertCompat(
                R.string.is_this_really_a_font_q,
                R.string.attention,
                FontConfirmDialogBuilder(activity, file, extras)
            ).showCompat()
        }
    } else {
        toast(activity, R.string.please_select_a_ttf_file)
    }
}
