/*
 * A suspending block that reloads the holder's values, registers the key with the placeholders,
 * resolves the field from those values and shows the result in the view.
 */
package com.dorderio.app.fragments.library

import android.view.View
import android.view.ViewGroup
import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.BrandKitField
import kotlinx.coroutines.CoroutineScope

class FieldRefreshCoroutine<T : LibraryItem>(
    private val holder: BrandKitElementsWithPlaceholders<T>.FieldsViewHolder,
    private val placeholders: BrandKitElementsWithPlaceholders<T>,
    private val key: String,
    private val view: View,
    private val field: BrandKitField,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val values = holder.loadValues()
        BrandKitElementsWithPlaceholders.trackKey(placeholders, key)
        val value = field.resolve(values)

        // The unchecked cast throws ClassCastException if view is not a ViewGroup.
        holder.showField(view as ViewGroup, field, value)
    }
}
