/*
 * Shows the upgrade prompt with a hint chosen by action: UPGRADE_PROCESSING gives "Convert
 * faster", and every other action gives "Convert bigger files".
 */
package com.dorderio.app.fragments

import android.app.Activity

import com.dorderio.app.model.FileAction
import com.dorderio.app.utilities.showUpgrade

class ConvertFilesShowFileActionHint(private val action: FileAction) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        activity.showUpgrade(
            if (action == FileAction.UPGRADE_PROCESSING) "Convert faster" else "Convert bigger files"
        )
    }
}
