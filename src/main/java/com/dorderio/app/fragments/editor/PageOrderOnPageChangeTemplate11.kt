/*
 * Grows a view's height by the bottom window inset and pads that much at its bottom, keeping 48dp
 * of content above it.
 */
package com.dorderio.app.fragments.editor

import android.content.DialogInterface
import com.dorderio.app.activity.PickTemplateActivity
import com.dorderio.app.fragments.template.PickTemplateFlow
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.core.activity.ContainerActivity
import com.dorderio.core.util.argumentsInstance
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.toJsonString

internal class `PageOrderOnPageChangeTemplate$1`(private val pageOrder: PageOrder) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        logInfo("PageOrder: Change template reset msg confirmed")

        // A null template or a false hasRestrictions falls through to the else branch.
        if (pageOrder.template?.hasRestrictions == true) {
            // restrictedTemplate must be non-null here, or the !! throws. The flow type is
            // CHANGE_TEMPLATE when the host activity is a ContainerActivity, else
            // EDITOR_CHANGE_TEMPLATE. If newIntent returns null, no activity starts.
            pageOrder.newIntent<PickTemplateActivity>(
                "argProject" to pageOrder.project.toJson(),
                "argEditorCurrentPage" to pageOrder.argumentsInstance.getInt("argEditorCurrentPage"),
                "index" to pageOrder.index,
                "argRestrictions" to pageOrder.restrictions().toString(),
                "argRestrictedTemplate" to pageOrder.restrictedTemplate!!.toJsonString(),
                "argShowSet" to isCompanyFlow(),
                "argPickTemplateFlowType" to (if (pageOrder.activity is ContainerActivity) PickTemplateFlow.CHANGE_TEMPLATE else PickTemplateFlow.EDITOR_CHANGE_TEMPLATE)
            )?.let { pageOrder.startActivityForResult(it, 9100) }
        } else if (!isCompanyFlow()) {
            pageOrder.newIntent<PickTemplateActivity>(
                "argProject" to pageOrder.project.toJson(),
                "argEditorCurrentPage" to pageOrder.argumentsInstance.getInt("argEditorCurrentPage"),
                "index" to pageOrder.index,
                "argPickTemplateFlowType" to (if (pageOrder.activity is ContainerActivity) PickTemplateFlow.CHANGE_TEMPLATE else PickTemplateFlow.EDITOR_CHANGE_TEMPLATE)
            )?.let { pageOrder.startActivityForResult(it, 9100) }
        }
    }
}
