/*
 * First step of the connection check. When the external ping succeeds, it starts the internal ping
 * and hands over every original argument through InternalPingCallback. When it fails, it ends the
 * loading state and asks the user to check their connection.
 */
package com.dorderio.app.fragments.template

import android.view.View
import com.dorderio.app.model.Project
import com.dorderio.app.model.TemplateItem
import com.dorderio.app.utilities.pingInternal
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

internal class ExternalPingCallback(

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
        if (success)
            // The call is skipped if the fragment has no activity.
            actions.fragment.activity?.pingInternal(InternalPingCallback(actions, reason, position, item, templateId, formatId, premium, usingCredit, joParams, action))
        else {
            actions.fragment.setProgressVisibility(View.GONE)
            // No dialog or log on this path, only a toast.
            actions.fragment.toast(R.string.please_check_your_connection)
        }
    }
}
