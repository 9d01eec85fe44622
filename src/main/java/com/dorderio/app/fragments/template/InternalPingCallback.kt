/*
 * Second step of the connection check, run after the internal ping. It first marks the connection
 * as checked. On success, if the fragment still has an active view, it calls
 * createProjectFromTemplate with the original arguments. A failed ping shows a contact-suggestion
 * dialog tagged with reason, and a lost view only hides progress.
 */
package com.dorderio.app.fragments.template

import android.view.View
import com.dorderio.app.model.Project
import com.dorderio.app.model.TemplateItem
import com.dorderio.app.utilities.showSuggestContactDialog
import com.dorderio.core.base.getString
import com.dorderio.core.util.hasActiveView
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

internal class InternalPingCallback(

    private val actions: TemplateActions,

    private val reason: String,

    private val position: Int,

    private val item: TemplateItem,

    private val templateId: Long?,

    private val formatId: Long,

    private val premium: Boolean,

    private val usingCredit: Int,

    private val joParams: JSONObject,

    private val action: (Project, String, Long) -> Unit

) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // Set before branching, so it holds whether the ping succeeded or not.
        actions.setConnectionChecked(true)

        if (!success) {
            actions.fragment.setProgressVisibility(View.GONE)
            actions.fragment.activity?.showSuggestContactDialog(reason, getString(R.string.please_check_your_connection))
        } else if (actions.fragment.hasActiveView) {
            actions.createProjectFromTemplate(position, item, templateId, formatId, premium, usingCredit, joParams, action)
        } else {
            actions.fragment.setProgressVisibility(View.GONE)
        }
    }
}
