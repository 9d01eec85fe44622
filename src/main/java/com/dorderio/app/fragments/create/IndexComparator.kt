/*
 * Sorts formats by where their names appear in a given order list.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.LayoutFormat
import java.util.Comparator

internal class IndexComparator(private val order: List<String>) : Comparator<LayoutFormat> {
    override fun compare(first: LayoutFormat, second: LayoutFormat): Int {
        // A name missing from order gets index -1, so it sorts before every listed format.
        val firstIndex = order.indexOf(first.name)
        val secondIndex = order.indexOf(second.name)

        return firstIndex compareTo secondIndex
    }
}
