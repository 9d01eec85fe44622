/*
 * Dialog callback that removes one part from the project when invoked; the dialog argument is not
 * used.
 */
package com.dorderio.app.fragments.editor

import android.content.DialogInterface
import kotlin.jvm.internal.Lambda

class DeletePartConfirmation(
    private val parts: VideoParts,
    private val position: Int
) : Lambda<Unit>(1), Function1<DialogInterface, Unit> {

    override fun invoke(dialog: DialogInterface) {
        deletePartAtPosition(dialog)
    }

    private fun deletePartAtPosition(dialog: DialogInterface) {
        val project = parts.project
        // The index is offset plus position, e.g. offset 2 and position 3 remove part 5.
        project.removePart(parts.positionOffset + position)
    }
}
