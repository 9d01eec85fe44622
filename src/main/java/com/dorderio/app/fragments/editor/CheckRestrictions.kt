/*
 * Posts a restrictions-loaded event carrying the project's template id and restrictions JSON.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.Event

private fun PageOrder.checkRestrictions() {
    val project = this.project
    Event("cmdRestrictionsLoaded", number = project.templateId.toInt(), restrictions = restrictionsJson()).post()
}
