/*
 * Tells whether a view's laid-out height is above zero.
 */
package com.dorderio.app

import android.view.View

internal object HeaderHasHeight : (View) -> Boolean {
    override fun invoke(v: View): Boolean = v.height > 0
}
