/*
 * Maps each string to options.collectionId; PaidModelEntryMapper applies it after filtering.
 */
package com.dorderio.app.fragments.create

class PaidCollectionIdMapper(
    private val options: SearchOptions
) : (String) -> String {
    
    override fun invoke(it: String) = options.collectionId(it)
}
