/*
 * Configures an alert that offers to retry creating a project from a template. It adds a retry
 * button that restarts the connection check with every original argument, adds a cancel button,
 * and hides the progress indicator. The class is itself the builder lambda passed to an
 * AlertBuilder.
 */
package com.dorderio.app.fragments.template

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.model.Project
import com.dorderio.app.model.TemplateItem
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.cancelButton
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

internal class AlertConfig(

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

) : (AlertBuilder<AlertDialog>) -> Unit {
    override fun invoke(alert: AlertBuilder<AlertDialog>) {
        // Every constructor value is forwarded unchanged, so a retry repeats exactly the same
        // request.
        alert.positiveButton(R.string.retry, RetryClickListener(actions, reason, position, item, templateId, formatId, premium, usingCredit, joParams, action))
        alert.cancelButton(CancelClickListener)
        // Progress is hidden while the dialog is up, and RetryClickListener shows it again when
        // retry is tapped.
        actions.fragment.setProgressVisibility(View.GONE)
    }
}
