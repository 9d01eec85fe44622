/*
 * Callback object that finishes the given RedirectActivity when invoked.
 */
package com.dorderio.app

private class StartOnTopOfMainOrEditorFinish(private val activity: RedirectActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
