/*
 * Posts a template-loaded event, but only when a restricted template is set.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.Event

private fun PageOrder.checkTemplates() {
    if (restrictedTemplate == null)
        return

    Event("cmdRestrictedTemplateLoaded", template).post()
}
