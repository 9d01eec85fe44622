package com.dorderio.app.fragments.create

/**
 * An entry passes only when its model is free and neither its model nor its collection is legacy.
 */
internal class FreeModelFilter(private val options: SearchOptions, private val allFreeModels: Set<String>, private val allLegacyModels: Set<String>, private val allLegacyCollections: Set<String>, private val provider: String):
    Function1<String, Boolean> {
  // Pro models are not offered as free when the provider is sstk
  override fun invoke(it: String) = options.modelOf(it).let { model ->
    model in allFreeModels && model !in allLegacyModels && options.collectionOf(it) !in allLegacyCollections && (model != "pro" || provider != "sstk")
  }
}
