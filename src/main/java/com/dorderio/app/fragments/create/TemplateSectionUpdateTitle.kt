package com.dorderio.app.fragments.create

import com.dorderio.app.model.HomeSection
import kotlinx.coroutines.delay

suspend fun TemplatesOverview.templateSectionUpdateTitle(section: HomeSection, position: Int, holder: TemplatesOverview.TemplateSectionViewHolder) {
    // Cleared before the 5 s wait, so the flag is already off if the list rebinds this section
    // meanwhile.
    section.hasTemporaryTitle = false

    delay(5000)
    // Restore the title directly if the holder still shows this section, otherwise let the list rebind it
    if (position == holder.currentPosition())
        holder.title.text = section.title
    else
        updateItem(position)
}
