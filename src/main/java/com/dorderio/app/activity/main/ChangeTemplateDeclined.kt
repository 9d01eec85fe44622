/*
 * Runs when the change-template reset dialog is declined, and only logs that choice without
 * changing the editor.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface
import com.dorderio.core.util.Logger

internal object ChangeTemplateDeclined : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        Logger.logError("Editor: Change template reset msg pressed no")
    }
}
