/*
 * Turns one provider entry of ids into a lazy sequence of collection ids, keeping only ids that
 * FreeModelFilter accepts.
 */
package com.dorderio.app.fragments.create

internal class FreeModelEntryMapper(
  private val options: SearchOptions,
  private val allFreeModels: Set<String>,
  private val allLegacyModels: Set<String>,
  private val allLegacyCollections: Set<String>
) : Function1<Map.Entry<String, List<String>>, Sequence<String>> {
  override fun invoke(entry: Map.Entry<String, List<String>>): Sequence<String> {
    val provider = entry.key

    // Lazy, so filtering and mapping run only when the caller consumes the sequence.
    return entry.value.asSequence()
      .filter(FreeModelFilter(options, allFreeModels, allLegacyModels, allLegacyCollections, provider))
      .map(FreeCollectionIdMapper(options))
  }
}
