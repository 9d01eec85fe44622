package com.dorderio.app.model

import com.dorderio.core.fragment.FragmentDescribable
import com.dorderio.wattpadcovers.R

/** What can be done with a template from its options: [textRes] is the badge an option carries, if any. */
enum class TemplateAction(override val titleId: Int, val textRes: Int? = null) : FragmentDescribable {
    VIEW(R.string.view),
    EDITOR(R.string.edit),
    AUTOMATION(R.string.template_action_automation, R.string.template_action_badge_new),
    AUTOMATION_ALL(R.string.template_action_automation_all, R.string.template_action_badge_new),
    MANAGE(R.string.template_action_manage)
}
