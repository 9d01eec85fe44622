/*
 * Adds group lookup by name to MatchGroupCollection.
 */
package va

import kotlin.text.MatchGroup
import kotlin.text.MatchGroupCollection
import kotlin.text.MatchNamedGroupCollection

@SinceKotlin("1.2")
operator fun MatchGroupCollection.get(name: String): MatchGroup? {
    // Lookup works only on collections that also implement MatchNamedGroupCollection; any other
    // collection throws.
    val namedGroups =
        this as? MatchNamedGroupCollection
            ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
    return namedGroups[name]
}
