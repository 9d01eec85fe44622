/*
 * Runs after a field is edited: it reloads cachedFields from Cache, then inserts the field at its
 * index in fields and notifies the adapter.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.BrandKitField
import com.dorderio.app.model.Cache

internal class InsertEditedField(private val brandKitFields: BrandKitFields, private val field: BrandKitField) : () -> Unit {
    override fun invoke() {
        brandKitFields.cachedFields = Cache.brandKitFields

        brandKitFields.fields.indexOf(field).let { i ->
            brandKitFields.insertItem(i, field)
            // The notified position goes through toPosition rather than using the raw list index
            // i.
            brandKitFields.notifyItemInserted(brandKitFields.toPosition(i))
        }
    }
}
