/*
 * Returns company formats when forCompany and usesOwnCompany both hold; otherwise fetches formats,
 * then returns the repository's categories.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.FormatCategory
import com.dorderio.app.utilities.usesOwnCompany

suspend fun TemplatesOverview.loadFormatsFromNetwork() : List<FormatCategory> {
    return if (forCompany && usesOwnCompany)
        formatsRepository.companyFormats()
    else
        formatsRepository.fetchFormats().let { formatsRepository.getCategories() }
}
