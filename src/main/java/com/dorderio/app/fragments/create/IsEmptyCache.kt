/*
 * Supplies a suspending loader that returns company categories when company formats are shown and
 * usesOwnCompany holds, and returns all categories otherwise.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.FormatCategory
import com.dorderio.app.utilities.usesOwnCompany
import kotlinx.coroutines.CoroutineScope

internal val Create.isEmptyCache: suspend CoroutineScope.() -> List<FormatCategory>
    get() = {
        if (showCompanyFormats && usesOwnCompany) formatsRepository.companyCategories()
        else formatsRepository.categories()
    }
