/*
 * Fetches assets for the given keys, then fills the holder's field views in order with user-detail
 * fields that match the search and have no asset; views beyond the field count get null. The
 * updating flag is cleared on both exits.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.BrandKitField

suspend fun BrandKitElementsWithPlaceholders<*>.FieldsViewHolder.update(
    fragment: BrandKitElementsWithPlaceholders<*>,
    allKeys: List<String>
) {
    setUpdating(true)

    val assets = fragment.repository.fetchAssetsForKeys(allKeys, fragment.brandKitContext).let {
        if (it == null) {
            setUpdating(false)

            if (fragment.isEmpty())
                fragment.refreshElements()
        }

        // A null fetch ends the update early and leaves the loading state untouched.
        it ?: return@update
    }

    val fields = withUserDetails(true).let {
        // User details with a value matching the search, minus the keys that already have assets
        it.filter { (_, values) ->
            val value = values.firstOrNull()
            value != null && value.isNotEmpty() && (fragment.searchQuery.isEmpty() || fragment.matchesSearch(value))
        }.keys.minus(assets.keys).let { keys ->
            BrandKitField.values().filter { field -> field.key() in keys }
        }.map {
            // Each field with an alternative is replaced by it, and toSet drops any duplicates
            // this creates.
            it.alternative() ?: it
        }.toSet().toList()
    }

    var index = 0

    fieldViews().iterator().forEach {
        val field = fields.getOrNull(index++)

        it.setValue(field)

        bindField(it.key, field)
    }

    setLoading(false)
    setUpdating(false)
}
