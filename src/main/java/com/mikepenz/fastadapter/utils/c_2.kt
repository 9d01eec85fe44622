package com.mikepenz.fastadapter.utils

import adapter.Identifiable
import adapter.IdentifiableAssigner

abstract class c_2<T : Identifiable> : IdentifiableAssigner<T> {
    override fun assignIdentifier(identifiable: T): T {
        // assign an id if not set
        if (identifiable.identifier == -1L) {
            identifiable.identifier = nextIdentifier(identifiable)
        }
        return identifiable
    }

    /**
     * Items are updated in place and the same array is returned.
     */
    override fun assignIdentifiers(vararg identifiables: T): Array<out T> {
        for (identifiable in identifiables) {
            assignIdentifier(identifiable)
        }
        return identifiables
    }

    override fun assignIdentifierList(identifiables: List<T>): List<T> {
        for (i in 0 until identifiables.size) {
            assignIdentifier(identifiables[i])
        }
        return identifiables
    }
}
