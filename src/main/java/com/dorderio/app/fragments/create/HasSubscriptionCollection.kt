/*
 * True when any id in the entry maps to a subscription collection and its model is not legacy; an
 * empty list gives false.
 */
package com.dorderio.app.fragments.create

internal class HasSubscriptionCollection(private val subscription: Set<String>, private val options: SearchOptions, private val allLegacyModels: Set<String>):
    Function1<Map.Entry<String, List<String>>, Boolean> {
  override fun invoke(entry: Map.Entry<String, List<String>>) =
      entry.value.any { it.let { subscription.contains(options.collectionOf(it)) && !allLegacyModels.contains(options.modelOf(it)) } }
}
