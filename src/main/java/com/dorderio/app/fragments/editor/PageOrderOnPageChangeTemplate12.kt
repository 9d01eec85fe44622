/*
 * Runs when the change-template reset message is declined and only logs it, leaving all state
 * unchanged.
 */
package com.dorderio.app.fragments.editor

import android.content.DialogInterface
import com.dorderio.core.util.logInfo

internal object `PageOrderOnPageChangeTemplate$2` : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        logInfo("PageOrder: Change template reset msg pressed no")
    }
}
