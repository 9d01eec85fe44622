/*
 * Maps one id string to its collection id using SearchOptions.collectionOf.
 */
package com.dorderio.app.fragments.create

internal class FreeCollectionIdMapper(private val options: SearchOptions): Function1<String, String> {
  override fun invoke(it: String) = options.collectionOf(it)
}
