/*
 * A dialog callback that does nothing when invoked.
 */
package com.dorderio.app.activity

import android.content.DialogInterface

internal object TemplateAutomationActivityOnSubmitFailCancel : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {}
}
