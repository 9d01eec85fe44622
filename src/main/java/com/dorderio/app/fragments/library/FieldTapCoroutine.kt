/*
 * Handles a tap on a field as a suspending block: it loads values, registers the field's key,
 * resolves the field, then takes one of three paths. A non-empty value in an unrestricted context
 * is posted as an event, and a restricted context only redisplays the field. A composite field
 * without a usable value opens a list of suggestions, and the chosen item is handled by
 * ValueSelectListener.
 */
package com.dorderio.app.fragments.library

import android.view.View
import android.view.ViewGroup
import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.BrandKitField
import com.dorderio.app.model.BrandKitShape
import com.dorderio.app.model.Event
import com.dorderio.core.util.showDialog
import com.dorderio.core.util.showListDialog
import kotlinx.coroutines.CoroutineScope

class FieldTapCoroutine<T : LibraryItem>(
    private val holder: BrandKitElementsWithPlaceholders<T>.FieldsViewHolder,
    private val placeholders: BrandKitElementsWithPlaceholders<T>,
    private val field: BrandKitField,
    private val view: View,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val values = holder.loadValues()
        BrandKitElementsWithPlaceholders.trackKey(placeholders, field.key)
        val value = field.resolve(values)

        // Only a non-empty value outside a restricted context is posted; a null or empty value on
        // a non-composite, unrestricted field does nothing.
        if (!value.isNullOrEmpty() && !placeholders.brandKitContext.isRestricted()) {
            if (placeholders.isTextOnly()) {
                Event(
                    "cmdTextChanged",
                    value,
                    skipFilters = true
                ).post()
            } else {
                val shape = BrandKitShape.fromId(value)

                Event(
                    "cmdBrandKitElementSelected",
                    key = field.key,
                    any = shape,
                    data = placeholders.brandKitContext
                ).post()
            }
        } else if (placeholders.brandKitContext.isRestricted()) {
            holder.showField(view as ViewGroup, field, value)
        } else if (field.isComposite) {
            // The field's own value is offered first, then the non-empty values of its sub-fields
            val values = holder.loadValues()
            val suggested = field.subFields().mapNotNull { it.resolve(values)?.takeIf { it.isNotEmpty() } }.toMutableList()
            // Sub-field values are filtered for emptiness but the field's own value is not, so an
            // empty string can still land at index 0.
            field.resolve(values)?.let { suggested.add(0, it) }

            val d = placeholders.showListDialog(
                title = field.title,
                items = suggested,
                onClick = ValueSelectListener(placeholders, suggested, field)
            )
            d.showDialog()
        }
    }
}
