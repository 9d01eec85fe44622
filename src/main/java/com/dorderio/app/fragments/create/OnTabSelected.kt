/*
 * Fetches sizes and hides the loading indicator whatever the outcome. On success, it opens the
 * add-format dialog or the format order activity. On failure, it shows a network error.
 */
package com.dorderio.app.fragments.create

import android.view.View
import com.dorderio.app.DialogScreen
import com.dorderio.app.activity.main.FormatOrderActivity
import com.dorderio.app.utilities.showNetworkError
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.toolbarActivity
import com.dorderio.core.util.withArgs

/**
 * @param addOwnFormat Whether to open the add format dialog instead of the format order screen.
 */
internal suspend fun Create.onTabSelected(addOwnFormat: Boolean) {
    val result = sizeRepository.fetchSizes()

    setLoadingVisibility(View.GONE)

    if (result.success) {
        if (addOwnFormat) {
            // The dialog opens only when a toolbar activity is present.
            toolbarActivity?.let { activity ->
                val fragment = DialogScreen.ADD_FORMAT.create()
                // The collection ordinal is attached only when a collection is set.
                templateCollection?.let {
                    fragment.withArgs("argTemplatesCollection" to it.ordinal)
                }
                activity.showDialog(fragment)
            }
        } else {
            // A missing collection is sent as -1, and the result returns under request code 6001.
            newIntent<FormatOrderActivity>(
                "argCreateFlow" to true,
                "argTemplatesCollection" to (templateCollection?.ordinal ?: -1)
            )?.let { startActivityForResult(it, 6001) }
        }
    } else {
        context.showNetworkError()
    }
}
