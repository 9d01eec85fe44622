/*
 * Checks in a coroutine whether Google Fonts can be reached, then opens the language picker or
 * shows a failure toast, and stops refreshing in both cases.
 */
package com.dorderio.app.utilities

import android.widget.EditText
import com.dorderio.app.Dorderio
import com.dorderio.core.base.getString
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.hasInternetConnection
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import java.lang.ref.WeakReference

suspend fun <T> showLanguagePickerAsync(
    recyclerRef: WeakReference<Recycler<T>>,
    forGoogleFonts: Boolean,
    recycler: Recycler<T>,
    subset: String,
    etSearch: WeakReference<EditText>,
    scrollToFirstIndexOf: (String) -> Unit
) {
    val googleFontsAccessible = Dorderio.repository.canAccessGoogleFonts()
    // The recycler is held weakly, so if it is gone after the suspending check, nothing runs, not
    // even stopRefreshing.
    recyclerRef.get()?.apply {
        if (googleFontsAccessible) {
            refresh()
            Fonts.showLanguagePickerWith(this, forGoogleFonts, recycler, subset, etSearch, scrollToFirstIndexOf)
        } else
            toast(activity, buildString {
                append(getString(R.string.could_not_access_google_fonts))
                append('\n')
                // The second line of the toast depends on connectivity: try again soon when
                // online, check your connection when offline.
                append(getString(if (hasInternetConnection(activity)) R.string.please_try_again_soon else R.string.please_check_your_connection))
            })

        stopRefreshing()
    }
}
