/*
 * Offers the two automation scopes and sends the same start event as the intro dialog. `b1` is
 * true only for `AUTOMATION_ALL`, so it tells the receiver to automate the whole collection.
 */
package com.dorderio.app.widget

import android.view.View
import com.dorderio.app.model.Event
import com.dorderio.app.model.TemplateAction
import com.dorderio.core.fragment.OptionsDialogFragment
import com.dorderio.core.util.idExtra
import com.dorderio.core.util.indexExtra

/** Picks whether the template at "index" is automated alone or with its whole collection, and starts the automation. */
class TemplateAutomationPicker : OptionsDialogFragment<TemplateAction>() {
    override val name = "Template Automation Picker"

    /**
     * Read once, on first use.
     */
    private val campaignId by lazy { arguments?.getString("argCampaignId") }

    override fun getItems(): List<TemplateAction> = listOf(TemplateAction.AUTOMATION, TemplateAction.AUTOMATION_ALL)

    override fun onItemClick(v: View, position: Int) {
        Event(
            "cmdStartTemplateAutomationActivity",
            campaignId,
            indexExtra,
            b1 = items[position] == TemplateAction.AUTOMATION_ALL,
            id = idExtra
        ).send()
        dismiss()
    }
}
