/*
 * Handles the item picked for one placeholder slot. It hides progress, reports the key through
 * onElementPicked, binds the item into the slot view, and then chooses one outcome. The branches
 * are tested in order, so the first match wins: show the element in place, apply it, show the
 * placeholder, select it into the current target, or broadcast a selection event carrying the
 * element and brand-kit context.
 */
package com.dorderio.app.fragments.library

import android.view.View
import android.view.ViewGroup
import com.dorderio.app.model.Event
import com.dorderio.app.model.LibraryItem
import com.dorderio.core.util.stringIdExtra

    internal class PlaceholderElementSelected<T : LibraryItem>(private val holder: BrandKitElementsWithPlaceholders<T>.PlaceholdersViewHolder, private val placeholders: BrandKitElementsWithPlaceholders<T>, private val key: String, private val v: View) : (LibraryItem?) -> kotlin.Unit {
        override fun invoke(it: LibraryItem?) {
            holder.setProgressShown(false)
            placeholders.onElementPicked(key)

            val element = holder.bindElement(v as ViewGroup, key, it)

            // An editable editor with a thumbnail shows the element in place; a non-editable
            // editor with a thumbnail applies it instead.
            if (placeholders.isEditable && placeholders.brandKitContext.isEditor() && element != null && !element.thumb.isNullOrEmpty()) {
                holder.showElement(v, key, element)
            } else if (placeholders.brandKitContext.isEditor() && element != null && !element.thumb.isNullOrEmpty()) {
                placeholders.applyElement(element)
            } else if (placeholders.isEditable && (element == null || placeholders.brandKitContext.isEditor())) {
                holder.showPlaceholder(v, key, element)
            } else if (element != null && placeholders.selectionTarget() != null) {
                placeholders.selectElement(element, placeholders.selectionTarget())
            } else {
                Event("cmdBrandKitElementSelected", placeholders.stringIdExtra, objectExtra = element, objectExtra2 = placeholders.brandKitContext).send()
            }
        }
    }
