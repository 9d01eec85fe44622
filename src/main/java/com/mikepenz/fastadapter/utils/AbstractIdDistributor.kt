/*
 * Assigns identifiers to items that lack one, treating -1 as unset and taking the value from the
 * subclass's nextId. The batch methods check each item in turn and return the same array or list
 * they were given.
 */
package com.mikepenz.fastadapter.utils

import com.mikepenz.fastadapter.IIdDistributor
import com.mikepenz.fastadapter.IIdentifyable

abstract class AbstractIdDistributor<T : IIdentifyable> : IIdDistributor<T> {
    override fun checkId(identifiable: T): T {
        // assign an id if not set
        if (identifiable.identifier == -1L) {
            // Items that already carry any other id, including 0, keep it.
            identifiable.identifier = nextId(identifiable)
        }
        return identifiable
    }

    override fun checkIds(vararg identifiables: T): Array<out T> {
        for (identifiable in identifiables) {
            checkId(identifiable)
        }
        return identifiables
    }

    override fun checkIds(identifiables: List<T>): List<T> {
        for (i in 0 until identifiables.size) {
            checkId(identifiables[i])
        }
        return identifiables
    }
}
