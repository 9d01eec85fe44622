/*
 * Loads the activity's template through TemplateAutomation, using the activity's templateId.
 */
package com.dorderio.app.activity

import com.dorderio.app.utilities.TemplateAutomation

suspend fun runTemplateAutomation(activity: TemplateAutomationActivity) {
    TemplateAutomation.load(activity, activity.templateId)
}
