/*
 * Shows a fixed message about template automation with a single OK button. OK records the intro as
 * shown and sends "cmdStartTemplateAutomationActivity" with the campaign id, the index, whether
 * the whole collection is automated, and the id. Closing the dialog any other way neither stores
 * the flag nor starts the automation.
 */
package com.dorderio.app.widget

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.model.Event
import com.dorderio.core.base.prefs
import com.dorderio.core.base.putBoolean
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.util.idExtra
import com.dorderio.core.util.indexExtra
import com.dorderio.wattpadcovers.R

/**
 * Tells what template automation does; once confirmed it isn't shown again ("prefsKeyAutoCreateIntroShown"), and the
 * automation of the template ("item", at "index") or of its collection starts.
 */
class TemplateAutomationIntro : DialogScreenFragment() {
    override val name = "Template Automation Intro"

    override val layoutId: Int
        get() = R.layout.dialog_message

    override val dialogTitleId: Int
        get() = R.string.template_action_automation

    override fun onCreateView(savedInstanceState: Bundle?) {
        view?.findViewById<TextView>(R.id.tvMessage)?.setText(R.string.template_automation_intro)
    }

    override fun setupButtons(db: AlertDialog.Builder) {
        // The flag is stored before the event, so the intro is marked seen even if starting fails.
        db.setPositiveButton(android.R.string.ok) { _, _ ->
            prefs().putBoolean("prefsKeyAutoCreateIntroShown", true)
            // A missing "argAutomatedCollection" reads as false, meaning the template alone.
            Event("cmdStartTemplateAutomationActivity", arguments?.getString("argCampaignId"), indexExtra,
                b1 = arguments?.getBoolean("argAutomatedCollection") == true, id = idExtra).send()
        }
    }
}
