/*
 * Turns one map entry into a lazy sequence. The entry's list is filtered with PaidModelFilter, and
 * each remaining string is then mapped to its collection id. The entry key is never read.
 */
package com.dorderio.app.fragments.create

class PaidModelEntryMapper(
    private val options: SearchOptions,
    private val allPaidModels: Set<String>,
    private val allLegacyModels: Set<String>,
    private val free: Set<String>,
    private val subscription: Set<String>,
    private val allLegacyCollections: Set<String>
) : (@ParameterName(name = "entry") Map.Entry<String, List<String>>) -> Sequence<String> {

    override fun invoke(entry: Map.Entry<String, List<String>>) = entry.value.asSequence()
        .filter(PaidModelFilter(options, allPaidModels, allLegacyModels, free, subscription, allLegacyCollections))
        .map(PaidCollectionIdMapper(options))
}
