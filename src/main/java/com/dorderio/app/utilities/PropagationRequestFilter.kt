/*
 * Accepts only workspace requests with a campaign id, where no section in the list has that id and
 * is propagating.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.AutomationType
import com.dorderio.app.model.FormatCategory
import com.dorderio.app.model.PendingDesignRequest

class PropagationRequestFilter(private val sections: List<FormatCategory>) : (PendingDesignRequest) -> Boolean {
    override fun invoke(it: PendingDesignRequest): Boolean =
            it.type == AutomationType.WORKSPACE && it.campaignId != null &&
                    sections.none { section -> section.id == it.campaignId.toString() && section.isPropagating }
}
