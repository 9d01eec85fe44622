/*
 * Configures an alert for one library item: the positive button, labelled with the remove string,
 * deletes the item through its elements owner, and dismissing the alert runs a no-op handler.
 */
package com.dorderio.app.fragments.library

import androidx.appcompat.app.AlertDialog
import com.dorderio.app.model.LibraryItem
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.onDismiss
import com.dorderio.wattpadcovers.R

internal class BuildOptions<T : LibraryItem>(val elements: BrandKitElements<T>, val item: T) : (AlertBuilder<AlertDialog>) -> Unit {
    override fun invoke(alertCompat: AlertBuilder<AlertDialog>) {
        alertCompat.positiveButton(R.string.remove, RemoveOption(elements, item))

        alertCompat.onDismiss(DismissOption)
    }
}
