/*
 * Predicate that accepts a string when its model id is in allPaidModels and not legacy, and its
 * collection id is in none of free, subscription or allLegacyCollections.
 */
package com.dorderio.app.fragments.create

class PaidModelFilter(
    private val options: SearchOptions,
    private val allPaidModels: Set<String>,
    private val allLegacyModels: Set<String>,
    private val free: Set<String>,
    private val subscription: Set<String>,
    private val allLegacyCollections: Set<String>
) : (String) -> Boolean {

    override fun invoke(it: String): Boolean {
        val model = options.modelId(it)
        val collection = options.collectionId(it)
        // An empty allPaidModels rejects every string.
        return model in allPaidModels && model !in allLegacyModels && collection !in free &&
            collection !in subscription && collection !in allLegacyCollections
    }

}
