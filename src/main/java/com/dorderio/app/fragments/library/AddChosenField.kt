/*
 * Turns a chosen index into an edit: when checkAdding allows it and an activity exists, that
 * remaining field opens its editor with an InsertEditedField callback.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.BrandKitField

internal class AddChosenField(private val remainingFields: List<BrandKitField>, private val brandKitFields: BrandKitFields) : (Int) -> Unit {
    override fun invoke(i: Int) {
        remainingFields[i].let { field ->
            if (brandKitFields.checkAdding()) {
                // Without an activity, the chosen field is silently ignored.
                brandKitFields.activity?.let { a ->
                    field.edit(a, InsertEditedField(brandKitFields, field))
                }
            }
        }
    }
}
