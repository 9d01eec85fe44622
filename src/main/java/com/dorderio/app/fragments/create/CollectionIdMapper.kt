/*
 * Function object that maps each string through options.collectionId, for use in map calls.
 */
package com.dorderio.app.fragments.create

class CollectionIdMapper(
    private val options: SearchOptions
) : (String) -> String {
    
    override fun invoke(it: String) = options.collectionId(it)
}
