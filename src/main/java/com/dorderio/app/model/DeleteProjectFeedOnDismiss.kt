/*
 * Dialog callback that does nothing, so dismissing leaves the project as it was.
 */
package com.dorderio.app.model

import android.content.DialogInterface

private object DeleteProjectFeedOnDismiss : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
    }
}
