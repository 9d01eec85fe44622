/*
 * Tells the user the selected file is missing, then reports no project to the callback.
 */
package com.dorderio.app.utilities

import android.content.Context
import com.dorderio.app.model.Project
import com.dorderio.core.base.getString2
import com.dorderio.core.util.createMessageAlertDialog
import com.dorderio.core.util.okButton
import com.dorderio.core.util.showAlertDialog
import com.dorderio.wattpadcovers.R

suspend fun showMissingFileDialog(context: Context, callback: suspend (Project?) -> Unit) {
    // The message is two strings joined by a blank line.
    showAlertDialog(context.createMessageAlertDialog(
            getString2(R.string.file_was_moved_removed_or_renamed) + "\n\n" + getString2(R.string.please_upload_the_file_again),
            getString2(R.string.the_selected_file_seems_to_be_missing)
    ) {
        // The OK button runs no code of its own.
        okButton { }
    })
    // Runs only after showAlertDialog returns, and always passes null.
    callback(null)
}
