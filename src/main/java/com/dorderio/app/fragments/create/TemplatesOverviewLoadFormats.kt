package com.dorderio.app.fragments.create

import com.dorderio.app.model.FormatCategory

suspend fun TemplatesOverview.loadFormatsForOverview() : List<FormatCategory> {
    // Returns whatever cachedFormats() yields, with no filtering or sorting here.
    return formatsRepository.cachedFormats()
}
