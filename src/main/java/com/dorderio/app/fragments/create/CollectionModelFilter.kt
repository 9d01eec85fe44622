/*
 * Predicate that keeps a string only when its collection id and model id, both read from options,
 * are outside the excluded sets and its type equals type.
 */
package com.dorderio.app.fragments.create

class CollectionModelFilter(
    private val options: SearchOptions,
    private val allRoyaltyFreeCollections: Set<String>,
    private val allLegacyCollections: Set<String>,
    private val allLegacyModels: Set<String>,
    private val type: String
) : (String) -> Boolean {
    
    override fun invoke(it: String): Boolean {
        // The collection id is computed once because two checks use it.
        val collection = options.collectionId(it)
        return collection !in allRoyaltyFreeCollections &&
            collection !in allLegacyCollections &&
            options.modelId(it) !in allLegacyModels &&
            options.typeOf(it) == type
    }
}
