/*
 * Function object that calls onDestroyView on the recycler container it is given.
 */
package com.dorderio.core.activity

import com.dorderio.core.base.recycler.RecyclerContainer

internal object DestroyRecyclerContainerView : (RecyclerContainer<*>) -> Unit {
    override fun invoke(it: RecyclerContainer<*>) {
        it.onDestroyView()
    }
}
