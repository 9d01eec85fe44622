/*
 * Callback that shows the selected-file-missing toast on whichever editor activity it is given.
 */
package com.dorderio.app.activity.main

import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R

object DesignEditorActivityFileMissingToast : (DesignEditorActivity) -> Unit {
    override fun invoke(activity: DesignEditorActivity) {
        activity.toast(R.string.the_selected_file_seems_to_be_missing)
    }
}
