@file:JvmName("TestKeys")

package com.dorderio.app.utilities.test

import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuItemCompat

open class TestKey(customKey: String? = null) {
    // Without a custom key, the class name relative to this package is used, with nested classes separated by '.'
    protected val baseKey: String = customKey
            ?: this::class.java.name.substringAfter("com.dorderio.app.utilities.test.").replace('$', '.')

    /**
     * Fixed at construction, so subclasses that need a different value override the getter.
     */
    open val key: String = baseKey

    open infix fun set(view: View?) {
        view?.contentDescription = key
    }

    open fun set(item: MenuItem?) {
        item?.let { MenuItemCompat.setContentDescription(it, key) }
    }
}

/** Takes the test key off [view], which a recycled row may still carry. */
fun resetTestKey(view: View?) {
    view?.contentDescription = null
}
