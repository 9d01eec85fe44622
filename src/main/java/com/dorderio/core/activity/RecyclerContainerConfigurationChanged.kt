/*
 * Captures one new Configuration and passes it to onConfigurationChanged of whichever recycler
 * container it is invoked with.
 */
package com.dorderio.core.activity

import android.content.res.Configuration
import com.dorderio.core.base.recycler.RecyclerContainer

internal class RecyclerContainerConfigurationChanged(private val newConfig: Configuration) : (RecyclerContainer<*>) -> Unit {
    override fun invoke(it: RecyclerContainer<*>) {
        it.onConfigurationChanged(newConfig)
    }
}
