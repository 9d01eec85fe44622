/*
 * Runs when the user confirms the change-template reset dialog, and opens the template picker for
 * a result with request code 9100 in the editor change-template flow. Which extras are sent
 * depends on the editor's restricted template. Each branch passes the serialized project, the
 * current page and its zero-based index; for example, page 3 gives index 2.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface
import com.dorderio.app.activity.PickTemplateActivity
import com.dorderio.app.fragments.template.PickTemplateFlow
import com.dorderio.app.utilities.shouldShowSet
import com.dorderio.core.util.Logger
import com.dorderio.core.util.toJson

internal class ChangeTemplateConfirmed(private val activity: DesignEditorActivity) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        Logger.logError("Editor: Change template reset msg confirmed")
        val template = activity.restrictedTemplate

        // A restricted template also sends the restrictions, the serialized template and the
        // show-set flag. The project must be non-null here, because the !! unwrap throws
        // otherwise.
        if (template?.isRestricted == true) {
            activity.startActivityForResult<PickTemplateActivity>(
                9100,
                "argProject" to toJson(activity.project!!),
                "argEditorCurrentPage" to activity.currentPage,
                "index" to activity.currentPage - 1,
                "argRestrictions" to activity.restrictions.toString(),
                "argRestrictedTemplate" to toJson(activity.restrictedTemplate!!),
                "argShowSet" to shouldShowSet(),
                "argPickTemplateFlowType" to PickTemplateFlow.EDITOR_CHANGE_TEMPLATE
            )
        } else {
            // A template that is present but not restricted sends the same restrictions and
            // template, but not the show-set flag.
            if (activity.restrictedTemplate != null) {
                activity.startActivityForResult<PickTemplateActivity>(
                    9100,
                    "argProject" to toJson(activity.project!!),
                    "argEditorCurrentPage" to activity.currentPage,
                    "index" to activity.currentPage - 1,
                    "argRestrictions" to activity.restrictions.toString(),
                    "argRestrictedTemplate" to toJson(activity.restrictedTemplate!!),
                    "argPickTemplateFlowType" to PickTemplateFlow.EDITOR_CHANGE_TEMPLATE
                )
            } else if (!shouldShowSet()) {
                // With no template, the picker opens with only project and page data, and only
                // when shouldShowSet() is false; otherwise this confirmation opens nothing.
                activity.startActivityForResult<PickTemplateActivity>(
                    9100,
                    "argProject" to toJson(activity.project!!),
                    "argEditorCurrentPage" to activity.currentPage,
                    "index" to activity.currentPage - 1,
                    "argPickTemplateFlowType" to PickTemplateFlow.EDITOR_CHANGE_TEMPLATE
                )
            }
        }
    }
}
