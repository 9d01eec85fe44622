package com.dorderio.app.fragments.create

import com.dorderio.app.model.FormatCategory

suspend fun TemplatesOverview.loadFormatsForOverview() : List<FormatCategory> {
    // Returns the cached sections as they are, with no filtering or sorting here.
    return formatsRepository.getCategories()
}
