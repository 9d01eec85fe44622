/*
 * Closes the given conversion activity when invoked, with no arguments.
 */
package com.dorderio.app

class FinishFileConversionActivity(
        private val fileConversionActivity: FileConversionActivity
) : () -> Unit {
    override fun invoke() {
        fileConversionActivity.finish()
    }
}
