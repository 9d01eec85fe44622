/*
 * Handles the result of picking media for a video part. It refreshes the list, then either swaps
 * the new part in for the current item or inserts it at its project position, and otherwise
 * reports a missing file, another error or a cancellation.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.VideoPart
import com.dorderio.app.utilities.showContactErrorDialog
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import java.io.IOException
import kotlin.jvm.internal.Ref

class MediaSelectedCallback(
    private val heavyProcessing: Ref.BooleanRef,
    private val parts: VideoParts,
    private val replace: Boolean,
    private val currentItem: VideoPart?
): ((VideoPart?, Throwable?) -> Unit) {

    override fun invoke(part: VideoPart?, error: Throwable?) {
        // Detaches the listener set by heavyProcessingCheck, so dismissing the progress dialog no
        // longer resets the flag.
        if (heavyProcessing.element)
            parts.dialog?.setOnDismissListener(null)

        parts.refreshDisplay()

        if (part != null) {
            if (replace) {
                if (parts.replaceItem(part) { it == currentItem }) {
                    parts.reloadItems(true, onNext = {
                        if (parts.isReloadNeeded())
                            parts.reload()
                    })
                }
            } else {
                // The list position is the part's project index minus indexOffset, e.g. project
                // index 5 with offset 2 gives position 3.
                parts.add(parts.project.items.indexOf(part) - parts.indexOffset, part)

                if (parts.isReloadNeeded()) {
                    parts.updateIndexes()
                    parts.reload()
                }
            }
        } else {
            if (error is IOException)
                parts.toast(R.string.the_selected_file_seems_to_be_missing)
            else if (error != null)
                parts.activity?.showContactErrorDialog()
            else
                parts.toast(R.string.request_cancelled)
        }
    }
}
