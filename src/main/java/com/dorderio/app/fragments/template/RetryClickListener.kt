/*
 * Retry button handler that restarts the whole chain with the same arguments. It shows progress,
 * then runs the external ping, then the internal ping, then project creation. Because AlertConfig
 * attaches a new listener each time the dialog is built, the chain can be retried as often as the
 * dialog appears.
 */
package com.dorderio.app.fragments.template

import android.content.DialogInterface
import android.view.View
import com.dorderio.app.model.Project
import com.dorderio.app.model.TemplateItem
import com.dorderio.app.utilities.pingExternal
import org.json.JSONObject

internal class RetryClickListener (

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

) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        // Shown again because AlertConfig hid it when the dialog was set up.
        actions.fragment.setProgressVisibility(View.VISIBLE)

        actions.fragment.activity?.pingExternal(ExternalPingCallback(actions, reason, position, item, templateId, formatId, premium, usingCredit, joParams, action))
    }
}
