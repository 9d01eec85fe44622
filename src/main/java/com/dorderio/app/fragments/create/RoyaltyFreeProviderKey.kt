/*
 * Returns a provider entry's key and ignores its list of ids.
 */
package com.dorderio.app.fragments.create

internal object RoyaltyFreeProviderKey: Function1<Map.Entry<String, List<String>>, String> {
  override fun invoke(entry: Map.Entry<String, List<String>>) = entry.key
}
