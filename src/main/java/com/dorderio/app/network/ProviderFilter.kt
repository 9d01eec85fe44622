/*
 * Predicate that passes strings not starting with the given provider prefix.
 */
package com.dorderio.app.network

class ProviderFilter(private val provider: String) : (String) -> Boolean {
    override fun invoke(item: String) = !item.startsWith(provider)
}
