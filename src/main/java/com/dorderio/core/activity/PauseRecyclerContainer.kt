/*
 * Function object that pauses the recycler container it is given by calling onPause.
 */
package com.dorderio.core.activity

import com.dorderio.core.base.recycler.RecyclerContainer

internal object PauseRecyclerContainer : (RecyclerContainer<*>) -> Unit {
    override fun invoke(it: RecyclerContainer<*>) {
        it.onPause()
    }
}
