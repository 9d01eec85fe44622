package com.dorderio.app.model

import com.dorderio.app.Dorderio
import com.dorderio.app.utilities.isGlobalAutomationEnabled
import com.dorderio.app.utilities.isMicroApp
import com.dorderio.app.utilities.showAllFormats
import com.dorderio.app.utilities.showGridTemplatesOnly

internal object AutomatedCollectionIsEnabled : () -> Boolean {
    override fun invoke(): Boolean {
        // The repository is queried only when global automation is on; true if any
        // automation-enabled category remains.
        return isGlobalAutomationEnabled &&
                Dorderio.formatsRepository.formatCategories().asSequence()
                    .filter(FormatCategory::isAutomationEnabled)
                    .let {
                        // Restricted micro apps count only app-relevant categories.
                        if (isMicroApp() && (!showAllFormats || showGridTemplatesOnly))
                            it.filter(FormatCategory::isRelevantToApp)
                        else
                            it
                    }
                    .count() > 0
    }
}
