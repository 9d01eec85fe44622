/*
 * Lets test keys take arguments: subclasses build the final key from them, and the argument
 * overloads of set write it as a view's or menu item's content description.
 */
package com.dorderio.app.utilities.test

import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuItemCompat

abstract class PlaceholderTestKey : TestKey() {
    override val key: String
        get() = super.key

    abstract fun key(vararg args: Any?): String

    /**
     * All arguments are dot-joined into one string that fills the first %s, e.g. ("a", 3) gives
     * "a.3".
     */
    protected fun key(placeholderKey: String, vararg args: Any?): String =
            String.format(placeholderKey, args.joinToString("."))

    override fun set(view: View?) {
        super.set(view)
    }

    override fun set(item: MenuItem?) {
        super.set(item)
    }

    fun set(view: View?, vararg args: Any?) {
        view?.contentDescription = key(*args)
    }

    fun set(item: MenuItem?, vararg args: Any?) {
        item?.let { MenuItemCompat.setContentDescription(it, key(*args)) }
    }
}
