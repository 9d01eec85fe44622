/*
 * Sets the shared selection flag back to false, then asks the conversion activity to choose a file
 * again.
 */
package com.dorderio.app

import kotlin.jvm.internal.Ref

class ClearSelectionAction(
    private val madeSelection: Ref.BooleanRef,
    private val fileConversionActivity: FileConversionActivity
) : () -> Unit {
    override fun invoke() {
        madeSelection.element = false
        fileConversionActivity.chooseFileAgain()
    }
}
